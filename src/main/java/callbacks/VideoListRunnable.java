/*
 * Loads a fresh banner into VideoListActivity's ad container under its adController, passing
 * thisActivity as the activity; MultiCallback kind 25 receives the result of the load.
 */
package callbacks;

import com.galnonia.stoicism.activities.VideoListActivity;

import app.diskcache.MultiCallback;

import utils.AdHelper;

/** Deferred banner load for VideoListActivity; a failed banner falls back through MultiCallback's default onResult. */
public final class VideoListRunnable
implements Runnable {
    public final VideoListActivity activity;

    public VideoListRunnable(VideoListActivity videoListActivity) {
        this.activity = videoListActivity;
    }

    @Override
    public final void run() {
        AdHelper.loadBanner(this.activity.thisActivity, this.activity.adContainer, this.activity.adController, new MultiCallback(25, this));
    }
}
