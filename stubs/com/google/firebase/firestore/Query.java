// Stand-in for a Cloud Firestore query: reads one collection from the JSON file named by the system
// property stoic.firestore.file (default stubs/data/firestore.json), then orders, pages and limits it.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import query.LoadCallbackInfo;
import query.QuoteItem;
import query.QuotesLoadListener;
import query.QuotesResult;

public final class Query {
    public enum Direction { ASCENDING }

    private final String collection;
    private final String field;
    private final QuoteItem after;
    private final long limit;

    Query(String collection, String field, QuoteItem after, long limit) {
        this.collection = collection;
        this.field = field;
        this.after = after;
        this.limit = limit;
    }

    public Query orderBy(String field, Direction direction) {
        // A second orderBy replaces the first here; Firestore adds it as a further sort key.
        return new Query(collection, field, after, limit);
    }

    public Query limit(long limit) {
        // Zero or negative limits aren't rejected here; Firestore throws IllegalArgumentException
        // when limit is given them.
        return new Query(collection, field, after, limit);
    }

    public Query startAfter(QuoteItem document) {
        return new Query(collection, field, document, limit);
    }

    /** A finished Task: a QuotesResult, or a LoadCallbackInfo when the file can't be read. */
    public Task<QuotesResult> get() {
        try {
            return Tasks.forResult(read());
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(new LoadCallbackInfo("Can't read " + file(), e));
        }
    }

    /** Delivers one result (or null and the error) on the main thread. */
    public void addSnapshotListener(QuotesLoadListener listener) {
        Task<QuotesResult> task = get();
        // Can't be removed and never fires again; a Firestore snapshot listener returns a
        // ListenerRegistration and fires on every change.
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onQuotesLoaded(task.isSuccessful() ? task.getResult() : null, (LoadCallbackInfo) task.getException()));
    }

    private static String file() {
        return System.getProperty("stoic.firestore.file", "stubs/data/firestore.json");
    }

    private QuotesResult read() throws IOException {
        JsonObject root;
        try (Reader reader = new FileReader(file(), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // A collection that isn't in the file is empty, as in Firestore.
        JsonObject docs = root.has(collection) ? root.getAsJsonObject(collection) : new JsonObject();
        List<QuoteItem> items = new ArrayList<>();
        for (Map.Entry<String, JsonElement> doc : docs.entrySet()) {
            QuoteItem item = new QuoteItem(doc.getKey(), doc.getValue().getAsJsonObject());
            // Ordering by a field leaves out documents without it.
            if (field == null || item.data.has(field)) items.add(item);
        }
        Comparator<QuoteItem> order = Comparator.comparing(QuoteItem::getId);
        if (field != null) {
            order = Comparator.comparing((QuoteItem item) -> item.data.get(field), Query::compare).thenComparing(order);
        }
        items.sort(order);
        if (after != null) {
            Comparator<QuoteItem> byOrder = order;
            items.removeIf(item -> byOrder.compare(item, after) <= 0);
        }
        return new QuotesResult(items.size() > limit ? new ArrayList<>(items.subList(0, (int) limit)) : items);
    }

    private static int compare(JsonElement a, JsonElement b) {
        if (a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        // A number and a string compare as text here; Firestore orders values by type first,
        // numbers before strings.
        return a.getAsString().compareTo(b.getAsString());
    }
}
