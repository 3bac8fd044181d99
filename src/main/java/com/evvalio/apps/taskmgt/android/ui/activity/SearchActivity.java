package com.evvalio.apps.taskmgt.android.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.taskmgt.android.http.RequestHelper;
import com.evvalio.apps.taskmgt.android.model.FileModel;
import com.evvalio.apps.taskmgt.android.model.Project;
import com.evvalio.apps.taskmgt.android.model.TaskModel;
import com.evvalio.apps.taskmgt.android.ui.Base.BaseActivity;
import com.evvalio.apps.taskmgt.android.ui.adapter.MyViewPagerAdapter;
import com.evvalio.apps.taskmgt.android.ui.fragment.SearchFilesFragment;
import com.evvalio.apps.taskmgt.android.ui.fragment.SearchProjectsFragment;
import com.evvalio.apps.taskmgt.android.ui.fragment.SearchTaskFragment;
import com.evvalio.apps.taskmgt.android.util.ProjectItemUtil;
import com.evvalio.apps.taskmgt.android.util.TaskItemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the user's tasks, projects and files by a keyword (searchProjectAndTask answers
 * data.tasks, data.projects and data.files) and shows them in the three search tabs.
 */
public class SearchActivity extends BaseActivity {

	private SearchTaskFragment tasks = new SearchTaskFragment();
	private SearchProjectsFragment projects = new SearchProjectsFragment();
	private SearchFilesFragment files = new SearchFilesFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated, the pager shows the tabs that the fragment manager restored; the results go to those.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof SearchTaskFragment) {
				tasks = (SearchTaskFragment) fragment;
			} else if (fragment instanceof SearchProjectsFragment) {
				projects = (SearchProjectsFragment) fragment;
			} else if (fragment instanceof SearchFilesFragment) {
				files = (SearchFilesFragment) fragment;
			}
		}
		setContentView(R.layout.taskmgt_activity_search);
		setGrayUpToolBar();
		setTitle(R.string.taskmgt_search);
		List<Fragment> fragments = new ArrayList<>();
		fragments.add(withFlag(tasks, 0));
		fragments.add(withFlag(projects, 1));
		fragments.add(withFlag(files, 2));
		String[] titles = {getString(R.string.taskmgt_title), getString(R.string.taskmgt_tab_project), getString(R.string.taskmgt_tab_files)};
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), titles, fragments));
		((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
		((EditText) findViewById(R.id.taskmgt_search_input)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					search(v.getText().toString().trim());
					return true;
				}
				return false;
			}
		});
	}

	private static Fragment withFlag(Fragment fragment, int flag) {
		Bundle args = new Bundle();
		args.putInt("flag", flag);
		fragment.setArguments(args);
		return fragment;
	}

	private void search(String keyword) {
		if (keyword.length() == 0) {
			return;
		}
		tasks.showLoadingView();
		projects.showLoadingView();
		files.showLoadingView();
		RequestHelper.searchProjectAndTask(keyword, new BackGroundAslpCallBack() {
			@Override
			public void onSuccess(String json) {
				JSONObject data = JSON.parseObject(json).getJSONObject("data");
				if (data == null || isFinishing()) {
					return;
				}
				tasks.notifyTasks(TaskItemUtil.getSearchList(parse(data, "tasks", TaskModel.class)));
				projects.notifyPros(ProjectItemUtil.getSearchProject(parse(data, "projects", Project.class)));
				files.notifyFiles(parse(data, "files", FileModel.class));
			}
		});
	}

	private static <T> ArrayList<T> parse(JSONObject data, String key, Class<T> type) {
		ArrayList<T> list = new ArrayList<>();
		if (data.getJSONArray(key) != null) {
			list.addAll(JSON.parseArray(data.getJSONArray(key).toJSONString(), type));
		}
		return list;
	}
}
