/*
 * An EditText that draws a horizontal rule under each line of text, like ruled paper. onDraw draws
 * the rules with the Paint set up in init() and then lets EditText draw the text over them.
 */
package com.evvalio.apps.notepad.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText {
    private Rect mRect;
    private Paint mPaint;

    /**
     * This four-argument super constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LineEditText(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	@Override
    protected void onDraw(Canvas canvas) {
        int count = getLineCount();
        Rect r = mRect;
        Paint paint = mPaint;
        System.out.println(getLineHeight());
        // Descent is how far glyphs such as "g" reach below the baseline; the cast truncates it,
        // so 4.7 becomes 4.
        int line_up2line_down=(int)paint.getFontMetrics().descent;
        // One rule per laid-out line, so a wrapped paragraph gets one rule for each visual line.
        for (int i = 0; i < count; i++) {
            // Fills r with the line's bounds, whose left and right become the rule's ends, and
            // returns the line's baseline y; with baseline 50 and descent 4, the rule is drawn at
            // y = 55.
            int baseline = getLineBounds(i, r);
			float startX = r.left;
			float startY = baseline + 1+line_up2line_down;// 这样得到的线就能紧随文字
			float stopX = r.right;
			float stopY = baseline + 1+line_up2line_down;
            canvas.drawLine(startX,startY,stopX,stopY, paint);
        }

        // Calling super after the rules puts the text above them.
        super.onDraw(canvas);
    }

    public LineEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor creates the Rect and Paint that onDraw uses through init().
     */
    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mRect = new Rect();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        // The alpha byte makes this color fully opaque.
        mPaint.setColor(0xFFFFFFFF);
    }

    public LineEditText(Context context) {
        super(context);
        init();
    }
}
