/*
 * Send step of a task. It reuses the contact picker from UserSearchActivity with its own layout
 * and title bar, and shows the next step's name and an optional comment box. Intent extras decide
 * whether the search box and the comment are hidden and whether the user list is read-only. The
 * user list is set to its full content height inside a ScrollView, and that height is recomputed
 * after each user is added.
 */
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

public class SendActivity extends UserSearchActivity {

    private boolean hideSearch, disableSelect;
    TaskActivity nextActivity;
    TodoTask todoTask;
    private EditText txtComment;
    private ScrollView scrollView;

    /**
     * Adds up each row's measured height plus the dividers between rows. For example, 3 rows of 48
     * px with a 2 px divider give 144 + 2 × 2 = 148. With 0 rows the result is minus one divider
     * height.
     */
    private void meauseListHeight() {
        int totalHeight = 0;
        for (int i = 0, len = userAdapter.getCount(); i < len; i++) { //userAdapter.getCount()返回数据项的数目
            View listItem = userAdapter.getView(i, null, listUsers);
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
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
        // super.initView must run first because it creates userAdapter, listUsers and txtSearch,
        // which are used below.
        super.initView();
        scrollView = (ScrollView) findViewById(IdRes.scrollview);
        txtComment = (EditText) findViewById(IdRes.txtComment);
        TextView lblNextActivity = (TextView) findViewById(IdRes.lblNextActivity);
        View viewComment = findViewById(IdRes.layoutComment);
        if (getIntent().getBooleanExtra("hasUserTask", false)) {
            viewComment.setVisibility(View.GONE);
        }
        nextActivity = getIntent().getParcelableExtra("nextActivity");
        hideSearch = getIntent().getBooleanExtra("hideSearch", false);
        disableSelect = getIntent().getBooleanExtra("disableSelect", false);
        todoTask = getIntent().getParcelableExtra("todoTask");

        userAdapter.setReadOnly(disableSelect);
        // Redraws the rows so the read-only setting takes effect.
        userAdapter.notifyDataSetChanged();
        if (hideSearch) {
            txtSearch.setVisibility(View.GONE);
        }
        meauseListHeight();
        // Requires the nextActivity extra, because its name is read without a null check.
        lblNextActivity.setText(nextActivity.getName());
        scrollView.requestLayout();
    }

    @Override
    public void initializeTitleBar(Context context) {
        titleBar = (CTitleBar) findViewById(IdRes.titleBar);
        titleBar.setTitle(MyApplication.getInstanceRef().get().getString(StringIds.p_do));
        titleBar.setLeftButtonImage(DrawableIds.ic_back1);
        titleBar.getLeftButton().setOnClickListener(new SendBackClickListener(this));
        titleBar.getRightButton().setVisibility(View.VISIBLE);
        titleBar.setRightButtonText(MyApplication.getInstanceRef().get().getString(StringIds.p_send));
        titleBar.getRightButton().setOnClickListener(new SendUsersClickListener(this));
    }

    @Override
    protected void userAdded(ContactBean b) {
        // Runs after a user joins the list: the list height is measured again and the ScrollView
        // lays out again.
        meauseListHeight();
        scrollView.requestLayout();
    }
}
