/*
 * Shows the header and body of MainActivity.currentArticle, counts each opening in
 * MainActivity.articleOpenCount and links to the source screen. Unless the ads were removed, it
 * requests one native ad whose result goes to CallbackDispatcher kind 17.
 */
package com.galnonia.stoicism.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.models.StoryModel;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import ads.NativeAdHolder;
import app.ui.BaseActivity;
import app.ui.CallbackDispatcher;

/** MainActivity.currentArticle in full, its source link and a native ad (CallbackDispatcher kind 17). */
public class DetailArticleActivity extends BaseActivity {
    public NativeAdHolder nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_article);
        // Read from a static, so it must be set before this screen starts, or the next lines
        // throw.
        StoryModel article = MainActivity.currentArticle;
        // Counted on every onCreate, so a recreated screen counts again.
        MainActivity.articleOpenCount++;
        ((TextView) findViewById(R.id.article_detail_header)).setText(article.getHeader());
        ((TextView) findViewById(R.id.article_detail_body)).setText(article.getBody());
        findViewById(R.id.article_detail_source).setOnClickListener(v -> startActivity(new Intent(this, ArticleSourceActivity.class)));
        // Ad-free users get no ad request, so nativeAd stays null.
        if (MainActivity.isAdFree) return;
        new AdLoader.Builder(this, getString(R.string.article_native_unit))
                .forNativeAd(new CallbackDispatcher(17, this)).build()
                .loadAds(new AdRequest.Builder().build(), 1);
    }

    @Override
    protected void onDestroy() {
        // Only a native ad that was stored in nativeAd is destroyed here.
        if (nativeAd != null) nativeAd.destroy();
        super.onDestroy();
    }
}
