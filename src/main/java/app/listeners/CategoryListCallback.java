/*
 * Turns loaded Author lists into CategoryItem rows for CategoryListActivity in two passes. A type
 * 0 callback appends the first batch. It then submits to the data loader's executor a
 * MultiCallback of type 23 holding a type 1 callback. That type 1 callback, like any non-zero
 * type, appends the second batch, builds the AuthorAdapter over the accumulated items, adds a
 * divider and schedules CategoryListRunnable type 0 to reveal the content. Both passes write into
 * the activity's itemList and authorList, so those lists collect rows across calls.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.CategoryListActivity;
import com.galnonia.stoicism.models.Author;
import com.galnonia.stoicism.models.CategoryItem;

import java.io.Serializable;
import java.util.ArrayList;

import adapters.AuthorAdapter;
import app.diskcache.MultiCallback;
import callbacks.DataCallback;
import data.DialogHelper;
import utils.AppUtils;

public final class CategoryListCallback
extends DataCallback {
    public final int type;
    public final CategoryListActivity activity;

    public CategoryListCallback(CategoryListActivity categoryListActivity, int type) {
        this.type = type;
        this.activity = categoryListActivity;
    }

    @Override
    public final void onCategoriesLoaded(Serializable serializable) {
        int n = this.type;
        // The Serializable must be an ArrayList whose elements are Author objects, or a cast here
        // or in the loop fails.
        ArrayList list = (ArrayList)serializable;
        int n2 = 0;
        switch (n) {
            default: {
                list.size();
                int n3 = list.size();
                n = n2;
                while (n < n3) {
                    Author author = (Author)list.get(n);
                    // Authors without a name are skipped. Each kept author is added to itemList
                    // and authorList together, so the two lists stay index-aligned. For example,
                    // three authors with one null name add two entries to each list.
                    if (author.getAuthorName() != null) {
                        String authorName = author.getAuthorName();
                        CategoryItem categoryItem = new CategoryItem();
                        categoryItem.setImageName(AppUtils.getImageName(authorName));
                        categoryItem.setText(authorName);
                        categoryItem.setProfession(author.getProfession());
                        this.activity.itemList.add(categoryItem);
                        this.activity.authorList.add(author);
                    }
                    ++n;
                }
                try {
                    ArrayList itemList = this.activity.itemList;
                    AuthorAdapter categoryAdapter = new AuthorAdapter();
                    // The adapter gets the activity's own itemList, not a copy, so it shows every
                    // row gathered by both passes.
                    categoryAdapter.items = itemList;
                    categoryAdapter.context = this.activity;
                    // The custom font is loaded only for an unrestricted context; otherwise the
                    // adapter's typeface is left unset.
                    if (!this.activity.isRestricted()) {
                        categoryAdapter.typeface = ResourcesCompat.getFont(this.activity, R.font.quote_font);
                    }
                    itemList.size();
                    this.activity.lifecycleHelper = categoryAdapter;
                    categoryAdapter.listener = this.activity;
                    this.activity.recyclerView.setAdapter(categoryAdapter);
                    DividerItemDecoration divider = new DividerItemDecoration(this.activity, DividerItemDecoration.VERTICAL);
                    Drawable drawable = ContextCompat.getDrawable(this.activity, R.drawable.list_divider);
                    // A missing divider drawable throws here, and the catch below turns that into
                    // a logged error and a closed progress dialog.
                    if (drawable == null) throw new IllegalArgumentException("Drawable cannot be null.");
                    divider.setDrawable(drawable);
                    this.activity.recyclerView.addItemDecoration(divider);
                    // Reveals the content after AppUtils.loadDelay milliseconds, posted to the
                    // looper of the thread running this callback.
                    new Handler().postDelayed(new CategoryListRunnable(this.activity, 0), AppUtils.loadDelay);
                    return;
                }
                catch (Exception exception) {
                    AppUtils.logException(exception);
                    AppUtils.dismissDialog(this.activity.progressDialog);
                    return;
                }
            }
            case 0: 
        }
        list.size();
        int n4 = list.size();
        n = n2;
        while (n < n4) {
            Author author = (Author)list.get(n);
            if (author.getAuthorName() != null) {
                String authorName = author.getAuthorName();
                CategoryItem categoryItem = new CategoryItem();
                categoryItem.setImageName(AppUtils.getImageName(authorName));
                categoryItem.setText(authorName);
                categoryItem.setProfession(author.getProfession());
                this.activity.itemList.add(categoryItem);
                this.activity.authorList.add(author);
            }
            ++n;
        }
        // Loads the second batch in the background; its callback builds the list.
        try {
            DialogHelper dialogHelper = this.activity.dataLoader;
            CategoryListCallback callback = new CategoryListCallback(this.activity, 1);
            MultiCallback task = new MultiCallback(23, callback);
            dialogHelper.executor.submit(task);
        }
        catch (Exception exception) {
            AppUtils.logException(exception);
            AppUtils.dismissDialog(this.activity.progressDialog);
        }
    }
}
