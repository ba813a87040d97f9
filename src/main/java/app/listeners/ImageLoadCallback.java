package app.listeners;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import com.galnonia.stoicism.activities.PictureQuotesListActivity;

import adapters.PictureQuoteViewHolder;
import adapters.QuoteAdapter;
import utils.AppUtils;

/**
 * Image load outcome handler. Type 0 expects a PictureQuotesListActivity and an
 * AppCompatImageView. Any other type expects a QuoteAdapter and a PictureQuoteViewHolder.
 */
public final class ImageLoadCallback
implements D1.f_2 {
    public final int type;
    public final Object owner;
    public final Object arg;

    public ImageLoadCallback(Object object, int n, Object object2) {
        this.type = n;
        this.owner = object;
        this.arg = object2;
    }

    /**
     * Failure path: shows the retry control (visibility 0) and records the failure.
     */
    @Override
    public final void f(o1.v_2 exception) {
        switch (this.type) {
            default: {
                ((PictureQuoteViewHolder)this.arg).retryButton.setVisibility(0);
                AppUtils.onImageLoadFailed();
                QuoteAdapter quoteAdapter = (QuoteAdapter)this.owner;
                AppUtils.logEvent(quoteAdapter.analytics, quoteAdapter.logTag, "LIST_IMAGE_QUOTES", "LOAD_FAILED_" + AppUtils.getErrorSuffix(""));
                return;
            }
            case 0: 
        }
        ((AppCompatImageView)this.arg).setVisibility(0);
        PictureQuotesListActivity pictureQuotesListActivity = (PictureQuotesListActivity)this.owner;
        AppUtils.logEvent(pictureQuotesListActivity.analytics, pictureQuotesListActivity.logTag, "LIST_IMAGE_QUOTES", "RELOAD_FAILED_" + AppUtils.getErrorSuffix(""));
        AppUtils.onImageLoadFailed();
    }

    @Override
    public final void a(Object object) {
        int n = this.type;
        Drawable drawable = (Drawable)object;
        switch (n) {
            default: {
                ((PictureQuoteViewHolder)this.arg).retryButton.setVisibility(8);
                return;
            }
            case 0: 
        }
        ((AppCompatImageView)this.arg).setVisibility(8);
        PictureQuotesListActivity pictureQuotesListActivity = (PictureQuotesListActivity)this.owner;
        AppUtils.logEvent(pictureQuotesListActivity.analytics, pictureQuotesListActivity.logTag, "LIST_IMAGE_QUOTES", "RELOAD_SUCCESS");
    }
}
