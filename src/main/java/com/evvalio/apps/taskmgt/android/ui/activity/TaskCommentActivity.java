/*
 * Lets the user write a comment on one task and send it, either as a direct request or, when a
 * file has been attached, through the upload manager together with a CommentModel. Tapping the
 * attach view opens the system content picker, and its result copies the chosen file into the
 * cache directory and remembers it. Both paths close the screen with RESULT_OK. The direct request
 * does so in its success callback, while the upload path waits for the ACTION_UPLOAD broadcast
 * handled by the receiver registered in onCreate and removed in onDestroy.
 */
package com.evvalio.apps.taskmgt.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.http.CallBackWithProgress;
import com.evvalio.apps.taskmgt.android.http.RequestHelper;
import com.evvalio.apps.taskmgt.android.model.CommentModel;
import com.evvalio.apps.taskmgt.android.transfer.upload.UploadManager;
import com.evvalio.apps.taskmgt.android.transfer.upload.UploadTask;
import com.evvalio.apps.taskmgt.android.ui.Base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a comment on a task (extra itemId), optionally with an attachment: a plain comment
 * goes out with addTaskComment; with a file, the upload (UploadOperator, type "comment") adds
 * the comment once the file is stored and broadcasts ACTION_UPLOAD. Returns RESULT_OK when the
 * comment is saved.
 */
public class TaskCommentActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Broadcast action this screen listens for; any sender of it closes the screen with RESULT_OK.
	 */
	public static final String ACTION_UPLOAD = "com.evvalio.apps.taskmgt.android.ui.activity.TaskCommentActivity.upload";
	/**
	 * Request code of the file picker; onActivityResult ignores results with any other code.
	 */
	private static final int REQUEST_FILE = 3002;

	private String taskId;
	private EditText input;
	private TextView attach;
	/**
	 * Null until a file has been fully copied into the cache; whether it is set decides which send
	 * path onClick takes.
	 */
	private File attachment;

	private final BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent's content is not read, so any ACTION_UPLOAD broadcast received while this
			// screen is registered counts as a saved comment.
			TaskCommentActivity.this.setResult(RESULT_OK);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskmgt_activity_comment);
		setGrayUpToolBar();
		taskId = getIntent().getStringExtra("itemId");
		input = (EditText) findViewById(R.id.comment_input);
		attach = (TextView) findViewById(R.id.comment_attach);
		attach.setOnClickListener(this);
		findViewById(R.id.comment_send).setOnClickListener(this);
		// Registered for the activity's whole life so the upload's broadcast is caught even after
		// the send tap; the matching unregister is in onDestroy.
		registerReceiver(uploadReceiver, new IntentFilter(ACTION_UPLOAD));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(uploadReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only comment_attach and comment_send have this listener, so every click other than
		// attach reaches the send path below.
		if (v.getId() == R.id.comment_attach) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intent, REQUEST_FILE);
			return;
		}
		String text = input.getText().toString().trim();
		// Text is required even when a file is attached, so blank input sends nothing.
		if (text.length() == 0) {
			return;
		}
		if (attachment != null) {
			CommentModel comment = new CommentModel();
			comment.setTaskId(taskId);
			comment.setCommentContent(text);
			UploadTask task = new UploadTask();
			task.setName(attachment.getName());
			task.setType("comment");
			task.setTaskId(taskId);
			task.setUploadFilePath(attachment.getAbsolutePath());
			task.setUploadTotalSize(attachment.length());
			// Returns without finishing; the screen stays open until the ACTION_UPLOAD broadcast
			// arrives.
			UploadManager.getInstance().addUpload(task, comment, null);
			return;
		}
		// Without an attachment the comment goes out directly, and only onSuccess2 sets RESULT_OK
		// and closes the screen.
		RequestHelper.addTaskComment(taskId, text, "", "", 0, new CallBackWithProgress(this) {
			@Override
			public void onSuccess2(String json) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result without a URI leaves any earlier attachment in place.
		if (requestCode == REQUEST_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			String name = "attachment";
			// The provider's display name becomes the cache file name. It falls back to
			// "attachment" when the cursor is null or empty, or lacks the column.
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
					// Wrapping the name in File and taking getName keeps only the last path
					// segment, so a name such as a/b.pdf becomes b.pdf inside the cache directory.
					name = new File(cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))).getName();
				}
				cursor.close();
			}
			File file = new File(getCacheDir(), name);
			// Copies in 8 KB chunks until read returns -1 at end of stream; try-with-resources
			// closes both streams either way.
			try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				// Set only after a complete copy; on an exception, the attachment chosen earlier,
				// if any, stays selected.
				attachment = file;
				attach.setText(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
