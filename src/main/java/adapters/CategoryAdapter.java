/*
 * Shows each CategoryModel's name in a row_category cell and sends taps to itemClickListener. The
 * constructor takes the context and the list. The listener is a public field that the caller
 * assigns before any tap, since the tap handler calls it without a check.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.models.CategoryModel;

import java.util.ArrayList;

import utils.ItemClickListener;

/** The topic grid: one cell per CategoryModel, a tap goes to itemClickListener with the model. */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    public final Context context;
    public final ArrayList<CategoryModel> items;
    public ItemClickListener itemClickListener;

    public CategoryAdapter(Context context, ArrayList<CategoryModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_category, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The model is captured at bind time, while the position passed on a tap is read from the
        // holder when the tap happens.
        CategoryModel item = items.get(position);
        holder.name.setText(item.categoryName);
        holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(holder.getBindingAdapterPosition(), v, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.categoryName);
        }
    }
}
