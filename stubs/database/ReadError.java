// Stand-in for Realtime Database's DatabaseError under the app's name.
package database;

public final class ReadError {
    private final String message;

    public ReadError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new Exception(message);
    }
}
