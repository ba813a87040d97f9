/*
 * Draws the videos held in VideoListActivity.videos as item_video rows. Count and binding read
 * that list straight from the activity, so the activity changes it and then notifies the adapter.
 * Each row loads its thumbnail with Glide and shows title and channel. A tap passes the video's
 * URL to AppUtils.openUrl.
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
import com.galnonia.stoicism.activities.VideoListActivity;
import com.galnonia.stoicism.models.VideoModel;

import utils.AppUtils;

/** Video rows: thumbnail, title and channel; a tap opens the video. */
public final class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {
    public final VideoListActivity activity;

    public VideoAdapter(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        VideoModel video = activity.videos.get(position);
        // Bound to the activity's lifecycle; this request replaces the earlier thumbnail request
        // on a recycled row.
        Glide.with(activity).load(video.getThumbnail()).into(holder.thumbnail);
        holder.title.setText(video.getTitle());
        holder.channel.setText(video.getChannel());
        // The video is captured at bind, so a tap opens the one this row shows now.
        holder.itemView.setOnClickListener(v -> AppUtils.openUrl(activity, video.getUrl()));
    }

    @Override
    public int getItemCount() {
        return activity.videos.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView title;
        public final TextView channel;

        public Holder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_thumbnail);
            title = itemView.findViewById(R.id.video_title);
            channel = itemView.findViewById(R.id.video_channel);
        }
    }
}
