/*
 * Single-method callback that QuotesAdapter invokes for every tap on a picture row.
 */
package com.galnonia.stoicism.adapters;

import android.view.View;

/** Click on a picture row of QuotesAdapter: the clicked view (row, bookmark, share or download), its position and its Quote. */
public interface QuoteClickListener {
    void onItemClick(View view, int position, Object item);
}
