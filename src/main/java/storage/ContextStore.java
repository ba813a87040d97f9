package storage;

import android.content.Context;

/** Holds the Context that CallbackDispatcher(Context) was made with. */
public final class ContextStore {
    public final Context context;

    public ContextStore(Context context) {
        this.context = context;
    }
}
