/*
 * Shows one vote's questions for answering and submits the chosen answers. onCreate works out
 * where the vote comes from: intent extras "domain" and "token" plus a data URI, a URI with host,
 * sid and id query parameters, or a parcelable VoteBean. It stores the domain and token in
 * PlatformInfo, then either forwards to VoteResultActivity when the vote is already posted or
 * loads the details with getVoteDetailInfo. When only an id is known, the detail response supplies
 * the full VoteBean and triggers initView and initializeTitleBar. The submit button checks every
 * question, builds a comma-separated answer string and, on success, returns RESULT_OK.
 */
package com.evvalio.apps.vote.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.apps.vote.android.adapter.VoteDetailAdapter;
import com.evvalio.apps.vote.android.bean.QuestionOption;
import com.evvalio.apps.vote.android.bean.VoteBean;
import com.evvalio.apps.vote.android.bean.VoteDetail;
import com.evvalio.apps.vote.android.bean.VoteDetailAdapterBean;
import com.evvalio.apps.vote.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.vote.android.http.CallBackWithProgress;
import com.evvalio.apps.vote.android.http.RequestHelp;
import com.evvalio.byod.portal.modelkit.common.util.PixelUtil;
import com.evvalio.apps.vote.android.util.PlatformInfo;
import com.evvalio.apps.vote.android.util.ToastUtil;
import com.evvalio.apps.vote.android.widget.CTitleBar;
import com.evvalio.apps.vote.android.widget.CTitleBarContainer;
import com.evvalio.apps.vote.android.widget.VoteLinearLayout;
import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoteActivity extends BaseProgressActivty implements
		CTitleBarContainer {
	//拿到头标题的字符串的pattern，含@的格式
	static final Pattern pattern = Pattern
			.compile("@[一-龥\\w\\d-]{1,}<[一-龥\\w\\d-]{1,}>");
	VoteLinearLayout voteLayout;
	View headView;
	ListView listView;
	TextView headCreateUser;
	TextView headDesc;
	VoteDetailAdapter adapter;

	LinearLayout anonymityLay;
	CheckBox anonymityCheckBox;

	/**
	 * Holds the last value reported by the layout's resize listener. While it is false,
	 * dispatchTouchEvent hides the keyboard and swallows the touch.
	 */
	boolean softHidden = true;

	/**
	 * Either a full bean from the intent, or a bean holding only an id that onSuccess later
	 * replaces with detail.getVote(). It must be fully populated before initView or
	 * initializeTitleBar runs.
	 */
	private VoteBean voteBean;
	
	private void initView() {
		voteLayout = (VoteLinearLayout) findViewById(R.id.layout_vote);
		voteLayout.setOnResizeListener(new VoteLinearLayout.InputListener() {
			@Override
			public void OnInputListener(boolean isInputShow) {
				softHidden = isInputShow;
			}
		});

		listView = (ListView) findViewById(R.id.list);

		anonymityLay = (LinearLayout) findViewById(R.id.anonymity_commit_lay);
		anonymityCheckBox = (CheckBox) findViewById(R.id.anonymity_commit_ck);

		headView = getLayoutInflater().inflate(R.layout.view_vote_header, null);
		headCreateUser = (TextView) headView.findViewById(R.id.create_user);
		headDesc = (TextView) headView.findViewById(R.id.desc);
		String createUser = "";
		String createUserName = voteBean.getCreateUserName();
		String createUserDepartmentName = voteBean.getCreateUserDepartmentName();
		// "@" is prefixed so the pattern's leading "@" can match. On a match the name is cut
		// between its first "<" and first ">"; otherwise the raw name is shown.
		Matcher m = pattern.matcher("@" + createUserName);
		if (m.find()) {
			createUser = voteBean.getCreateUserName().substring(
					voteBean.getCreateUserName().indexOf("<") + 1,
					voteBean.getCreateUserName().indexOf(">"));
		} else {
			createUser = voteBean.getCreateUserName();
		}
		// A null or empty department adds nothing; otherwise it gets a trailing "/" so the header
		// reads department/creator.
		if (null == createUserDepartmentName || createUserDepartmentName.equals("")){
			createUserDepartmentName = "";
		}else{
			createUserDepartmentName += "/";
		}
		headCreateUser.setText("由  " +createUserDepartmentName +createUser + " 发起");
		// Only hides the description; setText still runs with the empty or null memo.
		if (null == voteBean.getMemo() || voteBean.getMemo().equals("")) {
			headDesc.setVisibility(View.GONE);
		}
		headDesc.setText(voteBean.getMemo());
		// The header goes in before setAdapter, which older Android releases require for
		// addHeaderView.
		listView.addHeaderView(headView);
		adapter = new VoteDetailAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * While softHidden is false, every touch returns true after the keyboard is hidden. The first
	 * tap only closes the keyboard and never reaches the views.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (!softHidden) {
			View v = getWindow().peekDecorView();
			if (v != null) {
				// 隐藏软键盘
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public int getLoadingView() {
		return R.id.list;
	}

	@Override
	public View onSetContantView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_vote_detail, null);
	}

	@Override
	public void initializeTitleBar(Context context) {
		// Needs a loaded voteBean for the title. On the URI paths it is called from onSuccess
		// after the bean has been replaced.
		CTitleBar ctb = (CTitleBar) findViewById(R.id.titlebar);
		ctb.setTitle(voteBean.getVoteTitle());
		Button rightButton = ctb.getRightButton();
		rightButton.setText("提交");
		rightButton.setTextSize(16);
		//提交投票
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断问题选项是否至少选择了最小选项  和最大选型
				for (int i = 0; i < adapter.getCount(); i++) {
					VoteDetailAdapterBean bean = adapter
							.getItemObject(i);
					if (!bean.canSubmit()) {
						ToastUtil.showToast(getApplicationContext(), "第  "
								+ (i + 1) + " 个问题,请至少选择 "
								+ bean.getQuestion().getPostNumber()
								+ " 项");
						return;
					}
					if (!bean.canMaxSubmit()) {
						ToastUtil.showToast(getApplicationContext(), "第  "
								+ (i + 1) + " 个问题,最多选择 "
								+ bean.getQuestion().getPostMaxNumber()
								+ " 个选项提交投票");
						return;
					}
				}
				// Answers are comma-separated. A type "3" question with a comment adds
				// "questionId^comment"; any other question adds the id of each checked option. The
				// comment is URL-encoded twice: "a b" becomes "a+b", then "a%2Bb". So question 5
				// plus checked options 11 and 12 gives "5^a%2Bb,11,12".
				StringBuilder str = new StringBuilder();
				for (int i = 0; i < adapter.getCount(); i++) {
					VoteDetailAdapterBean bean = adapter
							.getItemObject(i);
					String optionType = bean.getQuestion().getOptionType();
					// A type "3" question with an empty comment falls through to the option loop.
					if (!TextUtils.isEmpty(optionType) && optionType.equals("3") && !TextUtils.isEmpty(bean.getQuestion().getComment())){
						if (str.length() != 0) {
							str.append(",");
						}
						String idStr = null;
						try {
							idStr = URLEncoder.encode(bean.getQuestion().getComment(),"UTF-8");
							str.append(bean.getQuestion().getId() + "^" + URLEncoder.encode(idStr,"UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}else{
						for (int j = 0; j < bean.getOption().size(); j++) {
							QuestionOption option = bean.getOption().get(j);
							if (option.isChecked()) {
								if (str.length() != 0) {
									str.append(",");
								}
								str.append(option.getId());
							}
	
						}
					}
				}

				// Empty when the vote's anonymous flag is not "1". Otherwise it is "1" with the
				// box unchecked and "2" with it checked.
				String sAnonymous = "";
				if (voteBean.getAnonymous().equals("1")) {
					sAnonymous = "1";
					if (anonymityCheckBox.isChecked()) {
						sAnonymous = "2";
					}
				}
				RequestHelp.submitVote(getApplicationContext(),
						voteBean.getId(), sAnonymous, str.toString(),
						new CallBackWithProgress(VoteActivity.this, "正在提交...") {
							@Override
							public void onSuccess2(String result) {
								System.out.println(result);
								// The dismiss listener fires however the dialog closes. It returns
								// this activity's own intent, so a caller that passed a VoteBean
								// extra gets it back.
								AlertDialog.Builder builder = new AlertDialog.Builder(
										VoteActivity.this);
								builder.setTitle("成功");
								builder.setMessage("提交成功!");
								builder.setPositiveButton(android.R.string.ok,
										null);
								builder.show().setOnDismissListener(
										new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(
													DialogInterface dialog) {
												setResult(RESULT_OK, VoteActivity.this.getIntent());
												finish();

											}
										});
							}
						});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// First path: the vote reference sits in the URI's scheme-specific part, which is parsed
		// by hand rather than as a query.
		if (getIntent().hasExtra("domain") && getIntent().hasExtra("token")
				&& null != getIntent().getData()) {
			PlatformInfo.getInstance().setDomain(
					getIntent().getStringExtra("domain"));
			PlatformInfo.getInstance().setToken(
					getIntent().getStringExtra("token"));
			Uri uri = getIntent().getData();
			if (uri != null) {
				String voteStr = uri.getSchemeSpecificPart();
				// The vote id is read between the first "=" and the first "&", and postVote after
				// the last "="; so "voteId=42&postVote=true" gives "42" and "true". This relies on
				// voteId coming first.
				if (voteStr.contains("voteId=") && voteStr.contains("postVote=")) {
				    String isPostVote = voteStr.substring(voteStr.lastIndexOf("=") + 1,voteStr.length());
				    String voteId = voteStr.substring(voteStr.indexOf("=") + 1,voteStr.indexOf("&"));
				    if (isPostVote.equalsIgnoreCase("true")){
						// This activity finishes and hands over to the result screen.
						// FLAG_ACTIVITY_NEW_TASK is set because the start goes through the
						// application context, not an activity.
						finish();
						Intent intent = new Intent();
						intent.putExtra("voteId", voteId);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(getApplicationContext(), VoteResultActivity.class);
						getApplicationContext().startActivity(intent);
				    }else{
				    	if (!TextUtils.isEmpty(voteId)) {
							// The bean holds only the id, and initView is put off; because
							// listView is still null, onSuccess builds the views.
							voteBean = new VoteBean();
							voteBean.setId(voteId);
							getVoteDetailInfo();
						}
				    }
				}
			}
		}else{
			// Second path: host and sid become domain and token. Only the exact value "true" for
			// postVote forwards to the result screen.
			if (null != getIntent().getData()){
				Uri uri = getIntent().getData();
				String isPostVote = uri.getQueryParameter("postVote");
				 PlatformInfo.getInstance().setDomain(uri.getQueryParameter("host"));
				 PlatformInfo.getInstance().setToken(uri.getQueryParameter("sid"));
				if ("true".equals(isPostVote)) {
					String voteId = uri.getQueryParameter("id");
					finish();
					Intent intent = new Intent();
					intent.putExtra("voteId", voteId);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(getApplicationContext(), VoteResultActivity.class);
					getApplicationContext().startActivity(intent);
				}else{
					 PlatformInfo.getInstance().setDomain(uri.getQueryParameter("host"));
					String voteId = uri.getQueryParameter("id");
					voteBean = new VoteBean();
					voteBean.setId(voteId);
					getVoteDetailInfo();
				}
			}else{
				// Third path: the parcelable VoteBean put by VoteFragment under the class's simple
				// name. With no bean the activity just finishes.
				voteBean = (VoteBean) getIntent().getParcelableExtra(
						VoteBean.class.getSimpleName());
				if (voteBean == null) {
					finish();
					return;
				}
		
				voteBean = (VoteBean) getIntent().getParcelableExtra(
						VoteBean.class.getSimpleName());
				// Views are built before loading here, so onSuccess skips initView and only fills
				// the adapter.
				initView();
				getVoteDetailInfo();
			}
		}
	}
	
	void getVoteDetailInfo() {
		// A tap on the failure view shows loading again and repeats the same request.
		RequestHelp.getVoteDetail(getApplicationContext(), voteBean.getId(),
				new BackGroundAslpCallBack(getApplicationContext()) {
					@Override
					public void onFinish() {
						setEmptyMessage(R.string.msg_loading_failed);
						setEmpty(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								setLoading();
								getVoteDetailInfo();
							}
						});
					}

					@Override
					public void onSuccess(String t) {
						Log.d("vote", t);
						//获取data中的数据
						String dataStr = JSON.parseObject(t).getJSONObject("data")
								.toJSONString();
						VoteDetail detail = JSON.parseObject(dataStr, VoteDetail.class);
						List<com.evvalio.apps.vote.android.bean.VoteDetailAdapterBean>  voteDetailAdaptList = VoteDetailAdapterBean.parseVoteDetail(detail);

						// A null listView means initView has not run, as on the two URI paths.
						if (listView == null) {
							voteBean = detail.getVote();
							initView();
							initializeTitleBar(getApplicationContext());
						}
						adapter.setData(voteDetailAdaptList);
						setContentShown(true);
						// With anonymous voting enabled, the list gets 50dp of bottom padding and
						// the anonymity checkbox bar is shown.
						if (voteBean.getAnonymous().equals("1")) {
							listView.setPadding(0, 0, 0, PixelUtil.dip2px(
									getApplicationContext(), 50));
							anonymityLay.setVisibility(View.VISIBLE);
						}
					}
				});
	}
}
