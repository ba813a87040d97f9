/*
 * Shows a list of videos from a JSON body: when MainActivity already holds the body it is parsed
 * and shown at once, otherwise a download starts and its result goes through a MultiCallback to a
 * CallbackDispatcher bound to this activity. parseVideos fills the shared videos list, then
 * showVideos hides the progress layout, attaches a VideoAdapter built from the activity and
 * toggles the empty text. initAds runs during onCreate, apart from the list, and never lets an ad
 * failure escape.
 */
package com.galnonia.stoicism.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.models.VideoModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import adapters.VideoAdapter;
import ads.AdManager;
import app.diskcache.MultiCallback;
import app.ui.BaseActivity;
import app.ui.CallbackDispatcher;
import callbacks.VideoListRunnable;
import http.HttpClient;
import utils.AdHelper;
import utils.AppUtils;

/**
 * Lists the videos of the video list JSON (setting stoic.videos.url), downloaded once per app run
 * and kept in MainActivity.videoJson; a tap opens the video.
 */
public class VideoListActivity extends BaseActivity {
    public static int defaultPosition = 0;
    public Activity thisActivity;
    /**
     * Starts empty, so showVideos called before any parse shows the empty text; parseVideos
     * replaces this list rather than adding to it.
     */
    public ArrayList<VideoModel> videos = new ArrayList<>();
    public RecyclerView recyclerView;
    public LinearLayout progressLayout;
    public TextView emptyText;
    public FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_video_list);
        thisActivity = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(R.string.videos_title);
        setToolbar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        progressLayout = findViewById(R.id.videos_progress_layout);
        emptyText = findViewById(R.id.videos_empty_text);
        recyclerView = findViewById(R.id.videos_list);
        // The layout manager is set here so the adapter attached later in showVideos can lay out
        // its rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAds();
        if (MainActivity.videoJson != null) {
            parseVideos(MainActivity.videoJson);
            showVideos();
        } else {
            // The default branch of MultiCallback hands the bytes (or null) to the dispatcher's onDownloaded.
            HttpClient.get(System.getProperty("stoic.videos.url", "http://127.0.0.1:8089/videos.json"),
                    new MultiCallback(25, new CallbackDispatcher(30, this)));
        }
    }

    /** Reads {"videos":[...]}; a body of another shape throws. */
    public void parseVideos(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        if (!root.has("videos")) {
            throw new JsonParseException("not a video list: " + json);
        }
        // Only the "videos" array is mapped; Gson fills each VideoModel by field name and ignores
        // keys that match no field.
        videos = new Gson().fromJson(root.get("videos"), new TypeToken<ArrayList<VideoModel>>() {}.getType());
    }

    public void showVideos() {
        AppUtils.hideProgress(progressLayout);
        recyclerView.setAdapter(new VideoAdapter(this));
        emptyText.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void initAds() {
        try {
            adContainer = findViewById(R.id.adView);
            if (AdHelper.loadNewBanner && !MainActivity.isAdFree) {
                adController = new AdManager(this);
                // Posting queues the runnable on the container, so it runs later on the UI thread
                // rather than inside onCreate.
                adContainer.post(new VideoListRunnable(this));
            } else {
                loadBannerAd(adContainer);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
