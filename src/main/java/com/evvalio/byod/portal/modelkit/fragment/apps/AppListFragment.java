/*
 * Shows one ListView of apps for the order stored in the fragment arguments. On first init it
 * requests the app list with that order, puts the parsed "apps" into the adapter, then starts a
 * background thread that compares each item with LocalAppManager's local copy and copies over
 * changed fields. Each changed local item is reported on the UI thread as an ItemChange with code
 * 3. The adapter outlives view re-creation, so the request runs once per fragment instance while a
 * new ListView is built in each onCreateView.
 */
package com.evvalio.byod.portal.modelkit.fragment.apps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvalio.byod.portal.modelkit.common.adapter.AppListAdapter1;
import com.evvalio.byod.portal.modelkit.common.http.HttpCallBack;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modellib.common.ItemChange;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * app list
 */
public class AppListFragment extends Fragment {
    /**
     * Passed as mOrder to RequestHelper.getAppList; ORDER_HOT is also the default when the
     * argument is absent.
     */
    public static final int ORDER_HOT = 1;
    public static final int OEDER_NEW = 2;
    private int mOrder;
    private AppListAdapter1 adapter;
    private ListView listView;

    /**
     * Stores the order in the arguments so it survives fragment re-creation; onCreate reads it
     * back.
     */
    public static AppListFragment crateInstance(int order) {
        AppListFragment fragment = new AppListFragment();
        Bundle b = new Bundle();
        b.putInt("order", order);
        fragment.setArguments(b);
        return fragment;
    }

    private void init() {
        listView = new ListView(getActivity());
        listView.setDivider(null);
        listView.setBackgroundColor(0xFFE9E9E9);
        listView.setDividerHeight(0);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the first init creates the adapter and sends the request; later calls just attach
        // the existing adapter to the new ListView.
        if (adapter == null) {
            adapter = new AppListAdapter1(getActivity());
            HttpCallBack callback = new HttpCallBack() {
                @Override
                public void onSuccess(JSONObject data) {
                    // Expects the response data to hold an "apps" array of AppItem objects; the
                    // items are added starting at position 0.
                    List<AppItem> appItems = JSON.parseArray(data.getJSONArray("apps").toString(), AppItem.class);
                    adapter.add(appItems, 0);
                    // The comparison runs off the main thread; only the change notification is
                    // posted back to the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int index = 0; index < adapter.getCount(); index++) {
                                AppItem newItem = adapter.getItem(index);
                                final AppItem existsItem = LocalAppManager.getInstance().getAppById(newItem.getAppId());
                                if (existsItem != null) {
                                    boolean hasChangedData = false;
                                    /** check download url**/
                                    if (!existsItem.getDownloadUrl().equals(newItem.getDownloadUrl())) {
                                        existsItem.setDownloadUrl(newItem.getDownloadUrl());
                                        hasChangedData = true;
                                    }
                                    /** check icon image**/
                                    if (!existsItem.getIconUrl().equals(newItem.getIconUrl())) {
                                        existsItem.setIconUrl(newItem.getIconUrl());
                                        hasChangedData = true;
                                    }

                                    /** check icon font code**/
                                    if (!existsItem.getIconFontCode().equals(newItem.getIconFontCode())) {
                                        existsItem.setIconFontCode(newItem.getIconFontCode());
                                        hasChangedData = true;
                                    }

                                    /** check icon font color**/
                                    if (!existsItem.getIconFontColor().equals(newItem.getIconFontColor())) {
                                        existsItem.setIconFontColor(newItem.getIconFontColor());
                                        hasChangedData = true;
                                    }


                                    if (!existsItem.getName().equals(newItem.getName())) {
                                        existsItem.setName(newItem.getName());
                                        hasChangedData = true;
                                    }
                                    /** check is installed**/
                                    if (!existsItem.isInstalled()) {
                                        existsItem.setSize(newItem.getSize());
                                        existsItem.setDownloadUrl(newItem.getDownloadUrl());
                                        existsItem.setVersion(newItem.getVersion());
                                        hasChangedData = true;
                                    }

                                    if (hasChangedData) {
                                        // getActivity() is null once the fragment is detached, and
                                        // the notification for that item is then skipped.
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LocalAppManager.getInstance().notifyDataSetChanged(new ItemChange<AppItem>(existsItem, 3));
                                                }
                                            });
                                        }
                                    }

                                }
                            }
                        }
                    }).start();


                }
            };
            // Passes the fragment's order together with the fixed values shown.
            RequestHelper.getAppList(getActivity(), mOrder, 1, null, null, callback);
        }
        listView.setAdapter(adapter);


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null for a fragment not built through crateInstance, so this line
        // needs those arguments.
        mOrder = getArguments().getInt("order", ORDER_HOT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds a new ListView each time, reusing the adapter if one exists.
        init();
        return listView;
    }
}
