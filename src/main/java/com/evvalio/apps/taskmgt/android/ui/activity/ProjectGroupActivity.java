package com.evvalio.apps.taskmgt.android.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.http.CallBackWithProgress;
import com.evvalio.apps.taskmgt.android.http.RequestHelper;
import com.evvalio.apps.taskmgt.android.model.GroupItem;
import com.evvalio.apps.taskmgt.android.model.Project;
import com.evvalio.apps.taskmgt.android.model.ProjectEntry;
import com.evvalio.apps.taskmgt.android.ui.Base.BaseActivity;
import com.evvalio.apps.taskmgt.android.ui.adapter.GroupAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups (entries) of a project (extra project, from ProjectTabActivity): add one with the
 * add row, rename one by tapping it, and in delete mode remove the ticked ones. Returns
 * RESULT_OK when something changed.
 */
public class ProjectGroupActivity extends BaseActivity {

	private Project project;
	private GroupAdapter adapter;
	private MenuItem delItem;
	private boolean delMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskmgt_activity_list);
		setGrayUpToolBar();
		setTitle(R.string.taskmgt_groups);
		project = getIntent().getParcelableExtra("project");
		findViewById(R.id.id_swiperefreshlayout).setEnabled(false);
		UltimateRecyclerView recyclerView = (UltimateRecyclerView) findViewById(R.id.id_recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new GroupAdapter(this);
		recyclerView.setAdapter(adapter);
		adapter.setList(project);
	}

	/** The add row: a new group named in a dialog (addProjectEntry answers data.entry). */
	public void showAddDialog() {
		final EditText input = new EditText(this);
		new AlertDialog.Builder(this).setTitle(R.string.taskmgt_groups).setView(input)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = input.getText().toString().trim();
						if (name.length() == 0) {
							return;
						}
						RequestHelper.addProjectEntry(project.getId(), name, new CallBackWithProgress(ProjectGroupActivity.this) {
							@Override
							public void onSuccess2(String response) {
								JSONObject data = JSON.parseObject(response).getJSONObject("data");
								if (data != null && data.getString("entry") != null) {
									adapter.insertEntry(JSON.parseObject(data.getString("entry"), ProjectEntry.class));
									setResult(RESULT_OK);
								}
							}
						});
					}
				}).show();
	}

	/** Renames a group. */
	public void showEditDialog(final ProjectEntry entry) {
		final EditText input = new EditText(this);
		input.setText(entry.getEntryName());
		new AlertDialog.Builder(this).setTitle(R.string.taskmgt_groups).setView(input)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String name = input.getText().toString().trim();
						if (name.length() == 0) {
							return;
						}
						RequestHelper.updateProjectEntryName(entry.getId(), name, new CallBackWithProgress(ProjectGroupActivity.this) {
							@Override
							public void onSuccess2(String response) {
								entry.setEntryName(name);
								adapter.notifyDataSetChanged();
								setResult(RESULT_OK);
							}
						});
					}
				}).show();
	}

	public void notifyAdapter() {
		adapter.notifyDataSetChanged();
	}

	/** The delete action is enabled while at least one group is ticked. */
	public void delEnabled() {
		if (delItem != null) {
			delItem.setEnabled(adapter.getDelItemCount() > 0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		delItem = menu.add(0, 1, 0, R.string.taskmgt_remove);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != 1) {
			return super.onOptionsItemSelected(item);
		}
		if (!delMode) {
			delMode = true;
			adapter.setEdit(true);
			delEnabled();
			return true;
		}
		final List<ProjectEntry> checked = new ArrayList<>();
		List<String> ids = new ArrayList<>();
		for (GroupItem row : adapter.mItems) {
			if (row.getEntry() != null && row.getEntry().isChecked()) {
				checked.add(row.getEntry());
				ids.add(row.getEntry().getId());
			}
		}
		RequestHelper.deleteProjectEntry(ids, new CallBackWithProgress(this) {
			@Override
			public void onSuccess2(String response) {
				project.getEntries().removeAll(checked);
				delMode = false;
				adapter.setEdit(false);
				adapter.setList(project);
				setResult(RESULT_OK);
			}
		});
		return true;
	}
}
