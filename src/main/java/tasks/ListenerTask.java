/*
 * Runnable that reports true to its TaskListener when it runs, whatever owner and kind the
 * constructor received.
 */
package tasks;

import app.diskcache.MultiCallback;

/** A task posted by MultiCallback.runOnBackground; it tells its listener that it ran. */
public final class ListenerTask implements Runnable {
    public final TaskListener listener;

    public ListenerTask(MultiCallback owner, TaskListener listener, int kind) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onResult(true);
    }
}
