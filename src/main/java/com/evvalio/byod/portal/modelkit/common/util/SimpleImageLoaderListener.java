package com.evvalio.byod.portal.modelkit.common.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Shared listener of the app list's banner images: a loaded picture is shown only if the view
 * still shows the same URL (its tag), so a late load does not land on a recycled row.
 */
public class SimpleImageLoaderListener extends SimpleImageLoadingListener {
    private static final SimpleImageLoaderListener INSTANCE = new SimpleImageLoaderListener();

    public static SimpleImageLoaderListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view instanceof ImageView && loadedImage != null && imageUri != null && imageUri.equals(view.getTag())) {
            ((ImageView) view).setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }
}
