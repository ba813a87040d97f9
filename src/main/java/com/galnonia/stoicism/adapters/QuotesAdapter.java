/*
 * Binds each Quote in the list to a picture row: Glide loads the picture from the quote's path,
 * the heart shows its favourite flag, and one shared click listener on the row and its three
 * buttons forwards every tap to the QuoteClickListener the screen sets.
 */
package com.galnonia.stoicism.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnonia.stoicism.R;
import com.galnonia.stoicism.models.Quote;

import java.util.List;

import utils.AppUtils;

/** Picture quotes of AllQuotesImagesActivity, each with favourite, share and download buttons. */
public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.Holder> {
    private final Activity activity;
    /**
     * Raw list; onBindViewHolder casts every element to Quote, so any other element type throws
     * when its row is bound.
     */
    private final List items;
    private QuoteClickListener listener;

    public QuotesAdapter(Activity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Must be called before the first tap, since the click lambda reads listener at click time and
     * does not check it for null.
     */
    public void setOnItemClickListener(QuoteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_allquoteimages, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Quote quote = (Quote) items.get(position);
        Glide.with(activity).load(AppUtils.getImageUrl(quote.getP())).into(holder.image);
        holder.favourite.setImageResource("1".equals(quote.getFavourite())
                ? R.drawable.ic_favourite_on : R.drawable.ic_favourite_off);
        // getAdapterPosition is read at click time, so the reported position follows later inserts
        // or removals rather than the position at bind time.
        View.OnClickListener click = v -> listener.onItemClick(v, holder.getAdapterPosition(), quote);
        holder.itemView.setOnClickListener(click);
        holder.bookmark.setOnClickListener(click);
        holder.share.setOnClickListener(click);
        holder.download.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView favourite;
        final View bookmark;
        final View share;
        final View download;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.row_quote_image);
            favourite = itemView.findViewById(R.id.detail_row_image_favourite);
            bookmark = itemView.findViewById(R.id.bookmark_layout);
            share = itemView.findViewById(R.id.share_layout);
            download = itemView.findViewById(R.id.download_layout);
        }
    }
}
