/*
 * Lists votes in a pull-to-refresh list, paging by an offset start and a page size of 15.
 * Pull-down resets start and replaces the rows; pull-up appends the next page unless the end has
 * been reached. Tapping a row opens VoteActivity with request code 10. When it returns RESULT_OK,
 * the list reloads from the top and VoteResultActivity opens for the returned vote.
 */
package com.evvalio.apps.vote.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvalio.apps.vote.android.adapter.VoteAdapter;
import com.evvalio.apps.vote.android.bean.VoteBean;
import com.evvalio.apps.vote.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.vote.android.http.RequestHelp;
import com.alibaba.fastjson.JSON;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VoteFragment extends BaseProgressFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	PullToRefreshListView listView;
	VoteAdapter adapter;

	/**
	 * Offset for the next request. Each page's row count is added to it, and it is set back to 0
	 * before a full reload.
	 */
	int start;
	final int limit = 15;
	/**
	 * Set once a page comes back with fewer than limit rows, and cleared at the start of every
	 * request.
	 */
	boolean isEnd;

	public VoteFragment() {
	}

	@Override
	public int getLoadingView() {
		return R.id.list;
	}

	@Override
	public View onSetContantView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_vote, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (PullToRefreshListView) getView().findViewById(R.id.list);
		listView.setPullLoadEnabled(true);
		listView.setScrollLoadEnabled(false);
		listView.setOnRefreshListener(this);
		adapter = new VoteAdapter();
		listView.getRefreshableView().setAdapter(adapter);
		listView.getRefreshableView().setOnItemClickListener(this);
		setLastUpdateTime();
		getVoteList(false);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 10 matches onItemClick. data is VoteActivity's own intent, so it still carries the
		// VoteBean extra passed in.
		if (resultCode == Activity.RESULT_OK && requestCode == 10) {
			start = 0;
			getVoteList(false);
			Intent intent = new Intent();
			intent.setClass(getActivity(), VoteResultActivity.class);
			intent.putExtra(
					VoteBean.class.getSimpleName(),
					(VoteBean) data.getParcelableExtra(VoteBean.class
							.getSimpleName()));
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VoteBean bean = (VoteBean) adapter.getItem(position);
		Intent intent = new Intent();
		intent.setClass(getActivity(), VoteActivity.class);
		// The key is the class's simple name, the same key VoteActivity reads the bean from.
		intent.putExtra(VoteBean.class.getSimpleName(), bean);
		startActivityForResult(intent, 10);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		start = 0;
		getVoteList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Once the end is reached, pull-up sends no request and only marks the list as having no
		// more data.
		if (isEnd) {
			listView.setHasMoreData(false);
		} else {
			getVoteList(true);
		}
	}

	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private String formatDateTime(long time) {
		// A time of zero gives an empty label instead of a formatted date.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		listView.setLastUpdatedLabel(text);
	}

	/**
	 * isloadingmore chooses between appending the returned page and replacing all rows.
	 */
	private void getVoteList(final boolean isloadingmore) {
		isEnd = false;
		RequestHelp.getVoteList(getActivity(), start, limit,
				new BackGroundAslpCallBack(getActivity()) {
					@Override
					public void onFinish() {
						// The failure view appears only when no rows are shown, so rows already
						// loaded stay visible.
						if (adapter.getCount() == 0) {
							setEmptyMessage("加载失败.点击重新加载");
							setEmpty(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									setLoading();
									getVoteList(false);
								}
							});
						}
					}

					@Override
					public void onSuccess(String t) {
						setLastUpdateTime();
						String voteStr = JSON.parseObject(t).getJSONObject("data").getJSONArray("voteList")
								.toJSONString();
						
						List<VoteBean> datas = JSON.parseArray(voteStr, VoteBean.class);

						// For example, with start 0 a full page of 15 makes start 15 and keeps
						// paging on. A following page of 7 makes start 22, sets isEnd and turns
						// off "has more".
						if (datas.size() < limit) {
							isEnd = true;
							listView.setHasMoreData(false);
						}
						start += datas.size();
						if (isloadingmore) {
							adapter.add(datas, 0);
						} else {
							adapter.clear();
							adapter.setData(datas);
						}
						// Both gestures are marked complete, since the same callback serves
						// refresh and load-more.
						listView.onPullUpRefreshComplete();
						listView.onPullDownRefreshComplete();
						// An empty result shows a "no data" message that reloads with
						// isloadingmore false when tapped.
						if (adapter.getCount() == 0) {
							setEmptyMessage("暂无数据");
							setEmpty(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									setLoading();
									getVoteList(false);
								}
							});
						} else {
							if (!isContentShown()) {
								setContentShown(true);
							}
						}
					}
				});
	}
}
