/*
 * Posted tasks run strictly in posting order, one at a time, on one thread that is created on
 * first use and never shut down.
 */
package tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs posted tasks one after another on a background thread. */
public final class TaskQueue {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static void post(ListenerTask task) {
        worker.execute(task);
    }
}
