/*
 * Contract for views that track a PagedDragDropGrid. The adapter supplies the page count and the
 * grid supplies page changes. An optional listener receives those changes passed on, and
 * notifyDataSetChanged asks for a redraw.
 */
package com.evvalio.byod.portal.modelkit.common.viewpagerindicator;

import ca.laplanete.mobile.pageddragdropgrid.OnPageChangedListener;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGridAdapter;

/**
 * Shows which page of the paged app grid is on screen.
 */
public interface PageIndicator {
    /**
     * Source of the number of pages the indicator shows.
     */
    void setPagedDragDropGridAdapter(PagedDragDropGridAdapter adapter);

    /** Binds the indicator to the grid; it follows the grid's page changes from then on. */
    void setPagedDragDropGrid(PagedDragDropGrid grid);

    /** Listener that is also told of the grid's page changes. */
    void setOnPageChangeListener(OnPageChangedListener listener);

    /** Redraws after the number of pages changed. */
    void notifyDataSetChanged();
}
