/*
 * Runs as an IntentService, so intents are handled one at a time on a worker thread. Each intent
 * carries only a task id, which is looked up in DownloadManager; the task is downloaded only while
 * still pending. The download streams the URL into a file named after the task and posts a
 * notification per buffer. It ends with one final notification for finished or failed, and none on
 * pause.
 */
package com.evvalio.apps.taskmgt.android.transfer.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.evvalio.apps.taskmgt.android.transfer.download.DownloadManager;
import com.evvalio.apps.taskmgt.android.transfer.download.DownloadTask;
import com.evvalio.apps.taskmgt.android.transfer.download.Env;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads task attachments, one at a time, into the transfer folder (Env.ROOT_DIR), keeping
 * the task's progress and status in DownloadManager: running (8) while it reads, finished (1)
 * or failed (32) at the end, and it stops when the task is paused (4).
 */
public class DownLoaderService extends IntentService {

	public static final String EXTRA_TASK = "task";

	public DownLoaderService() {
		super("DownLoaderService");
	}

	public static void startActionDownLoad(Context context, DownloadTask task) {
		if (task == null) {
			return;
		}
		// Goes through DownloadManager, so the task is registered and marked pending before the
		// intent arrives.
		DownloadManager.getInstance().resumeDownload(task, null);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String id = intent == null ? null : intent.getStringExtra(EXTRA_TASK);
		DownloadTask task = DownloadManager.getInstance().findDownloadTaskById(id);
		if (task != null && task.getStatus() == DownloadTask.STATUS_PENDDING) {
			download(task);
		}
	}

	private void download(DownloadTask task) {
		DownloadManager manager = DownloadManager.getInstance();
		// Marked running before connecting. The change is first announced with the first buffer.
		task.setStatus(DownloadTask.STATUS_RUNNING);
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(task.getUrl()).openConnection();
			// Allows 30 s for connecting and 30 s between reads; a timeout ends in the error
			// status.
			con.setConnectTimeout(30 * 1000);
			con.setReadTimeout(30 * 1000);
			File dir = new File(Env.ROOT_DIR);
			// If the shared folder cannot be made, the app's own cache folder is used instead.
			if (!dir.isDirectory() && !dir.mkdirs()) {
				dir = new File(getCacheDir(), "taskmgt");
				dir.mkdirs();
			}
			// The task name becomes the file name, so two tasks with the same name write to the
			// same file.
			File file = new File(dir, task.getName());
			task.setDownloadSavePath(file.getAbsolutePath());
			// getContentLength is -1 when the server sends no length; then the size already on the
			// task is kept.
			long total = con.getContentLength() > 0 ? con.getContentLength() : task.getDownloadTotalSize();
			task.setDownloadTotalSize(total);
			long done = 0;
			try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					// Checked before each write. On pause the method returns from inside the
					// try-with-resources, so both streams close, the partial file stays, and no
					// final notification is posted here.
					if (task.getStatus() == DownloadTask.STATUS_PAUSED) {
						return;
					}
					out.write(buf, 0, n);
					done += n;
					task.setDownloadFinishedSize(done);
					// One main-thread post per read of up to 8 KB, so a 1 MB file posts at least
					// 128 updates.
					manager.notifyChanged(task);
				}
			}
			// The total becomes the number of bytes actually read, replacing any length announced
			// earlier.
			task.setDownloadTotalSize(done);
			task.setStatus(DownloadTask.STATUS_FINISHED);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, whether network or file, ends as error; a partly written file is left
			// in place.
			task.setStatus(DownloadTask.STATUS_ERROR);
		}
		manager.notifyChanged(task);
	}
}
