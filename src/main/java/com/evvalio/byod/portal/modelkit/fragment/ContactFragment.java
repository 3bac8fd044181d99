/*
 * init wires the search bar and list, then issues three cache reads followed by three server
 * requests. The requests share one callback object per kind of list. Each successful non-empty
 * result replaces that list's contents and calls show, which rebuilds all adapter data from the
 * three lists in a fixed order, so the last answer to arrive wins for its list. The root view is
 * kept across onCreateView calls, so the lists and adapter survive the fragment's view being
 * recreated.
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

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.SortAdapter;
import com.evvalio.byod.portal.modelkit.contact.ContactActivity;
import com.evvalio.byod.portal.modelkit.contact.ContactChildActivity;
import com.evvalio.byod.portal.modelkit.contact.ContactSearchActivity;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.Company;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.modellib.model.DepartmentBean;
import com.evvalio.byod.portal.modellib.model.MyDepartment;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts tab of the home screen: the user's own departments first, then the companies (a tap on
 * either walks down the company in ContactChildActivity), then the recently contacted people (a tap
 * opens ContactActivity); the search bar opens ContactSearchActivity. Cached lists are shown at once,
 * then refreshed from the server; an empty answer (a cache read that comes after the server's) keeps
 * what is shown.
 */
public class ContactFragment extends Fragment {

    /**
     * Inflated once. Later onCreateView calls return the same view instead of building a new one.
     */
    private View root;
    private SortAdapter adapter;
    private final List<MyDepartment> departments = new ArrayList<>();
    private final List<Company> companys = new ArrayList<>();
    private final List<ContactBean> latestUsers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the kept view is detached from its old parent first, because a view can
        // have only one parent.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_contact, container, false);
            init();
        } else if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        return root;
    }

    private void init() {
        root.findViewById(R.id.contact_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ContactSearchActivity.class));
            }
        });
        ListView listView = (ListView) root.findViewById(R.id.contact_list);
        adapter = new SortAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = adapter.getItem(position);
                Intent intent = new Intent();
                // DepartmentBean items open the department walk. Any other item is cast to
                // ContactBean and would throw ClassCastException if it were not one.
                if (item instanceof DepartmentBean) {
                    intent.setClass(getActivity(), ContactChildActivity.class);
                    intent.putExtra("DepartmentBean", (DepartmentBean) item);
                } else {
                    intent.setClass(getActivity(), ContactActivity.class);
                    intent.putExtra("ContactBean", (ContactBean) item);
                }
                startActivity(intent);
            }
        });
        // Cached lists are requested first so something can appear at once. The server calls
        // follow, and each answer replaces the list it belongs to.
        AwsClient.getMyDepartmentsFromCache(departmentsCallback);
        AwsClient.getCompanysFromCache(companysCallback);
        AwsClient.getLatestUsersFromCache(latestCallback);
        AwsClient.getMyDepartments(departmentsCallback);
        AwsClient.getCompanys(companysCallback);
        AwsClient.getLatestUsers(latestCallback);
    }

    /**
     * Errors are ignored, so the list keeps whatever it showed before.
     */
    private final AwsClient.ResultCallback<List<MyDepartment>> departmentsCallback = new AwsClient.ResultCallback<List<MyDepartment>>() {
        @Override
        public void onError(AslpError e) {
        }

        @Override
        public void onSuccess(List<MyDepartment> data) {
            // A null or empty result is dropped, so an empty answer never wipes out shown data.
            if (data != null && !data.isEmpty()) {
                departments.clear();
                departments.addAll(data);
                show();
            }
        }
    };

    private final AwsClient.ResultCallback<List<Company>> companysCallback = new AwsClient.ResultCallback<List<Company>>() {
        @Override
        public void onError(AslpError e) {
        }

        @Override
        public void onSuccess(List<Company> data) {
            if (data != null && !data.isEmpty()) {
                companys.clear();
                companys.addAll(data);
                show();
            }
        }
    };

    private final AwsClient.ResultCallback<List<ContactBean>> latestCallback = new AwsClient.ResultCallback<List<ContactBean>>() {
        @Override
        public void onError(AslpError e) {
        }

        @Override
        public void onSuccess(List<ContactBean> data) {
            if (data != null && !data.isEmpty()) {
                latestUsers.clear();
                latestUsers.addAll(data);
                show();
            }
        }
    };

    /**
     * Worked example: 2 departments, 3 companies and 4 recent contacts give 9 items, with the
     * contacts at positions 5 to 8.
     */
    private void show() {
        ArrayList<Object> items = new ArrayList<>();
        items.addAll(departments);
        items.addAll(companys);
        items.addAll(latestUsers);
        // The items list holds the same object references, so the flag set here after addAll is
        // still seen in the data handed to the adapter.
        if (!latestUsers.isEmpty()) {
            latestUsers.get(0).setFirstBean(true);
        }
        adapter.setData(items);
    }
}
