/*
 * Glide request listener that closes the PhotoViewActivity's progress dialog once an image load
 * ends, whether it failed or succeeded.
 */
package com.evvalio.apps.processcenter.android;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class PhotoLoadListener implements RequestListener<Drawable> {
    final PhotoViewActivity activity;

    PhotoLoadListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                Target<Drawable> target, boolean isFirstResource) {
        activity.progressDialog.dismiss();
        // Returning false lets Glide go on with its normal failure handling, such as showing an
        // error drawable.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model,
                                   Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        activity.progressDialog.dismiss();
        // Returning false lets Glide set the resource on the target as usual.
        return false;
    }
}
