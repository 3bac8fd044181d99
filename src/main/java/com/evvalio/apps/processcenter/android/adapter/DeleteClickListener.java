/*
 * Removes the contact whose delete button was clicked from both the adapter's items and its
 * selection, then redraws the list.
 */
package com.evvalio.apps.processcenter.android.adapter;

import android.view.View;

import com.evvalio.apps.processcenter.android.model.ContactBean;

class DeleteClickListener implements View.OnClickListener {

    final ContactListAdapter adapter;

    DeleteClickListener(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View deleteButton) {
        // Hidden first because getView never resets this button, so a recycled row would otherwise
        // keep showing it.
        deleteButton.setVisibility(View.GONE);
        ContactBean bean = (ContactBean) deleteButton.getTag();
        adapter.remove(bean);
        adapter.deselect(bean);
        adapter.notifyDataSetChanged();
    }

}
