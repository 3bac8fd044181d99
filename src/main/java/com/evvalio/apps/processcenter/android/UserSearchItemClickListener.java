/*
 * Adds a tapped contact to the selected users once. The adapter marks it selected, adds and
 * redraws it, and then the activity is told through userAdded.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;
import android.widget.AdapterView;

import com.evvalio.apps.processcenter.android.model.ContactBean;

/**
 * desc   : 联系人item点击事件
 */
class UserSearchItemClickListener implements AdapterView.OnItemClickListener {
    final UserSearchActivity activity;

    UserSearchItemClickListener(UserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactBean bean = (ContactBean) parent.getItemAtPosition(position);
        // A position of -1 means the contact is not yet in the adapter. Tapping a contact that is
        // already there does nothing.
        if (this.activity.userAdapter.getPosition(bean) == -1) {
            this.activity.userAdapter.select(bean);
            this.activity.userAdapter.add(bean);
            this.activity.userAdapter.notifyDataSetChanged();
            this.activity.userAdded(bean);
        }
    }
}
