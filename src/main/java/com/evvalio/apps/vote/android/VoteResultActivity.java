/*
 * Shows the results of one vote as a list, under a header that names who started the vote and
 * shows its memo. It opens either with a VoteBean extra or with only a "voteId" extra; with
 * neither it finishes. With a VoteBean, initView builds the header at once and then fetches. With
 * only the id, the fetch comes first, and updateNetView builds the header from the vote inside the
 * response. getVoteDetailInfo loads the full detail and turns it into per-question rows. It
 * attaches stored text replies to those rows and hands them to the adapter, so both paths create
 * the adapter before the rows arrive.
 */
package com.evvalio.apps.vote.android;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.apps.vote.android.adapter.VoteDetailresultAdapter;
import com.evvalio.apps.vote.android.bean.Reply;
import com.evvalio.apps.vote.android.bean.Replys;
import com.evvalio.apps.vote.android.bean.VoteBean;
import com.evvalio.apps.vote.android.bean.VoteDetail;
import com.evvalio.apps.vote.android.bean.VoteDetailAdapterBean;
import com.evvalio.apps.vote.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.vote.android.http.RequestHelp;
import com.evvalio.apps.vote.android.widget.CTitleBar;
import com.evvalio.apps.vote.android.widget.CTitleBarContainer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoteResultActivity extends BaseProgressActivty implements
		CTitleBarContainer {
	/**
	 * Null when the activity was opened by id only; onCreate, onSuccess and initializeTitleBar
	 * branch on this to choose the header path and the title source.
	 */
	private VoteBean voteBean;
	ListView listView;
	View headView;
	TextView headCreateUser;
	TextView headDesc;
	String voteTitle = "";
	/**
	 * Matches "@", then a group part, then a person part in angle brackets; each part is made of
	 * CJK ideographs, word characters or hyphens.
	 */
	static final Pattern pattern = Pattern
			.compile("@[\u4E00-\u9FA5\\w\\d-]{1,}<[\u4E00-\u9FA5\\w\\d-]{1,}>");
	
	/**
	 * The id sent to the detail request, taken from voteBean or from the "voteId" extra.
	 */
	private String voteId;
	
	private void initView() {
		listView = (ListView) findViewById(R.id.list);
		headView = getLayoutInflater().inflate(R.layout.view_vote_header, null);
		headCreateUser = (TextView) headView.findViewById(R.id.create_user);
		headDesc = (TextView) headView.findViewById(R.id.desc);
		// 显示发起者部门
		String departmentName = voteBean.getCreateUserDepartmentName() != null
				&& !voteBean.getCreateUserDepartmentName().equals("") ? voteBean
				.getCreateUserDepartmentName() + "/" : "";
		// 显示用户
		Matcher matcher = pattern.matcher("@" + voteBean.getCreateUserName());
		// For a name such as "grp<u1>", the test string "@grp<u1>" matches, so the text between
		// the first "<" and the first ">" is shown, here "u1"; any other name is shown unchanged.
		String groupPeople = matcher.find() ? voteBean.getCreateUserName()
				.substring(voteBean.getCreateUserName().indexOf("<") + 1,
						voteBean.getCreateUserName().indexOf(">")) : voteBean
				.getCreateUserName();
		// With department "Sales" this gives "由  Sales/u1 发起"; a null or empty department drops
		// both the prefix and the slash.
		headCreateUser.setText("由  " + departmentName + groupPeople + " 发起");
		if (voteBean.getMemo() == null || voteBean.getMemo().equals("")) {
			// With no memo the description view is hidden; setText below still runs on it.
			headDesc.setVisibility(View.GONE);
		}
		headDesc.setText(voteBean.getMemo());
		// The header is added before setAdapter, which older Android versions require for ListView
		// headers.
		listView.addHeaderView(headView);
		adapter = new VoteDetailresultAdapter();
		listView.setAdapter(adapter);
		// The adapter was created just above, so the response has somewhere to put its rows.
		getVoteDetailInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		voteBean = getIntent().getParcelableExtra(VoteBean.class.getSimpleName());
		// A parcelable VoteBean takes precedence over the id extra; with neither there is nothing
		// to load, so the activity closes.
		if(this.voteBean == null) {
			if(getIntent().hasExtra("voteId")) {
				voteId = getIntent().getStringExtra("voteId");
				// The header is not built yet; onSuccess builds it once the vote arrives.
				getVoteDetailInfo();
			}else {
				finish();
			}
		}else {
			voteId = voteBean.getId();
			initView();
		}
	}
	
	/**
	 * Builds the same header as initView, from the vote inside the fetched detail. This path is
	 * used only when no VoteBean was passed in. The title is stored in voteTitle first, because
	 * initializeTitleBar reads it when voteBean is null.
	 */
	private void updateNetView(VoteBean voteBean){
		this.voteTitle = voteBean.getVoteTitle();
		this.initializeTitleBar(VoteResultActivity.this);
		listView = (ListView) findViewById(R.id.list);
		headView = getLayoutInflater().inflate(R.layout.view_vote_header, null);
		headCreateUser = (TextView) headView.findViewById(R.id.create_user);
		headDesc = (TextView) headView.findViewById(R.id.desc);
		// 显示发起者部门
		String departmentName = voteBean.getCreateUserDepartmentName() != null
				&& !voteBean.getCreateUserDepartmentName().equals("") ? voteBean
				.getCreateUserDepartmentName() + "/" : "";
		// 显示用户
		Matcher matcher = pattern.matcher("@" + voteBean.getCreateUserName());
		String groupPeople = matcher.find() ? voteBean.getCreateUserName()
				.substring(voteBean.getCreateUserName().indexOf("<") + 1,
						voteBean.getCreateUserName().indexOf(">")) : voteBean
				.getCreateUserName();
		headCreateUser.setText("由  " + departmentName + groupPeople + " 发起");
		if (voteBean.getMemo() == null || voteBean.getMemo().equals("")) {
			headDesc.setVisibility(View.GONE);
		}
		headDesc.setText(voteBean.getMemo());
		listView.addHeaderView(headView);
		adapter = new VoteDetailresultAdapter();
		listView.setAdapter(adapter);
	}
	
	
	@Override
	public int getLoadingView() {
		return R.id.list;
	}

	@Override
	public View onSetContantView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_vote_detail, null);
	}

	VoteDetailresultAdapter adapter;

	void getVoteDetailInfo() {
		RequestHelp.getCompleteVoteDetail(getApplicationContext(), voteId,
				new BackGroundAslpCallBack(getApplicationContext()) {

					@Override
					public void onFinish() {
						// Sets an empty view with the loading-failed message; a click on it shows
						// the loading state and requests the detail again.
						setEmptyMessage(R.string.msg_loading_failed);
						setEmpty(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								setLoading();
								getVoteDetailInfo();
							}
						});
					}

					@SuppressWarnings({ "rawtypes", "unchecked" })
					@Override
					public void onSuccess(String json) {
						JSONObject arrData = JSON.parseObject(json);
						VoteDetail detail = JSON.parseObject(arrData
								.getJSONObject("data").toJSONString(),
								VoteDetail.class);
						// Only the id-only path lacks a header and an adapter, so both are made
						// here, before setData below uses the adapter.
						if(voteBean == null) {
							updateNetView(detail.getVote());
						}
						List<VoteDetailAdapterBean> dataBeans = VoteDetailAdapterBean
								.parseVoteDetail(detail);
						JSONObject dataJSON = arrData
								.getJSONObject("data");
						// replyJson maps each question id to an array of reply objects; replies go
						// only to text questions whose array is present and non-empty.
						if (dataJSON.containsKey("replyJson") && dataBeans != null && dataBeans.size() > 0){
							JSONObject replyJSON = dataJSON.getJSONObject("replyJson");
							for(VoteDetailAdapterBean adapterBean : dataBeans){
								// 文本题（类型 "3"）附上已有的回复
								if(!TextUtils.isEmpty(adapterBean.getQuestion().getOptionType()) 
										&& adapterBean.getQuestion().getOptionType().equals("3")){
									if(replyJSON.containsKey(adapterBean.getQuestion().getId())){
										JSONArray replysArray = replyJSON.getJSONArray(adapterBean.getQuestion().getId());
										if(replysArray != null && replysArray.size() > 0){
											Replys replys = new Replys();
											replys.setId(adapterBean.getQuestion().getId());
											ArrayList<Reply> replyList = new ArrayList<Reply>();
											for(int i = 0; i < replysArray.size(); i++){
												Reply reply = new Reply();
												JSONObject replyItem = replysArray.getJSONObject(i);
												// Each field is copied only when its key is present,
												// so an absent key leaves that Reply field unset.
												if(replyItem.containsKey("qid"))
													reply.setQid(replyItem.getString("qid"));
												if(replyItem.containsKey("voteUser"))
													reply.setVoteUser(replyItem.getString("voteUser"));
												if(replyItem.containsKey("voteUserName"))
													reply.setVoteUserName(replyItem.getString("voteUserName"));
												if(replyItem.containsKey("reply"))
													reply.setReply(replyItem.getString("reply"));
												replyList.add(reply);
											}
											replys.setReplys(replyList);
											adapterBean.setReplys(replys);
										
										}
									}
								}
							}
						}
						adapter.setData(dataBeans);
						setContentShown(true);
					}
				});
	}

	@Override
	public void initializeTitleBar(Context context) {
		CTitleBar titleBar = (CTitleBar) findViewById(R.id.titlebar);
		// voteTitle starts empty, so in the id-only path the title stays blank until updateNetView
		// sets it and calls this method again.
		if(voteBean != null)
			titleBar.setTitle(voteBean.getVoteTitle());
		else
			titleBar.setTitle(voteTitle);
	}
}
