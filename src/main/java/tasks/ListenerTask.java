package tasks;

import app.diskcache.MultiCallback;

/** A task posted by MultiCallback.runOnBackground; kind 0 tells its listener that it ran. */
public final class ListenerTask implements Runnable {
    public final MultiCallback owner;
    public final TaskListener listener;
    public final int kind;

    public ListenerTask(MultiCallback owner, TaskListener listener, int kind) {
        this.owner = owner;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        listener.onResult(true);
    }
}
