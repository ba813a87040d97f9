/*
 * Dispatches row taps by kind, sending each one to a method of the list screen held as target.
 * Kinds 3 and 4 cast target to their activity, so they need the two-argument constructor. Any
 * other kind ignores the tap.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.PictureQuotesListActivity;
import com.galnonia.stoicism.activities.TextQuotesListActivity;
import com.galnonia.stoicism.models.ImageQuoteModel;

import utils.ItemClickListener;

/**
 * Row taps of the quote lists: kind 3 opens a picture quote full size, kind 4 copies a text quote
 * or saves its card as an image. Kind 8 has no target and only travels inside a Glide loader.
 */
public final class AdapterClickListener
implements ItemClickListener {
    public final int kind;
    public final Object target;

    public AdapterClickListener(int kind) {
        this(kind, null);
    }

    public AdapterClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(int position, View view, Object item) {
        switch (this.kind) {
            case 3: {
                // item must be the ImageQuoteModel that QuoteAdapter passes for the tapped
                // picture.
                PictureQuotesListActivity.loadFullImage((PictureQuotesListActivity) this.target, (ImageQuoteModel) item);
                return;
            }
            case 4: {
                // item is the row's quote card; the save button renders it, the copy button copies.
                TextQuotesListActivity activity = (TextQuotesListActivity) this.target;
                if (view.getId() == R.id.quoteSaveButton) {
                    TextQuotesListActivity.startDownload(activity, (RelativeLayout) item);
                } else {
                    // Copying works from the position, not the card, so the screen looks the quote
                    // up itself.
                    activity.copyQuoteToClipboard(position);
                }
                return;
            }
        }
    }
}
