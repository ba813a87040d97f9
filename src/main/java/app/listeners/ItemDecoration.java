/*
 * Gives every item a 12dp gap below it.
 */
package app.listeners;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Space below each picture card of the picture-quotes list. */
public final class ItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Converts dp to pixels with truncation: density 2.0 gives 24 px, and 2.625 gives 31 px.
        outRect.bottom = (int) (12 * view.getResources().getDisplayMetrics().density);
    }
}
