/*
 * Builds a pick list of the user's own department, their companies and their recent contacts, and
 * passes taps on it to the hosting MulSelectActivity. The department query is sent once, when the
 * view is first built, and the recent-contacts query is sent on every onCreateView. Each of their
 * success, failure and error callbacks ends in the synchronized complete(). The first completion
 * only records that one request is done. The second dismisses the loading dialog and hands
 * departments followed by contacts to the shared ContentSelectAdapter.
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
import android.widget.Toast;

import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;
import com.evvalio.apps.tools.aslp.AslpUtil;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.model.CustomContactItem;
import com.evvalio.modules.choosepersonmodule.model.DepartmentBean;
import com.evvalio.modules.choosepersonmodule.model.MyDepartment;
import com.evvalio.modules.choosepersonmodule.ui.activity.MulSelectActivity;
import com.evvalio.modules.choosepersonmodule.ui.adapter.ContentSelectAdapter;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.alibaba.fastjson.JSON;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringResources;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSelectFragment extends Fragment {
    /**
     * Shown by the department query's onStart and dismissed only when complete() runs with end
     * already set.
     */
    private CProgressDialog progressDialog = null;

    private ListView selfListView;
    /**
     * Recent contacts in display order, which reverses the server's order; null until a
     * recent-contacts response reaches onSuccess.
     */
    private ArrayList<ContactBean> ContactBeans;
    /**
     * Read by both the click handler and complete(), so whatever instance this field holds is the
     * one that gets new data and answers getItem.
     */
    ContentSelectAdapter contentAdapter ;
    /**
     * Kept across view re-creation, so init() and the department query run only for the first
     * inflation.
     */
    private View root;
    /**
     * Department rows, the MyDepartment entry first and then the companies; typed Object so
     * complete() can merge them with contacts in one list. Nothing here clears it.
     */
    private ArrayList<Object> MyDepartmentBeans = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new root gets its list, adapter and department request from init(); a cached root is
        // only detached from the container it was last added to.
        if(root == null){
            root = inflater.inflate(LayoutRes.fragment_home1, null);
            init();
        }else {
            // A view can have only one parent, so the old container is emptied before the same
            // root is returned again.
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        // Runs on every view creation, unlike getSelfInfo(), so recent contacts are fetched each
        // time the fragment's view comes back.
        getRecentContants();
        return root;
    }

    private void init() {
        selfListView = (ListView) root.findViewById(IdRes.list_company_department);
        // The adapter starts empty and gets its rows only from complete().
        contentAdapter = new ContentSelectAdapter(getActivity());
        selfListView.setAdapter(contentAdapter);
        // Every cast below assumes the host activity is a MulSelectActivity; any other host throws
        // ClassCastException on the first tap.
        selfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // MyDepartment rows are stored as DepartmentBean in getSelfInfo(), so they also
                // take the department branch.
                Object obj = contentAdapter.getItem(position);
                if (obj instanceof DepartmentBean) {
                    ((MulSelectActivity) getActivity()).addChild(HomeSelectFragment.this, (DepartmentBean) obj);
                } else if (obj instanceof ContactBean) {
                    ContactBean contactBean = (ContactBean) obj;
                    // In multi-select mode a tap toggles the contact; in single mode it is only
                    // added, without refreshing this list.
                    if(!((MulSelectActivity)getActivity()).isSingle()){
                        // Users listed in the activity's disselect map cannot be toggled, so taps
                        // on them do nothing.
                        if(!((MulSelectActivity)getActivity()).getDisSelectBeanMap().containsKey(contactBean.getUserId())){
                            // Membership is keyed by userId: tapping a user already in the
                            // selection map removes them, otherwise they are added. The list is
                            // refreshed either way so check marks follow.
                            if(((MulSelectActivity)getActivity()).getContactBeanMap().containsKey(contactBean.getUserId())){
                                ((MulSelectActivity)getActivity()).removeSelectBean(contactBean);
                                contentAdapter.notifyDataSetChanged();
                            }else{
                                ((MulSelectActivity)getActivity()).addSelectBean(contactBean);
                                contentAdapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        ((MulSelectActivity)getActivity()).addSelectBean(contactBean);
                    }
                }
            }
        });
        // Started only from init(), so departments are requested once per root view.
        getSelfInfo();
    }

    /**
     * False until the first completion. It is never reset, so every later call to complete(), such
     * as a recent-contacts reply after the view is re-created, rebuilds the list at once.
     */
    boolean end = false;

    // Called once per finished request; the list is filled after the second call.
    private synchronized void complete() {
        if (end) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // ContactBeans stays null when the recent-contacts request failed or errored, and then
            // only the departments are shown. It is set to an empty
            // list as soon as onSuccess starts, so a parse failure still shows the departments.
            ArrayList<Object> data = new ArrayList<>();
            // Departments always come before contacts in the adapter's data.
            data.addAll(MyDepartmentBeans);
            if (ContactBeans != null) {
                data.addAll(ContactBeans);
            }
            // Replaces the adapter's whole data set, so rows from earlier calls are not kept
            // unless still in the two lists.
            contentAdapter.setData(data);
        }else{
            end = true;
        }
    }

    private void getRecentContants() {
        String action = "queryHistoryRecords";
        String appuid = "com.evvalio.apps.entaddress";
        JSONObject data = new JSONObject();
        // If put fails, only the stack trace is printed and the body goes without a sid, though
        // the token is still passed as its own argument below.
        try {
            data.put("sid", PlatformInfo.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stores a refreshed non-empty session id so later requests use it; an empty one is
        // ignored and the current token is kept.
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String newSid, String oldSid) {
                if(!TextUtils.isEmpty(newSid)){
                    PlatformInfo.getInstance().setToken(newSid);
                }
            }
        });
        AslpUtil.requestAslp(getActivity(), PlatformInfo.getInstance().getDomain(), appuid, "aslp://" + appuid + "/" + action,
                data.toString(), PlatformInfo.getInstance().getToken(), new AslpCallBack() {

                    // Unlike the department query, this request shows no progress dialog.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onUpdateLoadProgressChanged(int progress) {

                    }

                    @Override
                    public void onFailer(int statuCode, String str) {

                        // Called before the toast and before any activity check, so this request
                        // still counts as finished when the fragment is detached.
                        complete();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(AslpError error) {
                        complete();
                        // Causes are matched by exact class name, so a subclass such as an SSL
                        // exception does not take the IOException branch and falls through to
                        // error.getMessage().
                        Throwable e = error.getCause();
                        // A detached fragment has no activity, so no toast is shown, but
                        // complete() has already run.
                        Context context = getActivity();
                        if (context == null) {
                            return;
                        }
                        if (e != null) {
                            String s = e.getClass().getName();
                            if (s.equals("java.io.IOException")) {
                                // A cause without a message gets the generic network message.
                                if (e.getMessage() != null && e.getMessage().contains("was not verified")) {
                                    Toast.makeText(context, context.getString(StringResources.msg_exception_host), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(
                                            context,
                                            context.getString(StringResources.msg_network_fail),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else if (s.equals("java.net.ConnectException")) {
                                // Message texts are checked in order; a ConnectException with a
                                // null message gets the generic network message.
                                if (e.getMessage() != null && e.getMessage().contains("Connection refused")) {
                                    Toast.makeText(context, context.getString(StringResources.msg_exception_reconnect), Toast.LENGTH_SHORT).show();
                                } else if (e.getMessage() != null && e.getMessage().contains("connect failed")) {
                                    Toast.makeText(context, context.getString(StringResources.msg_exception_failconnect), Toast.LENGTH_SHORT).show();
                                } else if (e.getMessage() != null && e.getMessage().contains("Connection timed out")) {
                                    Toast.makeText(context, context.getString(StringResources.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(
                                            context,
                                            context.getString(StringResources.msg_network_fail),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else if (s.equals("java.net.UnknownHostException")) {
                                Toast.makeText(context, context.getString(StringResources.msg_exception_unknownhost), Toast.LENGTH_SHORT).show();
                            } else if (s.equals("java.net.SocketTimeoutException")) {
                                Toast.makeText(context, context.getString(StringResources.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
                            } else {
                                // Any other cause class shows the AslpError's own message rather
                                // than a localized one.
                                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onSuccess(String json) {
                        System.out.println(json);
                        // Set before parsing, so even a response that fails to parse leaves a
                        // non-null, possibly partial, list.
                        ContactBeans = new ArrayList<ContactBean>();
                        try {
                            JSONObject JsonTalk = new JSONObject(json);
                            JSONObject response = JsonTalk.getJSONObject("data");
                            JSONArray jsonArray = response.getJSONArray("contacts");
                            JSONObject jsono = null;
                            ContactBean contactBean = null;
                            // Walks the array backwards. For contacts [A, B, C] the list becomes
                            // [C, B, A], and C, the first one added, is flagged as first.
                            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                jsono = (JSONObject) jsonArray.get(i);
                                contactBean = new ContactBean();
                                // getString throws when a key is missing. That ends the loop, and
                                // the contacts added before it stay in the list.
                                contactBean.setDepartmentId(jsono
                                        .getString("departmentId"));
                                contactBean.setDepartmentName(jsono
                                        .getString("departmentName"));
                                contactBean.setEmail(jsono.getString("email"));
                                contactBean.setIsOnline(jsono
                                        .getString("isOnline"));
                                contactBean.setMobile(jsono.getString("mobile"));
                                contactBean.setOfficeTel(jsono
                                        .getString("officeTel"));
                                contactBean.setPhotoLastModified(jsono
                                        .getString("photoLastModified"));
                                contactBean.setPositionName(jsono
                                        .getString("positionName"));
                                contactBean.setPositionNo(jsono
                                        .getString("positionNo"));
                                contactBean
                                        .setPreSpell(jsono.getString("preSpell"));
                                contactBean.setUniqueId(jsono
                                        .getString("uniqueId"));
                                contactBean.setUserId(jsono.getString("userId"));
                                contactBean.setUserName(jsono
                                        .getString("userName"));
                                contactBean.setUserPhoto(jsono
                                        .getString("userPhoto"));
                                // customInfo is optional and is parsed with fastjson into
                                // CustomContactItem objects. Exceptions other than org.json's are
                                // not caught here, but the finally block still calls complete().
                                if (jsono.has("customInfo")) {
                                    List<CustomContactItem> customContactItems = JSON.parseArray(jsono.getString("customInfo"), CustomContactItem.class);
                                    contactBean.setCustomInfo(customContactItems);
                                }
                                // True only on the first iteration, since the loop starts at the
                                // last index.
                                if (i == jsonArray.length() - 1) {
                                    contactBean.setFirstBean(true);
                                }
                                ContactBeans.add(contactBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on success and on any exception, so this request always reaches
                            // complete() exactly once from this callback.
                            complete();
                        }
                    }

                });
    }


    private void getSelfInfo() {
        String action = "queryMyCompanysAndDepartment";
        String appuid = "com.evvalio.apps.entaddress";
        JSONObject data = new JSONObject();
        try {
            data.put("sid", PlatformInfo.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String newSid, String oldSid) {
                if(!TextUtils.isEmpty(newSid)){
                    PlatformInfo.getInstance().setToken(newSid);
                }
            }
        });
        AslpUtil.requestAslp(getActivity(), PlatformInfo.getInstance().getDomain(), appuid, "aslp://" + appuid + "/" + action,
                data.toString(), PlatformInfo.getInstance().getToken(), new AslpCallBack() {

                    @Override
                    public void onStart() {
                        // Shows the loading dialog only if none is showing, so a repeated onStart
                        // does not stack dialogs.
                        if(progressDialog == null || !progressDialog.isShowing()) {
                            progressDialog = CProgressDialog.show(getActivity(), getActivity().getApplicationContext().getString(StringResources.contact_loading_text), true);
                        }
                    }

                    @Override
                    public void onUpdateLoadProgressChanged(int progress) {

                    }

                    @Override
                    public void onFailer(int statuCode, String str) {
                        // Shows the toast first and then completes, the reverse of the
                        // recent-contacts failure path.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),str,Toast.LENGTH_SHORT).show();
                        }
                        complete();
                    }

                    @Override
                    public void onError(AslpError error) {
                        // Counted as finished before the activity check, just as in the
                        // recent-contacts request.
                        complete();
                        Throwable e = error.getCause();
                        Context context = getActivity();
                        if (context == null) {
                            return;
                        }
                        if (e != null) {
                            String s = e.getClass().getName();
                            if (s.equals("java.io.IOException")) {
                                if (e.getMessage() != null && e.getMessage().contains("was not verified")) {
                                    Toast.makeText(context, context.getString(StringResources.msg_exception_host), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(
                                            context,
                                            context.getString(StringResources.msg_network_fail),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else if (s.equals("java.net.ConnectException")) {
                                if (e.getMessage() != null && e.getMessage().contains("Connection refused")) {
                                    Toast.makeText(context, context.getString(StringResources.msg_exception_reconnect), Toast.LENGTH_SHORT).show();
                                } else if (e.getMessage() != null && e.getMessage().contains("connect failed")) {
                                    Toast.makeText(context, context.getString(StringResources.msg_exception_failconnect), Toast.LENGTH_SHORT).show();
                                } else if (e.getMessage() != null && e.getMessage().contains("Connection timed out")) {
                                    Toast.makeText(context, context.getString(StringResources.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(
                                            context,
                                            context.getString(StringResources.msg_network_fail),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else if (s.equals("java.net.UnknownHostException")) {
                                Toast.makeText(context, context.getString(StringResources.msg_exception_unknownhost), Toast.LENGTH_SHORT).show();
                            } else if (s.equals("java.net.SocketTimeoutException")) {
                                Toast.makeText(context, context.getString(StringResources.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onSuccess(String json) {
                        System.out.println(json);
                        try {
                            JSONObject JsonTalk = new JSONObject(json);
                            JSONObject response = JsonTalk.getJSONObject("data");
                            // spellOrder is optional; when present its boolean is stored globally
                            // in PlatformInfo.
                            if(response.has("spellOrder")){
                                PlatformInfo.getInstance().setOrder(response.getBoolean("spellOrder"));
                            }
                            DepartmentBean bean;
                            JSONObject jsono = null;
                            // The user's own department is required: a missing myDepartment
                            // throws, and no company rows are added.
                            bean = new MyDepartment();
                            jsono = response.getJSONObject("myDepartment");
                            bean.setId(jsono.getString("id"));
                            bean.setName(jsono.getString("name"));
                            bean.setCounts(jsono.getString("counts"));
                            // Only this first row is flagged, so it can be told apart from the
                            // company rows that follow.
                            bean.setFirst(true);
                            MyDepartmentBeans.add(bean);
                            // Companies keep the server's order, unlike recent contacts. A failure
                            // partway keeps the companies added so far.
                            JSONArray jsonArray = response.getJSONArray("companys");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                bean = new DepartmentBean();
                                jsono = (JSONObject) jsonArray.get(i);
                                bean.setId(jsono.getString("id"));
                                bean.setName(jsono.getString("name"));
                                bean.setCounts(jsono.getString("counts"));
                                MyDepartmentBeans.add(bean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Guarantees that this request counts toward the two completions that
                            // complete() waits for, whatever the parse outcome.
                            complete();
                        }
                    }

                });
    }

    public ContentSelectAdapter getContentAdapter() {
        return contentAdapter;
    }

    /**
     * Replaces the adapter that the click handler and complete() use, but the ListView keeps the
     * adapter that init() attached to it.
     */
    public void setContentAdapter(ContentSelectAdapter contentAdapter) {
        this.contentAdapter = contentAdapter;
    }
}
