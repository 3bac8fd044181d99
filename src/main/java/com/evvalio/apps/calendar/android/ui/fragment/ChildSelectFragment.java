/*
 * Shows one department's sub-departments and contacts as a single sorted list inside the
 * multi-select activity. The host calls setData with the parent department before the view is
 * first created. onCreateView then inflates the layout once and runs init, which wires the list,
 * the letter side bar and the click handler, and finally fires an Aslp request. Its callback
 * parses contacts and departments into one list, sorts it (departments first, then contacts by
 * first letter) and hands it to the adapter. Tapping a department asks the activity to open a
 * deeper child fragment; tapping a contact toggles its selection in the activity's maps.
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
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.model.ContactBean;
import com.evvalio.apps.calendar.android.model.DepartmentBean;
import com.evvalio.apps.calendar.android.ui.activity.MulSelectActivity;
import com.evvalio.apps.calendar.android.ui.adapter.SortSelectAdapter;
import com.evvalio.apps.taskmgt.android.ui.widget.CProgressDialog;
import com.evvalio.byod.portal.modelkit.widget.SideBar;
import com.evvalio.apps.calendar.android.util.PlatformInfo;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;
import com.evvalio.apps.tools.aslp.AslpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildSelectFragment extends Fragment {

	private ListView sortList;
	private TextView dialog;
	private SortSelectAdapter adapter;
	private SideBar sideBar;
	/**
	 * Inflated view cached across view recreations, so the list and its loaded data survive when
	 * the fragment's view is rebuilt.
	 */
	private View root;
	/**
	 * Department whose children are loaded. It must be set before the first onCreateView, because
	 * getchildData sends nothing while it is null.
	 */
	private DepartmentBean ParentBean;
	/**
	 * Created in the request's onStart and dismissed in onSuccess, onFailer and onError.
	 */
	private CProgressDialog progressDialog;

	/**
	 * Departments sort ahead of everything else. Contacts compare only the first character of
	 * preSpell, and contacts with a null or empty preSpell come first. Example: [contact "wang",
	 * dept, contact "" , contact "li"] sorts to [dept, "", "li", "wang"].
	 */
	public static Comparator<Object> comparator = new Comparator<Object>() {

		public int compare(Object o1, Object o2) {
			if ((o1 instanceof DepartmentBean) && (!(o2 instanceof DepartmentBean))) {
				return -1;
			}

			if ((o2 instanceof DepartmentBean) && (!(o1 instanceof DepartmentBean))) {
				return 1;
			}

			if ((o2 instanceof ContactBean) && (o1 instanceof ContactBean)) {

				// 0 means a non-empty preSpell exists; 1 means it is null or empty.
				int spell1st1 = ((ContactBean) o1).getPreSpell() != null
						&& ((ContactBean) o1).getPreSpell().length() >= 1 ? 0 : 1;
				int spell1st2 = ((ContactBean) o2).getPreSpell() != null
						&& ((ContactBean) o2).getPreSpell().length() >= 1 ? 0 : 1;
				if (spell1st1 == 0 && spell1st2 == 0) {
					// Only the first character counts, so "li" and "liu" compare equal and keep
					// their input order, since Collections.sort is stable.
					return ((ContactBean) o1).getPreSpell().substring(0, 1)
							.compareTo(((ContactBean) o2).getPreSpell().substring(0, 1));
				} else {
					if (spell1st1 == spell1st2) {
						return 0;
					}
					// 没有拼音首字母的联系人排在前面
					return spell1st1 == 0 ? 1 : -1;
				}
			}
			// Reached for two departments, which count as equal and keep their input order.
			return 0;
		}
	};
	
	public static void sortData(ArrayList<Object> list) {
		Collections.sort(list, comparator);
	}

	public SortSelectAdapter getAdapter() {
		return adapter;
	}
	
	/**
	 * Sends ParentBean's id and the current token, and fills the adapter from the asynchronous
	 * callback.
	 */
	private void getchildData(){
		if (ParentBean == null) {
			return;
		}
		JSONObject param = new JSONObject();
		try {
			param.put("sid", PlatformInfo.getInstance().getToken());
			param.put("orgId", ParentBean.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A refreshed sid from the Aslp layer replaces the stored token; an empty sid is ignored
		// so the old token stays.
		AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
			
			@Override
			public void onUpdate(String sid, String extra) {
				if (!TextUtils.isEmpty(sid)) {
					PlatformInfo.getInstance().setToken(sid);
				}
			}
		});
		// The token is read here once and passed both inside param and as the call's own sid
		// argument.
		AslpUtil.requestAslp(getActivity(), PlatformInfo.getInstance().getDomain(), "com.evvalio.apps.entaddress",
				"aslp://com.evvalio.apps.entaddress/querySubDepartmentAndContacts", param.toString(), PlatformInfo
						.getInstance().getToken(), new AslpCallBack() {

					@Override
					public void onStart() {
						progressDialog = CProgressDialog.show(
				                getActivity(), "数据加载中..." ,false);
					}

					@Override
					public void onCancelled() {

					}

					@Override
					public void onSuccess(String returnData) {
						// Mixed list of ContactBean and DepartmentBean; contacts are added first,
						// but sortData fixes the final order.
						ArrayList dataList = new ArrayList();
						try {
							JSONObject retObj = new JSONObject(returnData);
							JSONObject jsonData = retObj.getJSONObject("data");
							JSONArray contacts = jsonData.getJSONArray("contacts");
							// getString throws for any missing key except userId and user, which
							// aborts the whole parse, so the adapter keeps its old data.
							for (int i = 0; i < contacts.length(); i++) {
								JSONObject contact = (JSONObject) contacts.get(i);
								ContactBean contactBean = new ContactBean();
								contactBean.setDepartmentId(contact.getString("departmentId"));
								contactBean.setDepartmentName(contact.getString("departmentName"));
								contactBean.setEmail(contact.getString("email"));
								contactBean.setIsOnline(contact.getString("isOnline"));
								contactBean.setMobile(contact.getString("mobile"));
								contactBean.setOfficeTel(contact.getString("officeTel"));
								contactBean.setPhotoLastModified(contact.getString("photoLastModified"));
								contactBean.setPositionName(contact.getString("positionName"));
								contactBean.setPositionNo(contact.getString("positionNo"));
								contactBean.setPreSpell(contact.getString("preSpell"));
								contactBean.setUniqueId(contact.getString("uniqueId"));
								if(contact.has("userId")){
									contactBean.setUserId(contact.getString("userId"));	
								}
								// When both keys are present, "user" wins because it is applied
								// last.
								if(contact.has("user")){
									contactBean.setUserId(contact.getString("user"));	
								}
								contactBean.setUserName(contact.getString("userName"));
								contactBean.setUserPhoto(contact.getString("userPhoto"));
								dataList.add(contactBean);
							}

							JSONArray departments = jsonData.getJSONArray("departments");
							for (int j = 0; j < departments.length(); j++) {
								JSONObject childDepartment = departments.getJSONObject(j);
								DepartmentBean departmentBean = new DepartmentBean();
								departmentBean.setId(childDepartment.getString("id"));
								departmentBean.setName(childDepartment.getString("name"));
								departmentBean.setCounts(childDepartment.getString("counts"));
								dataList.add(departmentBean);
							}
							ChildSelectFragment.sortData(dataList);
							adapter.setData(dataList);
						} catch (JSONException e) {
							e.printStackTrace();
						}finally{
							// In finally so the dialog closes whether parsing succeeds or throws.
							progressDialog.dismiss();
						}
					}

					@Override
					public void onFailer(int errorCode, String message) {
						progressDialog.dismiss();
						// The fragment may already be detached when the response arrives, which
						// makes getActivity null.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onUpdateLoadProgressChanged(int percentage) {

					}

					@Override
					public void onError(AslpError error) {
						progressDialog.dismiss();
						Throwable cause = error.getCause();
						final Context act = getActivity();
						if (act == null) {
							return;
						}
						if(cause!=null){
							// Exact class-name matching: an IOException subclass not named below
							// falls to the generic branch and shows error.getMessage().
							String cause_name = cause.getClass().getName();
							String cause_msg = cause.getMessage() != null ? cause.getMessage() : "";
							if (cause_name.equals("java.io.IOException")){
								// A null message is treated as empty, so the generic network
								// toast is shown.
								if (cause_msg.contains("was not verified")) { //证书验证失败
									Toast.makeText(act, act.getString(R.string.msg_exception_host), Toast.LENGTH_SHORT).show();
								} else { //请求失败
									Toast.makeText(act, act.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
								}
							}else if(cause_name.equals("java.net.ConnectException")){
								// Substrings are checked in order, and the first match picks the
								// toast.
								if(cause_msg.contains("Connection refused")){
									Toast.makeText(act, act.getString(R.string.msg_exception_reconnect), Toast.LENGTH_SHORT).show();
								}else if(cause_msg.contains("connect failed")){
									Toast.makeText(act, act.getString(R.string.msg_exception_failconnect), Toast.LENGTH_SHORT).show();
								}else if(cause_msg.contains("Connection timed out")){
									Toast.makeText(act, act.getString(R.string.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(act, act.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
								}
							}else if(cause_name.equals("java.net.UnknownHostException")){
								Toast.makeText(act, act.getString(R.string.msg_exception_unknownhost), Toast.LENGTH_SHORT).show();
							}else if(cause_name.equals("java.net.SocketTimeoutException")){
								Toast.makeText(act, act.getString(R.string.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(act, error.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(act, error.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Runs only after root is inflated. getchildData goes last so the adapter exists before any
	 * response can reach it.
	 */
	private void init() {
		sortList = (ListView) root.findViewById(R.id.list_child);
		sideBar = (SideBar) root.findViewById(R.id.sidrbar);
		dialog = (TextView) root.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		adapter = new SortSelectAdapter(getActivity());
		sortList.setAdapter(adapter);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortList.setSelection(position);
				}

			}
		});

		sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
				// Departments open a deeper level. Contacts toggle selection by userId, unless the
				// activity lists that userId as not selectable, in which case the tap does
				// nothing.
				Object object = adapter.getItem(position);
				if (object instanceof DepartmentBean) {
					((MulSelectActivity) getActivity()).addChild(ChildSelectFragment.this, (DepartmentBean) object);
				} else {
					ContactBean contact = (ContactBean) object;
					if (!((MulSelectActivity)getActivity()).getDisSelectBeanMap().containsKey(contact.getUserId())) {
						if (((MulSelectActivity) getActivity()).getContactBeanMap().containsKey(contact.getUserId())) {
							((MulSelectActivity) getActivity()).removeSelectBean(contact);
							adapter.notifyDataSetChanged();
						} else {
							((MulSelectActivity) getActivity()).addSelectBean(contact);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});
		getchildData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((MulSelectActivity) getActivity()).setCurChildFragment(this);
		if (root == null) {
			root = inflater.inflate(R.layout.cal_fragment_child, null);
			init();
		} else {
			// A view can have only one parent, so the cached root is detached from its old
			// container before being returned again.
			ViewGroup parent = (ViewGroup) root.getParent();
			if (parent != null)
				parent.removeAllViews();
		}
		return root;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((MulSelectActivity) getActivity()).setCurChildFragment(null);
	}

	/**
	 * Takes a View visibility constant. Calls made before init are ignored because sideBar is
	 * still null.
	 */
	public void setBarVisibility(int needfrale) {
		if (sideBar != null) {
			sideBar.setVisibility(needfrale);
		}
	}
	
	/**
	 * Only the first onCreateView triggers loading, so calling this later does not reload the
	 * list.
	 */
	public void setData(DepartmentBean ParentBean){
		this.ParentBean = ParentBean;
	}

}
