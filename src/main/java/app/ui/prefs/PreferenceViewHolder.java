/*
 * Wraps one preference row and caches its child views by id in a SparseArray. The cache is filled
 * at construction with the title, summary, icon and both icon-frame views, so later lookups skip
 * the view search. It also keeps the row's starting background and title text colors.
 */
package app.ui.prefs;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.galnonia.stoicism.R;

import recycler.ItemHolder;

public final class PreferenceViewHolder extends ItemHolder {
    public ColorStateList titleTextColors;
    public boolean dependencyMet;
    public final SparseArray<View> views;
    public final Drawable background;
    public boolean pressed;

    public PreferenceViewHolder(View itemView) {
        super(itemView);
        SparseArray<View> hashMap = new SparseArray<>(4);
        this.views = hashMap;
        TextView titleView = (TextView) itemView.findViewById(android.R.id.title);
        hashMap.put(android.R.id.title, titleView);
        hashMap.put(android.R.id.summary, itemView.findViewById(android.R.id.summary));
        hashMap.put(android.R.id.icon, itemView.findViewById(android.R.id.icon));
        hashMap.put(R.id.icon_frame, itemView.findViewById(R.id.icon_frame));
        hashMap.put(android.R.id.icon_frame, itemView.findViewById(android.R.id.icon_frame));
        this.background = itemView.getBackground();
        // Without a title view, the colors stay null.
        if (titleView != null) {
            this.titleTextColors = titleView.getTextColors();
        }
    }

    public final View findViewByIdCached(int id) {
        SparseArray<View> sparseArray = views;
        // Ids prefilled with a missing view hold null, so they fall through to a fresh search. A
        // found view is cached, but a missing one is searched again on each call.
        View view = (View) sparseArray.get(id);
        if (view != null) {
            return view;
        }
        View view2 = itemView.findViewById(id);
        if (view2 != null) {
            sparseArray.put(id, view2);
        }
        return view2;
    }
}
