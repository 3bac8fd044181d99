/*
 * Screen for writing a new note or editing one passed as a NoteBean extra. Leaving by the title
 * bar's left button or the back key goes through onBack, which saves to the local database and
 * notifies note observers. It uploads only when the active network is Wi-Fi; otherwise it shows a
 * toast that the note was kept on the phone. The upload callback flags the note "4" when the
 * server reports a conflict. On success it stores the server's copy flagged "1". The noteBean
 * field is the single record that onCreate, saveTolocal and submitNote all read and change.
 */
package com.evvalio.apps.notepad.android;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalio.apps.notepad.android.bean.NoteBean;
import com.evvalio.apps.notepad.android.bean.ParcelableTime;
import com.evvalio.apps.notepad.android.http.BackGroundAslpCallBackShowMSG;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EditNoteActivity extends BaseActivty implements CTitleBarContainer, View.OnClickListener {

    TextView TxUpdateTime;
    EditText editer;
    NoteBean noteBean;

    /**
     * Always saves and reports success, so onBack always continues past this check to the network
     * step.
     */
    private boolean checkIsSaved() {
        saveTolocal();
        return true;

    }

    /**
     * Without a focused view there is no window token to pass, so nothing is hidden.
     */
    public static void hideSoftKeyboard(Activity activity) {

        final View v = activity.getCurrentFocus();
        if (v == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private boolean onBack() {
        // An empty editor on a note that was never saved, meaning no id, is dropped with no
        // database row and no result. Empty text on an existing note is still saved.
        if (editer.getText().toString().equals("")&&noteBean.getId()==null) {
            return true;
        }
        if (!checkIsSaved()){
            return false;
        }
        setResult(Activity.RESULT_OK);
        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info;
        // Uploads only when a network is active, available and of Wi-Fi type. Mobile data and no
        // network both end with the note saved locally only, keeping the flag saveTolocal set.
        if (((info = conn.getActiveNetworkInfo()) != null) && (info.isAvailable())) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                submitNote();
                return true;
            } else {
                ToastUtil.showToast(getApplicationContext(),"已保存到手机");
            }
        } else {
            ToastUtil.showToast(getApplicationContext(),"已保存到手机");
        }
        return true;
    }
    private void saveTolocal(){
        noteBean.setNoteContent(editer.getText().toString());
        // No id means a new note. The current time in milliseconds, as a decimal string, becomes
        // its id, so a save at 1234 ms gets id "1234". The note is inserted with sync flag "2".
        if (noteBean.getId() == null) {
            noteBean.setId(System.currentTimeMillis() + "");
            noteBean.setSynchornization("2");
            noteBean.setModifitype("1");
            new ParcelableTime().setTime(System.currentTimeMillis());
            noteBean.setUpdateTime(System.currentTimeMillis());
            noteBean.setDataStatus("1");
            DBUtil.insertNote(getApplicationContext(), noteBean);
            Util.notifiNoteDataChanged(noteBean, NoteChangeObserved.ChangedNote.STATE_ADD);
        } else {
            // An edit keeps "2" on a note that still carries the new-note flag; any other flag
            // becomes "3". Existing notes must carry a non-null flag here, or equals throws.
            if (!noteBean.getSynchornization().equals("2")) {
                noteBean.setSynchornization("3");
            }
            noteBean.setModifitype("1");
            DBUtil.upDateNote(getApplicationContext(), noteBean);
            Util.notifiNoteDataChanged(noteBean, NoteChangeObserved.ChangedNote.STATE_CHANGED);
        }
    }

    @Override
    public void initializeTitleBar(Context context) {
        CTitleBar bar = ((CTitleBar) findViewById(R.id.cTitleBar));
        bar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The activity finishes whatever onBack returns. An upload it started completes in
                // its callback after the activity is gone, and that callback uses only the
                // application context.
                onBack();
                hideSoftKeyboard(EditNoteActivity.this);
                EditNoteActivity.this.finish();
            }
        });
        bar.setNoRightButton();
    }

    /*
         * 编辑笔记后有两种情况! 1,创建笔记 2,编辑笔记
         */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        noteBean = getIntent().getParcelableExtra(NoteBean.class.getSimpleName());
        setContentView(R.layout.notepad_activity_editer);
        TxUpdateTime = (TextView) findViewById(R.id.update_time);
        editer = (EditText) findViewById(R.id.editer);
        // A null extra means a new note: an empty bean with no id, shown with the current time
        // until saveTolocal assigns the id and update time.
        if (noteBean == null) {
            noteBean = new NoteBean();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            TxUpdateTime.setText(dateFormat.format(new Date(System.currentTimeMillis())));
        } else {
            TxUpdateTime.setText(StringUtil.toDateTime(noteBean.getUpdateTime()));
            // The stored content is plain text, so it is shown as is, newlines included.
            editer.setText(noteBean.getNoteContent());
        }
        // The watcher's callbacks are empty, so editor text is read only when leaving the screen.
        editer.addTextChangedListener(watcher);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // onBack runs for its save and upload side effects and its return value is
                // ignored. The default handling that follows finishes the activity.
                onBack();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public void submitNote() {
        ToastUtil.showToast(getApplicationContext(), "正在上传笔记");
        RequestHelper.saveNote(getApplicationContext(), noteBean, new BackGroundAslpCallBackShowMSG(getApplicationContext()) {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                JSONObject data = JSON.parseObject(o).getJSONObject("data");
                // A conflict reply leaves the local content untouched, only flags the note "4",
                // and returns before the success toast.
                if (data.containsKey("conflict") && data.getBoolean("conflict")) {
                    ToastUtil.showToast(getApplicationContext(), "同步失败,文件冲突!");
                    noteBean.setSynchornization("4");
                    DBUtil.upDateNote(getApplicationContext(), noteBean);
                    Util.notifiNoteDataChanged(noteBean, NoteChangeObserved.ChangedNote.STATE_CHANGED);
                    return;
                } else {
                    // Otherwise the server's notepad object is parsed into a new bean flagged "1".
                    // It is passed to DBUtil.upDateNote together with the id the local note was
                    // saved under.
                    JSONObject noteObject = data.getJSONObject("notepad");
                    if (noteObject != null && !noteObject.equals("")) {
                        NoteBean notebean = null;
                        notebean = JSON.parseObject(noteObject.toString(), NoteBean.class);
                        if (notebean != null) {
                            notebean.setSynchornization("1");
                            DBUtil.upDateNote(getApplicationContext(), noteBean.getId(),notebean);
                            Util.notifiNoteDataChanged(notebean, NoteChangeObserved.ChangedNote.STATE_CHANGED_MUTIL);
                        }
                    }
                    // The whole response also goes to Util.saveNoteTolocal. Observers get a second
                    // notification, carrying no bean, only when that call returns true.
                    if (Util.saveNoteTolocal(getApplicationContext(), o)) {
                        Util.notifiNoteDataChanged(null, NoteChangeObserved.ChangedNote.STATE_CHANGED_MUTIL);
                    }
                }
                ToastUtil.showToast(getApplicationContext(), "上传成功");
            }
        });
    }

    @Override
    public void onClick(View v) {

    }


}
