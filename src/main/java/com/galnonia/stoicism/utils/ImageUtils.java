/*
 * Helpers around the picture quotes: a permission check that requests everything at once when any
 * permission is missing, and a save path that loads the picture through Glide and inserts the
 * bitmap into the device's media store. It then either opens a share chooser for the stored image
 * or confirms the save and may show an interstitial. shareImage is downloadImage with sharing on
 * and the ad skipped; the progress dialog is shown first and dismissed on both success and
 * failure.
 */
package com.galnonia.stoicism.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galnonia.stoicism.R;

import utils.AdHelper;
import utils.AppUtils;

/** Picture files for AllQuotesImagesActivity: the sets it reads, storage permissions, saving a picture to the gallery and sharing it. */
public final class ImageUtils {
    /** Comma list of the picture sets AllQuotesImagesActivity picks one from at random. */
    public static String quoteSetNames = "quotes,latest";

    /** True when every permission is held; otherwise asks for them under requestCode. */
    public static boolean checkPermissions(Activity activity, int requestCode, String[] permissions) {
        // An empty array returns true; on the first missing permission the whole array is
        // requested, and the answer arrives later in the activity's permission result under
        // requestCode.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    public static void shareImage(Activity activity, String path, ProgressDialog dialog) {
        downloadImage(activity, path, true, true, dialog);
    }

    /** Saves the picture at path to the gallery, then shares it (share) or says so, with an interstitial unless skipAd. */
    public static void downloadImage(Activity activity, String path, boolean share, boolean skipAd, ProgressDialog dialog) {
        // Shown before the asynchronous load; both onResourceReady and onLoadFailed dismiss it.
        dialog.show();
        Glide.with(activity).asBitmap().load(AppUtils.getImageUrl(path)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                AppUtils.dismissProgressDialog(dialog);
                try {
                    // insertImage returns null when the store fails, and parsing null throws, so a
                    // failed save ends in the catch with the error toast.
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "quote", null));
                    if (share) {
                        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
                    } else {
                        AppUtils.showToast(activity, activity.getString(R.string.saved_to_gallery), Toast.LENGTH_SHORT);
                        if (!skipAd) {
                            AdHelper.showInterstitialAd(activity, false);
                        }
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                    AppUtils.showToast(activity, activity.getString(R.string.error_msg), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                AppUtils.dismissProgressDialog(dialog);
                AppUtils.showToast(activity, activity.getString(R.string.error_msg), Toast.LENGTH_SHORT);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
