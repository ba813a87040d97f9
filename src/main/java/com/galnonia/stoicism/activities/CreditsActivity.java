/*
 * Shows the credits screen: a toolbar whose back arrow closes it, and an HTML string resource
 * rendered with clickable links. An interstitial is requested on opening.
 */
package com.galnonia.stoicism.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galnonia.stoicism.R;

import app.ui.BaseActivity;

import utils.AdHelper;
import utils.AppUtils;

public class CreditsActivity extends BaseActivity {
    public CreditsActivity self = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);

        try {
            self = this;

            Toolbar toolbar = findViewById(R.id.credits_toolbar);
            toolbar.setTitle(getResources().getString(R.string.app_credits));
            setSupportActionBar(toolbar);

            toolbar.setNavigationOnClickListener(v -> {
                finish();
            });

            TextView creditsReferences = findViewById(R.id.credits_references);
            // The string resource is parsed as HTML, so its markup is rendered as formatted text
            // and links rather than shown as raw tags.
            creditsReferences.setText(
                    Html.fromHtml(
                            getResources().getString(
                                    R.string.builtin_resources
                            )
                    )
            );
            // Without LinkMovementMethod the rendered links would display but not respond to taps.
            creditsReferences.setMovementMethod(
                    LinkMovementMethod.getInstance()
            );

            // An interstitial is requested with false as soon as the screen opens, before any user
            // action.
            AdHelper.showInterstitial(self, false);
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }
}
