// Stand-in for Firestore's QuerySnapshot: the documents of one query page, in order.
package query;

import java.util.ArrayList;
import java.util.List;

public final class QuotesResult {
    /** Callers reach the documents through snapshot.documentSet.documents, as in Firestore's internals. */
    public final QuotesResult snapshot = this, documentSet = this;
    public final List<QuoteItem> documents;

    public QuotesResult(List<QuoteItem> documents) {
        this.documents = documents;
    }

    public List<QuoteItem> getItems() {
        return documents;
    }

    public int size() {
        return documents.size();
    }

    public List<QuoteEntry> getEntries() {
        List<QuoteEntry> entries = new ArrayList<>();
        for (QuoteItem item : documents) entries.add(new QuoteEntry(item));
        return entries;
    }
}
