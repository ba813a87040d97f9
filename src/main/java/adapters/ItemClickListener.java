/*
 * Callback that WallpaperAdapter calls on a tap, with the view first, then the position and a URL.
 */
package adapters;

import android.view.View;

/** A tap on a list item: the view, its position and the item's URL. */
public interface ItemClickListener {
    void onItemClick(View view, int position, String url);
}
