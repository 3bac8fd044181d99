/*
 * A process-wide registry shared by the UI and DownLoaderService. Tasks sit in an
 * insertion-ordered map keyed by id, and each task has at most one row listener, while observers
 * hear about every task. A status is always changed on the task first and then announced through
 * notifyChanged. notifyChanged moves to the main thread, picks the listener callback from the
 * task's status at that moment, and then tells every observer. resumeDownload is the entry point:
 * it queues a task and starts the service, which looks the task up again by id.
 */
package com.evvalio.apps.taskmgt.android.transfer.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evvalio.apps.taskmgt.android.transfer.service.DownLoaderService;
import com.evvalio.byod.portal.modelkit.application.MyApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the attachment downloads of task management by id (a download, or an uploaded file
 * whose local copy is already there) with their status, and tells the observers and the row
 * listener of each change. The transfer itself runs in DownLoaderService.
 */
public class DownloadManager {

	private static DownloadManager instance;

	/**
	 * Guarded by this. Insertion order is kept, and a second put with the same id replaces the
	 * task.
	 */
	private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();
	/**
	 * One listener per task id, guarded by this; a later listener for the same id replaces the
	 * earlier one.
	 */
	private final Map<String, DownloadListener> listeners = new LinkedHashMap<>();
	/**
	 * Guarded by its own lock, so observer changes never wait on task updates.
	 */
	private final List<DownloadObserver> observers = new ArrayList<>();
	/**
	 * Posts every notification to the UI thread, whichever thread changed the task.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public synchronized DownloadTask findDownloadTaskById(String id) {
		// A null id, which an intent without the extra produces, finds nothing without touching
		// the map.
		return id == null ? null : tasks.get(id);
	}

	/**
	 * Records an uploaded file as a finished download, so that opening it uses the local file.
	 */
	public synchronized void saveUploadTask(DownloadTask task) {
		task.setStatus(DownloadTask.STATUS_FINISHED);
		// The total size is copied into the finished size so progress reads as complete, for
		// example 2048 of 2048.
		task.setDownloadFinishedSize(task.getDownloadTotalSize());
		tasks.put(task.getId(), task);
		notifyChanged(task);
	}

	public void pauseDownload(DownloadTask task, DownloadListener listener) {
		setListener(task, listener);
		// Only the status changes here. DownLoaderService's read loop checks it before each buffer
		// and stops.
		task.setStatus(DownloadTask.STATUS_PAUSED);
		notifyChanged(task);
	}

	/** Queues the task (pending) and starts DownLoaderService on it. */
	public void resumeDownload(DownloadTask task, DownloadListener listener) {
		setListener(task, listener);
		synchronized (this) {
			// The task is stored before the service starts, because the service finds it only by
			// id.
			tasks.put(task.getId(), task);
		}
		// Pending is the only status the service downloads. If two intents queue for one task, the
		// second finds it running or done and is skipped.
		task.setStatus(DownloadTask.STATUS_PENDDING);
		notifyChanged(task);
		// The application context is used, so no activity is needed to start the service.
		Context context = MyApplication.getInstance();
		Intent intent = new Intent(context, DownLoaderService.class);
		intent.putExtra(DownLoaderService.EXTRA_TASK, task.getId());
		context.startService(intent);
	}

	private synchronized void setListener(DownloadTask task, DownloadListener listener) {
		// A null listener keeps whatever listener is already registered for the task.
		if (listener != null) {
			listeners.put(task.getId(), listener);
		}
	}

	public void registerObserver(DownloadObserver observer) {
		synchronized (observers) {
			// Registering the same observer twice has no effect.
			if (!observers.contains(observer)) {
				observers.add(observer);
			}
		}
	}

	public void unregisterObserver(DownloadObserver observer) {
		synchronized (observers) {
			observers.remove(observer);
		}
	}

	/** Tells the row listener and the observers of the task's new status, on the main thread. */
	public void notifyChanged(final DownloadTask task) {
		// The runnable reads the task when it runs, not when it was posted. Several quick updates
		// may therefore all report the latest size and status.
		handler.post(new Runnable() {
			@Override
			public void run() {
				DownloadListener listener;
				// Only the lookup is locked. Callbacks run outside the lock, so they can call back
				// into the manager.
				synchronized (DownloadManager.this) {
					listener = listeners.get(task.getId());
				}
				if (listener != null) {
					switch (task.getStatus()) {
						case DownloadTask.STATUS_RUNNING:
							listener.onDownloadUpdated(task, task.getDownloadFinishedSize(), task.getDownloadSpeed());
							break;
						case DownloadTask.STATUS_FINISHED:
							listener.onDownloadSuccessed(task);
							break;
						case DownloadTask.STATUS_ERROR:
							listener.onDownloadFailed(task);
							break;
						case DownloadTask.STATUS_PAUSED:
							listener.onDownloadPaused(task);
							break;
						// Pending, and any other status, is reported as a start.
						default:
							listener.onDownloadStart(task);
					}
				}
				List<DownloadObserver> copy;
				synchronized (observers) {
					// Iterates a copy, so an observer may unregister itself during its callback.
					copy = new ArrayList<>(observers);
				}
				for (DownloadObserver observer : copy) {
					observer.onDownloadTaskStatusChanged(task);
				}
			}
		});
	}
}
