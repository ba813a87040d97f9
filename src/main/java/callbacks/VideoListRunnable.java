package callbacks;

import com.galnonia.stoicism.activities.VideoListActivity;

import app.diskcache.MultiCallback;

import utils.AdHelper;

/**
 * Deferred UI step for VideoListActivity: type 0 shows the videos already parsed, any other type
 * loads the banner.
 */
public final class VideoListRunnable
implements Runnable {
    public final int type;
    public final VideoListActivity activity;

    public VideoListRunnable(VideoListActivity videoListActivity, int n) {
        this.type = n;
        this.activity = videoListActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default: {
                AdHelper.loadBanner(this.activity.thisActivity, this.activity.adContainer, this.activity.adManager, new MultiCallback(25, this));
                return;
            }
            case 0: 
        }
        this.activity.showVideos();
    }
}
