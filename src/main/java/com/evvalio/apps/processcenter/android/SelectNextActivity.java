package com.evvalio.apps.processcenter.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvalio.apps.processcenter.android.model.TaskActivity;
import com.evvalio.apps.processcenter.android.model.TodoTask;
import com.evvalio.apps.processcenter.android.widget.CTitleBar;
import com.evvalio.apps.processcenter.android.widget.MenuActionListener;

import java.io.IOException;
import java.util.List;

/**
 * 选择下一节点Page
 */
public class SelectNextActivity extends BaseActivity implements MenuActionListener {

    /**
     * Package-private, so the listener classes in this package can reach these fields through the
     * activity.
     */
    TodoTask todoTask;
    RadioGroup radioGroup;
    boolean hasUserTask;
    private String processInstId;
    private String taskInstId;

    private CTitleBar titleBar;

    @Override
    public void initializeTitleBar(Context context) {
        titleBar = (CTitleBar) findViewById(IdRes.titleBar);
        titleBar.setTitle(MyApplication.getInstanceRef().get().getString(StringIds.p_next_node));
        titleBar.setLeftButtonImage(DrawableIds.ic_back1);
        titleBar.getLeftButton().setOnClickListener(new BackClickListener(this));
        titleBar.getRightButton().setVisibility(View.VISIBLE);
        titleBar.setRightButtonText(MyApplication.getInstanceRef().get().getString(StringIds.p_next));
        titleBar.getRightButton().setOnClickListener(new SelectNextConfirmListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_select_next);
        radioGroup= (RadioGroup)findViewById(IdRes.radioGroup);
        // The caller must supply this extra, because the loop reads the list without a null check.
        List<TaskActivity> nextActivities = getIntent().getParcelableArrayListExtra("nextActivities");
        for (TaskActivity activity : nextActivities) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(activity.getName());
            // The tag carries the TaskActivity, so the chosen step can be recovered from whichever
            // button is checked.
            radioButton.setTag(activity);
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            radioGroup.addView(radioButton);
        }
        hasUserTask = getIntent().getBooleanExtra("hasUserTask",false);
        todoTask = getIntent().getParcelableExtra("todoTask");
    }

    protected void performBack() {
        try {
            // Sends a Back key press by running the shell input command in a separate process; an
            // IOException is only logged.
            Runtime.getRuntime().exec("input keyevent " + KeyEvent.KEYCODE_BACK);
        } catch(IOException e) {
            Log.e("Exception when doBack", e.toString());
        }
    }
}
