// Stand-in for AdMob's banner AdView under the app's name.
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdView;

public final class AdManager extends AdView {
    public AdManager(Context context) {
        super(context);
    }
}
