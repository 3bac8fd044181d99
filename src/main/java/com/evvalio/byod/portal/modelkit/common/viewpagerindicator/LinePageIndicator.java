/*
 * Draws one line per page, each 12dp long with a gap of half a line, as a row centred in the view,
 * and paints the line at index current with the selected paint. The page count comes from the
 * adapter and the current page from the grid. setPagedDragDropGrid registers this view as the
 * grid's page listener and reads the grid's page. Each onPageChanged then updates current, redraws
 * and passes the event on to the optional outer listener. The first-page and last-page scroll
 * callbacks are only passed on. Until an adapter is set the count is zero, so nothing is drawn.
 */
package com.evvalio.byod.portal.modelkit.common.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ca.laplanete.mobile.pageddragdropgrid.OnPageChangedListener;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGridAdapter;

/**
 * Row of short lines under the app grid, one per page, the current page's line highlighted.
 * Nothing is drawn for a single page.
 */
public class LinePageIndicator extends View implements PageIndicator, OnPageChangedListener {
    /**
     * Both paints get the same 2dp stroke in the constructor and differ only in colour.
     */
    private final Paint selected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PagedDragDropGridAdapter adapter;
    private PagedDragDropGrid grid;
    private OnPageChangedListener listener;
    /**
     * Highlighted page index. It is not checked against pageCount, so a value outside 0..count-1
     * highlights no line.
     */
    private int current;

    public LinePageIndicator(Context context) {
        // Delegates so that the paints are set up whichever constructor the view is built with.
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels; at density 2 the stroke is 4px wide.
        float density = context.getResources().getDisplayMetrics().density;
        selected.setColor(0xFF3F7FBF);
        selected.setStrokeWidth(2 * density);
        unselected.setColor(0xFFBBBBBB);
        unselected.setStrokeWidth(2 * density);
    }

    @Override
    public void setPagedDragDropGridAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    @Override
    public void setPagedDragDropGrid(PagedDragDropGrid grid) {
        this.grid = grid;
        grid.setOnPageChangedListener(this);
        // Read at bind time so the first drawing matches the grid without waiting for a page
        // change.
        current = grid.currentPage();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(OnPageChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // With no grid bound yet, current is left as it was and only a redraw is requested.
        if (grid != null) {
            current = grid.currentPage();
        }
        invalidate();
    }

    int pageCount() {
        return adapter == null ? 0 : adapter.pageCount();
    }

    int currentPage() {
        return current;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        // Covers both a missing adapter (count 0) and a single page.
        if (count <= 1) {
            return;
        }
        float line = 12 * getResources().getDisplayMetrics().density;
        float gap = line / 2;
        float total = count * line + (count - 1) * gap;
        float x = (getWidth() - total) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawLine(x, y, x + line, y, i == current ? selected : unselected);
            x += line + gap;
        }
    }

    @Override
    public void onPageChanged(PagedDragDropGrid sender, int newPageNumber) {
        // current is set before invalidate so the redraw uses the new page. The outer listener is
        // told afterwards.
        current = newPageNumber;
        invalidate();
        if (listener != null) {
            listener.onPageChanged(sender, newPageNumber);
        }
    }

    @Override
    public void scrollRightOnLastPage() {
        if (listener != null) {
            listener.scrollRightOnLastPage();
        }
    }

    @Override
    public void scrollLeftOnFistPage() {
        if (listener != null) {
            listener.scrollLeftOnFistPage();
        }
    }
}
