/*
 * A single-method interface, so a lambda or method reference can serve as the listener.
 */
package utils;

import android.view.View;

/** A tap on a list row: its position, the tapped view and the row's item. */
public interface ItemClickListener {
    void onItemClick(int position, View view, Object item);
}
