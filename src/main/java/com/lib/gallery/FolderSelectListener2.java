/*
 * Switches the grid to the album picked in the folder popup menu. It records the picked position
 * on the activity, sets a display title, then empties the shared adapter and refills it with that
 * album's image paths.
 */
package com.lib.gallery;

import java.util.Locale;

import app.gallery.popup.FolderPopupMenu;

class FolderSelectListener2 implements FolderPopupMenu.OnSelectListener {
final MultiActivity activity;

FolderSelectListener2(MultiActivity activity){
	this.activity = activity;
}

@Override
public void onSelected(int folderPosition) {
              // folderPosition indexes foldeList, so it must be within the list's range.
              activity.curSelectFolderPosition = folderPosition;
                String displayName = activity.foldeList.get(folderPosition).getFolderName();
                // The names camera and screenshots, matched in any letter case, are shown as
                // localized strings; every other name is shown as it is.
                if (displayName.toLowerCase(Locale.ENGLISH).equals("camera"))
                	displayName = activity.getApplicationContext().getString(
                					GalleryStringIds.gallery_camera);
                else if (displayName.toLowerCase(Locale.ENGLISH).equals("screenshots"))
                	displayName = activity.getApplicationContext().getString(
                					GalleryStringIds.gallery_screenshot);
                
                activity.folderTitle.setText(displayName);

                activity.gridViewAdapter.clearPhotos();
                // Uses the paths LoadFoldersRunnable already stored on the folder if there are
                // any; otherwise it queries them here without storing them back on the folder.
                activity.gridViewAdapter.addPhotos(activity.foldeList.get(folderPosition).getImages() != null ?
                  				activity.foldeList.get(folderPosition).getImages() : 
                  				ImageFinder.listImagesInFolder(activity.getApplicationContext(),
                                    activity.foldeList.get(folderPosition).getFolderName()));

            }

}
