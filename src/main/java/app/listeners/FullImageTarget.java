/*
 * Receives the bitmap from a Glide request and either shows it in a full-screen dialog or reports
 * the failure. In both cases it closes the activity's loading dialog, so that dialog never stays
 * open.
 */
package app.listeners;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.PictureQuotesListActivity;
import com.google.android.material.snackbar.Snackbar;

import utils.AppUtils;

/**
 * Glide target for a full-size picture. Type 1: PictureQuotesListActivity.loadFullImage's
 * picture, shown full screen (a tap closes it).
 */
public final class FullImageTarget
extends CustomTarget<Bitmap> {
    public final PictureQuotesListActivity activity;

    public FullImageTarget(PictureQuotesListActivity pictureQuotesListActivity, int type) {
        this.activity = pictureQuotesListActivity;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        AppUtils.dismissDialog(activity.loadingDialog);
        // A fresh dialog for each picture, whose only content is an ImageView built in code.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        dialog.show();
        // The full screen was found, so the "tap for full screen" hint is not needed again.
        activity.prefs.putBoolean("KEY_FULL_SCREEN_PICTURE_QUOTE_TOAST", true);
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        AppUtils.dismissDialog(activity.loadingDialog);
        // The list stays on screen, and the generic error text shows in a short snackbar.
        AppUtils.showMessage(Snackbar.LENGTH_SHORT, activity.contentLayout, activity.quotesRecycler, activity.getString(R.string.error_msg));
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
}
