/*
 * Reads image file paths from the MediaStore external images table and groups them by the folder
 * name that CacheUtils.getParentFolderName derives from each path. listAlbums returns one
 * AlbumInfo per folder, using the first path seen as its cover and putting camera and screenshots
 * first. listImagesInFolder returns every path whose folder name equals the given one.
 */
package com.lib.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.Log;

import java.util.ArrayList;

public class ImageFinder {
	
	/**
	 * 取所有相册
	 * */
	public static ArrayList<AlbumInfo> listAlbums(Context context) {
		ArrayList<AlbumInfo> data = new ArrayList<AlbumInfo>();
		ContentResolver contentResolver = context.getContentResolver();
		String[] projection = new String[] {MediaStore.Images.ImageColumns.DATA };
		// Only the file path column is fetched, sorted by bucket display name, so albums that
		// aren't special-cased keep that order.
		Cursor cur = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		if (cur == null)
			return data;

		cur.moveToFirst();
		final int count = cur.getCount();
		for (int i = 0; i < count; i++) {
			Log.w("tag", "---file is:" + cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));

			String path = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

			final String folderName = CacheUtils.getParentFolderName(path);
			boolean isExist = false;
			// A linear scan over the albums built so far; a matching folder name means this path's
			// album already exists.
			for (AlbumInfo info : data)
				if (info.getFolderName().equals(folderName)) {
					isExist = true;
					break;
				}
			if (!isExist) {
				AlbumInfo info = new AlbumInfo();
				info.setFolderName(CacheUtils.getParentFolderName(path));
				info.setCoverPath(path);
				String folderLowName = info.getFolderName().toLowerCase();
				// Camera always goes to index 0. Screenshots go to index 1 when camera already
				// leads, otherwise to 0, and a camera found later pushes them to 1. For example,
				// folders a, Screenshots, Camera, b end up as Camera, Screenshots, a, b.
				if (folderLowName.equals("camera") || folderLowName.equals("screenshots")) {
					if (folderLowName.equals("screenshots")) {
						if (data.size() > 0 && data.get(0).getFolderName().toLowerCase().equals("camera"))
							data.add(1, info);
						else
							data.add(0, info);
					} else
						data.add(0, info);
				} else
					data.add(info);
			}

			cur.moveToNext();
		}

		cur.close();
		return data;
	}

	/*
	 * 获取指定文件夹的照片
	 */
	public static ArrayList<String> listImagesInFolder(Context context, String folder_name) {
		ArrayList<String> picpaths = new ArrayList<String>();

		ContentResolver contentResolver = context.getContentResolver();
		String[] projection = new String[] { Media.DATA };
		Cursor cur = contentResolver.query(Media.EXTERNAL_CONTENT_URI, projection, null, null, Media.BUCKET_DISPLAY_NAME);
		cur.moveToFirst();
		final int count = cur.getCount();
		for (int i = 0; i < count; i++) {
			Log.w("tag", "---file is:" + cur.getString(cur.getColumnIndex(Media.DATA)));

			String path = cur.getString(cur.getColumnIndex(Media.DATA));
			// An exact, case-sensitive match on the derived folder name.
			if(CacheUtils.getParentFolderName(path).equals(folder_name)){
				picpaths.add(path);
			}
			cur.moveToNext();
		}

		cur.close();
		return picpaths;
	}
}
