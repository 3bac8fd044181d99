/*
 * List click handler for NewTaskActivity: it fetches the MobileProcess at the clicked position
 * from the activity's adapter and hands it, with the position, to getTaskData.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;
import android.widget.AdapterView;

import com.evvalio.apps.processcenter.android.model.MobileProcess;

class TaskItemClickListener implements AdapterView.OnItemClickListener {
	
	final NewTaskActivity activity;
	
	TaskItemClickListener(NewTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MobileProcess item = activity.mAdapter.getItem(position);
		activity.getTaskData(item,position);
	}

}
