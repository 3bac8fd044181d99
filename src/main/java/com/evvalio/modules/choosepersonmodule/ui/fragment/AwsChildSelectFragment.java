/*
 * Shows one level of the department tree. Given a parent DepartmentBean, it requests that level's
 * sub-departments and contacts over ASLP, turns the JSON into beans, sorts them and hands them to
 * an AwsSortSelectAdapter. A tapped department asks the hosting MulSelectAwsActivity to push a
 * child fragment for it, and a tapped person is added to or removed from the selection through the
 * same activity. The side bar jumps the list to the first contact with the touched letter. setData
 * must come before the first onCreateView, because loading happens only once, inside init.
 */
package com.evvalio.modules.choosepersonmodule.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;
import com.evvalio.apps.tools.aslp.AslpUtil;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.modelkit.widget.SideBar;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.model.CustomContactItem;
import com.evvalio.modules.choosepersonmodule.model.DepartmentBean;
import com.evvalio.modules.choosepersonmodule.ui.activity.MulSelectAwsActivity;
import com.evvalio.modules.choosepersonmodule.ui.adapter.AwsSortSelectAdapter;
import com.evvalio.modules.choosepersonmodule.ui.listener.OnDeptClickListener;
import com.evvalio.modules.choosepersonmodule.ui.listener.OnUserClickListener;
import com.evvalio.modules.choosepersonmodule.util.ChooseInfo;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringResources;

/**
 * One department level of the limited picker (MulSelectAwsActivity): its sub-departments and
 * members (entaddress querySubDepartmentAndContacts), sorted as ChildSelectFragment sorts them; a
 * department opens the next level, a person is ticked or unticked under the ChooseInfo rules.
 */
public class AwsChildSelectFragment extends Fragment {
    /**
     * Kept across onCreateView calls, so returning from a deeper level reuses the same list and
     * data without another request.
     */
    private View root;
    private SideBar sideBar;
    private ListView sortList;
    private AwsSortSelectAdapter adapter;
    private DepartmentBean parentBean;
    /**
     * Created in onStart and dismissed in each of onSuccess, onFailer and onError.
     */
    private CProgressDialog progressDialog;

    /** Departments first, then people by the first letter of their spelling (those without one first), when the server asks for spell order. */
    public static void sortData(ArrayList<Object> list) {
        // With ordering off, the list keeps the parse order: all departments, then all contacts,
        // each as the server sent them.
        if (!PlatformInfo.getInstance().isOrder()) {
            return;
        }
        Collections.sort(list, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                // Example: a department against a contact returns -1 for the department, so
                // departments always end up first. For two contacts, initials compare as strings:
                // "" < "A" < "Z" < "a", because 'Z' is 90 and 'a' is 97, so lower-case initials
                // sort after every upper-case one.
                if ((lhs instanceof DepartmentBean) != (rhs instanceof DepartmentBean)) {
                    return lhs instanceof DepartmentBean ? -1 : 1;
                }
                if (lhs instanceof ContactBean && rhs instanceof ContactBean) {
                    return initial((ContactBean) lhs).compareTo(initial((ContactBean) rhs));
                }
                // Two departments compare equal; Collections.sort is stable, so they, and contacts
                // with the same initial, keep their server order.
                return 0;
            }
        });
    }

    private static String initial(ContactBean bean) {
        // Only the first character counts, so "Li" and "Lu" are equal here.
        return TextUtils.isEmpty(bean.getPreSpell()) ? "" : bean.getPreSpell().substring(0, 1);
    }

    /**
     * Null until the view is first created, because init builds the adapter.
     */
    public AwsSortSelectAdapter getAdapter() {
        return adapter;
    }

    /** Must be called before the view is first created. */
    public void setData(DepartmentBean d) {
        parentBean = d;
    }

    /**
     * Does nothing before init, since sideBar is only found there.
     */
    public void setBarVisibility(int visibility) {
        if (sideBar != null) {
            sideBar.setVisibility(visibility);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MulSelectAwsActivity) getActivity()).setCurChildFragment(this);
        // The first creation inflates and loads; later creations skip init, so no new request is
        // made.
        if (root == null) {
            root = inflater.inflate(LayoutRes.fragment_child1, null);
            init();
        } else if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        // A reused root is detached first because a View can have only one parent, and adding it
        // to the new container would otherwise throw.
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MulSelectAwsActivity) getActivity()).setCurChildFragment(null);
    }

    private void init() {
        sortList = (ListView) root.findViewById(IdRes.list_child);
        sideBar = (SideBar) root.findViewById(IdRes.sidrbar);
        sideBar.setTextView((TextView) root.findViewById(IdRes.dialog));
        adapter = new AwsSortSelectAdapter(getActivity());
        sortList.setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The letter's char code goes to the adapter's scan; -1 means no contact has that
                // initial, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortList.setSelection(position);
                }
            }
        });
        // Both callbacks do the same thing: they push a child level for the tapped department.
        adapter.setDeptClickListener(new OnDeptClickListener() {
            @Override
            public void onDeptClick(DepartmentBean dept) {
                ((MulSelectAwsActivity) getActivity()).addChild(AwsChildSelectFragment.this, dept);
            }

            @Override
            public void onNextClick(DepartmentBean dept) {
                ((MulSelectAwsActivity) getActivity()).addChild(AwsChildSelectFragment.this, dept);
            }
        });
        adapter.setUserClickListener(new OnUserClickListener() {
            @Override
            public void onUserClick(ContactBean user) {
                MulSelectAwsActivity activity = (MulSelectAwsActivity) getActivity();
                // In single mode every tap adds the user, without the disabled check and without a
                // redraw here.
                if (ChooseInfo.getInstance().isSingle()) {
                    activity.addSelectBean(user);
                } else if (!ChooseInfo.getInstance().getDisSelectBeanMap().containsKey(user.getUserId())) {
                    // Disabled users are ignored entirely; otherwise the tap toggles membership in
                    // ChooseInfo's selected map through the activity.
                    if (ChooseInfo.getInstance().getContactBeanMap().containsKey(user.getUserId())) {
                        activity.removeSelectBean(user);
                    } else {
                        activity.addSelectBean(user);
                    }
                    // Redraws so the checkboxes reflect the updated map.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        loadChildren();
    }

    private void loadChildren() {
        // Without a parent nothing is requested and the list stays empty.
        if (parentBean == null) {
            return;
        }
        JSONObject params = new JSONObject();
        // The session token travels both in the params and as the request's own token argument.
        params.put("sid", PlatformInfo.getInstance().getToken());
        params.put("orgId", parentBean.getId());
        // Registered again on every load; when the server hands back a new sid it is stored, so
        // the next request uses it.
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String value) {
                if (!TextUtils.isEmpty(sid)) {
                    PlatformInfo.getInstance().setToken(sid);
                }
            }
        });
        AslpUtil.requestAslp(getActivity(), PlatformInfo.getInstance().getDomain(), "com.evvalio.apps.entaddress",
                "aslp://com.evvalio.apps.entaddress/querySubDepartmentAndContacts", params.toString(),
                PlatformInfo.getInstance().getToken(), new AslpCallBack() {
                    @Override
                    public void onStart() {
                        progressDialog = CProgressDialog.show(getActivity(),
                                getActivity().getString(StringResources.contact_loading_text), false);
                    }

                    @Override
                    public void onSuccess(String response) {
                        progressDialog.dismiss();
                        // Expected shape: {"data":{"departments":[...],"contacts":[...]}}; a
                        // missing array is treated as empty by the null check in each loop
                        // condition.
                        JSONObject data = JSON.parseObject(response).getJSONObject("data");
                        ArrayList<Object> list = new ArrayList<Object>();
                        JSONArray departments = data.getJSONArray("departments");
                        for (int i = 0; departments != null && i < departments.size(); i++) {
                            list.add(departments.getObject(i, DepartmentBean.class));
                        }
                        JSONArray contacts = data.getJSONArray("contacts");
                        for (int i = 0; contacts != null && i < contacts.size(); i++) {
                            JSONObject c = contacts.getJSONObject(i);
                            // customInfo is stripped from a copy before binding, so fastjson binds
                            // only the plain fields. It is parsed on its own below; getString
                            // yields JSON text whether the field holds an array or a string of
                            // JSON.
                            JSONObject fields = c.clone();
                            fields.remove("customInfo");
                            ContactBean bean = fields.toJavaObject(ContactBean.class);
                            // A "user" key, when present, overrides whatever userId the binding
                            // produced.
                            if (c.containsKey("user")) {
                                bean.setUserId(c.getString("user"));
                            }
                            if (c.containsKey("customInfo")) {
                                bean.setCustomInfo(JSON.parseArray(c.getString("customInfo"), CustomContactItem.class));
                            }
                            list.add(bean);
                        }
                        // Sorting happens before setData, because the adapter keeps the list as
                        // given.
                        sortData(list);
                        adapter.setData(list);
                    }

                    @Override
                    public void onFailer(int code, String msg) {
                        progressDialog.dismiss();
                        // Toasts only while still attached, since getActivity is null after the
                        // fragment is detached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(AslpError error) {
                        progressDialog.dismiss();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onUpdateLoadProgressChanged(int progress) {
                    }

                    @Override
                    public void onCancelled() {
                    }
                });
    }
}
