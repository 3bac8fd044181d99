/*
 * Shows one task in a RecyclerView through TaskDetailCommonAdapter. It starts from the cached
 * TaskTimeItem, or one built from the passed TaskModel, and then replaces it with the server's
 * copy from getTaskInfo. Every edit follows the same pattern: a dialog or picker collects the
 * value, a RequestHelper call sends it, and only the success callback changes the shared item's
 * TaskModel and tells the adapter to redraw, sometimes updating the cache too. The adapter
 * observes the download and upload managers, and a receiver for ACTION_UPLOAD swaps in a reported
 * file list; all three are removed in onDestroy.
 */
package com.evvalio.apps.taskmgt.android.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.taskmgt.android.http.CallBackWithProgress;
import com.evvalio.apps.taskmgt.android.http.RequestHelper;
import com.evvalio.apps.taskmgt.android.model.CheckDetailModel;
import com.evvalio.apps.taskmgt.android.model.FileModel;
import com.evvalio.apps.taskmgt.android.model.LabelModel;
import com.evvalio.apps.taskmgt.android.model.TaskModel;
import com.evvalio.apps.taskmgt.android.model.TaskTimeItem;
import com.evvalio.apps.taskmgt.android.transfer.download.DownloadManager;
import com.evvalio.apps.taskmgt.android.transfer.upload.UploadManager;
import com.evvalio.apps.taskmgt.android.transfer.upload.UploadTask;
import com.evvalio.apps.taskmgt.android.ui.Base.BaseActivity;
import com.evvalio.apps.taskmgt.android.ui.adapter.TaskDetailCommonAdapter;
import com.evvalio.apps.taskmgt.android.ui.adapter.listener.TimesSetListener;
import com.evvalio.apps.taskmgt.android.ui.widget.DateFragment;
import com.evvalio.apps.taskmgt.android.util.MgtCacheUtil;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.HolderType;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.DetailItemType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A task's detail (extras itemId and task, the TaskModel of the row; getTaskInfo refreshes it):
 * dates, priority, principal, insiders, project, checklist, attachments, comments and labels,
 * each editable through the row that shows it or the toolbar menu (title and remarks, a new
 * checklist item, a label, an attachment, the comments).
 */
public class TaskDetailActivity extends BaseActivity implements TimesSetListener, DateFragment.OnDateChosenListener {

	/**
	 * Action whose broadcast carries the task's new attachment list in the extra "files".
	 */
	public static final String ACTION_UPLOAD = "com.evvalio.apps.taskmgt.android.ui.activity.TaskDetailActivity.upload";
	/**
	 * Request code of the file picker; any other request code that returns RESULT_OK reloads the
	 * task instead.
	 */
	private static final int REQUEST_FILE = 3001;

	/**
	 * The single item the adapter renders; every callback below changes its TaskModel in place
	 * before asking the adapter to redraw.
	 */
	private TaskTimeItem item;
	private TaskDetailCommonAdapter adapter;
	private String taskId;
	/** Which date the open date picker sets: "start" or "end". */
	private String dateKind = "end";

	private final BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the files extra is ignored; with it, the whole attachment list
			// is replaced, not merged.
			ArrayList<FileModel> files = intent.getParcelableArrayListExtra("files");
			if (files != null) {
				item.getTaskModel().setFiles(files);
				adapter.setList(item);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskmgt_activity_detail);
		setGrayUpToolBar();
		taskId = getIntent().getStringExtra("itemId");
		TaskModel model = getIntent().getParcelableExtra("task");
		// Falls back to the id inside the passed TaskModel when the itemId extra is missing.
		if (taskId == null && model != null) {
			taskId = model.getId();
		}
		// Tries the cache first. If it holds nothing for this id, a task-type item is built around
		// the passed model, or around an empty TaskModel when none came.
		item = MgtCacheUtil.findTaskByIdCache(this, taskId);
		if (item == null) {
			item = new TaskTimeItem();
			item.setType(HolderType.TYPE_TASK);
			item.setTaskModel(model != null ? model : new TaskModel());
		}
		RecyclerView list = (RecyclerView) findViewById(R.id.recyclerView);
		list.setLayoutManager(new LinearLayoutManager(this));
		adapter = new TaskDetailCommonAdapter(this);
		adapter.setEdit(true);
		adapter.setTimesSetListener(this);
		list.setAdapter(adapter);
		// Rows are drawn before the network reply only when a model came with the intent;
		// otherwise the list stays empty until loadTask succeeds.
		if (model != null) {
			adapter.setList(item);
		}
		// Registers the adapter with both transfer managers; the matching unregister calls are in
		// onDestroy.
		DownloadManager.getInstance().registerObserver(adapter);
		UploadManager.getInstance().registerObserver(adapter);
		registerReceiver(uploadReceiver, new IntentFilter(ACTION_UPLOAD));
		loadTask();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(uploadReceiver);
		DownloadManager.getInstance().unregisterObserver(adapter);
		UploadManager.getInstance().unregisterObserver(adapter);
		super.onDestroy();
	}

	/** getTaskInfo: data.task is the whole task with its lists. */
	private void loadTask() {
		RequestHelper.getTaskInfo(taskId, new BackGroundAslpCallBack() {
			@Override
			public void onSuccess(String json) {
				JSONObject data = JSON.parseObject(json).getJSONObject("data");
				// Applied only when data.task is present and the screen is still open. The parsed
				// model replaces the old one wholesale rather than merging field by field.
				if (data != null && data.getString("task") != null && !isFinishing()) {
					TaskModel model = JSON.parseObject(data.getString("task"), TaskModel.class);
					item.setTaskModel(model);
					setTitle(model.getTaskContent());
					// The cache is written before the redraw, so a later findTaskByIdCache for
					// this id starts from the fresh copy.
					MgtCacheUtil.updateTaskCache(TaskDetailActivity.this, item);
					adapter.setList(item);
				}
			}
		});
	}

	/**
	 * Redraws every row from the adapter's current data without passing item again.
	 */
	public void notifyAdapter() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Asks before deleting a checklist item, an attachment, a comment or a label ("check",
	 * "file", "comment", "tag"; id is the label name for a tag), then deletes it on the server
	 * and from the list.
	 */
	public void showDelDialog(final String kind, final int position, final String id) {
		// The delete runs only from the OK button; Cancel just closes the dialog.
		new AlertDialog.Builder(this)
				.setMessage(R.string.taskmgt_delete_confirm)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delete(kind, position, id);
					}
				}).show();
	}

	private void delete(final String kind, final int position, final String id) {
		CallBackWithProgress callBack = new CallBackWithProgress(this) {
			@Override
			public void onSuccess2(String json) {
				// Only the success callback touches the list, so a row disappears only after its
				// delete request has succeeded.
				if ("check".equals(kind)) {
					adapter.deleteCheckModel(position, id);
				} else if ("file".equals(kind)) {
					adapter.deleteFileModel(position, id);
				} else if ("comment".equals(kind)) {
					adapter.deleteCommentModel(position, id);
				} else if ("tag".equals(kind)) {
					adapter.deleteLabelModel(position, id);
				}
			}
		};
		// An unrecognised kind sends no request, so nothing happens.
		if ("check".equals(kind)) {
			RequestHelper.deleteTaskDetail(id, callBack);
		} else if ("file".equals(kind)) {
			RequestHelper.deleteTaskFile(id, callBack);
		} else if ("comment".equals(kind)) {
			RequestHelper.deleteTaskComment(id, callBack);
		} else if ("tag".equals(kind)) {
			// Labels are deleted by task id plus label name, while the other kinds are deleted by
			// their own id.
			RequestHelper.deleteLabelByName(taskId, id, callBack);
		}
	}

	/**
	 * Edits the text of a checklist item, or adds one when id is empty; the server answers the
	 * task's checklist (data.details).
	 */
	public void showEditDialog(final String kind, final int position, final String id) {
		final EditText input = new EditText(this);
		CheckDetailModel current = null;
		// Looks up the checklist item by id to prefill the field. With an empty id or no match,
		// check stays null and OK adds a new item instead of editing.
		if (!TextUtils.isEmpty(id) && item.getTaskModel().getDetails() != null) {
			for (CheckDetailModel check : item.getTaskModel().getDetails()) {
				if (id.equals(check.getId())) {
					current = check;
					input.setText(check.getTaskContent());
				}
			}
		}
		// Copied to a final local so the dialog's listener can read it.
		final CheckDetailModel check = current;
		new AlertDialog.Builder(this)
				.setTitle(R.string.detail_check)
				.setView(input)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String text = input.getText().toString().trim();
						if (text.length() == 0) {
							return;
						}
						// Adding replaces the list with the full checklist the server answers, via
						// updateDetails. Editing changes only that row's text locally, and sends
						// the item's current status, end line, URL and operator unchanged.
						if (check == null) {
							RequestHelper.addTaskDetail(taskId, text, "", "", "", new CallBackWithProgress(TaskDetailActivity.this) {
								@Override
								public void onSuccess2(String json) {
									updateDetails(json);
								}
							});
						} else {
							RequestHelper.updateTaskDetail(id, text, check.getTaskStatus(), check.getTaskChildEndline(),
									check.getTaskChildOpUrl(), check.getTaskChildOprator(), new CallBackWithProgress(TaskDetailActivity.this) {
										@Override
										public void onSuccess2(String json) {
											adapter.editCheckModel(position, id, text);
										}
									});
						}
					}
				}).show();
	}

	/**
	 * Parses each entry of data.details into a CheckDetailModel, so two entries become two models.
	 * A reply without data or details leaves the item, cache and list untouched.
	 */
	private void updateDetails(String json) {
		JSONObject data = JSON.parseObject(json).getJSONObject("data");
		if (data != null && data.getJSONArray("details") != null) {
			JSONArray array = data.getJSONArray("details");
			List<CheckDetailModel> details = new ArrayList<>();
			for (int i = 0; i < array.size(); i++) {
				details.add(JSON.parseObject(array.get(i).toString(), CheckDetailModel.class));
			}
			item.getTaskModel().setDetails(details);
			MgtCacheUtil.updateTaskCache(this, item);
			adapter.setList(item);
		}
	}

	/** The priority row: picks one of the four priorities (1 most urgent to 4). */
	public void showStatusDialog() {
		final String[] names = getResources().getStringArray(R.array.strings_task_status_task);
		new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The row index is zero-based, so row 0 sends priority "1" and row 3 sends "4".
				// The stored name is the string of the same row.
				final String priority = String.valueOf(which + 1);
				final String name = names[which];
				RequestHelper.updateTaskPriority(taskId, priority, new CallBackWithProgress(TaskDetailActivity.this) {
					@Override
					public void onSuccess2(String json) {
						item.getTaskModel().setPriority(priority);
						item.getTaskModel().setPriorityName(name);
						// Passes the status row type so the adapter updates that row from item.
						adapter.updateCommonModel(item, DetailItemType.TYPE_STATUS);
					}
				});
			}
		}).show();
	}

	/** The start and deadline rows: opens the date picker on the current date. */
	@Override
	public void onTimeSet(String kind, String date) {
		// Stored because the picker's callback, onDateChosen, receives only the date.
		dateKind = kind;
		DateFragment fragment = new DateFragment();
		Bundle bundle = new Bundle();
		bundle.putString("date", date);
		fragment.setArguments(bundle);
		fragment.show(getSupportFragmentManager(), "datePicker");
	}

	@Override
	public void onDateChosen(final String date) {
		// Read and reset before the request: "start" goes to updateTaskStartTime, and anything
		// else, including the "end" default, goes to the deadline.
		final boolean start = "start".equals(dateKind);
		dateKind = "end";
		CallBackWithProgress callBack = new CallBackWithProgress(this) {
			@Override
			public void onSuccess2(String json) {
				if (start) {
					item.getTaskModel().setTaskStartDateTime(date);
					adapter.updateCommonModel(item, DetailItemType.TYPE_STARTTIME);
				} else {
					// A new deadline sets both deadline fields to the same string.
					item.getTaskModel().setDeadline(date);
					item.getTaskModel().setDeadlineDateTime(date);
					adapter.updateCommonModel(item, DetailItemType.TYPE_ENDTIME);
				}
			}
		};
		if (start) {
			RequestHelper.updateTaskStartTime(taskId, date, callBack);
		} else {
			RequestHelper.updateTaskDeadline(taskId, date, callBack);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_task_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int id = menuItem.getItemId();
		if (id == R.id.action_edit) {
			showContentDialog();
		} else if (id == R.id.action_check) {
			// A null id makes showEditDialog add a new checklist item.
			showEditDialog("check", -1, null);
		} else if (id == R.id.action_label) {
			showLabelDialog();
		} else if (id == R.id.action_attach) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intent, REQUEST_FILE);
		} else if (id == R.id.action_comment) {
			Intent intent = new Intent(this, TaskCommentActivity.class);
			intent.putExtra("itemId", taskId);
			// Request code 1002 is not REQUEST_FILE, so a RESULT_OK return from the comment screen
			// reaches the reload branch in onActivityResult.
			startActivityForResult(intent, 1002);
		} else {
			// Unhandled items go to the base class; every handled one returns true.
			return super.onOptionsItemSelected(menuItem);
		}
		return true;
	}

	/** Title and remarks of the task (updateProjectTask). */
	private void showContentDialog() {
		// Two plain fields stacked vertically, prefilled with the current title and remarks.
		final EditText content = new EditText(this);
		final EditText desc = new EditText(this);
		content.setText(item.getTaskModel().getTaskContent());
		desc.setText(item.getTaskModel().getTaskDesc());
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(content);
		layout.addView(desc);
		new AlertDialog.Builder(this).setView(layout)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String text = content.getText().toString().trim();
						// The title is trimmed and required; the remarks are sent as typed and may
						// be empty.
						final String remarks = desc.getText().toString();
						if (text.length() == 0) {
							return;
						}
						RequestHelper.updateProjectTask(taskId, text, remarks, new CallBackWithProgress(TaskDetailActivity.this) {
							@Override
							public void onSuccess2(String json) {
								// On success the local model, the title bar and the cache all take
								// the new text before the list redraws.
								item.getTaskModel().setTaskContent(text);
								item.getTaskModel().setTaskDesc(remarks);
								setTitle(text);
								MgtCacheUtil.updateTaskCache(TaskDetailActivity.this, item);
								adapter.setList(item);
							}
						});
					}
				}).show();
	}

	/** A new label of the task (addLabel answers the task's labels in data.labels). */
	private void showLabelDialog() {
		final EditText input = new EditText(this);
		new AlertDialog.Builder(this).setView(input)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = input.getText().toString().trim();
						if (name.length() == 0) {
							return;
						}
						RequestHelper.addLabel(taskId, name, "task", new CallBackWithProgress(TaskDetailActivity.this) {
							@Override
							public void onSuccess2(String json) {
								// The reply's label list replaces the task's labels outright. A
								// reply without data.labels leaves the screen unchanged.
								JSONObject data = JSON.parseObject(json).getJSONObject("data");
								if (data != null && data.getJSONArray("labels") != null) {
									JSONArray array = data.getJSONArray("labels");
									List<LabelModel> labels = new ArrayList<>();
									for (int i = 0; i < array.size(); i++) {
										labels.add(JSON.parseObject(array.get(i).toString(), LabelModel.class));
									}
									item.getTaskModel().setLabels(labels);
									adapter.updateLabelModels(item);
								}
							}
						});
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picker results go to uploadFile, and any other request code returning RESULT_OK triggers
		// a full reload.
		if (requestCode == REQUEST_FILE) {
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				uploadFile(data.getData());
			}
		} else if (resultCode == RESULT_OK) {
			// principal, insiders or comments changed
			loadTask();
		}
	}

	/** Copies the picked file to the cache and uploads it as an attachment of this task. */
	private void uploadFile(Uri uri) {
		// Name lookup and copy work as in TaskCommentActivity: the display name with its path
		// stripped, or "attachment" as the fallback.
		String name = "attachment";
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
				name = new File(cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))).getName();
			}
			cursor.close();
		}
		File file = new File(getCacheDir(), name);
		try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} catch (Exception e) {
			// A failed copy uploads nothing.
			e.printStackTrace();
			return;
		}
		UploadTask task = new UploadTask();
		task.setName(name);
		// Uses type "taskfile" with no comment model, unlike the comment screen's "comment" type.
		// A file list reported for it is applied by the receiver above.
		task.setType("taskfile");
		task.setTaskId(taskId);
		task.setUploadFilePath(file.getAbsolutePath());
		// The size is the length of the copied file, read after the copy has completed.
		task.setUploadTotalSize(file.length());
		UploadManager.getInstance().addUpload(task, null, null);
		// Redraws at once, before the upload has finished.
		adapter.setList(item);
	}
}
