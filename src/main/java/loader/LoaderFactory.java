/*
 * Factory contract that builds a DataLoader with access to a LoaderRegistry.
 */
package loader;

/** Builds a DataLoader (Glide's ModelLoaderFactory). */
public interface LoaderFactory {
    DataLoader buildLoader(LoaderRegistry registry);
}
