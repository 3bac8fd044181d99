/*
 * Loads two lists for a person-picker page and shows them together in one list view: the user's
 * own department and companies from one remote call, and recent contacts from a second. Both calls
 * go through AslpUtil.requestAslp with the current token as sid. Each of their success, error and
 * failure callbacks ends in complete(), which waits for two such reports before dismissing the
 * progress dialog and giving departments followed by contacts to the adapter. The view is inflated
 * and the department request sent once per fragment instance, while recent contacts are requested
 * on every onCreateView. Clicks on departments and users go to the hosting MulSelectAwsActivity,
 * and selection state is read from ChooseInfo.
 */
package com.evvalio.modules.choosepersonmodule.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evvalio.modules.choosepersonmodule.ui.activity.MulSelectAwsActivity;
import com.evvalio.modules.choosepersonmodule.ui.adapter.AwsContentSelectAdapter;
import com.evvalio.modules.choosepersonmodule.ui.listener.OnDeptClickListener;
import com.evvalio.modules.choosepersonmodule.ui.listener.OnUserClickListener;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.modules.choosepersonmodule.util.ChooseInfo;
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

public class AwsHomeSelectFragment extends Fragment {
    private View root;
    private ListView selfListView;
    AwsContentSelectAdapter contentAdapter;
    /**
     * Created in the department request's onStart and dismissed by complete() once both requests
     * have reported.
     */
    private CProgressDialog progressDialog=null;
    /**
     * Typed as Object so complete() can put contacts after it in one list; the department request
     * appends to it, my department first and then the companies.
     */
    private ArrayList<Object> MyDepartmentBeans=new ArrayList<>();
    /**
     * Stays null until the recent-contacts request succeeds; each success replaces it with a new
     * list.
     */
    private ArrayList<ContactBean> ContactBeans;


    /**
     * Set by the first complete() call and never reset, so every call after the first one renders.
     */
    boolean end=false;
    /**
     * Joins the two requests: the first call only sets end, and the second and any later call
     * dismisses the dialog and rebuilds the adapter data. synchronized makes the check and set of
     * end one step, so two callbacks can't both take the first branch. Example: departments
     * succeed and end becomes true, then contacts fail and the list shows departments only.
     */
    private synchronized void complete(){
        if(end){
            if(progressDialog!=null&&progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // ContactBeans is null only while the recent-contacts request has produced no success,
            // so on that path only the departments are shown.
            // Departments always come before contacts in the combined list handed to the
            // adapter.
            ArrayList<Object> list=new ArrayList<>();
            list.addAll(MyDepartmentBeans);
            if(ContactBeans!=null){
                list.addAll(ContactBeans);
            }
            // Each render builds a new list from the current contents of both fields, so a later
            // render reflects whatever has been added since.
            contentAdapter.setData(list);
        }else{
            end=true;
        }
    }
    /**
     * Requests the recent contacts with a body of {"sid": token}; its callbacks fill ContactBeans
     * and report to complete() once per outcome. It shows no dialog of its own, since its onStart
     * is empty.
     */
    private void getRecentContants(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sid", PlatformInfo.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Stores a refreshed token in PlatformInfo so later requests send it; a null or empty
        // token keeps the old one, and the sid argument is not used.
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String token, String sid) {
                if (!TextUtils.isEmpty(token)) {
                    PlatformInfo.getInstance().setToken(token);
                }
            }
        });
        // The token is read here when the call is built, so a refresh through the listener above
        // only affects later requests.
        AslpUtil.requestAslp(getActivity(),  PlatformInfo.getInstance().getDomain(),"com.evvalio.apps.entaddress", "aslp://com.evvalio.apps.entaddress/queryHistoryRecords", jsonObject.toString(), PlatformInfo.getInstance().getToken(), new AslpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                System.out.println(data);
                // Replaced before parsing, so a JSON error partway keeps the contacts parsed so
                // far, and finally still reports to complete().
                ContactBeans=new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(data);
                    JSONObject data1 = object.getJSONObject("data");
                    JSONArray contacts = data1.getJSONArray("contacts");
                    // Walks the array from the end, reversing the server order: with three
                    // contacts the list holds elements 2, 1, 0, and element 2 is flagged first.
                    for (int i = contacts.length()-1; i >=0; i--) {
                        JSONObject contact = (JSONObject) contacts.get(i);
                        ContactBean contactBean = new ContactBean();
                        // getString throws when a key is missing, which stops parsing at that
                        // contact while earlier ones remain in ContactBeans.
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
                        contactBean.setUserId(contact.getString("userId"));
                        contactBean.setUserName(contact.getString("userName"));
                        contactBean.setUserPhoto(contact.getString("userPhoto"));
                        // customInfo is optional; when present, its text is parsed by fastjson as
                        // a JSON array of CustomContactItem objects.
                        if(contact.has("customInfo")){
                            String customInfo = contact.getString("customInfo");
                            List<CustomContactItem> customContactItems = JSON.parseArray(customInfo, CustomContactItem.class);
                            contactBean.setCustomInfo(customContactItems);      //customInfo
                        }
                        // The first element visited, which is the last in the array, is the one
                        // placed at the head of ContactBeans.
                        if(i==contacts.length()-1){
                            contactBean.setFirstBean(true);
                        }
                        ContactBeans.add(contactBean);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    complete();
                }
            }


            @Override
            public void onError(AslpError error) {
                // Called before the context check, so this request still counts toward complete()
                // when the page is gone.
                complete();
                Throwable throwable = error.getCause();
                Context context = getActivity();
                if(context==null)// 如果该页面已被销毁
                    return;
                if(throwable!=null){
                    // Matching is on the exact class name, so a subclass of one of these
                    // exceptions falls through to the last branch and shows error.getMessage().
                    String name = throwable.getClass().getName();
                    if(name.equals("java.io.IOException")){
                        // getMessage() may be null for some exceptions; such a cause gets the
                        // generic network message.
                        if(throwable.getMessage() != null && throwable.getMessage().contains("was not verified")){
                            Toast.makeText(context,context.getString(StringResources.msg_exception_host),
                                    Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context,context.getString(StringResources.msg_network_fail),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }else if (name.equals("java.net.ConnectException")){
                        // The message checks run in order and the first substring found picks the
                        // toast; a null message gets the generic network text.
                        if(throwable.getMessage() != null && throwable.getMessage().contains("Connection refused")){
                            Toast.makeText(context,context.getString(StringResources.msg_exception_reconnect),
                                    Toast.LENGTH_SHORT).show();
                        }else if(throwable.getMessage() != null && throwable.getMessage().contains("connect failed")){
                            Toast.makeText(context,context.getString(StringResources.msg_exception_failconnect),
                                    Toast.LENGTH_SHORT).show();
                        }else if(throwable.getMessage() != null && throwable.getMessage().contains("Connection timed out")){
                            Toast.makeText(context,context.getString(StringResources.msg_exception_connecttimeout),
                                    Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context,context.getString(StringResources.msg_network_fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (name.equals("java.net.UnknownHostException")) {
                        Toast.makeText(context,context.getString(StringResources.msg_exception_unknownhost),
                                Toast.LENGTH_SHORT).show();
                        //域名无法解析为IP返回
                    }else if(name.equals("java.net.SocketTimeoutException")){
                        Toast.makeText(context,context.getString(StringResources.msg_exception_connecttimeout),
                                Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context,error.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // Without a cause, the AslpError's own message is shown.
                    Toast.makeText(context,error.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailer(int t, String message) {
                complete();
                // As in onError, the toast is skipped once the page is gone.
                if(getActivity()!=null)
                    Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUpdateLoadProgressChanged(int t) {
            }

            // Cancellation does not call complete(), so a cancelled request never counts as one of
            // the two reports that trigger rendering.
            @Override
            public void onCancelled() {

            }
        });
    }


    /**
     * Requests the user's own department and companies. It runs only from init(), so once per
     * fragment instance, and it is the request that shows the progress dialog.
     */
    private void getSelfInfo(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sid", PlatformInfo.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String token, String sid) {
                if (!TextUtils.isEmpty(token)) {
                    PlatformInfo.getInstance().setToken(token);
                }
            }
        });
        AslpUtil.requestAslp(getActivity(), PlatformInfo.getInstance().getDomain(),"com.evvalio.apps.entaddress", "aslp://com.evvalio.apps.entaddress/queryMyCompanysAndDepartment", jsonObject.toString(), PlatformInfo.getInstance().getToken(), new AslpCallBack() {
            @Override
            public void onStart() {
                // Avoids opening a second dialog when one is already showing.
                if(progressDialog==null||!progressDialog.isShowing()){
                    // getActivity() must be non-null here, since its application context supplies
                    // the loading text.
                    progressDialog = CProgressDialog.show(getActivity(), getActivity().getApplicationContext().getString(StringResources.contact_loading_text), true);
                }
            }

            @Override
            public void onSuccess(String data) {
                System.out.println(data);
                try {
                    JSONObject object = new JSONObject(data);
                    JSONObject data1 = object.getJSONObject("data");
                    // spellOrder is optional; when present it sets the ordering flag in
                    // PlatformInfo, otherwise the previous value stays.
                    if(data1.has("spellOrder")){
                        PlatformInfo.getInstance().setOrder(data1.getBoolean("spellOrder"));
                    }

                    // The user's own department is stored as a MyDepartment and flagged first, so
                    // it heads the list ahead of the companies.
                    DepartmentBean myDepartmentBean=new MyDepartment();
                    JSONObject myDepartment = data1.getJSONObject("myDepartment");
                    myDepartmentBean.setId(myDepartment.getString("id"));
                    myDepartmentBean.setName(myDepartment.getString("name"));
                    myDepartmentBean.setCounts(myDepartment.getString("counts"));
                    myDepartmentBean.setFirst(true);

                    // Added before companys is read, so a missing or malformed companys array
                    // still leaves this entry in the list; a missing myDepartment throws first and
                    // adds nothing.
                    MyDepartmentBeans.add(myDepartmentBean);
                    JSONArray companys = data1.getJSONArray("companys");
                    // Companies keep their server order after my department.
                    for (int i = 0; i <companys.length(); i++) {
                        DepartmentBean deptBean=new DepartmentBean();
                        JSONObject company = (JSONObject) companys.get(i);
                        deptBean.setId(company.getString("id"));
                        deptBean.setName(company.getString("name"));
                        deptBean.setCounts(company.getString("counts"));
                        MyDepartmentBeans.add(deptBean);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    complete();
                }
            }

            @Override
            public void onError(AslpError error) {
                complete();
                Throwable throwable = error.getCause();
                // getContext() is null once the fragment is detached, which is the case the return
                // below handles.
                Context context = getContext();
                if(context==null){
                    return;
                }// 如果该页面已被销毁

                if(throwable!=null){
                    String name = throwable.getClass().getName();
                    if(name.equals("java.io.IOException")){
                        if(throwable.getMessage() != null && throwable.getMessage().contains("was not verified")){
                            Toast.makeText(context,context.getString(StringResources.msg_exception_host),
                                    Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context,context.getString(StringResources.msg_network_fail),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }else if (name.equals("java.net.ConnectException")){
                        if(throwable.getMessage() != null && throwable.getMessage().contains("Connection refused")){
                            Toast.makeText(context,context.getString(StringResources.msg_exception_reconnect),
                                    Toast.LENGTH_SHORT).show();
                        }else if(throwable.getMessage() != null && throwable.getMessage().contains("connect failed")){
                            Toast.makeText(context,context.getString(StringResources.msg_exception_failconnect),
                                    Toast.LENGTH_SHORT).show();
                        }else if(throwable.getMessage() != null && throwable.getMessage().contains("Connection timed out")){
                            Toast.makeText(context,context.getString(StringResources.msg_exception_connecttimeout),
                                    Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context,context.getString(StringResources.msg_network_fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (name.equals("java.net.UnknownHostException")) {
                        Toast.makeText(context,context.getString(StringResources.msg_exception_unknownhost),
                                Toast.LENGTH_SHORT).show();
                        //域名无法解析为IP返回
                    }else if(name.equals("java.net.SocketTimeoutException")){
                        Toast.makeText(context,context.getString(StringResources.msg_exception_connecttimeout),
                                Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context,error.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(context,error.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailer(int t, String message) {
                // As in onError, the toast is skipped when the context is gone.
                if(getContext()!=null)
                    Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                // Called after the toast here, the reverse of the recent-contacts failure path;
                // both orders report exactly once.
                complete();
            }

            @Override
            public void onUpdateLoadProgressChanged(int t) {
            }

            // As with the other request, cancellation skips complete(), so rendering then waits on
            // further reports.
            @Override
            public void onCancelled() {

            }
        });
    }


    /**
     * Binds the list view and adapter to the cached root, then starts the department request. It
     * must run after root is inflated, and onCreateView calls it only when root is first created.
     */
    private void init() {
        selfListView = (ListView) root.findViewById(IdRes.list_company_department);
        contentAdapter = new AwsContentSelectAdapter(getActivity());
        selfListView.setAdapter(contentAdapter);
        // Both department callbacks do the same thing: ask the host activity to push a child page
        // for that department. The cast requires the host to be MulSelectAwsActivity.
        contentAdapter.setDeptClickListener(new OnDeptClickListener() {
            @Override
            public void onDeptClick(DepartmentBean id) {
                ((MulSelectAwsActivity) getActivity()).addChild(AwsHomeSelectFragment.this,id);
            }

            @Override
            public void onNextClick(DepartmentBean dep) {
                ((MulSelectAwsActivity) getActivity()).addChild(AwsHomeSelectFragment.this,dep);
            }
        });
        contentAdapter.setUserClickListener(new OnUserClickListener() {
            @Override
            public void onUserClick(final ContactBean user) {
                // In multi-select mode, a user in the disabled map is ignored, and any other user
                // toggles between added and removed by userId, after which the list is redrawn to
                // show the new state. In single mode the user goes straight to addSelectBean with
                // no redraw here.
                if (!ChooseInfo.getInstance().isSingle()) {
                    if(!ChooseInfo.getInstance().getDisSelectBeanMap().containsKey(user.getUserId())) {
                        if(ChooseInfo.getInstance().getContactBeanMap().containsKey(user.getUserId())){
                            ((MulSelectAwsActivity)getActivity()).removeSelectBean(user);
                            contentAdapter.notifyDataSetChanged();
                        }else {
                            ((MulSelectAwsActivity)getActivity()).addSelectBean(user);
                            contentAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ((MulSelectAwsActivity) getActivity()).addSelectBean(user);
                }
            }
        });
        // Started last so the adapter exists before any callback reaches complete().
        getSelfInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (root == null) {
            // Inflated without a parent and kept in root, so later calls reuse the same view and
            // do not repeat init().
            root = inflater.inflate(LayoutRes.aws_fragment_home1, null);
            init();
        } else {
            // A reused root may still be attached to its previous container; clearing that
            // parent's children detaches it so it can be returned again.
            ViewGroup p = (ViewGroup)root.getParent();
            if (p != null) p.removeAllViews();
        }

        // Runs on every onCreateView, so each recreated view asks for recent contacts again and,
        // because end stays true, renders again when that request reports.
        getRecentContants();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public AwsContentSelectAdapter getContentAdapter() {
        return contentAdapter;
    }

    /**
     * Only replaces the field read by complete() and the click handlers; the list view keeps the
     * adapter set in init().
     */
    public void setContentAdapter(AwsContentSelectAdapter contentAdapter) {
        this.contentAdapter = contentAdapter;
    }
}
