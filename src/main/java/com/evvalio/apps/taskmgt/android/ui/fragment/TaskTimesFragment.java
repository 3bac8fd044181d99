/*
 * Shows the to-do task list with pull-to-refresh. On setup, cached to-do items are placed in the
 * shared PlatformInfo and the adapter reloads; a server request is then made whether or not a
 * cache exists, and with no cache the spinner is shown first. A successful response sets
 * PlatformInfo's time-display flags and merges detail fields from cached items into the fresh
 * tasks by id. It then stores the converted items in PlatformInfo and the cache and reloads the
 * adapter. Pull-to-refresh and a matching activity result trigger the same request.
 */
package com.evvalio.apps.taskmgt.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.taskmgt.android.http.RequestHelper;
import com.evvalio.apps.taskmgt.android.model.TaskModel;
import com.evvalio.apps.taskmgt.android.model.TaskTimeItem;
import com.evvalio.apps.taskmgt.android.model.TaskTimes;
import com.evvalio.apps.taskmgt.android.ui.adapter.TaskCommonAdapter;
import com.evvalio.apps.taskmgt.android.util.CacheUtil;
import com.evvalio.apps.taskmgt.android.util.PlatformInfo;
import com.evvalio.apps.taskmgt.android.util.TaskItemUtil;
import com.evvalio.apps.tools.aslp.AslpError;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TaskTimesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{


    private View mView;
    private Context context;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private UltimateRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    public TaskCommonAdapter adapter;
    private int flag = 0;
    public List<TaskTimes> taskTimesList;
    LinearLayoutManager linearLayoutManager;
    private ArrayList<TaskTimeItem> items;
    private List<TaskModel> models;
    /**
     * 配置任务列表样式
     */
    private void configRecyclerView() {
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new TaskCommonAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        // The cache is read into the items field, which gives an immediate list while the request
        // runs and later serves as the merge source in onSuccess. Items go into PlatformInfo
        // before setTaskModesData is called.
        items= (ArrayList<TaskTimeItem>) CacheUtil.getTodoTasksItemCache(context);
        if(items!=null&&items.size()>0){
            PlatformInfo.getInstance().setTaskItems(items);
            adapter.setTaskModesData();
            getData(true);
        }else{
            // With no cache, setRefreshing is posted so it runs from the view's message queue
            // after the layout is attached; the request starts from the same runnable.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                    getData(true);
                }
            });
        }

        // The vertical mLayoutManager replaces the one set before the adapter and is the manager
        // the list actually uses.
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Cancel, error, failure and finish callbacks each stop the refresh spinner after calling the
     * base handler.
     */
    private void getData(boolean isInit) {
        RequestHelper.getTodoTask(new BackGroundAslpCallBack() {
            @Override
            public void onCancelled() {
                super.onCancelled();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(AslpError error) {
                super.onError(error);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailer(int code, String errorMessage) {
                super.onFailer(code, errorMessage);

                mSwipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                JSONObject object = JSON.parseObject(json);
                JSONObject obj = object.getJSONObject("data");
                // A response without a data object leaves PlatformInfo, the cache and the adapter
                // unchanged.
                if(obj!=null){
//计算时间类型
                    if(obj.containsKey("taskTimeShowType")){
                        boolean taskTimeShowType = obj.getBoolean("taskTimeShowType");
                        if(taskTimeShowType){//相对
                            PlatformInfo.getInstance().setDay(false);
                            PlatformInfo.getInstance().setHasStart(true);
                        }else{
                            PlatformInfo.getInstance().setDay(true);
                            PlatformInfo.getInstance().setHasStart(true);
                        }
                    }else{
                        PlatformInfo.getInstance().setDay(true);
                        PlatformInfo.getInstance().setHasStart(false);
                    }

                    // m is the cached item count; at 0 the merge loop is skipped and each server
                    // task is kept as parsed.
                    int m=0;
                    if(items!=null&&items.size()>0){
                        m=items.size();
                    }
                    JSONArray array = obj.getJSONArray("todolist");
                    models = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++) {
                        TaskModel task = JSON.parseObject(array.get(i).toString(), TaskModel.class);

                        // Every cached item with the same id copies its non-null member flag,
                        // role, files, details, labels, comments, principal and insider data onto
                        // the fresh task, so details loaded earlier survive a list refresh. Null
                        // cached fields leave the server values in place. Example: cached task A
                        // with comments and null labels gives the fresh A its cached comments and
                        // keeps its server labels.
                        if(m>0){
                            for(TaskTimeItem item:items){
                                TaskModel model = item.getTaskModel();
                                if(model!=null){
                                    if(model.getId().equals(task.getId())){
                                        if(model.getIsMember()!=null){
                                            task.setIsMember(model.getIsMember());
                                        }
                                        if(model.getRole()!=null){
                                            task.setRole(model.getRole());
                                        }
                                        if(model.getFiles()!=null){
                                            task.setFiles(model.getFiles());
                                        }
                                        if(model.getDetails()!=null){
                                            task.setDetails(model.getDetails());
                                        }
                                        if(model.getLabels()!=null){
                                            task.setLabels(model.getLabels());
                                        }
                                        if(model.getComments()!=null){
                                            task.setComments(model.getComments());
                                        }
                                        if(model.getPrincipalData()!=null){
                                            task.setPrincipalData(model.getPrincipalData());
                                        }
                                        if(model.getInsiderData()!=null){
                                            task.setInsiderData(model.getInsiderData());
                                        }
                                    }
                                }

                            }
                        }
                       models.add(task);
                    }
                    // saveTodoTasksItemCache receives only the context, so the converted items are
                    // put into PlatformInfo before the cache is saved and before the adapter
                    // reloads.
                    PlatformInfo.getInstance().setTaskItems(TaskItemUtil.getTaskModelsData(models));
                    CacheUtil.saveTodoTasksItemCache(context);
                    adapter.setTaskModesData();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    public void initData() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // mView is set in onCreateView, which runs before this method, so these lookups search the
        // inflated layout.
        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.id_swiperefreshlayout);
        mRecyclerView = (UltimateRecyclerView) mView.findViewById(R.id.id_recyclerview);
        mRecyclerView.setHasFixedSize(false);

        // Unboxes the flag argument directly, so the fragment must be created with an int stored
        // under "flag".
        flag = (int) getArguments().get("flag");
        configRecyclerView();
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_green_light);
        // After this, each pull gesture calls onRefresh, which issues the same request as setup.
        mSwipeRefreshLayout.setOnRefreshListener(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tab_task, container, false);
        return mView;
    }

    @Override
    public void onRefresh() {

        getData(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 1002 with RESULT_OK and a true refreshFlag extra; a
        // missing extra defaults to false. The local flag shadows the field of the same name.
        if (requestCode == 1002) {
            if (resultCode == getActivity().RESULT_OK) {
                boolean flag = data.getBooleanExtra("refreshFlag", false);
                if (flag) {
                    getData(true);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment redraws the rows from the adapter's current data without a
        // new request; this is skipped before the adapter is built.
        if(adapter!=null)
        adapter.notifyDataSetChanged();
    }
}
