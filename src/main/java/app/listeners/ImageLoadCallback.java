/*
 * Listens to Glide image loads for picture quotes and toggles a retry control according to the
 * result. Type 0 belongs to PictureQuotesListActivity with an AppCompatImageView as arg. Any other
 * type belongs to a QuoteAdapter with a PictureQuoteViewHolder as arg, and owner and arg must
 * match or the casts fail. Both callbacks return false, so Glide still applies its normal handling
 * to the target.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.galnonia.stoicism.activities.PictureQuotesListActivity;

import adapters.PictureQuoteViewHolder;
import adapters.QuoteAdapter;
import utils.AppUtils;

public final class ImageLoadCallback
implements RequestListener<Drawable> {
    public final int type;
    public final Object owner;
    public final Object arg;

    public ImageLoadCallback(Object object, int n, Object object2) {
        this.type = n;
        this.owner = object;
        this.arg = object2;
    }

    /**
     * Failure path: shows the retry control and records the failure.
     */
    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        switch (this.type) {
            default: {
                ((PictureQuoteViewHolder)this.arg).retryButton.setVisibility(View.VISIBLE);
                // In the adapter path the failure hook runs before the event is logged, while the
                // activity path below logs first.
                AppUtils.onImageLoadFailed();
                QuoteAdapter quoteAdapter = (QuoteAdapter)this.owner;
                AppUtils.logEvent(quoteAdapter.analytics, quoteAdapter.logTag, "LIST_IMAGE_QUOTES", "LOAD_FAILED_" + AppUtils.getErrorSuffix(""));
                return false;
            }
            // Type 0 exits the switch to the activity reload path below.
            case 0: 
        }
        ((AppCompatImageView)this.arg).setVisibility(View.VISIBLE);
        // Type 0 reports a reload, so its events are named RELOAD_FAILED_ and, on success,
        // RELOAD_SUCCESS.
        PictureQuotesListActivity pictureQuotesListActivity = (PictureQuotesListActivity)this.owner;
        AppUtils.logEvent(pictureQuotesListActivity.analytics, pictureQuotesListActivity.logTag, "LIST_IMAGE_QUOTES", "RELOAD_FAILED_" + AppUtils.getErrorSuffix(""));
        AppUtils.onImageLoadFailed();
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        int n = this.type;
        switch (n) {
            default: {
                ((PictureQuoteViewHolder)this.arg).retryButton.setVisibility(View.GONE);
                // A successful adapter load only hides the retry button and logs nothing.
                return false;
            }
            case 0: 
        }
        ((AppCompatImageView)this.arg).setVisibility(View.GONE);
        PictureQuotesListActivity pictureQuotesListActivity = (PictureQuotesListActivity)this.owner;
        AppUtils.logEvent(pictureQuotesListActivity.analytics, pictureQuotesListActivity.logTag, "LIST_IMAGE_QUOTES", "RELOAD_SUCCESS");
        return false;
    }
}
