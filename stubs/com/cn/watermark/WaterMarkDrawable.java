// Stand-in for the com.cn.watermark library (not served by any registry): a background drawable that
// fills its bounds with the given colour and repeats the watermark lines, rotated by -30 degrees.
package com.cn.watermark;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class WaterMarkDrawable extends Drawable {

    private final List<String> labels;
    private final int backgroundColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int fontSize;

    public WaterMarkDrawable(List<String> labels, int textColor, int fontSize, int backgroundColor) {
        this.labels = labels == null ? new ArrayList<String>() : new ArrayList<>(labels);
        this.backgroundColor = backgroundColor;
        this.fontSize = fontSize;
        paint.setColor(textColor);
        paint.setTextSize(fontSize);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.drawColor(backgroundColor);
        if (labels.isEmpty()) {
            return;
        }
        float lineHeight = fontSize * 1.5f;
        float blockWidth = 0;
        for (String label : labels) {
            blockWidth = Math.max(blockWidth, paint.measureText(label == null ? "" : label));
        }
        float stepX = Math.max(blockWidth + fontSize * 3, 1);
        float stepY = Math.max(lineHeight * labels.size() + fontSize * 3, 1);
        canvas.save();
        canvas.rotate(-30, b.width() / 2f, b.height() / 2f);
        int diagonal = (int) Math.hypot(b.width(), b.height());
        for (float y = -diagonal; y < diagonal; y += stepY) {
            for (float x = -diagonal; x < diagonal; x += stepX) {
                float ly = y;
                for (String label : labels) {
                    canvas.drawText(label == null ? "" : label, x, ly, paint);
                    ly += lineHeight;
                }
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
