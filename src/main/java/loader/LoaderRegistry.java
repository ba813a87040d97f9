package loader;

/** The registry MultiCallback's factories are built from: the same thing as loaders.LoaderRegistry. */
public class LoaderRegistry extends loaders.LoaderRegistry {
}
