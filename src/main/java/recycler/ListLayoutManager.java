/*
 * LinearLayoutManager fixed to horizontal orientation without reversed layout, so the first item
 * sits at the start edge.
 */
package recycler;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** A horizontal list layout manager, the one CallbackDispatcher's bounds callbacks measure. */
public class ListLayoutManager extends LinearLayoutManager {
    public ListLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }
}
