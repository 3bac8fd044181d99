/*
 * Base fragment for the task lists. It builds the pull-to-refresh list and its adapter, keeps the
 * current filter (owners, title, begin and end time), and sends that filter as URL-encoded JSON to
 * an aslp endpoint named by getAslpName. Subclasses supply getAslpName and parseTask, and
 * TaskListCallback receives the response. initViews, setFilter and refreshWithDelay start
 * refreshes through doPullRefreshing, which PullRefreshListener is registered to hear.
 * refreshListView is assigned only in initViews, so methods using it need that to have run.
 */
package com.evvalio.apps.processcenter.android.tasklist;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evvalio.apps.processcenter.android.IdRes;
import com.evvalio.apps.processcenter.android.LayoutIds;
import com.evvalio.apps.processcenter.android.adapter.TaskListAdapter;
import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.processcenter.android.model.ContactBean;
import com.evvalio.apps.processcenter.android.model.Task;
import com.evvalio.apps.processcenter.android.model.TodoTask;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.tools.aslp.AslpUtil;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCodes extends BaseFragment {
    private ListView listView;
    PullToRefreshListView refreshListView;
    TaskListAdapter adapter;
    ArrayList<Task> tasks;
    boolean loaded;
    EditText searchEdit;
    ArrayList<ContactBean> owners; // 办理人
    String title;   //标题
    String beginTime;  //开始时间
    String endTime;  //结束时间
    private SimpleDateFormat dateFormat =
            new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Paging start, sent to the service as start.
     */
    int offset = 0;
    public static int pageSize = 10;

    /**
     * Zero returns an empty label instead of formatting the epoch; other values show month-day
     * hour:minute, with no year.
     */
    private String formatDateTime(long timeMillis) {
        if (0 == timeMillis) {
            return "";
        }

        return dateFormat.format(new Date(timeMillis));
    }

    final void setLastUpdateTime() {
        String label = formatDateTime(System.currentTimeMillis());
        refreshListView.setLastUpdatedLabel(label);
    }

    public static int requestCode = 11;
    public String getTitle() {
        return title;
    }

    public void refreshWithDelay() {
        refreshListView.doPullRefreshing(true, 300);
    }

    public ArrayList<ContactBean> getOwners() {
        return owners;
    }

    /**
     * Reads the adapter's selection mode, the same flag setLoading writes; it is false until
     * initViews creates the adapter.
     */
    public boolean canLoadMore() {
        return adapter != null ? adapter.isSelectionMode() : false;
    }

    public ArrayList<TodoTask> getTodoTasks () {
        return adapter != null ? adapter.getTasks() : new ArrayList<>();
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * The request body holds sid as the user name, start as offset and a fixed limit of 20. owner,
     * title, begin and end are added only when set. isRefresh is only forwarded to
     * TaskListCallback.
     */
    void loadData(final boolean isRefresh) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sid", AppConfig.getInstance().getUserName());
            jsonObject.put("start", offset);
            jsonObject.put("limit", 20);

            // owners are sent as a comma-separated list
            if (owners != null && owners.size() > 0) {
                StringBuilder sb = new StringBuilder();
                // Joins all ids but the last with trailing commas and then appends the last, so
                // ids a, b, c give "a,b,c" and a single owner gives just its id.
                for (int i = 0; i < owners.size() - 1; i++) {
                    sb.append(owners.get(i).getUserId());
                    sb.append(",");
                }
                sb.append(owners.get(owners.size() - 1).getUserId());
                jsonObject.put("owner", sb.toString());
            }

            if (title != null) {
                jsonObject.put("title", title);
            }

            if (beginTime != null) {
                jsonObject.put("begin", beginTime);
            }

            if (endTime != null) {
                jsonObject.put("end", endTime);
            }

        } catch (JSONException e) {
            // The error is only logged, and the request still goes out with the keys put before
            // the failure.
            e.printStackTrace();
        }

        AslpUtil.setAslpSidUpdateListener(new TaskSidUpdateListener(this));
        AslpUtil.setCookieListener(new TaskCookieUpdateListener(this));
        String aslpUri = "aslp://com.evvalio.apps.workbench/" + getAslpName();
        String jsonStr = "";
        try {
            // UTF-8 is supported on every Java platform, so jsonStr stays empty only if this catch
            // runs.
            jsonStr = URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AslpAsyncTask task = AslpUtil.createAslpTask(getActivity(), AppConfig.getInstance().getUserId(), "com.evvalio.apps.processcenter.android", aslpUri, jsonStr, AppConfig.getInstance().getUserName());
        task.setCallBack(new TaskListCallback(this, getActivity(), isRefresh));
        task.execute();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_task_list;
    }

    protected String getAslpName () {
        return "TodoTask";
    }

    public void setLoading(boolean showLoading) {
        if (adapter != null) {
            adapter.setSelectionMode(showLoading);
        }
    }

    /**
     * searchEdit comes from the host activity's layout, not this fragment's view. Pull-down
     * refresh and pull-up load are on and scroll loading is off. The method ends by stamping the
     * update label and starting the first refresh.
     */
    @Override
    protected void initViews(View parentView) {
        tasks = new ArrayList<>();
        refreshListView = parentView.findViewById(IdRes.list_task);
        searchEdit = getActivity().findViewById(IdRes.txtSearch);
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        listView = refreshListView.getRefreshableView();
        adapter = new TaskListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TaskItemClickListener(this));
        listView.setOnItemLongClickListener(new TaskItemLongClickListener(this));
        refreshListView.setOnRefreshListener(new PullRefreshListener(this));

        setLastUpdateTime();
        refreshListView.doPullRefreshing(true, 500L);
    }

    /**
     * Returns null here; each list subclass overrides it to map one JSON record to a Task.
     */
    protected Task parseTask (JSONObject result) throws JSONException {
        return null;
    }

    /**
     * Replaces the whole filter, nulls included, and loadData leaves null values out of the
     * request; it then marks loaded and refreshes.
     */
    public void setFilter(ArrayList<ContactBean> owners, String title, String beginTime, String endTime) {
        this.owners = owners;
        this.title = title;
        this.beginTime = beginTime;
        this.endTime = endTime;
        loaded = true;
        refreshListView.doPullRefreshing(true, 100L);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Posts CursorToEndRunnable to this thread's Handler, so it runs after the current message
     * finishes rather than at once.
     */
    public void setTitleAndRefresh(final String key) {
        this.title = key;

        new Handler().post(new CursorToEndRunnable(this, key));
    }
}
