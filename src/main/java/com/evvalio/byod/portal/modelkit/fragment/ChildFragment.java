/*
 * Lists one department's sub-departments and contacts, with a letter side bar for jumping. The
 * host passes the parent department through setData, then the first onCreateView inflates once and
 * runs init. init wires the list, shows cached data through complete and fetches fresh data
 * through getchildData. A department tap asks the host activity to add a child level; any other
 * tap opens ContactActivity. The static comparators and sort helpers hold no fragment state.
 */
package com.evvalio.byod.portal.modelkit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.adapter.SortAdapter;
import com.evvalio.byod.portal.modelkit.contact.ContactActivity;
import com.evvalio.byod.portal.modelkit.contact.ContactChildActivity;
import com.evvalio.byod.portal.modelkit.contact.ContactSearchActivity;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.modelkit.widget.SideBar;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.modellib.model.Department;
import com.evvalio.byod.portal.modellib.model.DepartmentBean;
import com.evvalio.byod.portal.modellib.model.GroupModel;
import com.evvalio.byod.portal.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 浏览联系人子目录的Fragment
 */
public class ChildFragment extends Fragment {
    /**
     * Departments come first, then groups, then contacts; any other pairing is equal. Example:
     * spellings "zhang" and "li" compare "z" with "l", so "li" sorts first.
     */
    public static Comparator<Object> comparator = new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {
            if (o1 instanceof DepartmentBean && !(o2 instanceof DepartmentBean)) {
                // 如果o1是部门，而o2不是部门，则o1排在o2的前面
                return -1;
            }
            if (o2 instanceof DepartmentBean && !(o1 instanceof DepartmentBean)) {
                return 1;
            }
            if (o1 instanceof GroupModel && !(o2 instanceof GroupModel)) {
                // 如果o1是群组，而o2不是群组，则o1排在o2的前面
                return -1;
            }
            if (o2 instanceof GroupModel && !(o1 instanceof GroupModel)) {
                return 1;
            }
            if (o2 instanceof ContactBean && o1 instanceof ContactBean) {
                // By the branches below, a contact with a null or empty spelling sorts before one
                // with a spelling, and two such contacts are equal.
                int doublePre1 = 0;// 标识拼音首字母是否为空，1表示为空，0表示不为空
                int doublePre2 = 0;
                if (((ContactBean) o1).getPreSpell() == null
                        || (((ContactBean) o1).getPreSpell().length() < 1)) {
                    doublePre1 = 1;
                }
                if (((ContactBean) o2).getPreSpell() == null
                        || (((ContactBean) o2).getPreSpell().length() < 1)) {
                    doublePre2 = 1;
                }
                if (doublePre1 == 0 && doublePre2 == 0) {
                    String char1 = ((ContactBean) o1).getPreSpell().substring(0, 1);
                    String char2 = ((ContactBean) o2).getPreSpell().substring(0, 1);
                    // Only the first character is compared, so "li" and "lu" tie, and the stable
                    // Collections.sort keeps tied contacts in input order.
                    return char1.compareTo(char2);// 比较两个拼音首字母
                } else if (doublePre1 == doublePre2) {
                    return 0;
                } else if (doublePre1 == 0) {
                    return 1;
                } else {
                    return -1;
                }

            }
            return 0;
        }
    };
    /**
     * Moves groups ahead of everything else and treats all other pairs as equal, so the stable
     * sort keeps their relative order.
     */
    public static Comparator<Object> comparator1 = new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {
            if (o1 instanceof GroupModel && !(o2 instanceof GroupModel)) {
                // 如果o1是群组，而o2不是群组，则o1排在o2的前面
                return -1;
            }
            if (o2 instanceof GroupModel && !(o1 instanceof GroupModel)) {
                return 1;
            }
            return 0;
        }
    };
    private View root;

    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private ListView sortList;
    private DepartmentBean ParentBean;
    private CProgressDialog progressDialog;
    /**
     * Set by complete when the cache has nothing for this department; getchildData then shows a
     * progress dialog and both callbacks dismiss it.
     */
    private boolean isShowDialog = false;

    private void init() {
        sortList = (ListView) root.findViewById(R.id.list_child);
        sideBar = (SideBar) root.findViewById(R.id.sidrbar);
        dialog = (TextView) root.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        adapter = new SortAdapter(getActivity());
        sortList.setAdapter(adapter);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with that letter, so the list stays where it is.
                if (position != -1) {
                    sortList.setSelection(position);
                }
            }
        });

        sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Object mContent = adapter.getItem(position);
                if (mContent instanceof DepartmentBean) {

                    if (getActivity() instanceof ContactChildActivity) {
                        ((ContactChildActivity) getActivity()).addChild(ChildFragment.this, (DepartmentBean) mContent);
                    } else if (getActivity() instanceof ContactSearchActivity) {

                        ((ContactSearchActivity) getActivity()).addChild(ChildFragment.this, (DepartmentBean) mContent);
                    }

                } else {

                    // Anything that is not a department is cast to ContactBean and passed whole as
                    // the "ContactBean" extra.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ContactActivity.class);
                    intent.putExtra("ContactBean", (ContactBean) mContent);
                    getActivity().startActivity(intent);
                }
            }
        });
        // complete runs first because it sets isShowDialog, which getchildData reads when deciding
        // whether to show a dialog.
        complete();
        getchildData();
    }

    private synchronized void complete() {
        // ParentBean is read without a null check here, so setData must have been called before
        // the first onCreateView.
        Department cacheDepartment = AwsClient.getSubDepartmentAndUsersFromCache(ParentBean.getId());
        if (cacheDepartment != null) {
            ArrayList<Object> mSortList = new ArrayList<>();
            // Sub-departments are added before users, so without spelling order the list shows
            // departments first, in cache order.
            mSortList.addAll(cacheDepartment.getSubDepartments());
            mSortList.addAll(cacheDepartment.getUsers());
            sortData(mSortList);
            // 标记第一个联系人
            Object object;
            // The flag is set after sorting so it lands on the first contact in display order,
            // e.g. in [deptA, deptB, contactX, contactY] only contactX is flagged.
            for (int i = 0; i < mSortList.size(); i++) {
                object = mSortList.get(i);
                if (object instanceof ContactBean) {
                    ((ContactBean) object).setFirstBean(true);
                    break;
                }
            }
            adapter.setData(mSortList);
        } else {
            isShowDialog = true;
        }
    }

    private void getchildData() {
        if (ParentBean == null) {
            return;
        }
        if (isShowDialog)
            progressDialog = CProgressDialog.show(getActivity(), "", false);

        AwsClient.getSubDepartmentAndUsers(ParentBean.getId(), new AwsClient.ResultCallback<Department>() {
            @Override
            public void onSuccess(Department department) {
                ArrayList<Object> mSortList = new ArrayList<>();
                mSortList.addAll(department.getUsers());
                mSortList.addAll(department.getSubDepartments());
                // The list is rebuilt by complete, which reads the cache for ParentBean again, not
                // from the delivered department.
                complete();
                if (isShowDialog)
                    progressDialog.dismiss();
            }

            @Override
            public void onError(AslpError err) {
                if (isShowDialog && progressDialog != null)
                    progressDialog.dismiss();
            }
        });
    }

    public static void sortData(ArrayList<Object> list) {
        // Sorting happens only with the spell-order preference on; otherwise the built order
        // stays.
        if (PreferenceHelper.isSpellOrder(MyApplication.getInstance()))
            Collections.sort(list, comparator);
    }

    public static void sortGroup(ArrayList<Object> list) {
        Collections.sort(list, comparator1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getActivity() instanceof ContactChildActivity) {
            ((ContactChildActivity) getActivity()).setCurChildFragment(this);
        } else if (getActivity() instanceof ContactSearchActivity) {
            ((ContactSearchActivity) getActivity()).setCurChildFragment(this);
        }
        // The view is inflated and init runs only on the first call; later calls reuse root, so
        // loading happens once per fragment instance.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_child, null);
            init();
        } else {
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                // A reused root may still hang in its previous container; removeAllViews detaches
                // it, together with every other child of that parent, so it can be returned again.
                parent.removeAllViews();
            }
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() instanceof ContactChildActivity) {
            ((ContactChildActivity) getActivity()).setCurChildFragment(null);
        } else if (getActivity() instanceof ContactSearchActivity) {
            ((ContactSearchActivity) getActivity()).setCurChildFragment(null);
        }
    }

    public void setBarVisibility(int visibility) {
        // sideBar is null until the first onCreateView, so earlier calls are ignored.
        if (sideBar != null) {
            sideBar.setVisibility(visibility);
        }
    }

    public void setData(DepartmentBean ParentBean) {
        // Must precede view creation, since init reads this department at once through complete.
        this.ParentBean = ParentBean;
    }
}
