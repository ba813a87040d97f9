/*
 * Runs a paged photo search against a service URL taken from a system property, and hands the
 * photo the user picks back to the calling activity. search resets all result state and asks for
 * page 1. loadNextPage marks the screen as loading and sends an HTTP GET through HttpClient with a
 * MultiCallback. onPhotosLoaded takes one page's body and the remaining quota, appends the hits
 * and clears loading. The scroll listener asks for further pages only when no request is pending,
 * more hits exist than are held, and quota is left. onPhotoPicked returns a result, and
 * showCredits shows who took a photo.
 */
package com.galnonia.stoicism.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.models.OnlinePhoto;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import adapters.PhotoSearchAdapter;
import app.diskcache.MultiCallback;
import app.listeners.MultiClickListener;
import app.ui.BaseActivity;
import http.HttpClient;

/**
 * Searches the online photo service (setting stoic.photos.url) page by page and returns the picked
 * photo to the caller as ONLINE_IMAGE_URL.
 */
public class OnlinePhotosListActivity extends BaseActivity {
    /**
     * Sent as per_page on each request. Together with loadCounter it decides which page is asked
     * for next.
     */
    public static final int PER_PAGE = 20;
    /** Pages of the current search loaded so far. */
    public static int loadCounter = 0;
    public Activity thisActivity;
    public Context activityContext;
    public FirebaseAnalytics analytics;
    public final String screenName = getClass().getSimpleName();
    /** Name of the photo service, from the setting stoic.photos.source. */
    public String photoSource;
    public final ArrayList<OnlinePhoto> photos = new ArrayList<>();
    /**
     * The trimmed text of the current search, kept so later pages repeat the same query.
     */
    public String query = "";
    /**
     * The match count from the latest page. It is zero before any answer, which keeps the scroll
     * listener from asking for pages.
     */
    public int totalHits;
    /** The service's remaining request quota, from its last answer. */
    public int remainingRequests = 1;
    /**
     * Set by loadNextPage and cleared by setLoading(false). It blocks a second request from both
     * search and the scroll listener while one is pending.
     */
    public boolean loading;
    public RecyclerView recyclerView;
    public PhotoSearchAdapter adapter;
    public EditText searchText;
    public ProgressBar progressBar;
    public TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_photos_list);
        thisActivity = this;
        activityContext = this;
        analytics = FirebaseAnalytics.getInstance(this);
        // The service name is used only in the credits dialog texts.
        photoSource = System.getProperty("stoic.photos.source", "pixabay");
        // loadCounter is static, so it is reset here; a new screen then starts from page 1 instead
        // of a count left by an earlier one.
        loadCounter = 0;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(R.string.online_photos_title);
        setToolbar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        progressBar = findViewById(R.id.photos_progress);
        emptyText = findViewById(R.id.photos_empty_text);
        searchText = findViewById(R.id.photo_search_edittext);
        findViewById(R.id.photo_search_button).setOnClickListener(v -> search(searchText.getText().toString()));
        recyclerView = findViewById(R.id.photos_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new PhotoSearchAdapter(this);
        recyclerView.setAdapter(adapter);
        // The next page is asked for when the list is scrolled to its end.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false once the grid is at its bottom. For example,
                // with 20 of 45 hits held and quota left, reaching the end asks for page 2.
                if (!loading && photos.size() < totalHits && remainingRequests > 0 && !view.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
    }

    /** Starts a new search; blank text or a search still loading is ignored. */
    public void search(String text) {
        if (text.trim().isEmpty() || loading) {
            return;
        }
        query = text.trim();
        photos.clear();
        // These resets come before the request, so the first page asked for is page 1 and the old
        // totalHits cannot trigger paging.
        loadCounter = 0;
        totalHits = 0;
        // Notifying now clears the old results from the grid before the new answer arrives.
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(View.GONE);
        loadNextPage();
    }

    public void loadNextPage() {
        setLoading(true);
        // Example: a query of "calm mind" after two loaded pages gives
        // ?q=calm%20mind&page=3&per_page=20, because Uri.encode turns the space into %20.
        String url = System.getProperty("stoic.photos.url", "http://127.0.0.1:8089/photos/search")
                + "?q=" + Uri.encode(query) + "&page=" + (loadCounter + 1) + "&per_page=" + PER_PAGE;
        HttpClient.get(url, new MultiCallback(14, this));
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds one page of the answer {"totalHits":n,"hits":[...]} to the list. A body of another shape
     * throws, and the caller ends loading.
     */
    public void onPhotosLoaded(String body, int remaining) {
        // The quota is stored before parsing, so it is kept even if the body then fails to parse.
        remainingRequests = remaining;
        JsonObject page = JsonParser.parseString(body).getAsJsonObject();
        List<OnlinePhoto> hits = new Gson().fromJson(page.get("hits"), new TypeToken<List<OnlinePhoto>>() {}.getType());
        // Each page overwrites the total, so the paging check always uses the service's latest
        // count.
        totalHits = page.get("totalHits").getAsInt();
        photos.addAll(hits);
        // The counter rises only after the hits are added. A body that fails to parse leaves it
        // unchanged, so the next request asks for the same page again.
        loadCounter++;
        adapter.notifyDataSetChanged();
        // The empty text appears only when nothing at all was found, for example a first page with
        // zero hits; later pages cannot bring it back once photos are held.
        emptyText.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        setLoading(false);
    }

    /** Returns the photo's image URL to the caller as ONLINE_IMAGE_URL and closes. */
    public void onPhotoPicked(OnlinePhoto photo) {
        // QuotePreviewActivity reads this extra in onActivityResult and loads the URL as the
        // background.
        setResult(RESULT_OK, new Intent().putExtra("ONLINE_IMAGE_URL", photo.getImageUrl()));
        finish();
    }

    /** Shows who took the photo, with a link to the service and a close button. */
    public void showCredits(OnlinePhoto photo) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_photo_credits);
        ((TextView) dialog.findViewById(R.id.photo_credit_text)).setText(getString(R.string.photo_credit, photo.getUser(), photoSource));
        Button link = dialog.findViewById(R.id.photo_credit_link);
        link.setText(getString(R.string.photo_credit_link, photoSource));
        link.setOnClickListener(new MultiClickListener(this, 2, photo));
        dialog.findViewById(R.id.photo_credit_close).setOnClickListener(new MultiClickListener(this, 1, dialog));
        dialog.show();
    }
}
