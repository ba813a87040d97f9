/*
 * Holds the two views of a row_picture_quote row, looked up once so QuoteAdapter can bind and
 * rebind them without searching the layout again.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.stoicism.R;

/** One picture-quote row: the picture and its retry button (shown when the picture fails). */
public final class PictureQuoteViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    /**
     * QuoteAdapter hides it on every bind and reloads the picture when it is tapped.
     */
    public final AppCompatImageView retryButton;

    public PictureQuoteViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.picture_quote_image);
        retryButton = itemView.findViewById(R.id.picture_quote_retry);
    }
}
