/*
 * Shows the header and source of the article the dashboard last set; its button passes the source
 * string to MultiClickListener kind 0.
 */
package com.galnonia.stoicism.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.models.StoryModel;

import app.listeners.MultiClickListener;
import app.ui.BaseActivity;

/** The source of MainActivity.currentArticle; its link opens in the browser. */
public class ArticleSourceActivity extends BaseActivity {
    public ArticleSourceActivity thisActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_source);
        thisActivity = this;
        // Read from a static, so it must be set before this screen starts; a null article throws
        // in the lines that follow.
        StoryModel article = MainActivity.currentArticle;
        ((TextView) findViewById(R.id.article_source_header)).setText(article.getHeader());
        ((TextView) findViewById(R.id.article_source_url)).setText(article.getSource());
        findViewById(R.id.article_source_open).setOnClickListener(new MultiClickListener(this, 0, article.getSource()));
    }
}
