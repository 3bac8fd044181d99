// Stand-in for PagedDragDropGrid (ca.laplanete.mobile.pageddragdropgrid, not served by any registry):
// shows the adapter's pages one at a time in a DragDropGrid, again when the adapter reports a change; a horizontal
// fling changes the page.
package ca.laplanete.mobile.pageddragdropgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Unlike the library's PagedDragDropGrid, which is a HorizontalScrollView with every page laid
 * side by side and scrolled between, this stub keeps one DragDropGrid and refills it for each
 * page, so a page change shows no scrolling.
 */
public class PagedDragDropGrid extends FrameLayout {

    private final DragDropGrid grid;
    private PagedDragDropGridAdapter adapter;
    private OnPageChangedListener pageChangedListener;
    private final GestureDetector flings;

    public PagedDragDropGrid(Context context) {
        this(context, null);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new DragDropGrid(context);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                scrollToPage(currentPage() + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        grid.setAdapter(adapter);
        grid.showPage(0);
        // a change the adapter reports (an app added, renamed, removed) shows on the current page
        adapter.registerObserver((observable, change) -> post(this::notifyDataSetChanged));
    }

    public void setClickListener(OnClickListener l) {
        grid.setClickListener(l);
        grid.showPage(grid.page());
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListener = listener;
    }

    public DragDropGrid getDragDropGrid() {
        return grid;
    }

    public void notifyDataSetChanged() {
        int page = currentPage();
        if (adapter != null && page >= adapter.pageCount()) {
            page = Math.max(0, adapter.pageCount() - 1);
        }
        grid.showPage(page);
    }

    public int currentPage() {
        return grid.page();
    }

    public void restoreCurrentPage(int page) {
        grid.showPage(page);
    }

    private void scrollToPage(int page) {
        if (adapter == null) {
            return;
        }
        if (page >= adapter.pageCount()) {
            if (pageChangedListener != null) pageChangedListener.scrollRightOnLastPage();
            return;
        }
        if (page < 0) {
            if (pageChangedListener != null) pageChangedListener.scrollLeftOnFistPage();
            return;
        }
        grid.showPage(page);
        if (pageChangedListener != null) {
            pageChangedListener.onPageChanged(this, page);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return flings.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return flings.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** The back key leaves edit mode; there is none here, so the key is not consumed. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
