/*
 * Shows each StoryModel's header in an item_article row and turns taps into calls on the utils
 * ItemClickListener. The adapter keeps the caller's list as given, so the caller changes items and
 * then notifies the adapter itself. getItemCount reads the list's size on every call.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.models.StoryModel;

import java.util.List;

import utils.ItemClickListener;

/** Article headers; a tap hands the position, the row and the article to the listener. */
public final class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.Holder> {
    /**
     * The list the caller passed, held without a copy; a row's position is its index here.
     */
    public final List<StoryModel> items;
    public final ItemClickListener listener;

    public ArticleListAdapter(List<StoryModel> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.header.setText(items.get(position).getHeader());
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time rather than taken from the bound position, so a row that moved
            // since binding still reports its current index and the matching article.
            int at = holder.getAdapterPosition();
            listener.onItemClick(at, v, items.get(at));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView header;

        Holder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.article_header);
        }
    }
}
