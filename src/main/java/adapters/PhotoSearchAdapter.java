/*
 * Draws the results held in OnlinePhotosListActivity.photos as item_online_photo rows and routes
 * taps back to that activity. The adapter has no list of its own: count and binding both read
 * activity.photos. The activity therefore updates that list and then notifies the adapter.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.OnlinePhotosListActivity;
import com.galnonia.stoicism.models.OnlinePhoto;

/** Photo search results: a tap on the picture picks it, a tap on the credit line shows the credits. */
public final class PhotoSearchAdapter extends RecyclerView.Adapter<PhotoSearchAdapter.Holder> {
    public final OnlinePhotosListActivity activity;

    public PhotoSearchAdapter(OnlinePhotosListActivity activity) {
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        OnlinePhoto photo = activity.photos.get(position);
        // Glide with the activity ties the request to its lifecycle, and loading into a recycled
        // ImageView replaces the request an earlier row left on it.
        Glide.with(activity).load(photo.getPreviewUrl()).into(holder.image);
        // The credit text fills R.string.photo_credit with the photo's user name and the
        // activity's photoSource.
        holder.credit.setText(activity.getString(R.string.photo_credit, photo.getUser(), activity.photoSource));
        holder.image.setOnClickListener(v -> activity.onPhotoPicked(photo));
        holder.credit.setOnClickListener(v -> activity.showCredits(photo));
    }

    @Override
    public int getItemCount() {
        return activity.photos.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView credit;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.online_photo_image);
            credit = itemView.findViewById(R.id.online_photo_credit);
        }
    }
}
