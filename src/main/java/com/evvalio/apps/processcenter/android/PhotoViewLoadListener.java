/*
 * Closes the photo screen's progress dialog when an image load ends, whether it succeeds or fails.
 * Both callbacks return false, so the image library still carries out its normal handling, setting
 * the image on the target or running its failure handling.
 */
package com.evvalio.apps.processcenter.android;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class PhotoViewLoadListener implements RequestListener<Drawable> {
    final PhotoViewActivity activity;

    PhotoViewLoadListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                   DataSource dataSource, boolean isFirstResource) {
        this.activity.progressDialog.dismiss();
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target,
                                boolean isFirstResource) {
        this.activity.progressDialog.dismiss();
        return false;
    }
}
