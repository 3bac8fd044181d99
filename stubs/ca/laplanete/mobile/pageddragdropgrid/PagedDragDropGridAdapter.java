// Stand-in for PagedDragDropGrid (ca.laplanete.mobile.pageddragdropgrid, not served by any registry):
// what the grid asks its adapter for.
package ca.laplanete.mobile.pageddragdropgrid;

import android.view.View;

import java.util.Observer;

public interface PagedDragDropGridAdapter {
    int pageCount();

    int itemCountInPage(int pageNumber);

    View view(int pageNumber, int itemNumber);

    Object getItemAt(int pageNumber, int itemNumber);

    int rowCount();

    int columnCount();

    int getPageWidth(int pageNumber);

    boolean isEditable(Object item);

    void deleteItem(Object item);

    void swapItems(int pageNumber, int item1, int item2);

    void moveItemToNextPage(int fromPageNumber, int itemNumber);

    void moveItemToPreviousPage(int fromPageNumber, int itemNumber);

    boolean showRemoveDropZone();

    boolean disableZoomAnimationsOnChangePage();

    void registerObserver(Observer observer);
}
