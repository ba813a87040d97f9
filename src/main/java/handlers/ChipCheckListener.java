/*
 * Reacts to a tag chip being checked by resetting the picture-quote screen's selection and loading
 * the chosen set off the main thread. It writes the chip's text and tag into the activity, clears
 * the previous pictures and the failure flag, shows the loading dialog and logs the choice. It
 * then hands the read to a LoadRunnable on a fresh single-thread executor.
 */
package handlers;

import com.galnonia.stoicism.activities.PictureQuotesListActivity;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.listeners.LoadRunnable;
import utils.AppUtils;

/**
 * Chip-group listener. Type 18: the checked tag chip of PictureQuotesListActivity loads that
 * tag's picture set.
 */
public final class ChipCheckListener
implements ChipGroup.OnCheckedStateChangeListener {
    public final PictureQuotesListActivity activity;

    public ChipCheckListener(int type, PictureQuotesListActivity pictureQuotesListActivity) {
        this.activity = pictureQuotesListActivity;
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
        // An empty list means no chip is checked, so nothing is reset or loaded.
        if (checkedIds.isEmpty()) {
            return;
        }
        Chip chip = group.findViewById(checkedIds.get(0));
        activity.selectedTag = chip.getText().toString();
        activity.selectedSubtag = (String) chip.getTag();
        activity.fetchFailed = false;
        // Drops the previous tag's pictures before the new load starts.
        activity.quoteImages = new ArrayList<>();
        activity.loadingDialog.show();
        AppUtils.logEvent(activity.analytics, activity.logTag, "LIST_IMAGE_QUOTES", activity.selectedTag);
        // Straight to the set's read: fetchQuotes would show the session copy of the
        // default set instead.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new LoadRunnable(6, activity));
        // shutdown lets the queued load finish and then ends the executor's thread.
        executor.shutdown();
    }
}
