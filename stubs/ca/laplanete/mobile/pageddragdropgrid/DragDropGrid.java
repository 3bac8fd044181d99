// Stand-in for PagedDragDropGrid (ca.laplanete.mobile.pageddragdropgrid, not served by any registry):
// the grid of one page: the adapter's views in rowCount x columnCount cells, with optional divider
// lines; item clicks go to the click listener. A long press picks a cell up; dropping it on another cell swaps
// the two through the adapter.
package ca.laplanete.mobile.pageddragdropgrid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class DragDropGrid extends ViewGroup {

    private PagedDragDropGridAdapter adapter;
    private OnClickListener clickListener;
    private int page;
    private boolean showDivider;
    private final Paint divider = new Paint();
    private int dragged = -1;
    private final OnLongClickListener pickUp = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            dragged = indexOfChild(v);
            v.setAlpha(0.5f);
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
    };

    public DragDropGrid(Context context) {
        super(context);
        setWillNotDraw(false);
        divider.setStrokeWidth(1);
    }

    void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
    }

    void setClickListener(OnClickListener l) {
        clickListener = l;
    }

    void showPage(int page) {
        this.page = page;
        removeAllViews();
        if (adapter == null || page < 0 || page >= adapter.pageCount()) {
            return;
        }
        for (int i = 0; i < adapter.itemCountInPage(page); i++) {
            View v = adapter.view(page, i);
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            if (clickListener != null) {
                v.setOnClickListener(clickListener);
            }
            v.setOnLongClickListener(pickUp);
            addView(v);
        }
    }

    int page() {
        return page;
    }

    public void setShowDivider(boolean show) {
        showDivider = show;
        invalidate();
    }

    public void setDividerWidth(int width) {
        divider.setStrokeWidth(Math.max(1, width));
        invalidate();
    }

    public void setDividerColor(int color) {
        divider.setColor(color);
        invalidate();
    }

    /** Puts a picked-up cell back where it was. */
    public void cancelEdition() {
        if (dragged != -1) {
            dragged = -1;
            showPage(page);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragged != -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragged == -1) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                if (i != dragged && event.getX() >= c.getLeft() && event.getX() < c.getRight()
                        && event.getY() >= c.getTop() && event.getY() < c.getBottom()) {
                    // This stub only swaps two cells on the same page when one is dropped. It
                    // never deletes an item or moves one to the next or previous page, so the
                    // adapter's deleteItem, moveItemToNextPage and moveItemToPreviousPage are
                    // never called, while the library's grid supports both while editing.
                    adapter.swapItems(page, dragged, i);
                }
            }
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            cancelEdition();
        }
        return true;
    }

    private int columns() {
        return adapter == null ? 1 : Math.max(1, adapter.columnCount());
    }

    private int rows() {
        return adapter == null ? 1 : Math.max(1, adapter.rowCount());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        int cw = w / columns(), ch = h > 0 ? h / rows() : cw;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(w, h > 0 ? h : ch * rows());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cw = (r - l) / columns(), ch = (b - t) / rows();
        for (int i = 0; i < getChildCount(); i++) {
            int x = (i % columns()) * cw, y = (i / columns()) * ch;
            getChildAt(i).layout(x, y, x + cw, y + ch);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!showDivider) {
            return;
        }
        float cw = getWidth() / (float) columns(), ch = getHeight() / (float) rows();
        for (int c = 1; c < columns(); c++) canvas.drawLine(c * cw, 0, c * cw, getHeight(), divider);
        for (int r = 1; r < rows(); r++) canvas.drawLine(0, r * ch, getWidth(), r * ch, divider);
    }
}
