package com.evvalio.apps.taskmgt.android.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.taskmgt.android.http.CallBackWithProgress;
import com.evvalio.apps.taskmgt.android.http.RequestHelper;
import com.evvalio.apps.taskmgt.android.model.ContactBean;
import com.evvalio.apps.taskmgt.android.model.MemberItem;
import com.evvalio.apps.taskmgt.android.model.MemberType;
import com.evvalio.apps.taskmgt.android.model.Project;
import com.evvalio.apps.taskmgt.android.ui.Base.BaseActivity;
import com.evvalio.apps.taskmgt.android.ui.adapter.MemberTypesAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a project by kind (extra project; getProjectMembers answers data.project with
 * its leader, manager, creator and normal lists). Managers add people of a kind with the add
 * row (organisation picker) and change or remove a member with a long press.
 */
public class ProjectMemberActivity extends BaseActivity {

	private static final int REQUEST_PICK = 4003;

	private Project project;
	private MemberTypesAdapter adapter;
	private MemberType pickType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskmgt_activity_list);
		setGrayUpToolBar();
		setTitle(R.string.taskmgt_members);
		project = getIntent().getParcelableExtra("project");
		findViewById(R.id.id_swiperefreshlayout).setEnabled(false);
		UltimateRecyclerView recyclerView = (UltimateRecyclerView) findViewById(R.id.id_recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new MemberTypesAdapter(this);
		adapter.setManager(project.isManager());
		recyclerView.setAdapter(adapter);
		load();
	}

	private void load() {
		RequestHelper.getProjectMembers(project.getId(), new BackGroundAslpCallBack() {
			@Override
			public void onSuccess(String json) {
				JSONObject data = JSON.parseObject(json).getJSONObject("data");
				if (data != null && data.getString("project") != null && !isFinishing()) {
					Project members = JSON.parseObject(data.getString("project"), Project.class);
					members.setId(project.getId());
					adapter.setList(members);
				}
			}
		});
	}

	/** The add row of a kind: picks people to add as leaders, managers or normal members. */
	public void chooseMember(MemberType type) {
		pickType = type;
		Intent intent = new Intent(this, MulSelectActivity.class);
		intent.putExtra("title", getString(R.string.taskmgt_members));
		startActivityForResult(intent, REQUEST_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
			return;
		}
		ArrayList<ContactBean> beans = data.getParcelableArrayListExtra("beans");
		if (beans == null || beans.isEmpty()) {
			return;
		}
		List<String> ids = new ArrayList<>();
		for (ContactBean bean : beans) {
			ids.add(bean.getUserId());
		}
		CallBackWithProgress callBack = new CallBackWithProgress(this) {
			@Override
			public void onSuccess2(String response) {
				setResult(RESULT_OK);
				load();
			}
		};
		if (pickType == MemberType.TYPE_LEADER) {
			RequestHelper.addProjectLeaderMember(project.getId(), ids, callBack);
		} else if (pickType == MemberType.TYPE_ADMIN) {
			RequestHelper.addProjectManagers(project.getId(), ids, callBack);
		} else {
			RequestHelper.addProjectNormalMembers(project.getId(), ids, callBack);
		}
	}

	/** Long press on a member: make manager, make normal member, or remove. */
	public void showPopSheet(final MemberItem item) {
		String[] actions = {getString(R.string.member_admin), getString(R.string.member_common), getString(R.string.taskmgt_remove)};
		new AlertDialog.Builder(this).setItems(actions, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String userId = item.getMember().getUserId();
				CallBackWithProgress callBack = new CallBackWithProgress(ProjectMemberActivity.this) {
					@Override
					public void onSuccess2(String response) {
						setResult(RESULT_OK);
						load();
					}
				};
				if (which == 2) {
					RequestHelper.deleteProjectMember(project.getId(), userId, callBack);
				} else {
					RequestHelper.updateProjectMemberType(project.getId(), userId, which == 0 ? "admin" : "common", callBack);
				}
			}
		}).show();
	}
}
