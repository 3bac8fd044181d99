/*
 * Shows a selectable list that merges departments and companies from one ASLP request with
 * recently used contacts from another. onCreateView inflates the layout once, and init then sets
 * up the adapter and click handling and starts the department request. Every onCreateView starts
 * the contacts request. The two completions meet in complete(), which fills the adapter only on
 * its second call. Clicks on departments are passed to the hosting MulSelectActivity, and clicks
 * on contacts toggle their selection in that activity's maps.
 */
package com.evvalio.apps.calendar.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.model.ContactBean;
import com.evvalio.apps.calendar.android.model.DepartmentBean;
import com.evvalio.apps.calendar.android.model.MyDepartment;
import com.evvalio.apps.calendar.android.ui.activity.MulSelectActivity;
import com.evvalio.apps.calendar.android.ui.adapter.ContentSelectAdapter;
import com.evvalio.apps.taskmgt.android.ui.widget.CProgressDialog;
import com.evvalio.apps.calendar.android.util.PlatformInfo;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;
import com.evvalio.apps.tools.aslp.AslpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSelectFragment extends Fragment {
	private ListView selfListView;
	private View root;

	private CProgressDialog progressDialog = null;
	ContentSelectAdapter contentAdapter;

	/**
	 * Filled by getSelfInfo: the caller's own department first, then the companies in server
	 * order. It is typed as Object so it can be merged with contacts into one adapter list.
	 */
	private ArrayList<Object> MyDepartmentBeans = new ArrayList<>();
	/**
	 * Stays null until a contacts response arrives, and each onSuccess replaces it with a fresh
	 * list.
	 */
	private ArrayList<ContactBean> ContactBeans;

	// Set by the first of the two requests to finish; the second one fills the list
	boolean end = false;

	public HomeSelectFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The inflated view is cached, so init and the department request run only on the first
		// inflate.
		if (root == null) {
			root = inflater.inflate(R.layout.cal_fragment_home, null);
			this.init();
		} else {
			// A View can have only one parent, and returning one still attached would throw when
			// it is added again. All children of the old parent are removed, not just root.
			ViewGroup parent = (ViewGroup) root.getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
		}

		// Runs on every view creation, unlike getSelfInfo. Because end is never reset, after the
		// first pair of calls each later completion refreshes the list at once.
		this.getRecentContants();

		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Works as a two-call latch. For example, if the departments finish first, end becomes true
	 * and nothing is shown; when the contacts finish, the merged list is set. Every success,
	 * failure and error path of both requests calls this, so the list and the dialog are still
	 * updated when one request fails.
	 */
	private synchronized void complete() {
		if (end) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// ContactBeans is still null if the contacts request failed before onSuccess ran. In
			// that case only the departments are shown.
			// Departments always come before contacts, whichever request finished first.
			ArrayList<Object> list = new ArrayList<>();
			list.addAll(MyDepartmentBeans);
			if (ContactBeans != null) {
				list.addAll(ContactBeans);
			}
			contentAdapter.setData(list);
		} else {
			end = true;
		}
	}

	/**
	 * Sends the session token as "sid" to queryHistoryRecords and parses the reply into
	 * ContactBeans. The contacts callback does not touch the progress dialog; only getSelfInfo
	 * shows it.
	 */
	private void getRecentContants() {
		JSONObject reqObj = new JSONObject();
		try {
			reqObj.put("sid",
					PlatformInfo.getInstance().getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A refreshed sid is stored only when non-empty, so an empty update does not wipe the
		// saved token.
		AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {

			@Override
			public void onUpdate(String sid, String opTime) {
				if (!TextUtils.isEmpty(sid)) {
					PlatformInfo.getInstance().setToken(sid);
				}
			}
		});

		AslpCallBack aslpCallBack = new AslpCallBack() {

			@Override
			public void onUpdateLoadProgressChanged(int progress) {

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String result) {
				System.out.println(result);
				// The list is created before parsing, so a parse error leaves a non-null, possibly
				// partial list for complete() to merge.
				ContactBeans = new ArrayList<>();
				try {
					JSONObject obj = new JSONObject(result);
					JSONArray jsonArray = obj.getJSONObject("data").getJSONArray("contacts");
					// Iterates backwards, so contacts appear in reverse server order. With three
					// entries, indices 2, 1, 0 are added, and the bean from index 2 is flagged
					// first. An empty array flags no bean.
					for (int i = jsonArray.length()-1; i >=0 ; i--) {
						JSONObject subObj = (JSONObject) jsonArray.get(i);
						ContactBean bean = new ContactBean();
						// getString throws JSONException when a key is missing, which ends the
						// loop and keeps only the contacts parsed so far.
						bean.setDepartmentId(subObj.getString("departmentId"));
						bean.setDepartmentName(subObj.getString("departmentName"));
						bean.setEmail(subObj.getString("email"));
						bean.setIsOnline(subObj.getString("isOnline"));
						bean.setMobile(subObj.getString("mobile"));
						bean.setOfficeTel(subObj.getString("officeTel"));
						bean.setPhotoLastModified(subObj.getString("photoLastModified"));
						bean.setPositionName(subObj.getString("positionName"));
						bean.setPositionNo(subObj.getString("positionNo"));
						bean.setPreSpell(subObj.getString("preSpell"));
						bean.setUniqueId(subObj.getString("uniqueId"));
						bean.setUserId(subObj.getString("userId"));
						bean.setUserName(subObj.getString("userName"));
						bean.setUserPhoto(subObj.getString("userPhoto"));
						if (i == jsonArray.length()-1){
							bean.setFirstBean(true);
						}
						ContactBeans.add(bean);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}finally {
					// The finally block makes the latch advance even when the JSON is malformed.
					complete();
				}
			}

			@Override
			public void onFailer(int errorCode, String errorMessage) {
				complete();
				if (getActivity() != null) {
					Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onError(AslpError error) {
				// complete() runs before the context check, so the latch still advances when the
				// fragment is detached.
				complete();
				Throwable exception = error.getCause();
				Context context = getActivity();
				if (context == null) {
					return;
				}
				if (exception != null) {
					String type = exception.getClass().getName();
					String msg = String.valueOf(exception.getMessage());
					// Exact class-name matches mean that subclasses, such as other IOException
					// types, fall through to the generic error message. String.valueOf turns a
					// null message into "null", so the contains checks cannot throw.
					if (type.equals("java.io.IOException")) {
						if (msg.contains("was not verified")) {
							Toast.makeText(
									context,
									context.getString(R.string.msg_exception_host),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									context,
									context.getString(R.string.msg_network_fail),
									Toast.LENGTH_SHORT).show();
						}

					} else if (type.equals("java.net.ConnectException")) {
						if (msg.contains("Connection refused")) {
							Toast.makeText(
									context,
									context.getString(R.string.msg_exception_reconnect),
									Toast.LENGTH_SHORT).show();
						} else if (msg.contains("connect failed")) {
							Toast.makeText(
									context,
									context.getString(R.string.msg_exception_failconnect),
									Toast.LENGTH_SHORT).show();
						} else if (msg.contains("Connection timed out")) {
							Toast.makeText(
									context,
									context.getString(R.string.msg_exception_connecttimeout),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									context,
									context.getString(R.string.msg_network_fail),
									Toast.LENGTH_SHORT).show();
						}
					} else if (type.equals("java.net.UnknownHostException")) {
						Toast.makeText(
								context,
								context.getString(R.string.msg_exception_unknownhost),
								Toast.LENGTH_SHORT).show();
					} else if (type.equals("java.net.SocketTimeoutException")) {
						Toast.makeText(
								context,
								context.getString(R.string.msg_exception_connecttimeout),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, error.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, error.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancelled() {

			}
		};

		// Uses the platform domain and the current token. The reply arrives through aslpCallBack.
		AslpUtil.requestAslp(
				getActivity(),
				PlatformInfo.getInstance().getDomain(),
				"com.evvalio.apps.entaddress",
				"aslp://com.evvalio.apps.entaddress/queryHistoryRecords",
				reqObj.toString(),
				PlatformInfo.getInstance().getToken(),
				aslpCallBack);
	}

	/**
	 * Requests the caller's department and companies from queryMyCompanysAndDepartment and appends
	 * them to MyDepartmentBeans. It also shows the progress dialog that complete() dismisses.
	 */
	private void getSelfInfo() {
		JSONObject reqObj = new JSONObject();
		try {
			reqObj.put("sid",
					PlatformInfo.getInstance().getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {

			@Override
			public void onUpdate(String sid, String opTime) {
				if (!TextUtils.isEmpty(sid)) {
					PlatformInfo.getInstance().setToken(sid);
				}
			}
		});

		AslpCallBack aslpCallBack = new AslpCallBack() {

			@Override
			public void onUpdateLoadProgressChanged(int progress) {

			}

			@Override
			public void onStart() {
				// Reuses a dialog that is already showing instead of stacking a second one.
				if (progressDialog == null || !progressDialog.isShowing()) {
					progressDialog = CProgressDialog.show(getActivity(),
							"数据加载中...", true);
				}
			}

			@Override
			public void onSuccess(String result) {
				System.out.println(result);
				try {
					JSONObject obj = new JSONObject(result);
					JSONObject dataObj = obj.getJSONObject("data");

					// The caller's own department is a MyDepartment marked as first. It is added
					// before the companies are parsed, so a missing "companys" array still keeps
					// it.
					DepartmentBean departmentBean = new MyDepartment();

					JSONObject subObj = dataObj.getJSONObject("myDepartment");
					departmentBean.setId(subObj.getString("id"));
					departmentBean.setName(subObj.getString("name"));
					departmentBean.setCounts(subObj.getString("counts"));
					departmentBean.setFirst(true);
					MyDepartmentBeans.add(departmentBean);


					JSONArray jsonArray = dataObj.getJSONArray("companys");
					for (int i = 0; i < jsonArray.length(); i++) {
						DepartmentBean bean = new DepartmentBean();
						subObj = (JSONObject) jsonArray.get(i);
						bean.setId(subObj.getString("id"));
						bean.setName(subObj.getString("name"));
						bean.setCounts(subObj.getString("counts"));
						MyDepartmentBeans.add(bean);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// The finally block advances the latch even when parsing fails partway
					// through.
					complete();
				}
			}

			@Override
			public void onFailer(int errorCode, String errorMessage) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT)
							.show();
				}
				complete();
			}

			@Override
			public void onError(AslpError error) {
				// As in the contacts callback, the latch advances before the detached-context
				// return.
				complete();
				Throwable exception = error.getCause();
				Context context = getActivity();
				if (context == null) {
					return;
				}
				if (exception != null) {
					String type = exception.getClass().getName();
					String msg = String.valueOf(exception.getMessage());
					// Applies the same exception-to-message mapping as the contacts request.
					if (type.equals("java.io.IOException")) {
						if (msg.contains("was not verified")) {
							Toast.makeText(
									context,
									context.getString(R.string.msg_exception_host),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									context,
									context.getString(R.string.msg_network_fail),
									Toast.LENGTH_SHORT).show();
						}

					} else if (type.equals("java.net.ConnectException")) {
						if (msg.contains("Connection refused")) {
							Toast.makeText(
									context,
									context.getString(R.string.msg_exception_reconnect),
									Toast.LENGTH_SHORT).show();
						} else if (msg.contains("connect failed")) {
							Toast.makeText(
									context,
									context.getString(R.string.msg_exception_failconnect),
									Toast.LENGTH_SHORT).show();
						} else if (msg.contains("Connection timed out")) {
							Toast.makeText(
									context,
									context.getString(R.string.msg_exception_connecttimeout),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									context,
									context.getString(R.string.msg_network_fail),
									Toast.LENGTH_SHORT).show();
						}
					} else if (type.equals("java.net.UnknownHostException")) {
						Toast.makeText(
								context,
								context.getString(R.string.msg_exception_unknownhost),
								Toast.LENGTH_SHORT).show();
					} else if (type.equals("java.net.SocketTimeoutException")) {
						Toast.makeText(
								context,
								context.getString(R.string.msg_exception_connecttimeout),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, error.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, error.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancelled() {

			}
		};

		AslpUtil.requestAslp(
				getActivity(),
				PlatformInfo.getInstance().getDomain(),
				"com.evvalio.apps.entaddress",
				"aslp://com.evvalio.apps.entaddress/queryMyCompanysAndDepartment",
				reqObj.toString(),
				PlatformInfo.getInstance().getToken(),
				aslpCallBack);
	}

	/**
	 * Binds the list and the adapter, installs the click handler, and only then starts the
	 * department request, so contentAdapter exists before any response reaches complete().
	 */
	private void init() {
		selfListView = (ListView) root.findViewById(R.id.list_company_department);
		contentAdapter = new ContentSelectAdapter(getActivity());
		selfListView.setAdapter(contentAdapter);
		selfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item's type decides the action: departments open a child level in the
				// activity, and contacts toggle selection.
				Object o = contentAdapter.getItem(position);
				if (o instanceof DepartmentBean) {
					((MulSelectActivity) getActivity()).addChild(HomeSelectFragment.this, (DepartmentBean) o);
				} else if (o instanceof ContactBean) {
					ContactBean bean = (ContactBean) o;
					// Contacts whose userId is in the activity's disabled map cannot be toggled.
					if (((MulSelectActivity) getActivity()).getDisSelectBeanMap().containsKey(bean.getUserId())) {
						return;
					}
					// Selection state lives in the activity's map keyed by userId. The adapter is
					// refreshed so rows redraw their selected state.
					if (((MulSelectActivity) getActivity()).getContactBeanMap().containsKey(bean.getUserId())) {
						((MulSelectActivity) getActivity()).removeSelectBean(bean);
						contentAdapter.notifyDataSetChanged();
					} else {
						((MulSelectActivity) getActivity()).addSelectBean(bean);
						contentAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		// This is the only call site, so departments are requested once per inflated root.
		this.getSelfInfo();
	}

	/**
	 * Returns the adapter created in init, or null before the first onCreateView.
	 */
	public ContentSelectAdapter getContentAdapter() {
		return contentAdapter;
	}

	public void setContentAdapter(ContentSelectAdapter contentAdapter) {
		this.contentAdapter = contentAdapter;
	}

}
