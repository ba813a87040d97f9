package loader;

/** The loader type of MultiCallback's factories: the same thing as loaders.Loader. */
public interface DataLoader extends loaders.Loader {
}
