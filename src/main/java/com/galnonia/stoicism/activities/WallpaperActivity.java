/*
 * Shows the background choices as a three-column grid; WallpaperAdapter receives the picture and
 * label arrays together with a CallbackDispatcher bound to this activity.
 */
package com.galnonia.stoicism.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.stoicism.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import adapters.WallpaperAdapter;
import app.ui.BaseActivity;
import app.ui.CallbackDispatcher;

/** Background chooser: a tap returns RESULT_OK with WALLPAPER_POSITION and an empty ONLINE_IMAGE_URL. */
public class WallpaperActivity extends BaseActivity {
    /** Position 0 is the gallery, 1 a plain colour, the rest predefined backgrounds. */
    public static final int[] BACKGROUNDS = {R.drawable.wallpaper_gallery, R.drawable.wallpaper_plain,
            R.drawable.wallpaper_dawn, R.drawable.wallpaper_sea, R.drawable.wallpaper_forest, R.drawable.wallpaper_stone};
    /**
     * Parallel to BACKGROUNDS: entry i labels picture i, so both arrays must keep the same order
     * and length when a background is added.
     */
    static final int[] LABELS = {R.string.wallpaper_gallery, R.string.wallpaper_plain_colour,
            R.string.wallpaper_dawn, R.string.wallpaper_sea, R.string.wallpaper_forest, R.string.wallpaper_stone};

    public Context context;
    public FirebaseAnalytics analytics;
    /**
     * getClass() is evaluated per instance, so a subclass would log under its own simple name.
     */
    public final String logTag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        context = this;
        analytics = FirebaseAnalytics.getInstance(this);
        RecyclerView grid = findViewById(R.id.wallpaper_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new WallpaperAdapter(BACKGROUNDS, LABELS, new CallbackDispatcher(0, this)));
    }
}
