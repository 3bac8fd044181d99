// Stand-in for the star lock-pattern view (com.star.lockpattern.widget, not served by any registry):
// a 3x3 grid of dots; a drag across them builds the pattern of cells passed to the listener when the
// finger lifts. The display mode colours the drawn pattern (ERROR red).
package com.star.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LockPatternView extends View {

    public static class Cell {
        private final int row, column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return new Cell(row, column);
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /** 0-8, row by row. */
        public int getIndex() {
            return row * 3 + column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            return getIndex();
        }
    }

    public enum DisplayMode {
        DEFAULT, RIGHT, ERROR
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<Cell> pattern);
    }

    private final List<Cell> pattern = new ArrayList<>();
    private OnPatternListener listener;
    private DisplayMode mode = DisplayMode.DEFAULT;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable clear = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public void setOnPatternListener(OnPatternListener l) {
        listener = l;
    }

    public void setPattern(DisplayMode displayMode) {
        mode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        removeCallbacks(clear);
        pattern.clear();
        mode = DisplayMode.DEFAULT;
        invalidate();
    }

    public void clearPatternDelayed(long delayMillis) {
        removeCallbacks(clear);
        postDelayed(clear, delayMillis);
    }

    private Cell cellAt(float x, float y) {
        float cw = getWidth() / 3f, ch = getHeight() / 3f;
        int c = (int) (x / cw), r = (int) (y / ch);
        if (c < 0 || c > 2 || r < 0 || r > 2) {
            return null;
        }
        float cx = (c + 0.5f) * cw, cy = (r + 0.5f) * ch, radius = Math.min(cw, ch) / 3f;
        return Math.hypot(x - cx, y - cy) <= radius ? Cell.of(r, c) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                if (listener != null) listener.onPatternStart();
                addCell(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                addCell(event);
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null && !pattern.isEmpty()) listener.onPatternComplete(new ArrayList<>(pattern));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void addCell(MotionEvent event) {
        Cell cell = cellAt(event.getX(), event.getY());
        if (cell != null && !pattern.contains(cell)) {
            pattern.add(cell);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 3f, ch = getHeight() / 3f, radius = Math.min(cw, ch) / 8f;
        int on = mode == DisplayMode.ERROR ? Color.rgb(244, 51, 60) : Color.rgb(66, 145, 241);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                paint.setColor(pattern.contains(Cell.of(r, c)) ? on : Color.LTGRAY);
                canvas.drawCircle((c + 0.5f) * cw, (r + 0.5f) * ch, radius, paint);
            }
        }
        paint.setColor(on);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine((a.column + 0.5f) * cw, (a.row + 0.5f) * ch, (b.column + 0.5f) * cw, (b.row + 0.5f) * ch, paint);
        }
    }
}
