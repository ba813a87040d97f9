/*
 * Builds a list that mixes quote cards with native ad cards: getItemViewType picks the row kind
 * for each entry, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it.
 * Unless ads are switched off, the constructor requests a batch of native ads at once. Each ad
 * that arrives goes through a CallbackDispatcher, and then the whole list is redrawn. Copy and
 * save taps both go to clickListener, which the caller sets before any tap.
 */
package adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.MainActivity;
import com.galnonia.stoicism.models.Quote;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

import ads.BillingCallback;
import ads.NativeAdHolder;
import app.ui.CallbackDispatcher;
import utils.AdHelper;
import utils.ItemClickListener;

/**
 * The text quotes list: a card per quote with copy and save buttons, and the native ads that
 * CallbackDispatcher puts into items (the list the screen passed in) at 4, 14, 24 ...
 */
public class QuotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** AdMob's published sample native ad unit. */
    public static final String NATIVE_AD_UNIT = "ca-app-pub-3940256099942544/2247696110";
    /**
     * Number of ads requested in the single loadAds call.
     */
    public static final int NATIVE_AD_COUNT = 3;
    private static final int QUOTE_ROW = 0;
    private static final int AD_ROW = 1;

    public Activity activity;
    public final List items;
    public final ArrayList<NativeAdHolder> nativeAds = new ArrayList<>();
    public final Premium premium = new Premium();
    public ItemClickListener clickListener;

    public QuotesAdapter(Activity activity, ArrayList<Quote> quotes) {
        this.activity = activity;
        this.items = quotes;
        // Read only once here, so ads already requested stay in the list after a later switch to
        // ad-free.
        if (!premium.isActive()) {
            CallbackDispatcher inserter = new CallbackDispatcher(0, this);
            new AdLoader.Builder(activity, NATIVE_AD_UNIT).forNativeAd(new BillingCallback() {
                @Override
                public void onAdLoaded(NativeAd ad) {
                    inserter.onAdLoaded(ad);
                    // A full redraw, because an inserted ad moves the position of every later row.
                    notifyDataSetChanged();
                }
            }).build().loadAds(new AdRequest.Builder().build(), NATIVE_AD_COUNT);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof NativeAdHolder ? AD_ROW : QUOTE_ROW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == AD_ROW) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.native_ad_card, parent, false)) {
            };
        }
        return new QuoteHolder(inflater.inflate(R.layout.row_quote, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // The holder's kind, not the item, picks the branch; the two agree because getItemViewType
        // chose the holder from the same entry.
        if (!(holder instanceof QuoteHolder)) {
            AdHelper.populateNativeAdView((NativeAd) item, holder.itemView.findViewById(R.id.native_ad_view));
            return;
        }
        QuoteHolder row = (QuoteHolder) holder;
        Quote quote = (Quote) item;
        row.text.setText(quote.getDescription());
        row.author.setText(quote.getAuthor());
        // Each background id gets its own muted hue, dark enough for the white text.
        row.card.setBackgroundColor(Color.HSVToColor(new float[]{quote.getBackgroundId() * 360f / 33, 0.35f, 0.40f}));
        // One handler serves both buttons. The receiver tells copy from save by the tapped view's
        // id, and it gets the card so that save can render it.
        View.OnClickListener tap = v -> clickListener.onItemClick(row.getBindingAdapterPosition(), v, row.card);
        row.copy.setOnClickListener(tap);
        row.save.setOnClickListener(tap);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The user has bought the removal of ads. */
    public static final class Premium {
        public boolean isActive() {
            return MainActivity.isAdFree;
        }
    }

    static final class QuoteHolder extends RecyclerView.ViewHolder {
        final RelativeLayout card;
        final TextView text;
        final TextView author;
        final View copy;
        final View save;

        QuoteHolder(View view) {
            super(view);
            card = view.findViewById(R.id.quoteCard);
            text = view.findViewById(R.id.quoteText);
            author = view.findViewById(R.id.quoteAuthor);
            copy = view.findViewById(R.id.quoteCopyButton);
            save = view.findViewById(R.id.quoteSaveButton);
        }
    }
}
