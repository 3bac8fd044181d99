/*
 * Shows one level of an organization tree as a list in which departments come before contacts, and
 * lets the user step into a department or toggle contacts in the host selection activity. The
 * department to show must be passed in through setData before the view is first created; init then
 * wires the list and side bar and calls getchildData. getchildData fills the adapter from a remote
 * query, which returns departments and contacts for that department. The host must be a
 * MulSelectActivity, because the fragment registers itself there as the current child and calls
 * into it on each click.
 */
package com.evvalio.modules.choosepersonmodule.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;
import com.evvalio.apps.tools.aslp.AslpUtil;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.model.CustomContactItem;
import com.evvalio.modules.choosepersonmodule.model.DepartmentBean;
import com.evvalio.modules.choosepersonmodule.ui.activity.MulSelectActivity;
import com.evvalio.modules.choosepersonmodule.ui.adapter.SortSelectAdapter;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.modelkit.widget.SideBar;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.alibaba.fastjson.JSON;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildSelectFragment extends Fragment {
	private SideBar sideBar;
	private TextView dialog;
	private SortSelectAdapter adapter;
	private ListView sortList;
	private View root;
	/**
	 * The department whose children are listed; when it is null, getchildData sends no request and
	 * the list stays empty.
	 */
	private DepartmentBean ParentBean;
	/**
	 * Created in the request's onStart callback and dismissed in each of the error, failure and
	 * success callbacks.
	 */
	private CProgressDialog progressDialog;
	/**
	 * Orders departments ahead of every other object, then orders contacts by only the first
	 * character of preSpell. For example, "Bx" against "Ay" compares "B" with "A", which is
	 * positive, so the "A" contact sorts first. Contacts with the same first letter return 0, and
	 * Collections.sort is stable, so they keep their server order.
	 */
	public static Comparator<Object> comparator = new Comparator<Object>() {

		@Override
		public int compare(Object lhs, Object rhs) {
			if (lhs instanceof DepartmentBean
					&& !(rhs instanceof DepartmentBean)) {
				return -1;
			} else if (rhs instanceof DepartmentBean
					&& !(lhs instanceof DepartmentBean)) {
				return 1;
			}
			if (rhs instanceof ContactBean && lhs instanceof ContactBean) {
				int lflag = 0;
				int rflag = 0;
				if ((((ContactBean) lhs).getPreSpell() == null)
						|| (((ContactBean) lhs).getPreSpell().length() < 1)) {
					lflag = 1;
				}
				if ((((ContactBean) rhs).getPreSpell() == null)
						|| (((ContactBean) rhs).getPreSpell().length() < 1)) {
					rflag = 1;
				}
				if (lflag == 0 && rflag == 0) {
					return (((ContactBean) lhs).getPreSpell()
							.substring(0, 1).compareTo(
									((ContactBean) rhs).getPreSpell()
											.substring(0, 1)));
				} else if (lflag == rflag) {
					return 0;
				} else {
					// contacts without a spelling come first
					if (lflag == 0)
						return 1;
					else {
						return -1;
					}
				}
			}
			return 0;
		}
	};

	/**
	 * Sends the session token and the parent department id as a JSON body, then turns the response
	 * into beans for the adapter.
	 */
	private void getchildData() {
		if (this.ParentBean == null) {
			return;
		}
		JSONObject j = new JSONObject();
		try {
			j.put("sid", PlatformInfo.getInstance().getToken());
			j.put("orgId", this.ParentBean.getId());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Stores any non-empty refreshed session id, so later requests send the new token.
		AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
			@Override
			public void onUpdate(String sid, String value) {
				if (!TextUtils.isEmpty(sid)) {
					PlatformInfo.getInstance().setToken(sid);
				}
			}
		});
		AslpUtil.requestAslp(getActivity(), PlatformInfo.getInstance()
				.getDomain(), "com.evvalio.apps.entaddress",
				"aslp://com.evvalio.apps.entaddress/querySubDepartmentAndContacts",
				j.toString(), PlatformInfo.getInstance().getToken(),
				new AslpCallBack() {
					@Override
					public void onError(AslpError error) {
						// The dialog is created in onStart; the error branches below pick a
						// message by exception class name and message text; a cause with a null
						// message gets the generic network failure message.
						progressDialog.dismiss();
						// The exception is matched by its exact class name, so a subclass of any
						// listed exception goes to the final branch, which shows the raw error
						// message.
						Throwable cause = error.getCause();
						Context ct = getActivity();
						// The fragment may already be detached when the callback arrives; without
						// a Context no toast can be built.
						if (ct == null) {
							return;
						}
						if (cause != null) {
							String errorName = cause.getClass().getName();
							if (errorName
									.equals("java.io.IOException")) {
								if (cause.getMessage() != null && cause.getMessage().contains("was not verified")) {
									Toast.makeText(
											ct,
											ct.getString(StringResources.msg_exception_host),
											Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(
											ct,
											ct.getString(StringResources.msg_network_fail),
											Toast.LENGTH_SHORT)
											.show();
								}
							} else if (errorName
									.equals("java.net.ConnectException")) {
								if (cause.getMessage() != null && cause.getMessage().contains("Connection refused")) {
									Toast.makeText(
											ct,
											ct.getString(StringResources.msg_exception_reconnect),
											Toast.LENGTH_SHORT)
											.show();
								} else if (cause.getMessage() != null && cause.getMessage().contains("connect failed")) {
									Toast.makeText(
											ct,
											ct.getString(StringResources.msg_exception_failconnect),
											Toast.LENGTH_SHORT)
											.show();
								} else if (cause.getMessage() != null && cause.getMessage().contains("Connection timed out")) {
									Toast.makeText(
											ct,
											ct.getString(StringResources.msg_exception_connecttimeout),
											Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(
											ct,
											ct.getString(StringResources.msg_network_fail),
											Toast.LENGTH_SHORT)
											.show();
								}
							} else if (errorName
									.equals("java.net.UnknownHostException")) {
								Toast.makeText(
										ct,
										ct.getString(StringResources.msg_exception_unknownhost),
										Toast.LENGTH_SHORT).show();
							} else if (errorName
									.equals("java.net.SocketTimeoutException")) {
								Toast.makeText(
										ct,
										ct.getString(StringResources.msg_exception_connecttimeout),
										Toast.LENGTH_SHORT).show();
							} else {

								Toast.makeText(ct, error.getMessage(),
										Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(ct, error.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailer(int code, String msg) {
						progressDialog.dismiss();
						if (getActivity() != null) {
							Toast.makeText(getActivity(), msg,
									Toast.LENGTH_SHORT).show();
						}
					}

					// Any missing key read with getString throws JSONException, which abandons the
					// whole parse, so the adapter keeps its old data; the finally block still
					// dismisses the dialog.
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(String response) {
						ArrayList<Object> list = new ArrayList<Object>();
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONObject data = jsonObject.getJSONObject("data");

							JSONArray Departments = data
									.getJSONArray("departments");
							for (int i = 0; i < Departments.length(); i++) {
								JSONObject item_i = Departments
										.getJSONObject(i);
								DepartmentBean item = new DepartmentBean();
								item.setId(item_i.getString("id"));
								item.setName(item_i.getString("name"));
								item.setCounts(item_i.getString("counts"));
								list.add(item);
							}

							JSONArray contacts = data.getJSONArray("contacts");
							for (int i = 0; i < contacts.length(); i++) {
								JSONObject item_i = (JSONObject) contacts.get(i);
								ContactBean item = new ContactBean();
								item.setDepartmentId(item_i
										.getString("departmentId"));
								item.setDepartmentName(item_i
										.getString("departmentName"));
								item.setEmail(item_i.getString("email"));
								item.setIsOnline(item_i.getString("isOnline"));
								item.setMobile(item_i.getString("mobile"));
								item.setOfficeTel(item_i.getString("officeTel"));
								item.setPhotoLastModified(item_i
										.getString("photoLastModified"));
								item.setPositionName(item_i
										.getString("positionName"));
								item.setPositionNo(item_i
										.getString("positionNo"));
								item.setPreSpell(item_i.getString("preSpell"));
								item.setUniqueId(item_i.getString("uniqueId"));
								// When both "userId" and "user" are present, "user" is read second
								// and wins.
								if (item_i.has("userId")) {
									item.setUserId(item_i.getString("userId"));
								}
								if (item_i.has("user")) {
									item.setUserId(item_i.getString("user"));
								}
								item.setUserName(item_i.getString("userName"));
								item.setUserPhoto(item_i.getString("userPhoto"));

								// customInfo is read as a string and parsed with fastjson into a
								// list of CustomContactItem.
								if (item_i.has("customInfo")) {
									item.setCustomInfo(JSON.parseArray(item_i.getString("customInfo"), CustomContactItem.class));
								}

								list.add(item);
							}
							// The list is sorted before the adapter sees it, so section lookups by
							// letter use the final order.
							sortData(list);

							adapter.setData(list);

						} catch (JSONException e) {

							e.printStackTrace();
						} finally {

							progressDialog.dismiss();
						}

					}

					@Override
					public void onUpdateLoadProgressChanged(int progress) {
					}

					@Override
					public void onCancelled() {
					}

					@Override
					public void onStart() {
						progressDialog = CProgressDialog
								.show(getActivity(),
										getActivity()
												.getApplicationContext()
												.getString(
														StringResources.contact_loading_text),
										false);
					}

				});
	}

	/**
	 * Requires root to be inflated already; this binds the views and adapter and then starts the
	 * data request.
	 */
	private void init() {

		sortList = (ListView) root.findViewById(IdRes.list_child);
		sideBar = (SideBar) root.findViewById(IdRes.sidrbar);
		dialog = (TextView) root.findViewById(IdRes.dialog);
		sideBar.setTextView(dialog);

		adapter = new SortSelectAdapter(getActivity());
		sortList.setAdapter(adapter);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// A result of -1 means no row starts with that letter, so the list does not
				// scroll.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortList.setSelection(position);
				}

			}
		});

		sortList.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object bean = adapter.getItem(position);
				// Tapping a department asks the activity to push a new child level for it instead
				// of selecting it.
				if (bean instanceof DepartmentBean) {
					((MulSelectActivity) getActivity())
							.addChild(ChildSelectFragment.this,
									(DepartmentBean) bean);

				} else {
					ContactBean contactBean = (ContactBean) bean;
					// In multi-select mode a tap toggles the contact, keyed by userId; a contact
					// in the disabled-selection map is ignored. Single mode always adds.
					if (!((MulSelectActivity) getActivity()).isSingle()) {
						if (((MulSelectActivity) getActivity())
								.getDisSelectBeanMap().containsKey(
										contactBean.getUserId())) {
							return;
						}
						if (((MulSelectActivity) getActivity())
								.getContactBeanMap().containsKey(
										contactBean.getUserId())) {
							((MulSelectActivity) getActivity())
									.removeSelectBean(contactBean);

							adapter.notifyDataSetChanged();
						} else {
							((MulSelectActivity) getActivity())
									.addSelectBean(contactBean);

							adapter.notifyDataSetChanged();
						}
					} else {
						((MulSelectActivity) getActivity())
								.addSelectBean(contactBean);
					}

				}

			}
		});
		getchildData();
	}

	/**
	 * Sorts in place, and only when the platform's order flag is set; otherwise the server order
	 * is kept.
	 */
	@SuppressWarnings("unchecked")
	public static void sortData(ArrayList<Object> list) {
		if (PlatformInfo.getInstance().isOrder())
			Collections.sort(list, comparator);
	}

	public SortSelectAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MulSelectActivity) getActivity()).setCurChildFragment(this);
		// The inflated root is cached, so when the view is created again the same list is returned
		// without another request.
		if (root == null) {
			root = inflater.inflate(LayoutRes.fragment_child1, null);
			this.init();
		} else {

			// A cached root may still be attached to its previous container, and a view can't be
			// added to a second parent. Removing all of that container's children detaches it.
			ViewGroup parent_in = (ViewGroup) root.getParent();
			if (parent_in != null) {
				parent_in.removeAllViews();
			}
		}
		return root;
	}

	@Override
	public void onDestroyView() {
		// Clears the activity's reference so it does not call into a fragment whose view is gone.
		super.onDestroyView();
		((MulSelectActivity) this.getActivity()).setCurChildFragment(null);
	}

	/**
	 * sideBar is null until init runs, so calls made before the view is created have no effect.
	 */
	public void setBarVisibility(int visibility) {
		if (sideBar != null)
			sideBar.setVisibility(visibility);
	}

	/**
	 * Must be called before the first onCreateView, because init sends the request only once and
	 * reads this value then.
	 */
	public void setData(DepartmentBean d) {
		ParentBean = d;
	}

}
