/*
 * Draws a 27-row letter index and turns vertical touch positions into letters. onTouchEvent sets
 * the shared choose index and onDraw highlights that row. Each new letter under the finger goes
 * once to the listener and to the optional dialog view. Lifting or cancelling the touch clears the
 * highlight and hides that view, but the listener is not told.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A-Z index along the side of a contact list: touching a letter tells the listener and shows the
 * letter in the centre text view while the finger is down.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView dialog;
    /**
     * Index of the highlighted letter, or -1 while no finger is down.
     */
    private int choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView dialog) {
        this.dialog = dialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rows are equal in height, and each letter's baseline sits at the bottom of its row. For
        // example, a height of 540 gives 20 px rows, with A at 20 and # at 540.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3F7FBF") : Color.GRAY);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Row under the finger: y 115 of 540 gives 5.75, which truncates to 5 (F). Truncation
        // toward zero also maps a touch just above the top to row 0, since y -10 gives -0.5.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (dialog != null) {
                dialog.setVisibility(View.INVISIBLE);
            }
        } else if (index >= 0 && index < LETTERS.length && index != choose) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (dialog != null) {
                dialog.setText(LETTERS[index]);
                dialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Consuming every event, including the down event, keeps later move and up events coming
        // to this view.
        return true;
    }
}
