package app.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galnonia.stoicism.activities.ArticleSourceActivity;
import com.galnonia.stoicism.activities.OnlinePhotosListActivity;
import com.galnonia.stoicism.models.OnlinePhoto;
import com.jaredrummler.android.colorpicker.ColorPanelView;

import utils.AdHelper;
import utils.AppUtils;

/**
 * Click handler whose behaviour depends on type, and owner and arg must match it. Type 0 takes an
 * ArticleSourceActivity and a URL string. Type 1 takes an OnlinePhotosListActivity and a Dialog.
 * Type 2 takes an OnlinePhotosListActivity and an OnlinePhoto. Any other value takes a z5.i_2 and
 * a ColorPanelView.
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
            default: {
                // Each panel carries a Boolean tag, set at the end of this branch and true only on
                // the panel tapped last. Tapping that panel again takes this early path instead of
                // reselecting it.
                boolean bl = view.getTag() instanceof Boolean;
                z5.i_2 colorPickerFragment = (z5.i_2)this.owner;
                if (bl && ((Boolean)view.getTag()).booleanValue()) {
                    z5.i_2.l0(colorPickerFragment, colorPickerFragment.I0);
                    colorPickerFragment.g0(false, false);
                    return;
                }
                colorPickerFragment.I0 = ((ColorPanelView)this.arg).getColor();
                z5.e colorSwatchAdapter = colorPickerFragment.N0;
                colorSwatchAdapter.c = -1;
                colorSwatchAdapter.notifyDataSetChanged();
                int n = 0;
                // Marks the tapped shade as selected and clears the check mark on the others.
                while (n < colorPickerFragment.O0.getChildCount()) {
                    FrameLayout frameLayout = (FrameLayout)colorPickerFragment.O0.getChildAt(n);
                    ColorPanelView colorPanelView = (ColorPanelView)frameLayout.findViewById(2131362055);
                    ImageView imageView = (ImageView)frameLayout.findViewById(2131362052);
                    imageView.setImageResource(colorPanelView == view ? 2131230925 : 0);
                    // Since && binds tighter than ||, the 0.65 test on I.d_2.c applies only to the
                    // tapped panel. The alpha test (165 of 255) applies to every panel.
                    if (colorPanelView == view && I.d_2.c(colorPanelView.getColor()) >= 0.65 || Color.alpha(colorPanelView.getColor()) <= 165) {
                        imageView.setColorFilter(-16777216, PorterDuff.Mode.SRC_IN);
                    } else {
                        imageView.setColorFilter(null);
                    }
                    // Written last, so the next tap on this panel sees true and takes the early
                    // path above.
                    colorPanelView.setTag(colorPanelView == view);
                    ++n;
                }
                return;
            }
            case 2: {
                OnlinePhotosListActivity onlinePhotosListActivity = (OnlinePhotosListActivity)this.owner;
                // Spaces become underscores for the utm_source value, so "A B" becomes "A_B".
                Object object = onlinePhotosListActivity.getResources().getString(2131951678).replace(" ", "_");
                // Unsplash photos link to the site with referral parameters; any other source
                // opens the photo's own page.
                if (onlinePhotosListActivity.photoSource.equals("unsplash")) {
                    object = "https://unsplash.com/?utm_source=" + (String)object + "&utm_medium=referral";
                } else {
                    object = ((OnlinePhoto)this.arg).getPageUrl();
                }
                AppUtils.openUrl(onlinePhotosListActivity.thisActivity, (String)object);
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
            // Type 0 leaves the switch and runs the code after it.
            case 0: 
        }
        ArticleSourceActivity articleSourceActivity = (ArticleSourceActivity)this.owner;
        AppUtils.performTap(articleSourceActivity.thisActivity);
        AppUtils.openUrl(articleSourceActivity.thisActivity, (String)this.arg);
        AdHelper.onLinkOpened();
    }
}
