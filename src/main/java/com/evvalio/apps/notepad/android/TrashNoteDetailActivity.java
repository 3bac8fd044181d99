/*
 * Shows one note from the trash and lets the user restore it or delete it for good. onCreate reads
 * the NoteBean from the intent, fills the time and content views and wires the delete button,
 * while initializeTitleBar turns the title bar's right button into restore. Both handlers work on
 * the same noteBean field. Each action changes the local database first, notifies note observers,
 * sets RESULT_OK and finishes at once. Any server request carries on in the background and touches
 * the database again only on success.
 */
package com.evvalio.apps.notepad.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalio.apps.notepad.android.bean.NoteBean;
import com.evvalio.apps.notepad.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.notepad.android.http.RequestHelper;
import com.evvalio.apps.notepad.android.util.DBUtil;
import com.evvalio.apps.notepad.android.util.NoteChangeObserved;
import com.evvalio.apps.notepad.android.util.StringUtil;
import com.evvalio.apps.notepad.android.util.ToastUtil;
import com.evvalio.apps.notepad.android.util.Util;
import com.evvalio.apps.notepad.android.widget.CTitleBar;
import com.evvalio.apps.notepad.android.widget.CTitleBarContainer;

public class TrashNoteDetailActivity extends BaseActivty implements CTitleBarContainer 
{
	/**
	 * Set once in onCreate from the intent extra; the restore handler changes its sync fields
	 * before writing it back.
	 */
	NoteBean noteBean;
	@Override
	public void initializeTitleBar(Context context) 
	{
		CTitleBar cTitleBar=(CTitleBar) findViewById(R.id.cTitleBar);
		Button trashButton=cTitleBar.getRightButton();
		trashButton.setText(R.string.restore);
		trashButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// The path depends on the sync values: "2" restores locally with no server call;
				// "3" with modify type "2" sets the value to "1" and restores locally; any other
				// combination, such as "1", marks the note "3"/"2" and also asks the server to
				// restore it.
				if (noteBean.getSynchornization().equals("2")) 
				{
					DBUtil.restoreFromTrash(getApplicationContext(), noteBean.getId());
					// A null note with STATE_CHANGED_MUTIL is what the trash list's update handler
					// answers by reloading its first page.
					Util.notifiNoteDataChanged(null, NoteChangeObserved.ChangedNote.STATE_CHANGED_MUTIL);
					setResult(Activity.RESULT_OK);
					finish();
				}else if (noteBean.getSynchornization().equals("3")  && noteBean.getModifitype().equals("2")) 
				{
					noteBean.setSynchornization("1");
					DBUtil.upDateNote(getApplicationContext(), noteBean);
					DBUtil.restoreFromTrash(getApplicationContext(), noteBean.getId());
					Util.notifiNoteDataChanged(null, NoteChangeObserved.ChangedNote.STATE_CHANGED_MUTIL);
					setResult(Activity.RESULT_OK);
					finish();
				}else {
					noteBean.setSynchornization("3");
					noteBean.setModifitype("2");
					DBUtil.upDateNote(getApplicationContext(), noteBean);
					DBUtil.restoreFromTrash(getApplicationContext(), noteBean.getId());
					Util.notifiNoteDataChanged(null, NoteChangeObserved.ChangedNote.STATE_CHANGED_MUTIL);
					// The request outlives this activity, which finishes right after; on success
					// the row is marked synchronized and observers are notified a second time.
					RequestHelper.restoreNote(getApplicationContext(), noteBean.getId(), new BackGroundAslpCallBack(getApplicationContext()) {
						@Override
						public void onSuccess(String responseBody) 
						{
							super.onSuccess(responseBody);
							ToastUtil.showToast(getApplicationContext(), "恢复成功!");
							DBUtil.setSynchronized(getApplicationContext(), noteBean.getId());	
							Util.notifiNoteDataChanged(null, NoteChangeObserved.ChangedNote.STATE_CHANGED_MUTIL);
						}
					});
					setResult(Activity.RESULT_OK);
					finish();
				}
			}
		});
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The key is the NoteBean simple class name, as put by the trash list; without the extra
		// noteBean is null and the getUpdateTime call throws.
		noteBean=getIntent().getParcelableExtra(NoteBean.class.getSimpleName());
		setContentView(R.layout.notepad_activity_trash_note_detail);
		TextView updateTextView=(TextView) findViewById(R.id.update_time);
		long time=noteBean.getUpdateTime();
		// A zero update time leaves the label as the layout sets it.
		if (time!=0) 
		{
			updateTextView.setText(StringUtil.toDateTime(time));
		}
		EditText editText=(EditText) findViewById(R.id.editer);
		String content=noteBean.getNoteContent();
		// The stored content is plain text, so it is shown as is, newlines included.
		editText.setText(content);
		Button overrideButton=(Button) findViewById(R.id.override);
		overrideButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				AlertDialog.Builder builder=new AlertDialog.Builder(TrashNoteDetailActivity.this);
				builder.setTitle("提示");
				builder.setMessage("确定要彻底删除该笔记?");
				builder.setNegativeButton("取消", null);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						// Only a note with sync value "2" is deleted from the trash table here;
						// other notes are flagged by setTrashNoteClearStatus and deleted in the
						// success callback below.
						if (noteBean.getSynchornization().equals("2")) 
						{
							DBUtil.deleteFormTrash(getApplicationContext(), noteBean.getId());
							ToastUtil.showToast(getApplicationContext(), "删除成功!");
						}else {
							DBUtil.setTrashNoteClearStatus(getApplicationContext(), noteBean.getId());
						}
						
						Util.notifiNoteDataChanged(noteBean, NoteChangeObserved.ChangedNote.STATE_DELETED);
						
						// Sent in both branches; on success a failed local delete is only logged
						// to standard error.
						RequestHelper.deleteFormTrash(getApplicationContext(), noteBean.getId(), new BackGroundAslpCallBack(getApplicationContext()) {
							
							@Override
							public void onSuccess(String responseBody) 
							{
								super.onSuccess(responseBody);
								ToastUtil.showToast(getApplicationContext(), "删除成功");
								String id=noteBean.getId();
								boolean result=DBUtil.deleteFormTrash(getApplicationContext(), id);
								if(!result)
								{
									System.err.println("从数据库删除"+id+"失败!");
								}
								Util.notifiNoteDataChanged(noteBean, NoteChangeObserved.ChangedNote.STATE_DELETED);
							}
						});
						setResult(Activity.RESULT_OK);
						TrashNoteDetailActivity.this.finish();
					}
				});
				builder.show();
			}
		});
	}
}
