/*
 * Lists the sub-departments and contacts under one parent department and lets the user pick
 * contacts for the hosting MulSelectActivity. setData must supply the parent before the view is
 * first created. On that first creation onCreateView runs init once, which wires the list, the
 * letter side bar and click handling, and then calls getchildData to fetch the data through an
 * ASLP request. The response becomes DepartmentBean and ContactBean objects in one list, which is
 * ordered by comparator and handed to the adapter. Tapping a department asks the activity to open
 * a deeper level; tapping a contact adds it to, or toggles it in, the activity's selection maps.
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
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.ContactBean;
import com.evvalio.apps.taskmgt.android.model.DepartmentBean;
import com.evvalio.apps.taskmgt.android.ui.activity.MulSelectActivity;
import com.evvalio.apps.taskmgt.android.ui.adapter.SortSelectAdapter;
import com.evvalio.apps.taskmgt.android.ui.widget.CProgressDialog;
import com.evvalio.byod.portal.modelkit.widget.SideBar;
import com.evvalio.apps.taskmgt.android.util.PlatformInfo;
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

/**
 * 成员选择Fragment
 */
public class ChildSelectFragment extends Fragment {

    /**
     * Inflated once and kept across view recreation, so the loaded list survives when the fragment
     * is shown again; a non-null value also means init has already run.
     */
    private View root;
    /**
     * Department whose children are listed; while it is null getchildData returns at once, so the
     * list stays empty.
     */
    private DepartmentBean ParentBean;
    // 联系人列表
    private ListView sortList;
    // 字母导航
    private SideBar sideBar;
    // 字母
    private TextView dialog;
    private SortSelectAdapter adapter;
    /**
     * Created in the request's onStart callback and dismissed in onError, onFailer and onSuccess.
     */
    private CProgressDialog progressDialog;

    /**
     * Builds the request body from the current token and the parent's id, then sends the
     * querySubDepartmentAndContacts request; the AslpCallBack below fills the adapter on success
     * and shows a toast on failure.
     */
    private void getchildData() {
        if (ParentBean == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sid", PlatformInfo.getInstance().getToken());
            jsonObject.put("orgId", ParentBean.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Registered before the request, so a session id refreshed during the call replaces the
        // stored token; an empty sid leaves the old token in place.
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnabled) {
                if (!TextUtils.isEmpty(sid)) PlatformInfo.getInstance().setToken(sid);
            }
        });
        AslpUtil.requestAslp(getActivity(),
                PlatformInfo.getInstance().getDomain(),
                "com.evvalio.apps.entaddress",
                "aslp://com.evvalio.apps.entaddress/querySubDepartmentAndContacts",
                jsonObject.toString(),
                PlatformInfo.getInstance().getToken(),
                new AslpCallBack() {
                    @Override
                    public void onError(AslpError aslpError) {
                        // Dismissed first so the dialog closes even when the fragment is detached
                        // and the method returns early below.
                        progressDialog.dismiss();
                        Throwable throwable = aslpError.getCause();
                        Context context = getActivity();
                        // getActivity is null once the fragment is detached, and no toast is shown
                        // then.
                        if (context == null) return;
                        if (throwable != null) {
                            // Matching is on the exact class name, so a subclass never takes its
                            // parent's branch: UnknownHostException has its own case, and any
                            // unlisted subclass shows aslpError's own message.
                            String exceptionType = throwable.getClass().getName();
                            // A plain IOException is checked for a host-verification failure; any
                            // other message gets the generic network-failure text.
                            if (exceptionType.equals("java.io.IOException")) {
                                // getMessage() may return null here, so it is read through
                                // String.valueOf.
                                if (String.valueOf(throwable.getMessage()).contains("was not verified")) {
                                    Toast.makeText(context, context.getString(R.string.msg_exception_host), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, context.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
                                }
                            } else if (exceptionType.equals("java.net.ConnectException")) {
                                // Phrases are tested in order and the first match picks the toast;
                                // unmatched text falls back to the generic network-failure
                                // message.
                                if (String.valueOf(throwable.getMessage()).contains("Connection refused")) {
                                    Toast.makeText(context, context.getString(R.string.msg_exception_reconnect), Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(throwable.getMessage()).contains("connect failed")) {
                                    Toast.makeText(context, context.getString(R.string.msg_exception_failconnect), Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(throwable.getMessage()).contains("Connection timed out")) {
                                    Toast.makeText(context, context.getString(R.string.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, context.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
                                }
                            } else if (exceptionType.equals("java.net.UnknownHostException")) {
                                Toast.makeText(context, context.getString(R.string.msg_exception_unknownhost), Toast.LENGTH_SHORT).show();
                            } else if (exceptionType.equals("java.net.SocketTimeoutException")) {
                                Toast.makeText(context, context.getString(R.string.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, aslpError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, aslpError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailer(int i, String s) {
                        progressDialog.dismiss();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onStart() {

                        progressDialog = CProgressDialog.show(getActivity(), "数据加载中...", false);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Contacts are added before departments, but sortData later moves
                        // departments to the front.
                        ArrayList<Object> list = new ArrayList<>();
                        try {
                            JSONObject resultObject = new JSONObject(s);
                            JSONObject dataObject = resultObject.getJSONObject("data");
                            JSONArray contactList = dataObject.getJSONArray("contacts");
                            for (int i = 0; i < contactList.length(); i++) {
                                // Each getString throws JSONException when its key is missing,
                                // which abandons the whole parse: the adapter keeps its old data
                                // and only the dialog is dismissed.
                                JSONObject contactObject = (JSONObject) contactList.get(i);
                                ContactBean contactBean = new ContactBean();
                                contactBean.setDepartmentId(contactObject.getString("departmentId"));
                                contactBean.setDepartmentName(contactObject.getString("departmentName"));
                                contactBean.setEmail(contactObject.getString("email"));
                                contactBean.setIsOnline(contactObject.getString("isOnline"));
                                contactBean.setMobile(contactObject.getString("mobile"));
                                contactBean.setOfficeTel(contactObject.getString("officeTel"));
                                contactBean.setPhotoLastModified(contactObject.getString("photoLastModified"));
                                contactBean.setPositionName(contactObject.getString("positionName"));
                                contactBean.setPositionNo(contactObject.getString("positionNo"));
                                contactBean.setPreSpell(contactObject.getString("preSpell"));
                                contactBean.setUniqueId(contactObject.getString("uniqueId"));
                                if (contactObject.has("userId")) {
                                    contactBean.setUserId(contactObject.getString("userId"));
                                }
                                // When both keys are present, "user" is read second and overwrites
                                // the value taken from "userId".
                                if (contactObject.has("user")) {
                                    contactBean.setUserId(contactObject.getString("user"));
                                }
                                contactBean.setUserName(contactObject.getString("userName"));
                                contactBean.setUserPhoto(contactObject.getString("userPhoto"));
                                list.add(contactBean);
                            }
                            JSONArray departmentlist = dataObject.getJSONArray("departments");
                            for (int i = 0; i < departmentlist.length(); i++) {
                                JSONObject object = departmentlist.getJSONObject(i);
                                DepartmentBean departmentBean = new DepartmentBean();
                                departmentBean.setId(object.getString("id"));
                                departmentBean.setName(object.getString("name"));
                                departmentBean.setCounts(object.getString("counts"));
                                list.add(departmentBean);
                            }
                            sortData(list);
                            adapter.setData(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // finally closes the dialog for both a fully parsed and a malformed
                            // response.
                            progressDialog.dismiss();
                        }

                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onUpdateLoadProgressChanged(int i) {

                    }
                });

    }

    /**
     * Runs only on first inflation. It finds the views, attaches the adapter, and installs the
     * side bar and item click handlers before starting the fetch, so the adapter exists when
     * results arrive.
     */
    private void init() {
        sortList = (ListView) root.findViewById(R.id.list_child);
        sideBar = (SideBar) root.findViewById(R.id.sidrbar);
        dialog = (TextView) root.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        adapter = new SortSelectAdapter(getActivity());
        sortList.setAdapter(adapter);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used; -1 means the adapter has
                // no row for that section, so the list does not move.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortList.setSelection(position);
                }
            }
        });

        sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows hold either type, and anything that is not a DepartmentBean is cast to
                // ContactBean.
                Object obj = adapter.getItem(position);
                // Opening a department is delegated to the activity along with this fragment; the
                // host must be a MulSelectActivity, or the cast throws ClassCastException.
                if (obj instanceof DepartmentBean) {
                    ((MulSelectActivity) getActivity()).addChild(ChildSelectFragment.this, (DepartmentBean) obj);
                } else {
                    ContactBean bean = (ContactBean) obj;
                    // In multi-select mode a tap toggles the contact. Users in the disabled map
                    // are ignored, users already in the contact map are removed, and all others
                    // are added. Both maps are keyed by userId, so contacts sharing a userId
                    // toggle together.
                    if (!((MulSelectActivity) getActivity()).isSingle()) {//多选
                        if (((MulSelectActivity) getActivity()).getDisSelectBeanMap().containsKey(bean.getUserId())) {
                            return;
                        } else if (((MulSelectActivity) getActivity()).getContactBeanMap().containsKey(bean.getUserId())) {//已经存在这个人
                            ((MulSelectActivity) getActivity()).removeSelectBean(bean);
                            // Redraws the rows after the selection maps change; the single-select
                            // branch below does no refresh.
                            adapter.notifyDataSetChanged();

                        } else {
                            ((MulSelectActivity) getActivity()).addSelectBean(bean);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ((MulSelectActivity) getActivity()).addSelectBean(bean);
                    }
                }
            }
        });

        getchildData();
    }

    /**
     * Orders departments ahead of contacts. Among contacts, those with a null or empty preSpell
     * come first, and the rest follow by the first character of preSpell, compared
     * case-sensitively as strings. Two departments, or any other pair, compare equal. Example:
     * contacts whose preSpell is "b", "" and "a" sort to "", "a", "b".
     */
    public static Comparator<Object> comparator = new Comparator<Object>() {

        @Override
        public int compare(Object o1, Object o2) {
            if (o1 instanceof DepartmentBean) {
                if (!(o2 instanceof DepartmentBean)) {
                    return -1;
                }
            }
            if (o2 instanceof DepartmentBean) {
                if (!(o1 instanceof DepartmentBean)) {
                    return 1;
                }
            }
            if (o1 instanceof ContactBean && o2 instanceof ContactBean) {
                ContactBean c1 = (ContactBean) o1;
                ContactBean c2 = (ContactBean) o2;

                int part1, part2;
                // 获取到字符串的短名称的
                if (null != c1.getPreSpell() && c1.getPreSpell().length() >= 1) {
                    part1 = 0;
                } else {
                    part1 = 1;
                }

                if (null != c2.getPreSpell() && c2.getPreSpell().length() >= 1) {
                    part2 = 0;
                } else {
                    part2 = 1;
                }

                if (part1 == 0 && part2 == 0) {
                    String s1 = c1.getPreSpell().substring(0, 1);
                    String s2 = c2.getPreSpell().substring(0, 1);
                    // Only one character is compared, so "ab" and "az" tie and keep their input
                    // order.
                    return s1.compareTo(s2);
                } else {
                    if (part1 == part2) {
                        return 0;
                    } else {
                        // Exactly one side lacks a preSpell here, and the side that has one sorts
                        // after: c1 "a" against c2 "" returns 1.
                        return part1 == 0 ? 1 : -1;
                    }
                }
            } else {
                // Pairs of departments land here, so they keep the order the server sent.
                return 0;
            }
        }
    };

    /**
     * Sorts in place; Collections.sort is stable, so ties such as departments or contacts with the
     * same first letter keep their relative order.
     */
    public static void sortData(ArrayList<Object> list) {
        Collections.sort(list, comparator);
    }

    public SortSelectAdapter getAdapter() {
        return adapter;
    }

    /**
     * Each new view registers this fragment as the activity's current child, and onDestroyView
     * clears it again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MulSelectActivity) getActivity()).setCurChildFragment(this);
        // First creation inflates with no parent and runs init, and with it the network request,
        // exactly once for this instance.
        if (root == null) {
            root = inflater.inflate(R.layout.taskmgt_fragment_child,
                    null);
            init();
        } else {
            // A reused root may still be attached to the container of the earlier view. Clearing
            // that parent detaches it, since returning a view that already has a parent makes
            // adding it fail.
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MulSelectActivity) getActivity()).setCurChildFragment(null);
    }

    /**
     * sideBar is null until init has run, so calls made before the first view creation are
     * ignored.
     */
    public void setBarVisibility(int v) {
        if (sideBar != null) {
            sideBar.setVisibility(v);
        }
    }

    /**
     * Must be called before the view is first created; init fetches only once, so a later call
     * does not reload the list.
     */
    public void setData(DepartmentBean parent) {
        this.ParentBean = parent;
    }
}
