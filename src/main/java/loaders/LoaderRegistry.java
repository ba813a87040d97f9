/*
 * Maps a model-class and data-class pair to a factory and builds loaders on demand, passing itself
 * so that factories can build the loaders they wrap.
 */
package loaders;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Builds loaders from the factories appended per model and data class (Glide's MultiModelLoaderFactory). */
public class LoaderRegistry {
    private final Map<List<Class<?>>, LoaderFactory> factories = new HashMap<>();

    public void append(Class<?> modelClass, Class<?> dataClass, LoaderFactory factory) {
        // A later append for the same pair replaces the earlier factory.
        factories.put(Arrays.asList(modelClass, dataClass), factory);
    }

    public Loader build(Class<?> modelClass, Class<?> dataClass) {
        // A pair never appended has no factory, so get returns null and the call throws
        // NullPointerException.
        return factories.get(Arrays.asList(modelClass, dataClass)).build(this);
    }
}
