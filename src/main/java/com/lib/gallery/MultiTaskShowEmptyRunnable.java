/*
 * Posted on the UI thread when no albums were found, to put the activity into its empty state.
 */
package com.lib.gallery;

class MultiTaskShowEmptyRunnable implements Runnable {
    final MultiTaskLoadFoldersRunnable outer;
    
    MultiTaskShowEmptyRunnable(MultiTaskLoadFoldersRunnable lfr)
    {
        outer = lfr;
    }
    
    public void run() {
         outer.activity.setEmpty();
     }
}
