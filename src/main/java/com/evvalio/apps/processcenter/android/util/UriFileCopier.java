/*
 * Reads the picked document's display name, then streams its bytes into a file of that name in the
 * cache's upload folder and returns that file.
 */
package com.evvalio.apps.processcenter.android.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies picked content (a content Uri, which from Android 7 has no file path) into the cache, so
 * that the page's file input gets a file Uri.
 */
public class UriFileCopier {

	public static File copy(Uri uri, Context context) {
		// Used when the provider reports no display name.
		String name = "upload";
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if (cursor != null) {
			int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
			if (cursor.moveToFirst() && index >= 0) {
				name = cursor.getString(index);
			}
			cursor.close();
		}
		File dir = FileUtil.getDir(context, "upload");
		// new File(name).getName() keeps only the last path segment of the display name, so the
		// copy always lands directly in the upload folder. An existing file of the same name there
		// is overwritten.
		File file = new File(dir, new File(name).getName());
		try (InputStream in = context.getContentResolver().openInputStream(uri);
			 OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} catch (IOException | NullPointerException e) {
			e.printStackTrace();
		}
		return file;
	}
}
