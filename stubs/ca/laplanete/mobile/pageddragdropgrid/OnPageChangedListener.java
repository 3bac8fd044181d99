// Stand-in for PagedDragDropGrid (ca.laplanete.mobile.pageddragdropgrid, not served by any registry):
// page-change callbacks, with the variant's calls for scrolling past either end.
package ca.laplanete.mobile.pageddragdropgrid;

public interface OnPageChangedListener {
    void onPageChanged(PagedDragDropGrid sender, int newPageNumber);

    void scrollRightOnLastPage();

    void scrollLeftOnFistPage();
}
