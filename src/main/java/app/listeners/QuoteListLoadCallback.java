/*
 * Receives a batch of loaded quotes and appends each one, converted to a StoryModel, to the shared
 * static MainActivity.storyList. It then asks the main thread to run QuotesRunnable with code 1. A
 * null result is ignored, and a failure is logged and closes the progress dialog.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;

import com.galnonia.stoicism.activities.MainActivity;
import com.galnonia.stoicism.models.StoryModel;

import query.LoadCallbackInfo;
import query.QuoteEntry;
import query.QuotesLoadListener;
import query.QuotesResult;
import utils.AppUtils;

import java.util.ArrayList;

public final class QuoteListLoadCallback implements QuotesLoadListener {
    public final MainActivity activity;

    public QuoteListLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onQuotesLoaded(Object dataSnapshot, LoadCallbackInfo cancelError) {
        QuotesResult ds = (QuotesResult)dataSnapshot;
        MainActivity a = activity;
        if (ds != null) {
            try {
                if (!ds.snapshot.documentSet.documents.isEmpty()) {
                    // The last item of a non-empty batch is kept in MainActivity.lastVisibleQuote.
                    // The list is created only when it is null and is never cleared here, so
                    // successive batches add up.
                    MainActivity.lastVisibleQuote = ds.getItems().get(ds.size() - 1);
                    if (MainActivity.storyList == null) {
                        MainActivity.storyList = new ArrayList<>();
                    }
                    for (QuoteEntry doc : ds.getEntries()) {
                        StoryModel dataModel = (StoryModel) doc.document.toModel();
                        dataModel.getId();
                        MainActivity.storyList.add(dataModel);
                    }
                }
                // Runs whenever the shared list has items, even if this batch added none, and
                // posts to the main Looper so the runnable runs on the UI thread.
                if (MainActivity.storyList != null && MainActivity.storyList.size() > 0) {
                    new Handler(Looper.getMainLooper()).post(new QuotesRunnable(1, this));
                }
            } catch (Exception e) {
                AppUtils.logException(e);
                AppUtils.dismissDialog(a.progressDialog);
            }
        }
    }

}
