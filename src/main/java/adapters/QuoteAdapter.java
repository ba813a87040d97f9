/*
 * Lists ImageQuoteModel entries, loading each picture from the URL that AppUtils.getImageUrl
 * builds and handing load results to ImageLoadCallback. A tap on a picture goes to
 * itemClickListener with its model, and the retry button repeats the same load. itemClickListener
 * is a public field the caller must set before the first tap.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.PictureQuotesListActivity;
import com.galnonia.stoicism.models.ImageQuoteModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import app.listeners.ImageLoadCallback;
import utils.AppUtils;
import utils.ItemClickListener;

/** Picture quotes of PictureQuotesListActivity, each loaded with Glide, with a retry button. */
public final class QuoteAdapter extends RecyclerView.Adapter<PictureQuoteViewHolder> {
    public final PictureQuotesListActivity activity;
    /**
     * Raw list; each element must be an ImageQuoteModel for the bind cast to work.
     */
    public final List items;
    public final FirebaseAnalytics analytics;
    public final String logTag;
    public ItemClickListener itemClickListener;

    public QuoteAdapter(PictureQuotesListActivity activity, List items, FirebaseAnalytics analytics) {
        this.activity = activity;
        this.items = items;
        this.analytics = analytics;
        this.logTag = activity.logTag;
    }

    @Override
    public PictureQuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureQuoteViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_picture_quote, parent, false));
    }

    @Override
    public void onBindViewHolder(PictureQuoteViewHolder holder, int position) {
        ImageQuoteModel model = (ImageQuoteModel) items.get(position);
        String url = AppUtils.getImageUrl(model.getP());
        // Holders are recycled, so a button left visible by an earlier failed row is hidden before
        // the new load starts.
        holder.retryButton.setVisibility(View.GONE);
        Glide.with(activity).load(url).listener(new ImageLoadCallback(this, 1, holder)).into(holder.image);
        holder.image.setOnClickListener(v -> itemClickListener.onItemClick(holder.getAdapterPosition(), v, model));
        // Retries with the URL captured at bind, into the same ImageView, but with a different
        // ImageLoadCallback setup than the first load.
        holder.retryButton.setOnClickListener(v -> Glide.with(activity).load(url)
                .listener(new ImageLoadCallback(activity, 0, holder.retryButton)).into(holder.image));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
