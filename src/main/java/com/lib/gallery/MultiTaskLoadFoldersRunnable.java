/*
 * Fills the multi-task activity's grid with the first album and then counts selections per album.
 * It lists the albums, loads album 0's paths into mPhotos, builds the adapter and posts
 * MultiTaskSetupGridRunnable; with no albums it posts MultiTaskShowEmptyRunnable instead. It then
 * lists each album's images in turn and posts a UI-thread task per album that sets that album's
 * selected count from mSelectedPhotos.
 */
package com.lib.gallery;

class MultiTaskLoadFoldersRunnable implements Runnable {
    final MultiTaskMgtActivity activity;
    MultiTaskLoadFoldersRunnable(MultiTaskMgtActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
     public void run() {
        activity.foldeList = ImageFinder.listAlbums(activity.getApplicationContext());


         // Zero albums goes to the else branch; listAlbums must return a list, not null.
         if (activity.foldeList.size() > 0) {
        	 
        	 activity.foldeList.get(0).setImages(
        			 ImageFinder.listImagesInFolder(activity.getApplicationContext(), 
        					 activity.foldeList.get(0).getFolderName()));
        	 // mPhotos is passed to the adapter by reference, so the adapter's clearPhotos and
        	 // addPhotos edit this same list.
        	 activity.mPhotos.addAll(activity.foldeList.get(0).getImages());
        	 activity.curSelectFolderPosition = 0;
        	 activity.gridViewAdapter = new PhotoGridAdapter(activity,	activity.mPhotos, activity.mSelectedPhotos);
        	 
        	 activity.gridView.setOnScrollListener( new MultiTaskGridScrollListener(this));
        	 activity.gridViewAdapter.setOnItemClickListener(activity);
        	 
        	 // Setup is posted before the per-album loop, so the grid can appear while the
        	 // remaining albums are still being listed.
        	 activity.runOnUiThread(new MultiTaskSetupGridRunnable(this));
        	 
             // load the images of every folder and count the selected ones in it
             for (int i = 0; i < activity.foldeList.size(); i++)
             {
                 // Album 0 is listed again on the first pass, replacing the list stored above.
                 activity.foldeList.get(i).setImages(
                         ImageFinder.listImagesInFolder(activity.getApplicationContext(),
                                 activity.foldeList.get(i).getFolderName()));
                 // Counts are set on the UI thread from mSelectedPhotos, and a path listed twice in
                 // mSelectedPhotos adds 2.
                 final int index = i;
                 // Example: album paths [a, b, c] with mSelectedPhotos [b, c, d] give a count of
                 // 2. A null mSelectedPhotos leaves the count as it was.
                 activity.runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                         if (activity.mSelectedPhotos != null)
                         {
                             int count = 0;
                             for (int p = 0; p < activity.foldeList.get(index).getImages().size(); p++)
                             {
                                 String path = activity.foldeList.get(index).getImages().get(p);
                                 for (int q = 0; q < activity.mSelectedPhotos.size(); q++)
                                 {
                                 	if (activity.mSelectedPhotos.get(q).equals(path))
                                 	count++;
                                 }
                             }
                             activity.foldeList.get(index).setImageCount(count);
                         }
                     }
                 });
             }
         } else {
             activity.runOnUiThread(new MultiTaskShowEmptyRunnable(this));
         }
         
     }

}
