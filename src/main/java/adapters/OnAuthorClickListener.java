/*
 * Callback that AuthorAdapter calls for a tapped row, passing the author's display name as
 * listName.
 */
package adapters;

import android.view.View;

/** A tap on a row of the author list: the row view, its position and the author's name. */
public interface OnAuthorClickListener {
    void onAuthorClick(View view, int position, String listName);
}
