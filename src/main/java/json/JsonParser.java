/*
 * Thin wrapper over one Gson instance that writes values to JSON and reads them back by class.
 */
package json;

import com.google.gson.Gson;

/** Turns the picture-quote lists into JSON and back (kind 1: the list stored under KEY_QUOTE_IMAGES_DATA). */
public final class JsonParser {
    public final Gson gson = new Gson();

    public JsonParser(int kind) {
    }

    public final String toJson(Object value) {
        return gson.toJson(value);
    }

    /**
     * Takes the type first and the JSON second, the reverse of Gson's own fromJson.
     */
    public final <T> T fromJson(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }
}
