/*
 * Opens one quote picture by itself. onCreate takes the STORY_POS extra, defaulting to 0, as an
 * index into MainActivity.pictureQuotes. It turns the quote's getP value into a URL with
 * AppUtils.getImageUrl, and Glide loads that URL into the image view.
 */
package com.galnonia.stoicism.activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.galnonia.stoicism.R;
import com.galnonia.stoicism.models.Quote;

import app.ui.BaseActivity;
import utils.AppUtils;

/** The picture at extra STORY_POS of the list AllQuotesImagesActivity shows, full size. */
public class QuoteImageDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_image_detail);
        Toolbar toolbar = findViewById(R.id.quote_image_detail_toolbar);
        setToolbar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        try {
            // An index out of range, or an item that is not a Quote, throws here. The catch logs
            // it and leaves the image empty, with the toolbar still able to close the screen.
            Quote quote = (Quote) MainActivity.pictureQuotes.get(getIntent().getIntExtra("STORY_POS", 0));
            Glide.with(this).load(AppUtils.getImageUrl(quote.getP())).into((ImageView) findViewById(R.id.quote_image_detail_image));
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
