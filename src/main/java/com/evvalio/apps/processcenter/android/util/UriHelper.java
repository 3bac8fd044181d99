/*
 * Produces a Uri for a file that another app can open. On API 24 and later it is a content Uri
 * from the app's FileProvider authority, with write permission granted to a target package; below
 * that it is a plain file Uri with no grant. The two methods differ only in which package gets the
 * grant: a fixed external package or the calling app's own.
 */
package com.evvalio.apps.processcenter.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class UriHelper {
	public static Uri getUriGrantingKingsoft(Context context, File file) {
		Uri contentUri = null;
		if (Build.VERSION.SDK_INT >= 24) {
			contentUri = FileProvider.getUriForFile(
					context,
					"com.evvalio.apps.processcenter.android.processcenter.provider",
					file);
			context.grantUriPermission("com.kingsoft.moffice_pro", contentUri,
					Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else {
			contentUri = Uri.fromFile(file);
		}
		return contentUri;
	}
	
	public static Uri getUriGrantingPackage(Context context, File file) {
		Uri contentUri = null;
		if (Build.VERSION.SDK_INT >= 24) {
			contentUri = FileProvider.getUriForFile(
					context,
					"com.evvalio.apps.processcenter.android.processcenter.provider",
					file);
			context.grantUriPermission(context.getPackageName(), contentUri,
					Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else {
			contentUri = Uri.fromFile(file);
		}
		return contentUri;
	}
}
