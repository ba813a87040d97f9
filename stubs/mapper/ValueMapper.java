// Stand-in for Realtime Database's CustomClassMapper: maps a node's value to a model class with Gson.
package mapper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class ValueMapper {
    private static final Gson GSON = new Gson();

    /** The value as the class, or null when it doesn't convert (the caller skips those). */
    public static <T> T convert(Object value, Class<T> type) {
        try {
            return GSON.fromJson(GSON.toJsonTree(value), type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
