package com.lib.gallery;

/**
 * Lists the albums, shows the first one in the grid, and then scans the rest. UI changes go
 * through runOnUiThread.
 */
class MultiTaskLoadFoldersRunnable implements Runnable {
    final MultiTaskMgtActivity activity;
    MultiTaskLoadFoldersRunnable(MultiTaskMgtActivity a)
    {
        super();
        activity = a;
    }
    
    @Override
     public void run() {
        activity.foldeList = ImageFinder.listAlbums(activity.getApplicationContext());


         if (activity.foldeList.size() > 0) {
        	 
        	 // The first album is loaded before the adapter exists, so the grid opens on it.
        	 activity.foldeList.get(0).setImages(
        			 ImageFinder.listImagesInFolder(activity.getApplicationContext(), 
        					 activity.foldeList.get(0).getFolderName()));
        	 // This fills mPhotos, the list the adapter keeps by reference.
        	 activity.mPhotos.addAll(activity.foldeList.get(0).getImages());
        	 activity.curSelectFolderPosition = 0;
        	 activity.gridViewAdapter = new PhotoGridAdapter(activity,	activity.mPhotos, activity.mSelectedPhotos);
        	 
        	 activity.gridView.setOnScrollListener( new MultiTaskGridScrollListener(this));
        	 activity.gridViewAdapter.setOnItemClickListener(activity);
        	 
        	 // The grid is shown before the other albums are scanned.
        	 activity.runOnUiThread(new MultiTaskSetupGridRunnable(this));
        	 
             // load the images of every folder and count the selected ones in it
             for (int i = 0; i < activity.foldeList.size(); i++)
             {
                 // Album 0 is scanned again here, which replaces the list set above.
                 activity.foldeList.get(i).setImages(
                         ImageFinder.listImagesInFolder(activity.getApplicationContext(),
                                 activity.foldeList.get(i).getFolderName()));
                 // Counts are added to, not reset, and a path listed twice in mSelectedPhotos adds
                 // 2.
                 if (activity.mSelectedPhotos != null)
                 for (int p = 0; p < activity.foldeList.get(i).getImages().size(); p++)
                 {
                     String path = activity.foldeList.get(i).getImages().get(p);
                     for (int q = 0; q < activity.mSelectedPhotos.size(); q++)
                     {
                     	if (activity.mSelectedPhotos.get(q).equals(path))
                     	activity.foldeList.get(i).setImageCount(activity.foldeList.get(i).getImageCount() + 1);
                     }
                 }
             }
         } else {
             activity.runOnUiThread(new MultiTaskShowEmptyRunnable(this));
         }
         
     }

}
