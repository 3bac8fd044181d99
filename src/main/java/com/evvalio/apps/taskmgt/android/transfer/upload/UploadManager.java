package com.evvalio.apps.taskmgt.android.transfer.upload;

import android.os.Handler;
import android.os.Looper;

import com.evvalio.apps.taskmgt.android.model.CommentModel;
import com.evvalio.apps.taskmgt.android.util.PlatformInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the uploads of task management (UploadOperator, two at a time) and keeps the ones still
 * pending per task id (shown in the task's attachment list) and the comment each comment
 * upload belongs to. Listeners and observers are told on the main thread.
 */
public class UploadManager {

	private static UploadManager instance;

	/** Uploads not yet finished, by task id. */
	public final Map<String, List<UploadTask>> taskUploads = new HashMap<>();
	/** The comment sent once a comment attachment is uploaded. */
	public final Map<UploadTask, CommentModel> commentUploads = new HashMap<>();

	private final Map<UploadTask, UploadOperator> operators = new HashMap<>();
	private final Map<UploadTask, UploadListener> listeners = new HashMap<>();
	private final List<UploadObserver> observers = new ArrayList<>();
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Config config = new Config();

	public static synchronized UploadManager getInstance() {
		if (instance == null) {
			instance = new UploadManager();
		}
		return instance;
	}

	/** Where the files go: the platform's upload servlet of the current server. */
	public static class Config {
		public String getUploadHost() {
			return PlatformInfo.getInstance().getDomain() + "/r/uf";
		}
	}

	Config getConfig() {
		return config;
	}

	public void registerObserver(UploadObserver observer) {
		synchronized (observers) {
			if (!observers.contains(observer)) {
				observers.add(observer);
			}
		}
	}

	public void unregisterObserver(UploadObserver observer) {
		synchronized (observers) {
			observers.remove(observer);
		}
	}

	/**
	 * Starts a new upload; a comment upload carries the comment to add when the file is stored.
	 */
	public synchronized void addUpload(UploadTask task, CommentModel comment, UploadListener listener) {
		if (task.getId() == null) {
			task.setId(String.valueOf(System.nanoTime()));
		}
		if (comment != null) {
			commentUploads.put(task, comment);
		}
		List<UploadTask> list = taskUploads.get(task.getTaskId());
		if (list == null) {
			list = new ArrayList<>();
			taskUploads.put(task.getTaskId(), list);
		}
		if (!list.contains(task)) {
			list.add(task);
		}
		start(task, listener);
	}

	public synchronized void resumeUpload(UploadTask task, UploadListener listener) {
		UploadOperator operator = operators.get(task);
		if (operator != null && task.getStatus() == UploadTask.STATUS_PAUSED) {
			listeners.put(task, listener);
			task.setStatus(UploadTask.STATUS_RUNNING);
			operator.resumeUpload();
			notifyListener(task, 3);
			return;
		}
		start(task, listener);
	}

	public synchronized void deleteTask(UploadTask task) {
		UploadOperator operator = operators.remove(task);
		if (operator != null) {
			operator.cancelUpload();
		}
		task.setStatus(UploadTask.STATUS_CANCELED);
		remove(task);
		notifyListener(task, 6);
	}

	private void start(UploadTask task, UploadListener listener) {
		listeners.put(task, listener);
		task.setStatus(UploadTask.STATUS_PENDDING);
		task.setUploadFinishedSize(0);
		UploadOperator operator = new UploadOperator(this, task);
		operators.put(task, operator);
		notifyListener(task, 0);
		executor.execute(operator);
	}

	private synchronized void remove(UploadTask task) {
		List<UploadTask> list = taskUploads.get(task.getTaskId());
		if (list != null) {
			list.remove(task);
			if (list.isEmpty()) {
				taskUploads.remove(task.getTaskId());
			}
		}
		commentUploads.remove(task);
		operators.remove(task);
	}

	void updateUploadTask(UploadTask task, long totalSize, long speed) {
		task.setUploadTotalSize(totalSize);
		notifyListener(task, 1);
	}

	/** The file is stored; the task's data is being updated on the server. */
	void onUploadFinish(UploadTask task) {
		task.setStatus(UploadTask.STATUS_RUNNING);
		notifyListener(task, 1);
	}

	void onUploadSuccessed(UploadTask task) {
		task.setStatus(UploadTask.STATUS_FINISHED);
		remove(task);
		notifyListener(task, 4);
	}

	void onUploadFailed(UploadTask task) {
		task.setStatus(UploadTask.STATUS_ERROR);
		synchronized (this) {
			operators.remove(task);
		}
		notifyListener(task, 5);
	}

	/** 0 start, 1 progress, 3 resumed, 4 success, 5 failure, 6 canceled. */
	private void notifyListener(final UploadTask task, final int event) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				UploadListener listener = listeners.get(task);
				if (listener != null) {
					switch (event) {
						case 0:
							listener.onUploadStart(task);
							break;
						case 1:
							listener.onUploadUpdated(task, task.getUploadTotalSize(), task.getUploadFinishedSize());
							break;
						case 3:
							listener.onUploadResumed(task);
							break;
						case 4:
							listener.onUploadSuccessed(task);
							break;
						case 5:
							listener.onUploadFailed(task);
							break;
						case 6:
							listener.onUploadCanceled(task);
							break;
					}
				}
				if (event >= 4) {
					listeners.remove(task);
				}
				List<UploadObserver> copy;
				synchronized (observers) {
					copy = new ArrayList<>(observers);
				}
				for (UploadObserver observer : copy) {
					observer.onUploadTaskStatusChanged(task);
				}
			}
		});
	}
}
