// Stand-in for FirebaseFirestoreException: why a Firestore read failed.
package query;

public final class LoadCallbackInfo extends Exception {
    public LoadCallbackInfo(String message, Throwable cause) {
        super(message, cause);
    }
}
