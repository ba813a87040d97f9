/*
 * Shows the quote picture held in MainActivity.previewBitmap and lets the user change its
 * background, save it as a PNG, share it or set it as wallpaper. Background choices go out through
 * startActivityForResult with requestCode and come back in onActivityResult, which can chain on to
 * the system picker under GALLERY_REQUEST. Save and share stop when needsPermission reports the
 * storage permission missing, and onRequestPermissionsResult reruns the matching action once it is
 * granted. Saving, sharing and setting wallpaper each render previewLayout anew through
 * DetailActivity.createQuoteBitmap, so they capture what is on screen at that moment.
 */
package com.galnonia.stoicism.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnonia.stoicism.R;
import com.galnonia.stoicism.utils.ImageUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;

import app.listeners.ActivityTransitionCallback;
import app.listeners.QuotePreviewClickListener;
import app.listeners.QuotePreviewDelayedRunnable;
import app.listeners.QuotePreviewRatingRunnable;
import app.ui.BaseActivity;
import app.ui.CallbackDispatcher;
import utils.AppUtils;
import utils.ReviewHelper;

/** The quote picture from DetailActivity: background choice, save to the gallery, share and wallpaper. */
public class QuotePreviewActivity extends BaseActivity {
    /** Request code of the background choice (WallpaperActivity or OnlinePhotosListActivity). */
    public static int requestCode = 21;
    /**
     * These codes differ from requestCode (21), so onActivityResult and onRequestPermissionsResult
     * can tell each flow apart by its code.
     */
    static final int GALLERY_REQUEST = 22;
    static final int SAVE_PERMISSION_REQUEST = 23;
    static final int SHARE_PERMISSION_REQUEST = 24;

    public QuotePreviewActivity thisActivity;
    public Context context;
    public View rootLayout;
    public View bottomLayout;
    public View editLayout;
    public View shareLayout;
    public View previewLayout;
    public FrameLayout adLayout;
    public Dialog progressDialog;
    public Dialog permissionDialog;
    /**
     * The PNG that saveImage writes. It is assigned just before the write begins.
     */
    public File savedFile;
    /**
     * Copied from MainActivity.engagementPromptEnabled once, when the screen is created.
     */
    public boolean askRating;
    public ReviewHelper reviewHelper;
    public FirebaseAnalytics analytics;
    public final String screenName = getClass().getSimpleName();
    public final String logTag = screenName;
    ImageView previewImage;
    TextView previewText;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_preview);
        thisActivity = this;
        context = this;
        analytics = FirebaseAnalytics.getInstance(this);
        askRating = MainActivity.engagementPromptEnabled;
        rootLayout = findViewById(R.id.preview_root);
        bottomLayout = findViewById(R.id.preview_bottom);
        editLayout = findViewById(R.id.preview_edit);
        shareLayout = findViewById(R.id.preview_share);
        previewLayout = findViewById(R.id.preview_layout);
        previewImage = findViewById(R.id.preview_image);
        previewText = findViewById(R.id.preview_text);
        adLayout = findViewById(R.id.preview_ad_layout);
        progressDialog = AppUtils.createLoadingDialog(this);
        permissionDialog = new Dialog(this);
        permissionDialog.setContentView(R.layout.dialog_storage_permission);
        permissionDialog.findViewById(R.id.storage_allow).setOnClickListener(new QuotePreviewClickListener(this, 1));
        permissionDialog.findViewById(R.id.storage_cancel).setOnClickListener(new QuotePreviewClickListener(this, 2));
        permissionDialog.findViewById(R.id.storage_close).setOnClickListener(new QuotePreviewClickListener(this, 3));

        findViewById(R.id.preview_back).setOnClickListener(new QuotePreviewClickListener(this, 0));
        findViewById(R.id.preview_save).setOnClickListener(v -> saveImage());
        shareLayout.setOnClickListener(v -> shareImage());
        // Both background screens use the same requestCode. onActivityResult therefore tells their
        // answers apart by the extras that come back, not by the code.
        findViewById(R.id.preview_background).setOnClickListener(v ->
                startActivityForResult(new Intent(this, WallpaperActivity.class), requestCode));
        findViewById(R.id.preview_online_photo).setOnClickListener(v ->
                startActivityForResult(new Intent(this, OnlinePhotosListActivity.class), requestCode));
        findViewById(R.id.preview_set_as).setOnClickListener(v -> DetailActivity.showMenu(v, R.menu.preview_wallpaper_menu, new CallbackDispatcher(0, this)));

        // The bitmap comes from a static field on MainActivity, so it has to be filled before this
        // screen starts.
        previewImage.setImageBitmap(MainActivity.previewBitmap);
        // Posting defers QuotePreviewRatingRunnable until previewLayout is attached and its queued
        // work runs on the UI thread.
        previewLayout.post(new QuotePreviewRatingRunnable(this, 1));
        if (!MainActivity.isAdFree) loadAd(adLayout);
    }

    /** Loads a banner into the layout; ActivityTransitionCallback 0 shows it, or loads again on failure. */
    public void loadAd(FrameLayout layout) {
        // The old banner is destroyed and the layout emptied before a new one is added, so
        // reloading never leaves two AdViews alive or shown.
        if (adView != null) adView.destroy();
        adView = new AdView(this);
        adView.setAdListener(new ActivityTransitionCallback(0, this));
        layout.removeAllViews();
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    boolean needsPermission(int request) {
        // On Android 10 (Q) and later this is always false, so no storage check is made. Below
        // that, checkPermissions decides; for example, API 28 without the permission gives true
        // and the action stops.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !ImageUtils.checkPermissions(this, request, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /** Writes the preview as a PNG to Pictures/<app name>; QuotePreviewDelayedRunnable then confirms it. */
    void saveImage() {
        if (needsPermission(SAVE_PERMISSION_REQUEST)) return;
        // These controls are made visible again only in the catch below, if saving fails.
        editLayout.setVisibility(View.INVISIBLE);
        shareLayout.setVisibility(View.INVISIBLE);
        progressDialog.show();
        try {
            Bitmap bitmap = DetailActivity.createQuoteBitmap(this, previewLayout);
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
            // The result of mkdirs is not checked. If the folder cannot be made, opening the
            // stream throws and the catch handles it.
            dir.mkdirs();
            // The millisecond timestamp in the name keeps saves from overwriting each other.
            savedFile = new File(dir, "quote_" + System.currentTimeMillis() + ".png");
            // try-with-resources closes the stream even when compress throws.
            try (FileOutputStream out = new FileOutputStream(savedFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The runnable is called directly on this thread, not posted.
            new QuotePreviewDelayedRunnable(this, 0).run();
        } catch (Exception e) {
            AppUtils.logException(e);
            // On failure the progress dialog is dismissed and the hidden controls are restored
            // before the error is shown.
            AppUtils.dismissDialog(progressDialog);
            editLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, bottomLayout, getString(R.string.something_went_wrong));
        }
    }

    void shareImage() {
        if (needsPermission(SHARE_PERMISSION_REQUEST)) return;
        try {
            // insertImage stores the rendered picture in the shared media store, and the share
            // intent sends the content URI it returns.
            String uri = MediaStore.Images.Media.insertImage(getContentResolver(), DetailActivity.createQuoteBitmap(this, previewLayout), getString(R.string.app_name), null);
            Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, bottomLayout, getString(R.string.something_went_wrong));
        }
    }

    /** Sets the preview as the home ("home") or lock ("lock") screen wallpaper. */
    public static void setWallpaper(QuotePreviewActivity activity, String screen) {
        try {
            Bitmap bitmap = DetailActivity.createQuoteBitmap(activity, activity.previewLayout);
            WallpaperManager manager = WallpaperManager.getInstance(activity);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and later, any screen value other than "lock" sets the home wallpaper.
                // Earlier versions have no flag, so screen is ignored.
                manager.setBitmap(bitmap, null, true, "lock".equals(screen) ? WallpaperManager.FLAG_LOCK : WallpaperManager.FLAG_SYSTEM);
            } else {
                manager.setBitmap(bitmap);
            }
            AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, activity.rootLayout, activity.bottomLayout, activity.getString(R.string.preview_wallpaper_set));
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, activity.rootLayout, activity.bottomLayout, activity.getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onRequestPermissionsResult(int request, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(request, permissions, results);
        // An empty results array is treated as a denial and opens the explanation dialog.
        if (results.length == 0 || results[0] != PackageManager.PERMISSION_GRANTED) {
            permissionDialog.show();
        } else if (request == SAVE_PERMISSION_REQUEST) {
            saveImage();
        } else if (request == SHARE_PERMISSION_REQUEST) {
            shareImage();
        }
    }

    /**
     * A background choice: a non-empty ONLINE_IMAGE_URL, else WALLPAPER_POSITION (0 picks from the
     * gallery, the others are WallpaperActivity.BACKGROUNDS). The quote is drawn over it at the same size.
     */
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if (result != RESULT_OK || data == null) return;
        // Fixing the current width and height before any new image loads keeps a larger or smaller
        // picture from resizing the view. This runs before the request checks, so it also applies
        // to results that are then ignored.
        previewImage.setLayoutParams(new FrameLayout.LayoutParams(previewImage.getWidth(), previewImage.getHeight()));
        if (request == GALLERY_REQUEST && data.getData() != null) {
            Glide.with(this).load(data.getData()).into(previewImage);
        } else if (request == requestCode) {
            String url = data.getStringExtra("ONLINE_IMAGE_URL");
            // -1 stands for "no position given", which falls to the ignored branch below.
            int position = data.getIntExtra("WALLPAPER_POSITION", -1);
            if (url != null && !url.isEmpty()) {
                Glide.with(this).load(url).into(previewImage);
            } else if (position == 0) {
                // Position 0 chains on to the system picker. The return leaves the text alone
                // until that picture arrives under GALLERY_REQUEST.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY_REQUEST);
                return;
            } else if (position > 0 && position < WallpaperActivity.BACKGROUNDS.length) {
                previewImage.setImageResource(WallpaperActivity.BACKGROUNDS[position]);
            } else {
                return;
            }
        } else {
            return;
        }
        // This is reached only after a new background was applied; the quote from
        // MainActivity.previewQuote is then shown over it.
        previewText.setText(MainActivity.previewQuote);
        previewText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed and the banner is destroyed before super.onDestroy, so
        // neither outlives the activity's window.
        AppUtils.dismissDialog(progressDialog);
        AppUtils.dismissDialog(permissionDialog);
        if (adView != null) adView.destroy();
        super.onDestroy();
    }
}
