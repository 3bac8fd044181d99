/*
 * Posted to the UI thread when no albums are found, to show the activity's empty state.
 */
package com.lib.gallery;

class ShowEmptyRunnable implements Runnable {
    final LoadFoldersRunnable outer;
    
    ShowEmptyRunnable(LoadFoldersRunnable lfr)
    {
        outer = lfr;
    }
    
    public void run() {
         outer.activity.setEmpty();
     }
}
