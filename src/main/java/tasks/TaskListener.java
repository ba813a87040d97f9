package tasks;

import dialogs.ResultCallback;

/** A ResultCallback that a ListenerTask reports to. */
public interface TaskListener extends ResultCallback {
}
