/*
 * Binds CategoryItem entries to row_author rows: a drawable looked up by the item's image name,
 * the name in the shared typeface, and the profession. There is no constructor, so the caller
 * fills the public fields before the RecyclerView asks for rows. context is needed as soon as a
 * row is created or bound, and listener only on a tap. refresh redraws every row from the current
 * items.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.models.CategoryItem;

import java.util.ArrayList;

/** The author list: picture, name (in typeface) and profession of each CategoryItem. */
public class AuthorAdapter extends RecyclerView.Adapter<AuthorAdapter.Holder> {
    /**
     * Raw list; every element must be a CategoryItem, or the cast when binding fails.
     */
    public ArrayList items;
    public Context context;
    public OnAuthorClickListener listener;
    public Typeface typeface;

    /** Shows the items again, e.g. when the screen comes back. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_author, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CategoryItem item = (CategoryItem) items.get(position);
        // getIdentifier answers 0 when no drawable has that name, for example a misspelt image
        // name, and the next line then shows the placeholder instead.
        int picture = context.getResources().getIdentifier(item.getImageName(), "drawable", context.getPackageName());
        holder.picture.setImageResource(picture != 0 ? picture : R.drawable.author_placeholder);
        holder.name.setText(item.getText());
        holder.name.setTypeface(typeface);
        holder.profession.setText(item.getProfession());
        // Reports the author's name rather than the item, with the row's position read at tap
        // time.
        holder.itemView.setOnClickListener(v -> listener.onAuthorClick(v, holder.getBindingAdapterPosition(), item.getText()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView name;
        final TextView profession;

        Holder(View view) {
            super(view);
            picture = view.findViewById(R.id.authorPicture);
            name = view.findViewById(R.id.authorName);
            profession = view.findViewById(R.id.authorProfession);
        }
    }
}
