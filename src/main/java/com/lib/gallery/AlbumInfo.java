/*
 * Holds one album's folder name, cover path, image paths and a display name built from the folder
 * name plus a count text such as "(12)". The display name is set only once both of those parts are
 * known.
 */
package com.lib.gallery;

import java.util.ArrayList;
import java.util.Locale;

public class AlbumInfo {

	private String coverPath;

	private String folderName;

	private String countText;

	private String displayName;

	private ArrayList<String> images;
	private int imageCount;

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	/**
	 * Only displayName gets the camera/screenshots labels, and only if countText is already set.
	 * For example, setFolderName("Camera") followed by setCountText("(3)") gives "Camera(3)",
	 * while the reverse order gives the mapped label plus "(3)".
	 */
	public void setFolderName(String folderName) {
		this.folderName = folderName;

		if (countText != null) {
			if (folderName.toLowerCase(Locale.ENGLISH).equals("camera"))
				folderName = "相机";
			else if (folderName.toLowerCase(Locale.ENGLISH).equals("screenshots"))
				folderName = "截屏";

			displayName = folderName + countText;
		}
	}

	public void setCountText(String countText) {
		if (folderName != null) {
			displayName = folderName + countText;
		}
		this.countText = countText;
	}

	public String getFolderName() {
		return folderName;
	}

	public String getCountText() {
		return countText;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	public void setImages(ArrayList<String> images) {
		// Sets the count text from the list size before storing the list; imageCount is kept
		// separately and is not changed here.
		setCountText("(" + images.size() + ")");
		this.images = images;
	}

	public int getImageCount() {
		return imageCount;
	}

	public String getDisplayName() {
		return displayName;
	}

	public ArrayList<String> getImages() {
		return images;
	}
}
