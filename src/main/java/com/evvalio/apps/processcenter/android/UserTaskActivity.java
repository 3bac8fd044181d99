package com.evvalio.apps.processcenter.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvalio.apps.processcenter.android.model.TodoTask;
import com.evvalio.apps.processcenter.android.model.UserTask;
import com.evvalio.apps.processcenter.android.widget.CTitleBar;
import com.evvalio.apps.processcenter.android.widget.MenuActionListener;

import java.io.IOException;
import java.util.List;

public class UserTaskActivity extends BaseActivity implements MenuActionListener {

    RadioGroup radioGroup;
    EditText txtComment;
    TodoTask todoTask;

    private CTitleBar titleBar;

    @Override
    public void initializeTitleBar(Context context) {
        titleBar = (CTitleBar) findViewById(IdRes.titleBar);
        titleBar.setTitle("");
        titleBar.setLeftButtonImage(DrawableIds.ic_back1);
        titleBar.getLeftButton().setOnClickListener(new BackClickListener2(this));
        titleBar.getRightButton().setVisibility(View.VISIBLE);
        titleBar.setRightButtonText(MyApplication.getInstanceRef().get().getString(StringIds.p_next));
        titleBar.getRightButton().setOnClickListener(new CommentSubmitClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_user_task);
        radioGroup= (RadioGroup)findViewById(IdRes.radioGroup);
        txtComment = (EditText) findViewById(IdRes.txtComment);
        // The caller must supply this extra, because the loop reads it without a null check.
        List<UserTask> userTasks = getIntent().getParcelableArrayListExtra("userTasks");
        for (UserTask userTask : userTasks) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(userTask.getName());
            radioButton.setTag(userTask);
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            radioGroup.addView(radioButton);
            // check must come after addView, because RadioGroup gives a button without an id a
            // generated id only when the button is added. If several tasks are marked selected,
            // the last one stays checked, since a RadioGroup keeps only one button checked.
            if (userTask.isSelected()) {
                radioGroup.check(radioButton.getId());
            }
        }
        todoTask = getIntent().getParcelableExtra("todoTask");
    }

    protected void performBack() {
        try {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard for the comment box, then sends a Back key press through the
            // shell input command; an IOException is only logged.
            imm.hideSoftInputFromWindow(txtComment.getWindowToken(), 0);
            Runtime.getRuntime().exec("input keyevent " + KeyEvent.KEYCODE_BACK);
        } catch(IOException e) {
            Log.e("Exception when doBack", e.toString());
        }
    }
}
