/*
 * Handles pull gestures on the owner's list: pulling down reloads from offset 0, and pulling up
 * loads the next page from the current offset.
 */
package com.evvalio.apps.processcenter.android.tasklist;

import android.text.TextUtils;
import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ResultCodes owner;

    PullRefreshListener(ResultCodes owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.offset = 0;
        // When loaded is false, the search filters are cleared before reloading, giving an
        // unfiltered list. When it is true, they are kept, the title is put back in the search
        // box, and the flag is reset, so the next pull clears them.
        if (!owner.loaded) {
            owner.owners = null;
            owner.title = null;
            owner.beginTime = null;
            owner.endTime = null;
        }
        owner.loadData(true);
        if (owner.loaded) {
            if (!TextUtils.isEmpty(owner.title)) {
                owner.searchEdit.setText(owner.title);
            }
            owner.loaded = false;
        } else {
            owner.searchEdit.setText("");
            owner.searchEdit.clearFocus();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        System.out.println(refreshView.getFooterLoadingLayout().getState());
        owner.loadData(false);
    }
}
