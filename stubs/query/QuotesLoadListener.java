// Stand-in for Firestore's EventListener<QuerySnapshot>: gets a QuotesResult, or null and the error.
package query;

public interface QuotesLoadListener {
    void onQuotesLoaded(Object value, LoadCallbackInfo error);
}
