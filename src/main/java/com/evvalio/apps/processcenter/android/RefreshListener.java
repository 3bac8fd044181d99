/*
 * Maps both pull directions onto NewTaskActivity.loadTask, with true for pull down and false for
 * pull up. ListCallBack then ends both indicators and reports that no more data exists.
 */
package com.evvalio.apps.processcenter.android;

import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshBase;

/**
 * Pull down and pull up on the process list of the new-process screen both reload the startable
 * processes (the list is not paged).
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final NewTaskActivity activity;

    RefreshListener(NewTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadTask(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadTask(false);
    }
}
