/*
 * Shows a time-grouped activity feed in an UltimateRecyclerView under a SwipeRefreshLayout.
 * onCreateView inflates the layout. Then onActivityCreated finds both widgets, reads the "flag"
 * argument and calls configRecyclerView, which fills dynamicTimesList through initData and binds
 * it to a DynamicTimesAdapter. The list is built in memory; load-more and pull-to-refresh only
 * wait and redraw, and neither one adds or changes items.
 */
package com.evvalio.apps.taskmgt.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.DynamicModel;
import com.evvalio.apps.taskmgt.android.model.DynamicTimes;
import com.evvalio.apps.taskmgt.android.ui.adapter.DynamicTimesAdapter;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.DynamicConstant;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DynamicTimesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Vertical, non-reversed manager that ends up installed on the list, replacing
     * linearLayoutManager at the end of configRecyclerView.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private UltimateRecyclerView mRecyclerView;
    private View mView;
    private int flag = 0;
    LinearLayoutManager linearLayoutManager;

    /**
     * Public list passed to the adapter, filled by initData.
     */
    public List<DynamicTimes> dynamicTimesList;

    public DynamicTimesAdapter adapter;

    /**
     * Must run after mRecyclerView has been found. initData has to finish before setList, so the
     * adapter receives the filled list rather than null.
     */
    private void configRecyclerView() {
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DynamicTimesAdapter(getActivity());
        initData();
        adapter.setList(dynamicTimesList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.enableLoadmore();
        //custom loadmore bottomview
        final View bottomView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.task_loadmore_bottom_progressbar, null);
        adapter.setCustomLoadMoreView(bottomView);
        mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // The Handler binds to the looper of the thread that calls loadMore, so both
                // posted runnables run on that thread.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.disableLoadmore();
                        mRecyclerView.invalidate();
                        adapter.notifyDataSetChanged();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.reenableLoadmore();
                                mRecyclerView.getLayoutManager().scrollToPosition(adapter.getItemCount() + 10);
                            }
                        });
                    }
                }, 2000);
            }
        });
        // The explicit vertical manager replaces the one set earlier and is the one the list
        // keeps.
        mRecyclerView.setLayoutManager(mLayoutManager);
    }


    /**
     * Builds three groups of sample entries with five, four and three items. Each group uses one
     * type: TYPE_TASK_NEW, TYPE_TASK_COMMENT and TYPE_TASK_OVER in turn. Ids combine a group
     * prefix with the index, so item 2 of group 1 gets project id "p12" and task id "t12", and in
     * group 2 it gets "p22" and "2t2".
     */
    public void initData() {
        dynamicTimesList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            DynamicTimes mDynamicTimes = new DynamicTimes();
            if (i == 0) {
                mDynamicTimes.setPublishTime("2016-1-25");

                List<DynamicModel> mDynamicList = new ArrayList<>();
                for (int j = 0; j < 5; j++) {
                    DynamicModel mDynamic = new DynamicModel();
                    mDynamic.setDynamicTime("11:26");
                    mDynamic.setDynamicProjectId("p"+j);
                    mDynamic.setDynamicUserName("张三");
                    mDynamic.setDynamicProjectName("这是项目"+(j+1));
                    mDynamic.setDynamicType(DynamicConstant.TYPE_TASK_NEW);
                    mDynamic.setDynamicTaskName("布局UI界面优化"+(j+1));
                    mDynamic.setDynamicTaskID("t"+j);
                    mDynamicList.add(mDynamic);
                }

                mDynamicTimes.setDynamicList(mDynamicList);
            } else if (i == 1) {
                mDynamicTimes.setPublishTime("2016-1-23");

                List<DynamicModel> mDynamicList = new ArrayList<>();
                for (int j = 0; j < 4; j++) {
                    DynamicModel mDynamic = new DynamicModel();
                    mDynamic.setDynamicTime("11:26");
                    mDynamic.setDynamicProjectId("p1"+j);
                    mDynamic.setDynamicUserName("李四");
                    mDynamic.setDynamicProjectName("这是项目"+(j+1));
                    mDynamic.setDynamicType(DynamicConstant.TYPE_TASK_COMMENT);
                    mDynamic.setDynamicTaskName("DW数据库测试"+(j+1));
                    mDynamic.setDynamicTaskID("t1"+j);
                    mDynamicList.add(mDynamic);
                }

                mDynamicTimes.setDynamicList(mDynamicList);
            } else if (i == 2) {
                mDynamicTimes.setPublishTime("2016-1-21");

                List<DynamicModel> mDynamicList = new ArrayList<>();
                for (int j = 0; j < 3; j++) {
                    DynamicModel mDynamic = new DynamicModel();
                    mDynamic.setDynamicTime("11:26");
                    mDynamic.setDynamicProjectId("p2"+j);
                    mDynamic.setDynamicUserName("王五");
                    mDynamic.setDynamicProjectName("这是项目"+(j+1));
                    mDynamic.setDynamicType(DynamicConstant.TYPE_TASK_OVER);
                    mDynamic.setDynamicTaskName("示例客户登录界面"+(j+1));
                    mDynamic.setDynamicTaskID("2t"+j);
                    mDynamicList.add(mDynamic);
                }

                mDynamicTimes.setDynamicList(mDynamicList);
            }

            dynamicTimesList.add(mDynamicTimes);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.id_swiperefreshlayout);
        mRecyclerView = (UltimateRecyclerView) mView.findViewById(R.id.id_recyclerview);
        mRecyclerView.setHasFixedSize(false);
        // Arguments must hold an Integer under "flag"; a missing bundle or key throws here.
        flag = (int) getArguments().get("flag");
        // Both widgets are assigned above because configRecyclerView uses mRecyclerView directly.
        configRecyclerView();
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_green_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tab_task, container, false);
        return mView;
    }

    /**
     * Only simulates a refresh: after 1000 ms the spinner stops, and no data is reloaded.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
                Math.random();
            }
        }, 1000);
    }
}
