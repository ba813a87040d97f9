/*
 * Routes both the author loader and the quote-type loader to one main-thread hook. Either list
 * arrives on the worker and is posted, unchanged, to onCategoriesLoaded through a Handler on the
 * main looper.
 */
package callbacks;

import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.ArrayList;

import data.AuthorsCallback;
import quotetypes.QuoteTypesCallback;

/** A list read on the database worker, handed to onCategoriesLoaded on the main thread. */
public abstract class DataCallback implements AuthorsCallback, QuoteTypesCallback {

    public abstract void onCategoriesLoaded(Serializable data);

    @Override
    public void onAuthorsLoaded(ArrayList<?> authors) {
        // A Handler bound to the main looper works from any calling thread; the ArrayList is
        // passed on as a Serializable.
        new Handler(Looper.getMainLooper()).post(() -> onCategoriesLoaded(authors));
    }

    @Override
    public void onLoaded(ArrayList<?> quoteTypes) {
        new Handler(Looper.getMainLooper()).post(() -> onCategoriesLoaded(quoteTypes));
    }
}
