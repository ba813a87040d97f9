/*
 * Closes TextQuotesListActivity when its toolbar arrow is tapped; the target must be that
 * activity, and any type other than 13 makes the click do nothing.
 */
package app.listeners;

import android.view.View;

import com.galnonia.stoicism.activities.TextQuotesListActivity;

/** Click handlers chosen by kind: kind 13 is the toolbar arrow of TextQuotesListActivity. */
public final class ToolbarNavListener
implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ToolbarNavListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 13: {
                ((TextQuotesListActivity) this.target).finish();
                return;
            }
        }
    }
}
