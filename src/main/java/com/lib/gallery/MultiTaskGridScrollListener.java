/*
 * Pauses the grid adapter's thumbnail loading while the multi-task grid is flung and resumes it
 * when scrolling stops. While paused, getView clears cell images instead of loading them.
 */
package com.lib.gallery;

import android.widget.AbsListView;

class MultiTaskGridScrollListener implements AbsListView.OnScrollListener {
    final MultiTaskLoadFoldersRunnable outer;

    private boolean scrolledAway;

    MultiTaskGridScrollListener(MultiTaskLoadFoldersRunnable lfr)
    {
        outer = lfr;
        scrolledAway = true;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
         if (firstVisibleItem != 0 && (firstVisibleItem + visibleItemCount != totalItemCount))
             scrolledAway = true;
         else if(scrolledAway)
             scrolledAway = false;
    }
     
     @Override
     public void onScrollStateChanged(AbsListView view, int scrollState) {
         // Only IDLE and FLING change loading; a finger-drag scroll keeps whatever state was last
         // set.
         if (scrollState == SCROLL_STATE_IDLE)
         	outer.activity.gridViewAdapter.resumeLoading();
         else if (scrollState == SCROLL_STATE_FLING)
         	outer.activity.gridViewAdapter.pauseLoading();
     }
}
