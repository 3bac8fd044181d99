/*
 * Scrolls the strip of selected images in scroll_view to its right end, so the newest entries are
 * visible.
 */
package com.lib.gallery;

class MultiTaskScrollToSelectedRunnable implements Runnable {
     final MultiTaskMgtActivity activity;

     MultiTaskScrollToSelectedRunnable(MultiTaskMgtActivity activity) {
         super();
         this.activity = activity;
     }

     @Override
     public void run() {
         // Example: 900 px of content in a 600 px view gives x = 300; x of 0 or less means the
         // content fits and nothing scrolls.
         int x = activity.selectedImageLayout.getMeasuredWidth() - activity.scroll_view.getWidth();

         if (x > 0) activity.scroll_view.smoothScrollTo(x, 0);
     }

 }
