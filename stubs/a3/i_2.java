// Stand-in for Play services' Task: a finished result or failure whose listeners run on the main thread.
package a3;

import android.os.Handler;
import android.os.Looper;

public final class i_2 {
    private final Object result;
    private final Exception exception;

    public i_2(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Object getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /** addOnCompleteListener: the listener is called on the main thread. */
    public i_2 r(d_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }
}
