package com.evvalio.apps.processcenter.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvalio.apps.processcenter.android.model.ContactBean;
import com.evvalio.apps.processcenter.android.model.TaskActivity;
import com.evvalio.apps.processcenter.android.model.TodoTask;
import com.evvalio.apps.processcenter.android.widget.CTitleBar;

public class PassActivity extends UserSearchActivity {
    private boolean disableSelect;
    private boolean hideSearch;
    TodoTask todoTask;
    private EditText txtComment;
    private TaskActivity nextActivity;
    private ScrollView scrollView;

    /**
     * Measures every row unconstrained and sums the heights, then adds count − 1 dividers: three
     * rows of 40 px with a 1 px divider give 122 px.
     */
    private void meauseListHeight() {
        int totalHeight = 0;
        for (int i = 0; i < userAdapter.getCount(); i++) {
            View listItem = userAdapter.getView(i, null, listUsers);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listUsers.getLayoutParams();
        params.height = totalHeight + (listUsers.getDividerHeight() * (userAdapter.getCount() - 1));
        listUsers.setLayoutParams(params);
    }

    @Override
    protected int getContentView() {
        return LayoutIds.activity_send;
    }

    @Override
    protected void initView() {
        super.initView();
        this.scrollView = (ScrollView) findViewById(IdRes.scrollview);
        this.txtComment = (EditText) findViewById(IdRes.txtComment);
        TextView ccName = (TextView) findViewById(IdRes.ccName);
        ccName.setText(MyApplication.getInstanceRef().get().getString(StringIds.p_pass_readdot));
        TextView lblNextActivity = (TextView) findViewById(IdRes.lblNextActivity);
        findViewById(IdRes.layoutComment);
        this.todoTask = (TodoTask) getIntent().getParcelableExtra("todoTask");
        // The height is fixed before requestLayout so the ScrollView lays out with the whole list.
        meauseListHeight();
        lblNextActivity.setText(this.todoTask.getTitle());
        this.scrollView.requestLayout();
    }

    @Override
    public void initializeTitleBar(Context context) {
        this.titleBar = (CTitleBar) findViewById(IdRes.titleBar);
        this.titleBar.setTitle(MyApplication.getInstanceRef().get().getString(StringIds.p_pass_read));
        this.titleBar.setLeftButtonImage(DrawableIds.ic_back1);
        this.titleBar.getLeftButton().setOnClickListener(new PassBackClickListener(this));
        this.titleBar.getRightButton().setVisibility(View.VISIBLE);
        this.titleBar.setRightButtonText(MyApplication.getInstanceRef().get().getString(StringIds.p_send));
        this.titleBar.getRightButton().setOnClickListener(new PassSubmitClickListener(this));
    }

    @Override
    protected void userAdded(ContactBean contactBean) {
        meauseListHeight();
        this.scrollView.requestLayout();
    }
}
