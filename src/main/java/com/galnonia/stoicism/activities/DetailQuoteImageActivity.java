/*
 * Loads one picture quote into the screen's image view with Glide and shows its author, then loads
 * either a fresh banner or the shared one. Both the toolbar arrow and the system back key go
 * through onBackPressed.
 */
package com.galnonia.stoicism.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.galnonia.stoicism.R;
import com.galnonia.stoicism.models.ImageQuoteModel;

import ads.AdManager;
import app.ui.BaseActivity;
import callbacks.DetailQuoteRunnable;
import utils.AdHelper;
import utils.AppUtils;

/**
 * One picture quote, MainActivity.pictureQuotes at extra STORY_POS, loaded from extra SERVE_URL
 * (the image server's prefix). IS_FROM_NOTIFICATION: back returns to the dashboard when this is
 * the task's only screen.
 */
public class DetailQuoteImageActivity extends BaseActivity {
    public FrameLayout adContainer;
    public boolean isFromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_quote_image);
        adContainer = findViewById(R.id.detail_quote_image_ad);
        // A null list, a position out of range or a missing view throws inside this block; the
        // error is logged and the screen stays without the picture, while the banner still loads
        // afterwards.
        try {
            Toolbar toolbar = findViewById(R.id.detail_quote_image_toolbar);
            setToolbar(toolbar);
            // The arrow calls onBackPressed, so it follows the same notification rule as the back
            // key.
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
            Intent intent = getIntent();
            isFromNotification = intent.getBooleanExtra("IS_FROM_NOTIFICATION", false);
            ImageQuoteModel picture = MainActivity.pictureQuotes.get(intent.getIntExtra("STORY_POS", 0));
            // The URL is SERVE_URL followed by the picture's path; for example, "base/" and
            // "a.jpg" give "base/a.jpg". Glide.with(this) ties the load to this activity's
            // lifecycle.
            Glide.with(this).load(intent.getStringExtra("SERVE_URL") + picture.getP()).into((ImageView) findViewById(R.id.detail_quote_image));
            ((TextView) findViewById(R.id.detail_quote_image_author)).setText(picture.getA());
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        if (AdHelper.loadNewBanner && !MainActivity.isAdFree) {
            adController = new AdManager(this);
            adContainer.post(new DetailQuoteRunnable(this));
        } else {
            loadBannerAd(adContainer);
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened from a notification and has nothing beneath it in the task,
        // the dashboard is started before finishing so the app does not simply close.
        if (isFromNotification && isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
