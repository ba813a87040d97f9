/*
 * Shows one text quote and lets the user swipe through MainActivity.quotes, copy or share it from
 * a popup menu, and open a picture preview. position indexes that shared list: showQuote reads it
 * and falls back to the STORY_* extras when the list has no entry there, and a horizontal fling
 * moves it by one. DetailActivityRunnable steps posted or delayed from onCreate and the preview
 * click do the remaining work; kind 5 runs directly in onDestroy.
 */
package com.galnonia.stoicism.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.models.Quote;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import ads.AdManager;
import app.listeners.DetailActivityRunnable;
import app.ui.BaseActivity;
import app.ui.CallbackDispatcher;
import utils.AdHelper;
import utils.AppUtils;

/** One text quote (STORY_* extras, or MainActivity.quotes at STORY_POS), its copy/share menu and the picture preview. */
public class DetailActivity extends BaseActivity {
    public DetailActivity thisActivity;
    public Context context;
    public Context appContext;
    public View rootLayout;
    public View rootView;
    public View contentLayout;
    public View actionLayout;
    public View quoteView;
    public FrameLayout adContainer;
    public Dialog progressDialog;
    public boolean hintShown;
    /**
     * Set when there was no quote text to show.
     */
    public boolean hintBlocked;
    /**
     * An index into MainActivity.quotes; the swipe moves it only within the list's bounds.
     */
    public int position;
    public String author;
    public String description;
    public FirebaseAnalytics analytics;
    public final String logTag = getClass().getSimpleName();
    TextView quoteText;
    TextView authorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        thisActivity = this;
        context = this;
        appContext = getApplicationContext();
        analytics = FirebaseAnalytics.getInstance(this);
        // Both fields refer to the same root view.
        rootLayout = rootView = findViewById(R.id.detail_root);
        contentLayout = findViewById(R.id.detail_content);
        actionLayout = findViewById(R.id.detail_actions);
        quoteView = findViewById(R.id.detail_quote_view);
        quoteText = findViewById(R.id.detail_quote_text);
        authorText = findViewById(R.id.detail_quote_author);
        adContainer = findViewById(R.id.detail_ad_container);
        progressDialog = AppUtils.createLoadingDialog(this);

        // A missing STORY_POS means 0, the first quote.
        position = getIntent().getIntExtra("STORY_POS", 0);
        description = getIntent().getStringExtra("STORY_DESCRIPTION");
        author = getIntent().getStringExtra("STORY_AUTHOR");
        showQuote();

        findViewById(R.id.detail_preview).setOnClickListener(v -> {
            // The controls stay hidden until DetailActivityRunnable 4 restores them.
            actionLayout.setVisibility(View.INVISIBLE);
            adContainer.setVisibility(View.INVISIBLE);
            progressDialog.show();
            // Posted to the quote view, so DetailActivityRunnable 0 runs on the main thread after
            // this click returns.
            quoteView.post(new DetailActivityRunnable(this, 0));
        });
        // The popup's items go to CallbackDispatcher kind 16 for this screen.
        findViewById(R.id.detail_more).setOnClickListener(v -> showMenu(v, R.menu.detail_quote_menu, new CallbackDispatcher(16, this)));
        GestureDetector swipe = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture; without it GestureDetector reports no fling
                // for that touch.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A leftward fling (negative velocityX) moves to the next quote and a rightward
                // one moves back; for example, position 3 with velocityX -1500 gives next 4.
                int next = position + (velocityX < 0 ? 1 : -1);
                // The fling counts only when it is mostly horizontal and next stays in [0, size);
                // for example, with 5 quotes, position 4 and a leftward fling give 5, which is
                // ignored and returns false.
                if (Math.abs(velocityX) <= Math.abs(velocityY) || MainActivity.quotes == null || next < 0 || next >= MainActivity.quotes.size()) return false;
                position = next;
                showQuote();
                return true;
            }
        });
        // The listener returns the detector's answer, so the content view consumes only the
        // touches the detector claimed.
        contentLayout.setOnTouchListener((v, event) -> swipe.onTouchEvent(event));

        contentLayout.post(new DetailActivityRunnable(this, 3));
        // new Handler() binds to the creating thread's looper, here the main thread, so
        // DetailActivityRunnable 2 runs there 1.5 s after creation.
        new Handler().postDelayed(new DetailActivityRunnable(this, 2), 1500L);
        if (AdHelper.loadNewBanner && !MainActivity.isAdFree) {
            adController = new AdManager(this);
            adContainer.post(new DetailActivityRunnable(this, 1));
        } else {
            loadBannerAd(adContainer);
        }
    }

    /** Shows the quote at position in MainActivity.quotes when that list has entries, else the extras. */
    void showQuote() {
        // A valid index into the list overrides the extras, so STORY_DESCRIPTION and STORY_AUTHOR
        // are used only when position falls outside the list.
        if (MainActivity.quotes != null && position >= 0 && position < MainActivity.quotes.size()) {
            Quote quote = MainActivity.quotes.get(position);
            description = quote.getDescription();
            author = String.valueOf(quote.getAuthor());
        }
        // Empty text leaves the views as they were and shows the error snackbar instead.
        if (description == null || description.isEmpty()) {
            hintBlocked = true;
            AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, actionLayout, getString(R.string.something_went_wrong));
            return;
        }
        quoteText.setText(AppUtils.formatText(description));
        // An author of one character or less after trimming, such as "A" or " ", is shown as
        // blank.
        authorText.setText(author != null && author.trim().length() > 1 ? author : "");
    }

    /** The quote text as shown, with the author line when there is one. */
    public String getQuote(View view) {
        CharSequence text = ((TextView) view.findViewById(R.id.detail_quote_text)).getText();
        CharSequence by = ((TextView) view.findViewById(R.id.detail_quote_author)).getText();
        // For example, text "X" with author "Y" gives "X\n\nY"; with an empty author line only "X"
        // is returned.
        return by.length() > 0 ? text + "\n\n" + by : text.toString();
    }

    /** Draws the view on an opaque white bitmap of its size; null while it has no size. */
    public static Bitmap createQuoteBitmap(Context context, View view) {
        // Before layout the view is 0 by 0, which Bitmap.createBitmap rejects, so null is returned
        // instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new bitmap starts transparent; painting it white first gives the image an opaque
        // background.
        canvas.drawColor(ContextCompat.getColor(context, R.color.white));
        view.draw(canvas);
        return bitmap;
    }

    /** Pops up the menu on the anchor; its items go to the dispatcher's handleMenuItem. */
    public static void showMenu(View anchor, int menuRes, CallbackDispatcher dispatcher) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        menu.inflate(menuRes);
        menu.setOnMenuItemClickListener(item -> {
            dispatcher.handleMenuItem(item);
            // Returning true marks every item as handled.
            return true;
        });
        menu.show();
    }

    @Override
    protected void onDestroy() {
        // The clean-up step runs directly, before super.onDestroy, rather than being posted.
        new DetailActivityRunnable(this, 5).run();
        super.onDestroy();
    }
}
