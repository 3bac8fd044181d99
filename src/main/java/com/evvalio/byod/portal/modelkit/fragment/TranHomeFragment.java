/*
 * Builds the list of forward targets: two fixed rows (type 0 opens a person picker, type 1 opens a
 * group list), then one type-2 row for each RongIM conversation. onCreateView seeds the fixed rows
 * and calls getRongImMessage. When connected, that method loads the conversations directly;
 * otherwise it connects with the stored token, and a successful connect loops back into it. Loaded
 * conversations pass through updataOrAddConversion and updataConversation, which change the data
 * list that the adapter also holds. Clicks hand off to the hosting activity, which is cast to
 * TranActivity without a check.
 */
package com.evvalio.byod.portal.modelkit.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.TranAdapter;
import com.evvalio.byod.portal.modellib.http.BackGroundAslpCallBack1;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.model.TranConversation;
import com.evvalio.byod.portal.modelkit.message.GroupListActivity;
import com.evvalio.byod.portal.modelkit.message.TranActivity;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.modellib.db.GroupDao;
import com.evvalio.byod.portal.modellib.db.UserDao;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.modellib.model.GroupModel;
import com.evvalio.byod.portal.modellib.model.RongConversion;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.modules.choosepersonmodule.ui.activity.MulSelectActivity;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.alibaba.fastjson.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发界面
 * 
 */
public class TranHomeFragment extends Fragment{
	private Context mContext;
	private CProgressDialog progressDialog = null;
	/**
	 * Bound to the Looper of the thread that constructs the fragment; updataConversation posts
	 * adapter refreshes through it.
	 */
	private Handler handler = new Handler();
	/**
	 * -1 until a token re-request has been made in the current connect cycle; set to 1 after
	 * requesting a new token on error 31004, and reset to -1 on a successful connect.
	 */
	private int resCount = -1;
	TranAdapter contentAdapter;
	private ListView selfListView;
	/**
	 * Rows in display order: index 0 is the type-0 row, index 1 the type-1 row, and later rows are
	 * type 2.
	 */
	private ArrayList<TranConversation> data;
	/**
	 * Kept across onCreateView calls, so the layout is inflated and init runs only on the first
	 * call.
	 */
	private View root;

	/**
	 * Reads the conversation list only when CONNECTED; any other status, UNCONNECTED included,
	 * reconnects with the saved token, and that connect's success calls back into this method.
	 */
	private void getRongImMessage() {
		if (RongIMClient.getInstance().getCurrentConnectionStatus()
				.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			RongIMClient.getInstance().getConversationList(
					new RongIMClient.ResultCallback<List<Conversation>>() {

						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {

						}

						@Override
						public void onSuccess(List<Conversation> conversations) {
							// A null list leaves the rows unchanged.
							if (conversations != null) {
								updataOrAddConversion(conversations);

								
								// Hands the adapter the current list, which matters after
								// onCreateView has rebuilt data while the adapter still holds the
								// earlier list.
								contentAdapter.setData(data);
								contentAdapter.notifyDataSetChanged();
							}

						}

					});
		} else if (RongIMClient.getInstance().getCurrentConnectionStatus()
				.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED)) {
			String accessToken = PreferenceHelper.getToken(mContext);
			httpGetTokenSuccess(accessToken);
		}else{
			String accessToken = PreferenceHelper.getToken(mContext);
			httpGetTokenSuccess(accessToken);
		}
	}

	boolean end = false;
	/**
	 * Sets the RongIM current user from PortalEnv before connecting; onSuccess resets resCount and
	 * re-enters getRongImMessage, which now finds CONNECTED and loads the list.
	 */
	private void httpGetTokenSuccess(final String token) {
		try {
			UserInfo userInfo = new UserInfo(PortalEnv.getInstance().getUser()
					.getUid(), PortalEnv.getInstance().getUser().getUserName(),
					Uri.parse(PortalEnv.getInstance().getUser().getHeadIcon()));
			RongIM.getInstance().setCurrentUserInfo(userInfo);
			RongIM.connect(token, new RongIMClient.ConnectCallback() {
				
				@Override
				public void onError(RongIMClient.ConnectionErrorCode errorCode) {
					// On code 31004 with resCount at -1, a fresh token is fetched once;
					// requestToken's success calls this method again with it. Other error codes
					// are ignored.
					if (errorCode.getValue() == 31004) {
						if (resCount < 0) {
						
							requestToken(true);
							resCount = 1;
						} else if (resCount < 0) {
							resCount = 1;
							
							httpGetTokenSuccess(token);
						}

					}
				}
				
				@Override
				public void onSuccess(String userId) {
					resCount = -1;
					getRongImMessage();

				}
				@Override
				public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
				}
			});
		} catch (Exception e) {
			// Any exception while building the user info or starting the connect is only printed,
			// so the list keeps its two fixed rows.
			e.printStackTrace();
		}
	}


	private void init() {
		selfListView = (ListView) root.findViewById(R.id.list_company_department);
		contentAdapter = new TranAdapter(getActivity());
		
		contentAdapter.setData(this.data);
		selfListView.setAdapter(contentAdapter);
		selfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TranConversation tranConversation = contentAdapter.getItem(position);
				
				// Fills the PlatformInfo singleton before launching MulSelectActivity, and passes
				// the current user's uid in "disSelectBean". The activity's startActivityForResult
				// is used, so result 1004 reaches the activity, not this fragment.
				if (tranConversation.getType() == 0) {
					PlatformInfo.getInstance().setDomain(PortalEnv.getInstance().getDomain(getActivity()));
					PlatformInfo.getInstance().setToken(PortalEnv.getInstance().getSid());
					PlatformInfo.getInstance().setUid(PortalEnv.getInstance().getUser().getUid());
					PlatformInfo.getInstance().setUname(PortalEnv.getInstance().getUser().getUserName());
					Intent intent = new Intent();
					ArrayList<String> list = new ArrayList<String>();
					list.add(PortalEnv.getInstance().getUser().getUid());
					intent.putStringArrayListExtra("disSelectBean",list);
					intent.setClass(getActivity(), MulSelectActivity.class);
					getActivity().startActivityForResult(intent,1004);

				}else if(tranConversation.getType() == 1){
					Intent intent = new Intent();
					intent.setClass(getActivity(), GroupListActivity.class);
					// Only isFileMul true with isMul false sends "mul_file" and the file messages;
					// any other case with either flag set sends "mul" and the messages (both true
					// gives "mul"); with neither set, a single message goes as "message".
					if (((TranActivity) getActivity()).isMul() || ((TranActivity) getActivity()).isFileMul()) {
						if (!((TranActivity) getActivity()).isMul() && ((TranActivity) getActivity()).isFileMul()) {
							intent.putExtra("mul_file", true);
							intent.putParcelableArrayListExtra("filemessages",((TranActivity) getActivity()).getFileMessages());
						}else{
							intent.putExtra("mul", true);
							intent.putParcelableArrayListExtra("messages",((TranActivity) getActivity()).getMessages());
						}
					}else{
						intent.putExtra("message",((TranActivity) getActivity()).getMessageModel());
					}
					getActivity().startActivityForResult(intent, 1005);
				}else if(tranConversation.getType() == 2){
					// Sends only when the row has a conversation, but the activity still finishes
					// with RESULT_OK when it has none.
					RongConversion rongConversionPojo = tranConversation.getRongConversion();
					if (rongConversionPojo != null) {
						if (rongConversionPojo.getConversation() != null) {
							((TranActivity) getActivity()).sendMessage(rongConversionPojo.getTargetId(), rongConversionPojo.getConversation().getConversationTitle(), rongConversionPojo.getConversation().getConversationType());
						}
					}
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
				}
			}
		});
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Rebuilds data with the two fixed rows on every call, even when root is reused.
		mContext = getActivity();
		data = new ArrayList<TranConversation>();
		TranConversation tranConversation = new TranConversation();
		tranConversation.setType(0);
		data.add(tranConversation);
		TranConversation tranConversation2 = new TranConversation();
		tranConversation2.setType(1);
		data.add(tranConversation2);
		if (root == null) {
			root = inflater.inflate(R.layout.fragment_home, null);
			init();
		} else {
			ViewGroup parent = (ViewGroup) root.getParent();
			if (parent != null) {
				// Detaches the cached root from its previous parent so it can be returned and
				// attached again.
				parent.removeAllViews();
			}
		}

		getRongImMessage();
		return root;
	}

	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化RC token
	 */
	public void requestToken(Boolean isReGetToken) {
		// On success the callback reads data.token from the response, saves it through
		// PreferenceHelper, and reconnects with it; if "data" is absent nothing follows. The other
		// callbacks only delegate to super.
		BackGroundAslpCallBack1 callBack = new BackGroundAslpCallBack1(
				mContext) {
			@Override
			public void onError(AslpError e) {
				super.onError(e);
			}

			@Override
			public void onFailer(int code, String msg) {
				super.onFailer(code, msg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
						.parseObject(response);
				JSONObject jsonObject = json.getJSONObject("data");
				if (jsonObject != null) {
					String token = jsonObject.getString("token");
					PreferenceHelper.setToken(mContext, token);
					TranHomeFragment.this.httpGetTokenSuccess(token);

				}

			}
		};
		RequestHelper.getToken(isReGetToken, mContext, callBack);
	}
	

	/**
	 * 更新或者添加数据到adapter,如果是true的话,那就添加到最上面
	 * 
	 * @param tranConversation
	 * @param isTop
	 */
	@SuppressLint("NewApi")
	public void updataConversation(TranConversation tranConversation,
			boolean isTop) {
		// A row whose target id the adapter already knows is replaced in place; otherwise the row
		// is inserted.
		boolean isAdd = false;
		int index;
		if (contentAdapter.getConversationForCid(tranConversation.getTargetId()) != null) {
			index = data.indexOf(contentAdapter.getConversationForCid(tranConversation.getTargetId()));
			if (index != -1) {
				data.set(index, tranConversation);
				isAdd = true;
			}
		}
		
		// Runs for both replace and insert, so the adapter's map always holds the latest
		// RongConversion for the target id.
		this.contentAdapter.putAwsConversationToMap(tranConversation.getTargetId(), tranConversation.getRongConversion());
		if (!isAdd) {
			if (isTop) {
				if (data.size() > 0) {
					// Index 1 puts the row after the first row: with [type0, type1], the list
					// becomes [type0, new, type1].
					data.add(1, tranConversation);
				} else {
					data.add(0, tranConversation);
				}
			} else {
				data.add(tranConversation);
			}
			// Marks the first conversation row: appending to [type0, type1] gives size 3, and if
			// row 2 is type 2 with a RongConversion, setFirst(true) is applied.
			if (data.size() == 3 && data.get(2).getType() == 2
					&& data.get(2).getRongConversion() != null) {
				data.get(2).getRongConversion().setFirst(true);
			}

		}
		// The refresh runs later on the handler's Looper, after this call has returned.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				contentAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * 往list中添加底部的融云会话
	 * 
	 * @param conversations
	 */
	public void updataOrAddConversion(List<Conversation> conversations) {
		if (conversations != null) {
			for (int i = 0; i < conversations.size(); i++) {
				Conversation conversation = conversations.get(i);
				TranConversation tranConversation = new TranConversation();
				tranConversation.setType(2);
				RongConversion conversionPojo = new RongConversion();
				if (conversation.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
					ContactBean bean = UserDao.getInstance(mContext).getUserBean(conversation.getTargetId());
					if (bean != null) {
						conversation.setConversationTitle(bean.getUserName());
						conversation.setPortraitUrl(bean.getUserPhoto());
						
						conversionPojo.setTargetId(conversation.getTargetId());
						conversionPojo.setConversation(conversation);
					}
				}else if(conversation.getConversationType().equals(Conversation.ConversationType.GROUP)){
					GroupModel groupModel = GroupDao.getInstance(mContext).getGroupModel(conversation.getTargetId());
					if (groupModel != null) {
						conversation.setConversationTitle(groupModel.getGroupName());
						conversation.setPortraitUrl(groupModel.getGroupIcon());
						
						conversionPojo.setTargetId(conversation.getTargetId());
						conversionPojo.setConversation(conversation);
					}
				}
				tranConversation.setTargetId(conversionPojo.getTargetId());
				tranConversation.setRongConversion(conversionPojo);
				// isTop false appends, so the rows follow the SDK's list order.
				this.updataConversation(tranConversation, false);
			}
		}
	}
}
