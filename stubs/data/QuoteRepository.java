// Stand-in for FirebaseDatabase under the app's name: hands out references into the JSON tree.
package data;

public final class QuoteRepository {
    private static final QuoteRepository INSTANCE = new QuoteRepository();

    public static QuoteRepository getInstance() {
        return INSTANCE;
    }

    /** getReference(path). */
    public QuoteSource getSource(String path) {
        return new QuoteSource(path);
    }
}
