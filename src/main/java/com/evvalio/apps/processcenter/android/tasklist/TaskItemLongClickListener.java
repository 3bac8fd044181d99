package com.evvalio.apps.processcenter.android.tasklist;

import android.view.View;
import android.widget.AdapterView;

import com.evvalio.apps.processcenter.android.model.Task;
import com.evvalio.apps.processcenter.android.model.TodoTask;

class TaskItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ResultCodes owner;

    TaskItemLongClickListener(ResultCodes owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        if (!owner.adapter.isSelectionMode()){
            if (owner.adapter.getItem(position) instanceof TodoTask) {
                Task task = owner.adapter.getItem(position);
                TodoTask todoTask = (TodoTask) task;
                // Unlike a click in select mode, this does not require the task to be urgent.
                owner.adapter.selectTask(todoTask);
                return true;
            } else {
                return false;
            }
        }else {
            return false;
        }
    }
}
