/*
 * Lists the text replies to one question, whose id comes in the "qid" extra; without that id the
 * activity closes. Replies are fetched 15 at a time. A pull-down resets the offset and replaces
 * the list, and a pull-up appends the next page unless the last page was short. start holds the
 * offset for the next request, and isEnd records whether the last page came back short. A failure
 * or an empty result shows a retry view, whose click shows loading and requests again, replacing
 * the list.
 */
package com.evvalio.apps.vote.android;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evvalio.apps.vote.android.adapter.CommentAdapter;
import com.evvalio.apps.vote.android.bean.Reply;
import com.evvalio.apps.vote.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.vote.android.http.RequestHelp;
import com.evvalio.apps.vote.android.widget.CTitleBar;
import com.evvalio.apps.vote.android.widget.CTitleBarContainer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;

public class VoteTextCommentActivity extends BaseProgressActivty implements
		CTitleBarContainer,PullToRefreshBase.OnRefreshListener<ListView>{
	private String questionId;
	int start;
	final int limit = 15;
	CommentAdapter adapter;
	PullToRefreshListView listView;
	boolean isEnd;
	
	private void initView(){
		listView = (PullToRefreshListView) findViewById(R.id.list);
		// Removes the row dividers of the inner list.
		listView.getmListView().setDividerHeight(0);
		// Further pages load only through the pull-up gesture, not by scrolling to the bottom.
		listView.setPullLoadEnabled(true);
		listView.setScrollLoadEnabled(false);
		listView.setOnRefreshListener(this);
		adapter = new CommentAdapter();
		listView.getRefreshableView().setAdapter(adapter);
		// The first request runs with start at zero and replaces any rows.
		queryReplyList(false);
	}
	
	void queryReplyList(final boolean isloadingmore){
		RequestHelp.queryReplyList(getApplicationContext(), questionId,
				start, limit, new BackGroundAslpCallBack(
						getApplicationContext()) {

					// A failure view is shown only when the list is empty, and a click on it reloads.
					@Override
					public void onFinish() {
						listView.onPullUpRefreshComplete();
						listView.onPullDownRefreshComplete();
						if (adapter.getCount() > 0)
							return;
						setEmptyMessage(R.string.msg_loading_failed);
						setEmpty(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									setLoading();
									queryReplyList(false);
								}
								
							});
						}

					@SuppressWarnings({ "rawtypes", "unchecked" })
					@Override
					public void onSuccess(String json) {
						JSONObject arrJson = JSON.parseObject(json);
						JSONObject dataJson = arrJson
								.getJSONObject("data");
						ArrayList<Reply> replies = new ArrayList<Reply>();
						// A missing or empty "replyArray" leaves replies empty, and that then
						// counts as the end of the list.
						if (dataJson.containsKey("replyArray")) {
							JSONArray replysJson = dataJson.getJSONArray("replyArray");
							if (replysJson != null && replysJson.size() > 0) {
								for (int i = 0; i < replysJson.size(); i++) {
									Reply reply = new Reply();
									JSONObject replyJSON = replysJson.getJSONObject(i);
									// Each field is copied only when its key is present; an absent
									// key leaves that field unset.
									if (replyJSON.containsKey("qid")) {
										reply.setQid(replyJSON
												.getString("qid"));
									}
									if (replyJSON.containsKey("voteUser")) {
										reply.setVoteUser(replyJSON
												.getString("voteUser"));
									}
									if (replyJSON.containsKey("voteUserName")) {
										reply.setVoteUserName(replyJSON
												.getString("voteUserName"));
									}
									if (replyJSON.containsKey("reply")) {
										reply.setReply(replyJSON
												.getString("reply"));
									}
									replies.add(reply);
								}
							}
							
						}
						// Fewer than limit (15) replies marks the end. For example, 15 then 3
						// gives start 18. A full page clears isEnd, so a pull-down refresh
						// enables load-more again.
						if (replies.size() < limit) {
							isEnd = true;
							listView.setHasMoreData(false);
						} else {
							isEnd = false;
							listView.setHasMoreData(true);
						}
						start += replies.size();
						if (isloadingmore) {
							adapter.add(replies, 0);
						} else {
							adapter.clear();
							adapter.setData(replies);
						}
						listView.onPullUpRefreshComplete();
						listView.onPullDownRefreshComplete();
						// An empty result shows "暂无数据" with a reload click; otherwise the content
						// view is shown if it is not already visible.
						if (adapter.getCount() == 0) {
							setEmptyMessage("暂无数据");
							setEmpty(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									setLoading();
									queryReplyList(false);
								}
							});
						} else {
							if (!isContentShown())
								setContentShown(true);
						}
					}
				});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		questionId = getIntent().getStringExtra("qid");
		// With no question id there is nothing to query, so the activity closes before initView
		// builds the list.
		if(TextUtils.isEmpty(questionId)){
			finish();
			return;
		}
		initView();
	}
	
	@Override
	public int getLoadingView() {
		return R.id.list;
	}

	@Override
	public View onSetContantView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_text_comment, null);
	}

	@Override
	public void initializeTitleBar(Context context) {
		CTitleBar titleBar = (CTitleBar) findViewById(R.id.titlebar);
		// The title is fixed and does not name the question.
		titleBar.setTitle("回复列表");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting the offset makes the request start from the first reply and replace the list.
		start = 0;
		queryReplyList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// After a short page no request is sent; the footer only shows that there is no more data.
		if(isEnd)
			listView.setHasMoreData(false);
		else
			queryReplyList(true);
	}

	
}
