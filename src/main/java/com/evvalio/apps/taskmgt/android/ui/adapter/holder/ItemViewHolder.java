/*
 * Shows a task's name and a donut progress chart, and opens the task's detail screen when the name
 * is tapped.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.Task;
import com.evvalio.apps.taskmgt.android.ui.activity.TaskDetailActivity;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class ItemViewHolder extends UltimateRecyclerviewViewHolder {

	private TextView nameTextView;
	private DonutProgress processView;

	public ItemViewHolder(View itemView) {
		super(itemView);
		nameTextView = (TextView) itemView.findViewById(R.id.task_name);
		processView = (DonutProgress) itemView.findViewById(R.id.process);
	}

	/**
	 * Tapping the name starts TaskDetailActivity with the whole Task under the "taskDetail" extra,
	 * which compiles only because Task is Serializable or Parcelable. The listener is replaced on
	 * each bind, so it always carries the current task.
	 */
	public void bindItemView(final Task task,final Context context) {
		nameTextView.setText(task.getName());
		processView.setProgress(task.getProcess());
		nameTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("taskDetail", task);
				intent.setClass(context, TaskDetailActivity.class);
				context.startActivity(intent);
			}
		});
	}
}
