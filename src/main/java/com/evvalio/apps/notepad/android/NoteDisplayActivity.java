/*
 * Shows one note read-only, with its sync state in the title bar and bottom actions to edit it,
 * move it to the trash or upload it. The note arrives as a Parcelable extra. Editing runs through
 * EditNoteActivity under request 11, and conflicts run through ClashNoteActivity under request 10.
 * From onCreate to onDestroy the screen observes note-change notifications and rebuilds its views
 * from the refreshed note. Sync state is a string code on the note, and setResult(RESULT_OK) tells
 * the opener that the note changed.
 */
package com.evvalio.apps.notepad.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.apps.notepad.android.bean.NoteBean;
import com.evvalio.apps.notepad.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.notepad.android.http.CallBackWithProgress;
import com.evvalio.apps.notepad.android.http.RequestHelper;
import com.evvalio.apps.notepad.android.util.DBUtil;
import com.evvalio.apps.notepad.android.util.NoteChangeObserved;
import com.evvalio.apps.notepad.android.util.StringUtil;
import com.evvalio.apps.notepad.android.util.ToastUtil;
import com.evvalio.apps.notepad.android.util.Util;
import com.evvalio.apps.notepad.android.widget.CTitleBar;
import com.evvalio.apps.notepad.android.widget.CTitleBarContainer;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Observable;
import java.util.Observer;

public class NoteDisplayActivity extends BaseActivty
	implements View.OnClickListener, CTitleBarContainer, Observer {

	/**
	 * The note being shown. Reloads from the database and change notifications replace it, so
	 * every handler reads the current copy through this field.
	 */
	NoteBean noteBean;

	/**
	 * Disabled in init, so content is read-only here and editing goes through EditNoteActivity.
	 */
	EditText textContent;

	View editAction;

	View deleteAction;

	View upLoadedAction;

	/**
	 * Used when the server has nothing to remove. It sets state "1" before the trash move,
	 * broadcasts a DELETED change, returns RESULT_OK so the opener learns of it, and closes.
	 */
	private void deleteLocal() {
		// 直接删除本地
		noteBean.setSynchornization("1");
		DBUtil.moveNoteToTrash(getApplicationContext(), noteBean.getId());
		Util.notifiNoteDataChanged(noteBean,
				NoteChangeObserved.ChangedNote.STATE_DELETED);
		setResult(RESULT_OK);
		finish();
	}

	private void init() {
		textContent = (EditText) this.findViewById(R.id.TextContent);
		textContent.setEnabled(false);
		upLoadedAction = findViewById(R.id.upload);

		// The upload action appears, with its click listener, for every state except "1", which
		// the title bar labels as synced.
		if (!noteBean.getSynchornization().equals("1")) {
			upLoadedAction.setOnClickListener(this);
			((ImageView) upLoadedAction.findViewById(R.id.icon))
					.setImageResource(R.drawable.ic_notepad_uploaded);
			((TextView) upLoadedAction.findViewById(R.id.tab_title))
					.setText(R.string.uploaded);
			upLoadedAction.setVisibility(View.VISIBLE);
		} else {
			upLoadedAction.setVisibility(View.GONE);
		}
		editAction = findViewById(R.id.edit);
		editAction.setOnClickListener(this);
		((ImageView) editAction.findViewById(R.id.icon))
				.setImageResource(R.drawable.ic_notepad_edit);
		((TextView) editAction.findViewById(R.id.tab_title))
				.setText(R.string.edit);

		deleteAction = findViewById(R.id.delete);
		deleteAction.setOnClickListener(this);
		((ImageView) deleteAction.findViewById(R.id.icon))
				.setImageResource(R.drawable.ic_notpad_delete);
		((TextView) deleteAction.findViewById(R.id.tab_title))
				.setText(R.string.delete);
		// Runs last so the text and time match the current noteBean each time init reruns after a
		// reload.
		setViewdata();
	}

	/**
	 * 显示数据
	 */
	private void setViewdata() {

		((TextView) findViewById(R.id.update_time)).setText(
				noteBean.getUpdateTime() == 0 ? "未上传"
						: StringUtil.toDateTime(noteBean.getUpdateTime()));
		// The stored content is plain text, so it is shown as is, newlines included.
		textContent.setText(noteBean.getNoteContent());
	}

	/**
	 * 同步笔记
	 * 
	 * @param override
	 *            是否覆盖
	 */
	private void synchNote(boolean override) {

		// Both upload paths share this callback; only the request sent differs.
		CallBackWithProgress callBack = new CallBackWithProgress(
				NoteDisplayActivity.this, "上传中...") {
			@Override
			public void onSuccess2(String result) {
				// The saved note is read from data.notepad in the response.
				JSONObject jsonObject = JSON.parseObject(result).getJSONObject(
						"data").getJSONObject("notepad");
				if (jsonObject != null && !jsonObject.equals("")) {
					NoteBean syn = JSON.parseObject(jsonObject.toString(),
							NoteBean.class);
					if (syn != null) {
						// The server copy is marked state "1" and written over the row of the
						// current local id.
						syn.setSynchornization("1");
						DBUtil.upDateNote(
								NoteDisplayActivity.this
										.getApplicationContext(),
								noteBean.getId(), syn);
						// If the ids match, only this note changed and a single CHANGED notice
						// carries it. Otherwise the server assigned a new id: noteBean adopts it
						// before the reload below, and a multi-note change makes observers re-read
						// the database.
						if (noteBean.getId().equals(syn.getId())) {
							Util.notifiNoteDataChanged(
									syn,
									NoteChangeObserved.ChangedNote.STATE_CHANGED);
						} else {
							noteBean.setId(syn.getId());
							Util.notifiNoteDataChanged(
									null,
									NoteChangeObserved.ChangedNote.STATE_CHANGED_MUTIL);
						}
					}
				}
				// The full response is also saved locally. The note is then re-read by its
				// possibly new id, so the title bar shows the stored state.
				Util.saveNoteTolocal(getApplicationContext(), result);
				ToastUtil.showToast(getApplicationContext(), "上传成功!");
				// 从新载入数据

				noteBean = DBUtil.getLocalNoteById(getApplicationContext(),
						noteBean.getId());
				initializeTitleBar(getApplicationContext());
				Util.notifiNoteDataChanged(
						noteBean,
						NoteChangeObserved.ChangedNote.STATE_CHANGED_MUTIL);

			}
		};

		// override is true only from the conflict dialog, where the local copy replaces the server
		// version.
		if (override) {
			RequestHelper.overrideNote(getApplicationContext(), noteBean,
					callBack);
		} else {
			RequestHelper.saveNote(getApplicationContext(), noteBean, callBack);
		}

	}

	@Override
	public void initializeTitleBar(Context context) {
		CTitleBar titlebar = (CTitleBar) findViewById(R.id.cTitleBar);

		// The title follows the state: "1" synced, "4" conflicts with the cloud, "3" updated but
		// not uploaded, "2" not uploaded. Any other code leaves the title unchanged.
		if (noteBean.getSynchornization().equals("1")) {
			titlebar.setTitle("已同步");
			titlebar.setNoRightButton();

		} else if (noteBean.getSynchornization().equals("4")) {
			titlebar.setTitle("与云端冲突");
			// In conflict the right button opens ClashNoteActivity with this note under request
			// code 10. onActivityResult does not act on that code.
			Button button = titlebar.getRightButton();
			button.setText("云端版本");
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),
							ClashNoteActivity.class);
					intent.putExtra(NoteBean.class.getSimpleName(), noteBean);
					startActivityForResult(intent, 10);
				}
			});
		} else if (noteBean.getSynchornization().equals("3")) {
			titlebar.setTitle("更新未上传");
			titlebar.setNoRightButton();
		} else if (noteBean.getSynchornization().equals("2")) {
			titlebar.setTitle("未上传");
			titlebar.setNoRightButton();
		}
		// 按同步状态设置标题颜色
		if (noteBean.getSynchornization().equals("4")) {
			titlebar.setTitleColor(context.getResources().getColor(
					R.color.note_conflict));

		} else if (noteBean.getSynchornization().equals("2")
				|| noteBean.getSynchornization().equals("3")) {
			titlebar.setTitleColor(context.getResources().getColor(
					R.color.note_update));
		} else {
			titlebar.setTitleColor(context.getResources().getColor(
					R.color.black_75));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 11 (the edit screen) with RESULT_OK causes a reload. It reads the note from
		// the database by id, not from the returned intent.
		if (requestCode == 11) {
			if (resultCode == RESULT_OK) {
				// 编辑完成 加载数据
				noteBean = DBUtil.getLocalNoteById(getApplicationContext(),
						noteBean.getId());
				init();
				initializeTitleBar(getApplicationContext());
				// Passed on so the opener of this screen learns the note changed.
				setResult(RESULT_OK);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// 编辑
		if (editAction == v) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), EditNoteActivity.class);
			intent.putExtra(NoteBean.class.getSimpleName(), noteBean);
			startActivityForResult(intent, 11);
			// 删除
		} else if (deleteAction == v) {

			// 如果未上传 就直接删除
			if (noteBean.getSynchornization().equals("2")) {
				deleteLocal();
			} else {
				// A note already carrying the "3"/"2" pair that the branch below writes is removed
				// locally without sending another server request.
				if (noteBean.getSynchornization().equals("3")
						&& noteBean.getModifitype().equals("2")) {
					deleteLocal();
				} else {

					// The note is flagged and saved before the trash move and the request, so the
					// pending deletion is stored locally whatever the request returns.
					noteBean.setSynchornization("3");
					noteBean.setModifitype("2");
					DBUtil.upDateNote(MyApplication.getInstance(),noteBean);
					DBUtil.moveNoteToTrash(getApplicationContext(), noteBean.getId());
					Util.notifiNoteDataChanged(noteBean,
							NoteChangeObserved.ChangedNote.STATE_DELETED);

					// 如果已经上传 就走回收站的路线
					RequestHelper.moveNoteToTrash(getApplicationContext(),
							noteBean.getId(), new BackGroundAslpCallBack(
									getApplicationContext()) {

								@Override
								public void onSuccess(String s) {
									DBUtil.setSynchronized(
											MyApplication.getInstance(),
											noteBean.getId());
									Util.saveNoteTolocal(getApplicationContext(),
											s);
									Util.notifiNoteDataChanged(null,
											NoteChangeObserved.ChangedNote.STATE_CHANGED_MUTIL);

								}
							});
					setResult(RESULT_OK);
					finish();
				}
				// Shown for both the local "3"/"2" path and the server path, but not for state
				// "2".
				ToastUtil.showToast(getApplicationContext(), "成功移到回收站");
			}

			// 上传
		} else if (upLoadedAction == v) {
			// 如果当前状态为冲突
			if (noteBean.getSynchornization().equals("4")) {

				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("提示");
				alert.setMessage("上传将覆盖服务端的版本,你确定覆盖?");
				alert.setPositiveButton("取消", null);
				alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        synchNote(true);
                    }
                });
				alert.show();
			} else {

				// Any other state uploads without overriding.
				synchNote(false);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The extra key is NoteBean's simple class name. This screen uses the same key when
		// starting the edit and conflict screens.
		noteBean = getIntent().getParcelableExtra(
				NoteBean.class.getSimpleName());
		// Without a note nothing here can work, so creation stops with a NullPointerException
		// before the layout is set.
		if (noteBean == null) {
			throw new NullPointerException();
		}
		setContentView(R.layout.notepad_activity_diaplay);
		// Registered before init and unregistered in onDestroy, so update runs only while this
		// screen exists.
		Util.registerNoteChange(this);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Util.unregisterNoteChange(this);
	}

	@Override
	public void update(final Observable observable, Object data) {

		NoteChangeObserved.ChangedNote cnote = (NoteChangeObserved.ChangedNote) data;
		// A single-note change replaces noteBean only when its id matches, and it uses the
		// notice's object directly with no database read. ADD and DELETED notices, and changes to
		// other notes, are ignored.
		if (cnote.getState() == NoteChangeObserved.ChangedNote.STATE_CHANGED
				&& (cnote.getNote() != null && cnote.getNote().getId()
						.equals(noteBean.getId()))) {
			noteBean = cnote.getNote();
			init();
			initializeTitleBar(getApplicationContext());
			setResult(RESULT_OK);
		} else if (cnote.getState() == NoteChangeObserved.ChangedNote.STATE_CHANGED_MUTIL) {
			// 多条数据 同步时 由于在数据库更新索引 所以去数据库查询
			noteBean = DBUtil.getLocalNoteById(getApplicationContext(),
					noteBean.getId());
			init();
			initializeTitleBar(getApplicationContext());
			setResult(RESULT_OK);
		}

	}
}
