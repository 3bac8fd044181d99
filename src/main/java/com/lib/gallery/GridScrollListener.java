/*
 * Pauses thumbnail loading in the grid adapter while the grid is flung and resumes it once
 * scrolling stops, so getView skips image loads for cells passed during a fling.
 */
package com.lib.gallery;

import android.widget.AbsListView;

class GridScrollListener implements AbsListView.OnScrollListener {
    final LoadFoldersRunnable outer;

    private boolean scrolledAway;

    GridScrollListener(LoadFoldersRunnable lfr)
    {
        outer = lfr;
        scrolledAway = true;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
         if (firstVisibleItem != 0 && (firstVisibleItem + visibleItemCount != totalItemCount))
         {
             scrolledAway = true;
         }
         else if(scrolledAway)
         {
             scrolledAway = false;
         }
    }
     
     @Override
     public void onScrollStateChanged(AbsListView view, int scrollState) {
         // Only IDLE and FLING change loading; a finger-drag scroll leaves the current state
         // unchanged.
         if (scrollState == SCROLL_STATE_IDLE)
         	outer.activity.gridViewAdapter.resumeLoading();
         else if (scrollState == SCROLL_STATE_FLING)
         	outer.activity.gridViewAdapter.pauseLoading();
     }
}
