/*
 * Type constructed from a Context, which holds no state of its own.
 */
package storage;

import android.content.Context;

/** The target that CallbackDispatcher(Context) makes from its Context. */
public final class ContextStore {
    public ContextStore(Context context) {
    }
}
