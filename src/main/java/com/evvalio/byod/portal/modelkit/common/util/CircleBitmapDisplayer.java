/*
 * Crops the loaded bitmap to a centered circle whose diameter is the shorter side, sets it on the
 * target and returns it.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows a loaded picture cut to a circle (avatars and app icons of PortalImageLoader).
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

    @Override
    public Bitmap display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        // Shifts the source so its center lands on the output's center. E.g. for 200x100, size is
        // 100 and the shift is (-50, 0), so the circle at (100, 50) with radius 50 is drawn at
        // (50, 50).
        canvas.translate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, r, paint);
        imageAware.setImageBitmap(output);
        return output;
    }
}
