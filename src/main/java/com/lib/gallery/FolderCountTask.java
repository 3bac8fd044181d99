package com.lib.gallery;

/**
 * Recounts, for every folder whose photos are listed, how many of its photo paths are in the
 * activity's selected list, so folder badges match the current selection. Folders not listed yet
 * are counted by MultiTaskLoadFoldersRunnable as it lists them.
 */
class FolderCountTask implements Runnable {

	final MultiTaskMgtActivity activity;

	FolderCountTask(MultiTaskMgtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.foldeList == null) {
			return;
		}
		for (int i = 0; i < activity.foldeList.size(); i++) {
			if (this.activity.foldeList.get(i).getImages() == null) {
				continue;
			}
			// 初始化文件夹数目为零
			this.activity.foldeList.get(i).setImageCount(0);

			// 扫描该目录下的所有图片
			for (int j = 0; j < this.activity.foldeList.get(i).getImages()
					.size(); j++) {
				String path = this.activity.foldeList.get(i).getImages().get(j);
				// A path listed twice in mSelectedPhotos adds two to the count; a folder with no
				// selected paths ends at zero.
				for (int k = 0; k < this.activity.mSelectedPhotos.size(); k++) {
					if (this.activity.mSelectedPhotos.get(k).equals(path)) {
						this.activity.foldeList.get(i).setImageCount(
								this.activity.foldeList.get(i).getImageCount() + 1);
					}
				}
			}
		}
	}

}
