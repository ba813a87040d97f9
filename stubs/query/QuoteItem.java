// Stand-in for Firestore's DocumentSnapshot: one document's id and fields, mapped to a model with Gson.
package query;

import com.galnonia.stoicism.models.StoryModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public final class QuoteItem {
    private static final Gson GSON = new Gson();
    private final String id;
    public final JsonObject data;

    public QuoteItem(String id, JsonObject data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    /** Documents of this app's collections are StoryModels (articles and stories alike). */
    public Object toModel() {
        return GSON.fromJson(data, StoryModel.class);
    }
}
