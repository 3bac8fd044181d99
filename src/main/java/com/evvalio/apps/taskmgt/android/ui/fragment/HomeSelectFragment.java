/*
 * Builds a pick list of the user's own department and companies, followed by recent contacts, from
 * two AslpUtil requests whose results meet in complete(). Tapping a department hands it to the
 * host MulSelectActivity to open a child level. Tapping a contact adds it to, or removes it from,
 * that activity's selection. The root view is inflated once and reused: departments are requested
 * only at that first inflation, while recent contacts are requested each time the view is created.
 */
package com.evvalio.apps.taskmgt.android.ui.fragment;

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

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.ContactBean;
import com.evvalio.apps.taskmgt.android.model.DepartmentBean;
import com.evvalio.apps.taskmgt.android.model.MyDepartment;
import com.evvalio.apps.taskmgt.android.ui.activity.MulSelectActivity;
import com.evvalio.apps.taskmgt.android.ui.adapter.ContentSelectAdapter;
import com.evvalio.apps.taskmgt.android.ui.widget.CProgressDialog;
import com.evvalio.apps.taskmgt.android.util.PlatformInfo;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;
import com.evvalio.apps.tools.aslp.AslpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSelectFragment extends Fragment {

	private View root;
	private ListView selfListView;
	private CProgressDialog progressDialog = null;
	/**
	 * The user's own department first, then each company in response order; appended to on every
	 * success and never cleared.
	 */
	private ArrayList<Object> MyDepartmentBeans = new ArrayList<Object>();
	/**
	 * Null until the first contacts success, then replaced by a fresh list on each success.
	 */
	private ArrayList<ContactBean> ContactBeans;
	ContentSelectAdapter contentAdapter;

	/**
	 * This is a join for two requests. The first finished request (success, failure or error) only
	 * sets end. The second dismisses the dialog and publishes departments followed by contacts.
	 * end is never reset, so after the first pair every later call publishes straight away. If the
	 * contacts request failed, ContactBeans is null and only the departments are shown.
	 */
	private synchronized void complete() {
		if (end) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// A new list is built each time, so later appends to MyDepartmentBeans do not change
			// the list already handed to the adapter.
			ArrayList<Object> beans = new ArrayList<Object>();
			beans.addAll(MyDepartmentBeans);
			if (ContactBeans != null) {
				beans.addAll(ContactBeans);
			}
			contentAdapter.setData(beans);
		} else {
			end = true;
		}
	}

	/**
	 * Requests the recent contacts; the token goes both into the JSON body as "sid" and as the
	 * request's token argument.
	 */
	private void getRecentContants() {

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("sid", PlatformInfo.getInstance().getToken());
		} catch (JSONException e) {

			e.printStackTrace();
		}

		// When the request layer reports a new sid it becomes the platform token; an empty or null
		// sid keeps the old one.
		AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {

			@Override
			public void onUpdate(String sid, String mdmEnabled) {
				if (!TextUtils.isEmpty(sid)) {
					PlatformInfo.getInstance().setToken(sid);
				}
			}
		});
		AslpUtil.requestAslp(getActivity(), PlatformInfo.getInstance().getDomain(),
				"com.evvalio.apps.entaddress",
				"aslp://com.evvalio.apps.entaddress/queryHistoryRecords", jsonObj.toString(),
				PlatformInfo.getInstance().getToken(), new AslpCallBack() {

					@Override
					public void onCancelled() {

					}

					@Override
					public void onError(AslpError error) {
						// complete() runs before the activity check, so the join still counts this
						// request when the fragment is detached.
						complete();
						Throwable thr = error.getCause();
						Context context = getActivity();
						if (context == null) return;
						if (thr != null) {
							// Matching is on the exact class name, so subclasses of these
							// exceptions, such as SSLException which extends IOException, fall to
							// the last branch and show error.getMessage().
							String excepiontype = thr.getClass().getName();
							if (excepiontype.equals("java.io.IOException")) { // 捕获到IOException异常
								// A cause with no message falls through to the generic network
								// message.
								if (thr.getMessage() != null && thr.getMessage().contains("was not verified")) {
									Toast.makeText(context,
											context.getString(R.string.msg_exception_host),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context,
											context.getString(R.string.msg_network_fail),
											Toast.LENGTH_SHORT).show();
								}
							} else if (excepiontype.equals("java.net.ConnectException")) {// 捕获到ConnectException异常
								// Message substrings are tested in order and the first match wins;
								// a null message gets the generic network text.
								if (thr.getMessage() != null && thr.getMessage().contains("Connection refused")) {
									Toast.makeText(context,
											context.getString(R.string.msg_exception_reconnect),
											Toast.LENGTH_SHORT).show();
								} else if (thr.getMessage() != null && thr.getMessage().contains("connect failed")) {
									Toast.makeText(context,
											context.getString(R.string.msg_exception_failconnect),
											Toast.LENGTH_SHORT).show();
								} else if (thr.getMessage() != null && thr.getMessage().contains("Connection timed out")) {
									Toast.makeText(context,
											context.getString(R.string.msg_exception_connecttimeout),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context,
											context.getString(R.string.msg_network_fail),
											Toast.LENGTH_SHORT).show();
								}
							} else if (excepiontype.equals("java.net.UnknownHostException")) { // 捕获到UnknownHostException异常
								Toast.makeText(context,
										context.getString(R.string.msg_exception_unknownhost),
										Toast.LENGTH_SHORT).show();
							} else if (excepiontype.equals("java.net.SocketTimeoutException")) {// 捕获到SocketTimeoutException异常
								Toast.makeText(context,
										context.getString(R.string.msg_exception_connecttimeout),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailer(int code, String msg) {
						// Counts as a finished request, so the departments still appear, without
						// contacts.
						complete();
						if (getActivity() != null) {
							Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String result) {
						System.out.println(result);

						// If parsing throws partway, the contacts added so far are kept, and
						// complete() still runs from finally.
						ContactBeans = new ArrayList<ContactBean>();
						try {
							JSONObject jb = new JSONObject(result);
							JSONObject data = jb.getJSONObject("data");
							JSONArray contacts = data.getJSONArray("contacts");
							// Walks the array from the end, so rows come out in reverse response
							// order. The last array element is added first and flagged as the
							// first bean: with 3 contacts the order is 2, 1, 0 and element 2 is
							// flagged.
							for (int i = contacts.length() - 1; i >= 0; i--) {
								JSONObject jo = (JSONObject) contacts.get(i);
								ContactBean contactBean = new ContactBean();
								// getString throws JSONException on a missing key, which stops
								// parsing this contact and all remaining ones.
								contactBean.setDepartmentId(jo.getString("departmentId"));
								contactBean.setDepartmentName(jo.getString("departmentName"));
								contactBean.setEmail(jo.getString("email"));
								contactBean.setIsOnline(jo.getString("isOnline"));
								contactBean.setMobile(jo.getString("mobile"));
								contactBean.setOfficeTel(jo.getString("officeTel"));
								contactBean
										.setPhotoLastModified(jo.getString("photoLastModified"));
								contactBean.setPositionName(jo.getString("positionName"));
								contactBean.setPositionNo(jo.getString("positionNo"));
								contactBean.setPreSpell(jo.getString("preSpell"));
								contactBean.setUniqueId(jo.getString("uniqueId"));
								contactBean.setUserId(jo.getString("userId"));
								contactBean.setUserName(jo.getString("userName"));
								contactBean.setUserPhoto(jo.getString("userPhoto"));
								if (i == contacts.length() - 1) {
									contactBean.setFirstBean(true);
								}
								ContactBeans.add(contactBean);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							complete();
						}

					}

					@Override
					public void onUpdateLoadProgressChanged(int progress) {

					}

				});
	}

	// 获取用户基本信息
	private void getSelfInfo() {
		// Requests the user's own department and companies; this is the only request that opens
		// the progress dialog.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("sid", PlatformInfo.getInstance().getToken());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {

			@Override
			public void onUpdate(String sid, String mdmEnabled) {
				if (!TextUtils.isEmpty(sid)) {
					PlatformInfo.getInstance().setToken(sid);
				}
			}
		});
		AslpUtil.requestAslp(getActivity(), PlatformInfo.getInstance().getDomain(),
				"com.evvalio.apps.entaddress",
				"aslp://com.evvalio.apps.entaddress/queryMyCompanysAndDepartment",
				jsonObj.toString(), PlatformInfo.getInstance().getToken(), new AslpCallBack() {

					@Override
					public void onCancelled() {

					}

					@Override
					public void onError(AslpError error) {
						// As in the contacts request, the join is updated before anything else.
						complete();
						Throwable thr = error.getCause();
						Context context = getActivity();
						if (context == null) return;
						if (thr != null) {
							String excepiontype = thr.getClass().getName();
							if (excepiontype.equals("java.io.IOException")) { // 捕获到IOException异常
								if (thr.getMessage() != null && thr.getMessage().contains("was not verified")) {
									Toast.makeText(context,
											context.getString(R.string.msg_exception_host),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context,
											context.getString(R.string.msg_network_fail),
											Toast.LENGTH_SHORT).show();
								}
							} else if (excepiontype.equals("java.net.ConnectException")) {// 捕获到ConnectException异常
								if (thr.getMessage() != null && thr.getMessage().contains("Connection refused")) {
									Toast.makeText(context,
											context.getString(R.string.msg_exception_reconnect),
											Toast.LENGTH_SHORT).show();
								} else if (thr.getMessage() != null && thr.getMessage().contains("connect failed")) {
									Toast.makeText(context,
											context.getString(R.string.msg_exception_failconnect),
											Toast.LENGTH_SHORT).show();
								} else if (thr.getMessage() != null && thr.getMessage().contains("Connection timed out")) {
									Toast.makeText(context,
											context.getString(R.string.msg_exception_connecttimeout),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context,
											context.getString(R.string.msg_network_fail),
											Toast.LENGTH_SHORT).show();
								}
							} else if (excepiontype.equals("java.net.UnknownHostException")) { // 捕获到UnknownHostException异常
								Toast.makeText(context,
										context.getString(R.string.msg_exception_unknownhost),
										Toast.LENGTH_SHORT).show();
							} else if (excepiontype.equals("java.net.SocketTimeoutException")) {// 捕获到SocketTimeoutException异常
								Toast.makeText(context,
										context.getString(R.string.msg_exception_connecttimeout),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailer(int code, String msg) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
						}
						complete();
					}

					@Override
					public void onStart() {
						// A dialog is created only when none is showing; complete() dismisses it
						// once both requests have finished.
						if (progressDialog == null || !progressDialog.isShowing()) {
							progressDialog = CProgressDialog.show(getActivity(), "数据加载中...",
									true);
						}
					}

					@Override
					public void onSuccess(String result) {
						System.out.println(result);
						try {
							JSONObject jb = new JSONObject(result);
							JSONObject data = jb.getJSONObject("data");
							// MyDepartment is assigned to a DepartmentBean variable, so the click
							// handler treats this row as a department too; setFirst marks it as
							// the top row.
							DepartmentBean departmentBean = new MyDepartment();
							JSONObject myDepartment = data.getJSONObject("myDepartment");
							departmentBean.setId(myDepartment.getString("id"));
							departmentBean.setName(myDepartment.getString("name"));
							departmentBean.setCounts(myDepartment.getString("counts"));
							departmentBean.setFirst(true);
							// A missing myDepartment object throws before anything is added; a
							// failure inside the company loop keeps the companies already added.
							MyDepartmentBeans.add(departmentBean);// 我的部门
							JSONArray jsonArray = data.getJSONArray("companys");
							for (int i = 0; i < jsonArray.length(); i++) {
								departmentBean = new DepartmentBean();
								JSONObject jo = (JSONObject) jsonArray.get(i);
								departmentBean.setId(jo.getString("id"));
								departmentBean.setName(jo.getString("name"));
								departmentBean.setCounts(jo.getString("counts"));
								MyDepartmentBeans.add(departmentBean);// 公司
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							complete();
						}

					}

					@Override
					public void onUpdateLoadProgressChanged(int progress) {

					}

				});

	}

	boolean end = false;

	/**
	 * Binds the list to its adapter, installs click handling and starts the department request;
	 * runs once per root inflation.
	 */
	private void init() {
		selfListView = (ListView) root.findViewById(R.id.list_company_department);
		contentAdapter = new ContentSelectAdapter(getActivity());

		selfListView.setAdapter(contentAdapter);

		selfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are a mix of DepartmentBean and ContactBean, in the order complete() built
				// them.
				Object ob = contentAdapter.getItem(position);
				// The host activity must be a MulSelectActivity, or the cast throws
				// ClassCastException.
				if (ob instanceof DepartmentBean) {
					((MulSelectActivity) getActivity()).addChild(HomeSelectFragment.this,
							(DepartmentBean) ob);
				} else if (ob instanceof ContactBean) {
					ContactBean contactBean = (ContactBean) ob;
					// In multi-select, a contact whose userId is in the deselect map is left
					// alone, an already selected one is removed, and any other is added, with a
					// redraw after each change. In single mode the contact is just added, without
					// a redraw.
					if (!((MulSelectActivity) getActivity()).isSingle()) {
						if (((MulSelectActivity) getActivity()).getDisSelectBeanMap()
								.containsKey(contactBean.getUserId())) {
						} else if (((MulSelectActivity) getActivity()).getContactBeanMap()
								.containsKey(contactBean.getUserId())) {
							((MulSelectActivity) getActivity()).removeSelectBean(contactBean);
							contentAdapter.notifyDataSetChanged();
						} else {
							((MulSelectActivity) getActivity()).addSelectBean(contactBean);
							contentAdapter.notifyDataSetChanged();
						}
					} else {
						((MulSelectActivity) getActivity()).addSelectBean(contactBean);
					}
				}
			}
		});
		getSelfInfo();
	}

	public ContentSelectAdapter getContentAdapter() {
		return contentAdapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// init and the department request run only when the root is first inflated.
		if(root==null){
			root = inflater.inflate(R.layout.taskmgt_fragment_home, null);
			init();
		}else{
			// A reused root may still be attached to the previous container; removing that
			// parent's children detaches it so it can be returned again.
			ViewGroup parent = (ViewGroup) root.getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
		}
		// Runs on every view creation. After the first pair of requests, end stays true, so each
		// later contacts response calls setData at once with the stored departments and the new
		// contacts.
		getRecentContants();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Replacing the adapter here does not change the one already set on the ListView in init.
	 */
	public void setContentAdapter(ContentSelectAdapter contentAdapter) {
		this.contentAdapter = contentAdapter;
	}
}
