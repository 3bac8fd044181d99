/*
 * Screen that shows the server copy of a note and lets the user write that copy over the local
 * note. The note arrives as a parcelable extra; onCreate shows its update time, disables the
 * overwrite button and fetches the server version by id. The fetch callback fills the editor and
 * enables the button. Confirming the dialog stores the editor text into the local note and sets
 * its sync flag to "1". It then notifies observers and finishes with RESULT_OK.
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
import com.evvalio.apps.notepad.android.http.CallBackWithProgress;
import com.evvalio.apps.notepad.android.http.RequestHelper;
import com.evvalio.apps.notepad.android.util.DBUtil;
import com.evvalio.apps.notepad.android.util.NoteChangeObserved;
import com.evvalio.apps.notepad.android.util.StringUtil;
import com.evvalio.apps.notepad.android.util.ToastUtil;
import com.evvalio.apps.notepad.android.util.Util;
import com.evvalio.apps.notepad.android.widget.CTitleBar;
import com.evvalio.apps.notepad.android.widget.CTitleBarContainer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ClashNoteActivity extends BaseActivty implements CTitleBarContainer {

    EditText content;

    Button overrideBtn;

    NoteBean noteBean;


    /**
     * The response is read as data.notepad; that object is converted to a NoteBean and only its
     * content is used. A reply without the data or notepad object throws inside the callback.
     */
    void getNoteFormSever() {
        RequestHelper.getNotePadById(getApplicationContext(), noteBean.getId(), new CallBackWithProgress(this, "加载中...") {
            @Override
            public void onSuccess2(String s) {
                System.out.println(s);
                JSONObject obj = JSON.parseObject(s);
                JSONObject noteObj = obj.getJSONObject("data");
                NoteBean bean = JSON.parseObject(noteObj.getJSONObject("notepad").toString(), NoteBean.class);
                content.setText(bean.getNoteContent());
                overrideBtn.setEnabled(true);
            }
        });
    }

    @Override
    public void initializeTitleBar(Context context) {
        CTitleBar bar = ((CTitleBar) findViewById(R.id.cTitleBar));
        bar.setTitle("云端版本");
        bar.setNoRightButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the NoteBean extra under its simple class name; without it the getUpdateTime
        // call below throws.
        noteBean = getIntent().getParcelableExtra(NoteBean.class.getSimpleName());
        setContentView(R.layout.notepad_actiivyt_clash_note);
        ((TextView) findViewById(R.id.update_time)).setText(StringUtil.toDateTime(noteBean.getUpdateTime()));
        content = (EditText) findViewById(R.id.editer);
        overrideBtn = (Button) findViewById(R.id.override);
        // Stays disabled until the server copy arrives, so the overwrite cannot run while the
        // editor is still empty.
        overrideBtn.setEnabled(false);
        overrideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ClashNoteActivity.this);
                builder.setTitle("你确定覆盖?");
                builder.setMessage("本条笔记将被替换,且无法恢复!");
                builder.setPositiveButton("取消", null);
                // Only this button's listener writes anything; the other button just closes the
                // dialog.
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Takes the editor text rather than the fetched bean, so changes the user
                        // typed after loading are saved too.
                        noteBean.setNoteContent(content.getText().toString());
                        DBUtil.upDateNote(getApplicationContext(), noteBean);
                        ToastUtil.showToast(getApplicationContext(), "覆盖成功");
                        // Sets the same flag value that EditNoteActivity sets after a successful
                        // upload, and stores the note again before observers are notified.
                        noteBean.setSynchornization("1");
                        DBUtil.upDateNote(getApplicationContext(), noteBean);
                        Util.notifiNoteDataChanged(noteBean, NoteChangeObserved.ChangedNote.STATE_CHANGED);
                        // RESULT_OK tells the caller that the local note changed.
                        setResult(Activity.RESULT_OK);
                        ClashNoteActivity.this.finish();
                    }
                });
                builder.show();
            }
        });
        getNoteFormSever();
    }
}
