/*
 * Handles a pick in the folder popup menu by updating the gallery activity's current folder. It
 * changes the title text and refills the photo grid with that folder's image paths.
 */
package com.lib.gallery;

import java.util.Locale;

import app.gallery.popup.SimplePopupMenu;

class FolderSelectListener implements SimplePopupMenu.SimpleSelectListener {

	final MultiTaskMgtActivity activity;

	FolderSelectListener(MultiTaskMgtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(int position) {
		// The position is recorded before any lookup, so it is stored even if the foldeList.get
		// call on the next line throws.
		this.activity.curSelectFolderPosition = position;
		// Only the names camera and screenshots, in any letter case, are swapped for localized
		// strings. Every other folder name is shown as it is.
		String folderName = this.activity.foldeList.get(position).getFolderName();

		// 同步更新title textView
		if (folderName.toLowerCase(Locale.ENGLISH).equals("camera"))
			folderName = this.activity.getApplicationContext().getString(
					GalleryStringIds.gallery_camera);
		else if (folderName.toLowerCase(Locale.ENGLISH).equals("screenshots"))
			folderName = activity.getApplicationContext().getString(
					GalleryStringIds.gallery_screenshot);
		this.activity.titleSpinner.setText(folderName);

		// 更新网格新内容
		this.activity.gridViewAdapter.clearPhotos();
		// A folder with a cached image list is shown from that cache. A folder without one is
		// listed through ImageFinder by folder name, and that result is not stored back on the
		// folder.
		this.activity.gridViewAdapter
				.addPhotos(this.activity.foldeList.get(position).getImages() != null ? this.activity.foldeList
						.get(position).getImages()
						: ImageFinder
								.listImagesInFolder(this.activity.getApplicationContext(),
										this.activity.foldeList.get(position)
												.getFolderName()));
	}

}
