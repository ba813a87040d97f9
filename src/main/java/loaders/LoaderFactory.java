/*
 * Factory contract that LoaderRegistry stores and calls whenever a loader is built.
 */
package loaders;

/** Builds a Loader, taking any loaders it wraps from the registry (Glide's ModelLoaderFactory). */
public interface LoaderFactory {
    Loader build(LoaderRegistry registry);
}
