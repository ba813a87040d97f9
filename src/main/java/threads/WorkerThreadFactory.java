/*
 * Each new thread runs the given task, and all of them share the name WorkerThread, so logs cannot
 * tell them apart.
 */
package threads;

import java.util.concurrent.ThreadFactory;

/** Makes the worker threads of CallbackDispatcher's pool. */
public final class WorkerThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable task) {
        return new Thread(task, "WorkerThread");
    }
}
