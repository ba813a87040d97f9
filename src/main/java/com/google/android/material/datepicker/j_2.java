package com.google.android.material.datepicker;

import android.view.View;

import com.galnonia.stoicism.activities.TextQuotesListActivity;

/** The app's own click handlers (not Material's): kind 13 is the toolbar arrow of TextQuotesListActivity. */
public final class j_2
implements View.OnClickListener {
    public final int type;
    public final Object target;

    public j_2(int n, Object target) {
        this.type = n;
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
