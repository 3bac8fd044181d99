/*
 * Shows search results as a vertical task list inside a progress-aware fragment. A caller hands in
 * result lists through notifyTasks. A non-empty list is appended to the adapter and the content is
 * shown; a null or empty list clears the adapter and shows an empty message. A broadcast receiver
 * is registered in onActivityCreated and unregistered in onDestroy. It keeps the held list in step
 * with tasks removed or updated elsewhere, matching items by task id. The adapter exists only
 * after onActivityCreated, so notifyTasks called earlier just stores the list.
 */
package com.evvalio.apps.taskmgt.android.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.TaskModel;
import com.evvalio.apps.taskmgt.android.model.TaskTimeItem;
import com.evvalio.apps.taskmgt.android.ui.Base.BaseProgressFragment;
import com.evvalio.apps.taskmgt.android.ui.adapter.TaskCommonAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchTaskFragment extends BaseProgressFragment {

    LinearLayoutManager linearLayoutManager;
    private UltimateRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    public TaskCommonAdapter adapter;
    ArrayList<TaskTimeItem> tasks;
    private int flag = 0;

    /**
     * A remove extra drops every item whose task id equals that string. An update extra replaces
     * the TaskModel of each item sharing the parcelled model's id. Items with no TaskModel are
     * skipped in both cases, and the adapter is refreshed only when the held list is non-empty.
     */
    private BroadcastReceiver removeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.hasExtra("remove")){
                String taskId=intent.getStringExtra("remove");
                if(tasks!=null&&tasks.size()>0){
                    Iterator<TaskTimeItem> itemIterator = tasks.iterator();
                    while (itemIterator.hasNext()) {
                        TaskTimeItem item = itemIterator.next();
                        if(item.getTaskModel()!=null){
                            if(item.getTaskModel().getId().equals(taskId)){
                                // Removing through the iterator avoids the
                                // ConcurrentModificationException that a direct list remove inside
                                // this loop would raise.
                                itemIterator.remove();
                            }
                        }

                    }
                    adapter.notifyDataSetChanged();
                }
            }else if(intent.hasExtra("update")){
                TaskModel update=intent.getParcelableExtra("update");

                if(tasks!=null&&tasks.size()>0){
                    for (TaskTimeItem item : tasks) {
                        if (item.getTaskModel() != null) {
                            if(update!=null){
                                if(item.getTaskModel().getId().equals(update.getId())){
                                    item.setTaskModel(update);
                                }
                            }

                        }

                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Two layout managers are built, and the recycler ends up with the vertical, non-reversed
     * mLayoutManager, which is set last, after the adapter is attached.
     */
    private void configRecyclerView() {
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TaskCommonAdapter(getActivity());
        initData();
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    public void initData() {
    }

    public ArrayList<TaskTimeItem> getTasks() {
        return tasks;
    }

    public void setTasks(ArrayList<TaskTimeItem> searchTasks) {
        tasks = searchTasks;
    }

    public void notifyTasks(ArrayList<TaskTimeItem> searchTasks) {
        tasks = searchTasks;
        if (adapter != null) {
            // Null and empty lists are both treated as no match: the adapter is cleared only if it
            // holds an item list, then the empty state and its message are shown.
            if (searchTasks != null && searchTasks.isEmpty() == false) {
                setContentShown(true, false);

                adapter.appendSearchList(tasks);
            } else {
                if(adapter.mItems!=null)
                    adapter.clear();
                setEmpty(null);
                setEmptyMessage("没有匹配的内容");
            }

        }
    }

    @Override
    public View onSetContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.taskmgt_fragment_search, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView = (UltimateRecyclerView) findViewById(R.id.id_recyclerview);
        mRecyclerView.setHasFixedSize(false);
        // The flag argument is unboxed straight to int, so the fragment must be created with
        // arguments holding an int under "flag".
        flag = (int) getArguments().get("flag");
        configRecyclerView();
        // Starts in the empty state with a blank message until notifyTasks delivers results.
        setEmpty(null);
        setEmptyMessage("");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evvalio.apps.taskmgt.android.search.task.remove");
        // The filter holds only the remove action; onDestroy unregisters the receiver from the
        // same activity.
        getActivity().registerReceiver(removeReceiver,intentFilter);
    }

    @Override
    public int getLoadingView() {
        return R.id.id_recyclerview;
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(removeReceiver);
        super.onDestroy();
    }

    public void showNoneText() {
        setEmpty(null);
        setEmptyMessage("");
    }

    public void showLoadingView() {
        setLoading();
    }
}
