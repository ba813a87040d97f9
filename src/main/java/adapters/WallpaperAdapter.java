/*
 * Shows a grid of drawable backgrounds with string-resource labels taken from two parallel arrays,
 * and reports taps through the adapters ItemClickListener. The row count comes from images, so
 * labels must have at least as many entries. Index i of both arrays describes the same cell.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.stoicism.R;

/** Grid of backgrounds; a tap hands the position and an empty image URL to the listener. */
public final class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.Holder> {
    public final int[] images;
    public final int[] labels;
    public final ItemClickListener listener;

    public WallpaperAdapter(int[] images, int[] labels, ItemClickListener listener) {
        this.images = images;
        this.labels = labels;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.image.setImageResource(images[position]);
        // setText with an int treats it as a string resource id, not as a number to print.
        holder.label.setText(labels[position]);
        // The URL argument is always empty here; the position, read at tap time, identifies the
        // wallpaper.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition(), ""));
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView label;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.wallpaper_image);
            label = itemView.findViewById(R.id.wallpaper_label);
        }
    }
}
