/*
 * Opens links and closes dialogs for article sources and online photos, selected by type. The
 * article path gives tap feedback, opens the URL and notifies AdHelper that a link was opened. The
 * photo paths either dismiss the credit dialog or open a credit link, and log each action to
 * analytics under the activity's screenName.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.ArticleSourceActivity;
import com.galnonia.stoicism.activities.OnlinePhotosListActivity;
import com.galnonia.stoicism.models.OnlinePhoto;

import utils.AdHelper;
import utils.AppUtils;

/**
 * Click handler whose behaviour depends on type, and owner and arg must match it. Type 0 takes an
 * ArticleSourceActivity and a URL string. Type 1 takes an OnlinePhotosListActivity and a Dialog.
 * Type 2 takes an OnlinePhotosListActivity and an OnlinePhoto.
 */
public final class MultiClickListener
implements View.OnClickListener {
    public final int type;
    public final Object owner;
    public final Object arg;

    public MultiClickListener(Object object, int n, Object object2) {
        this.type = n;
        this.owner = object;
        this.arg = object2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 2: {
                OnlinePhotosListActivity onlinePhotosListActivity = (OnlinePhotosListActivity)this.owner;
                // The app name with spaces turned into underscores becomes the referral source;
                // for example, "My App" gives "My_App".
                String url = onlinePhotosListActivity.getResources().getString(R.string.app_name).replace(" ", "_");
                // For the unsplash source the link is a referral to its home page. Any other
                // source opens the photo's own page URL, so arg must then be an OnlinePhoto.
                if (onlinePhotosListActivity.photoSource.equals("unsplash")) {
                    url = "https://unsplash.com/?utm_source=" + url + "&utm_medium=referral";
                } else {
                    url = ((OnlinePhoto)this.arg).getPageUrl();
                }
                AppUtils.openUrl(onlinePhotosListActivity.thisActivity, url);
                // The event name carries the source, for example LINK_unsplash.
                AppUtils.logEvent(onlinePhotosListActivity.analytics, onlinePhotosListActivity.screenName, "ONLINE_PHOTO", "LINK_" + onlinePhotosListActivity.photoSource);
                return;
            }
            case 1: {
                OnlinePhotosListActivity onlinePhotosListActivity = (OnlinePhotosListActivity)this.owner;
                AppUtils.performTap(onlinePhotosListActivity.thisActivity);
                ((Dialog)this.arg).dismiss();
                AppUtils.logEvent(onlinePhotosListActivity.analytics, onlinePhotosListActivity.screenName, "ONLINE_PHOTO", "CREDIT_CLOSE");
                return;
            }
            // Type 0 and every type other than 1 and 2 fall through to the article path below.
            case 0: 
        }
        ArticleSourceActivity articleSourceActivity = (ArticleSourceActivity)this.owner;
        AppUtils.performTap(articleSourceActivity.thisActivity);
        AppUtils.openUrl(articleSourceActivity.thisActivity, (String)this.arg);
        AdHelper.onLinkOpened();
    }
}
