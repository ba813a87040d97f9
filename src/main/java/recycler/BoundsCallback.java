/*
 * Supplies children and their start and end coordinates along one axis, so visible bounds can be
 * checked.
 */
package recycler;

import android.view.View;

/** Bounds of a parent and its children along one axis (RecyclerView's ViewBoundsCheck.Callback). */
public interface BoundsCallback {
    View getChildAt(int index);

    int getParentStart();

    int getParentEnd();

    int getChildStart(View view);

    int getChildEnd(View view);
}
