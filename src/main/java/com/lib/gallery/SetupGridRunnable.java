/*
 * Finishes the grid setup on the UI thread after LoadFoldersRunnable has loaded the first album.
 * It attaches the adapter, swaps the progress bar for the grid, and sets folderTitle from the
 * first album's name.
 */
package com.lib.gallery;

import android.view.View;

import java.util.Locale;

class SetupGridRunnable implements Runnable {
     final LoadFoldersRunnable outer;
     
        SetupGridRunnable(LoadFoldersRunnable lfr)
        {
            outer = lfr;
        }
        
         public void run() {
             outer.activity.gridView.setAdapter(outer.activity.gridViewAdapter);
 
             // hide progress bar
             outer.activity.findViewById(android.R.id.progress).        setVisibility(View.GONE);
             outer.activity.gridView.setVisibility(View.VISIBLE);
             // Needs a non-empty foldeList; LoadFoldersRunnable posts this only inside its size()
             // > 0 branch.
             String displayName = outer.activity.foldeList.get(0).getFolderName();
             if (displayName.toLowerCase(Locale.ENGLISH).equals("camera"))
             	displayName = outer.activity.getApplicationContext().getString(
             					GalleryStringIds.gallery_camera);
             else if (displayName.toLowerCase(Locale.ENGLISH).equals("screenshots"))
             	displayName = outer.activity.getApplicationContext().getString(
             					GalleryStringIds.gallery_screenshot);
             // camera and screenshots, in any letter case, are shown by their localized strings;
             // other album names are shown unchanged.
             outer.activity.folderTitle.setText(displayName);
         }
     
}
