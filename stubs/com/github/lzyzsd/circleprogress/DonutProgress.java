// Stand-in for CircleProgress's DonutProgress (com.github.lzyzsd.circleprogress, not served by any
// registry): a ring that fills clockwise with the progress (0-100) and shows the percentage inside.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

    private int progress;
    private final int max = 100;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(Color.DKGRAY);
    }

    public void setProgress(int progress) {
        // Clamps to 0-100 here; CircleProgress's DonutProgress takes a value above max modulo max,
        // and its max can be set.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 10f);
        ring.setStrokeWidth(stroke);
        box.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        ring.setColor(Color.LTGRAY);
        canvas.drawArc(box, 0, 360, false, ring);
        ring.setColor(Color.rgb(66, 145, 241));
        canvas.drawArc(box, -90, 360f * progress / max, false, ring);
        text.setTextSize(Math.min(getWidth(), getHeight()) / 4f);
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (text.descent() + text.ascent()) / 2, text);
    }
}
