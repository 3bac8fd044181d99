/*
 * Keeps a ContactListAdapter's selection in step with a contact row's checkbox: each click adds or
 * removes the ContactBean that getView stored as the checkbox's tag.
 */
package com.evvalio.apps.processcenter.android.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.evvalio.apps.processcenter.android.model.ContactBean;

class CheckClickListener implements View.OnClickListener {

    final ContactListAdapter adapter;

    CheckClickListener(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ContactBean bean = (ContactBean) view.getTag();
        CheckBox cbx = (CheckBox) view;
        // By the time onClick runs, the checkbox has already toggled, so isChecked gives the new
        // state.
        if (cbx.isChecked()) {
            adapter.select(bean);
        } else {
            adapter.deselect(bean);
        }
    }
}
