// Stand-in for Firestore's QueryDocumentSnapshot: one document of a query result.
package query;

public final class QuoteEntry {
    public final QuoteItem document;

    public QuoteEntry(QuoteItem document) {
        this.document = document;
    }
}
