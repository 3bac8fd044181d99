package com.evvalio.apps.taskmgt.android.transfer.download;

import android.os.Environment;

import com.evvalio.apps.taskmgt.android.util.PlatformInfo;

import java.io.File;

/**
 * Per-user download root: the external storage path, then "EvvaLio", then the uid from
 * PlatformInfo.
 */
public class Env {
	/**
	 * Computed once at class load, so it keeps the uid current when Env is first used.
	 */
	public static String ROOT_DIR = Environment.getExternalStorageDirectory().getPath()
	+ File.separator+"EvvaLio"+ File.separator +PlatformInfo.getInstance().getUid();
}
