/*
 * Shows a paged list of votes fetched 15 at a time. A pull-down reloads from the first page and a
 * pull-up loads the next one. start holds the offset for the next request and grows by each page's
 * size; isEnd records that the last page came back short. Tapping a row opens VoteResultActivity
 * with that row's VoteBean. A failure or an empty result replaces the list with a retry view.
 */
package com.evvalio.apps.vote.android;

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
import com.alibaba.fastjson.JSONObject;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VoteResultFragment extends BaseProgressFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	@Override
	public int getLoadingView() {
		return R.id.list;
	}

	PullToRefreshListView listView;
	VoteAdapter adapter;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (PullToRefreshListView) getView()
				.findViewById(R.id.list);
		// Pull loading is on and scroll loading is off, so further pages are fetched only by the
		// pull-up gesture.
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
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onSetContantView(LayoutInflater layoutInflater,
			ViewGroup container) {
		return layoutInflater.inflate(R.layout.fragment_vote, container,
				false);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		VoteBean voteBean = (VoteBean) adapter.getItem(position);
		Intent intent = new Intent();
		intent.setClass(getActivity(), VoteResultActivity.class);
		intent.putExtra(VoteBean.class.getSimpleName(), voteBean);
		// The VoteBean goes under its simple class name, the key VoteResultActivity reads; request
		// code 10 has no handling beyond super in onActivityResult.
		startActivityForResult(intent, 10);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting the offset makes the request fetch the first page, which then replaces the
		// list.
		start = 0;
		getVoteList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// After a short page no request is sent; the footer is only told that there is no more
		// data.
		if(isEnd)
			listView.setHasMoreData(false);
		else
			getVoteList(true);
	}

	boolean isEnd;
	int start;
	/**
	 * Page size sent with each request; a page shorter than this marks the end.
	 */
	final int limit = 15;

	private void getVoteList(final boolean isloadingMore) {
		// Cleared for every request; only a short page in onSuccess sets it again.
		isEnd = false;
		RequestHelp.getCompleteVoteList(getActivity(),
				start,
				limit, new BackGroundAslpCallBack(
						getActivity()) {

					@Override
					public void onFinish() {
						// A failure after rows are loaded keeps those rows; only an empty list
						// gets the retry view.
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

					@SuppressWarnings({ "unchecked", "rawtypes" })
					@Override
					public void onSuccess(String json) {
						JSONObject arrData = JSON
								.parseObject(json);
						JSONObject dataJson = arrData
								.getJSONObject("data");
						List<VoteBean> datas = new ArrayList<>();
						try {
							// A missing or unparsable "voteList" leaves datas empty, which then
							// counts as the end.
							datas = JSON.parseArray(
									dataJson.getJSONArray(
											"voteList")
											.toJSONString(),
									VoteBean.class);
						} catch (Exception e) {
							// 列表缺失或无法解析时按空列表处理
						}
						// Example: pages of 15 and then 7 leave start at 22 and isEnd true.
						if (datas.size() < limit) {
							isEnd = true;
							listView.setHasMoreData(false);
						}
						start += datas.size();
						if (isloadingMore) {
							adapter.add(datas, 0);
						} else {
							adapter.clear();
							adapter.setData(datas);
						}
						// Both refresh indicators are completed, whichever gesture started the
						// request.
						listView.onPullUpRefreshComplete();
						listView.onPullDownRefreshComplete();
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
							if (!isContentShown())
								setContentShown(true);
						}
					}
				});
	}

	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private String formatDateTime(long time) {
		// A zero time gives an empty label; any other time is formatted as month-day hour:minute
		// in the default time zone.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/**
	 * Called once, from onActivityCreated, so the label shows when the list first loaded.
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		listView.setLastUpdatedLabel(text);
	}
}
