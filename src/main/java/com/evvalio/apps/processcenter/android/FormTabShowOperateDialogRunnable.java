/*
 * Builds and shows the operation popup anchored at the title bar's right button. It then rebuilds
 * the activity's items list from optModels and asks the activity to show its dialog.
 */
package com.evvalio.apps.processcenter.android;

import com.evvalio.apps.processcenter.android.model.OperateModel;
import com.evvalio.apps.processcenter.android.model.TransactOperateModel;
import com.evvalio.apps.processcenter.android.widget.ItemPopupMenu;

import java.util.ArrayList;

/**
 * desc   : 显示事项dialog
 */
class FormTabShowOperateDialogRunnable implements Runnable {
    final FormTabActivity activity;

    FormTabShowOperateDialogRunnable(FormTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ItemPopupMenu pomenu = new ItemPopupMenu(this.activity);
        // A fresh list replaces the old one, so items never keeps entries from an earlier run.
        this.activity.items = new ArrayList<>();
        pomenu.setOnItemSelectListener(this.activity.onItemSelect);
        // The popup is shown before items is filled. The entries added below land in the
        // activity's list, not in the popup directly.
        pomenu.show(this.activity.titleBar.getRightButton(), 0, 20);
        if (this.activity.optModels != null && this.activity.optModels.size() > 0) {
            for (int i = 0; i < this.activity.optModels.size(); i++) {
                OperateModel model = this.activity.optModels.get(i);
                // A transact operation contributes its URL as the entry. Any other operation
                // contributes its label.
                if (model instanceof TransactOperateModel) {
                    this.activity.items.add(((TransactOperateModel) model).getTransactUrl());
                } else {
                    this.activity.items.add(model.getLabel());
                }
            }
        }
        this.activity.showDialog();
    }
}
