/*
 * Screen that lists mobile processes and starts a chosen one. On create it sets the layout, wires
 * a pull-to-refresh list to ProcessListAdapter and triggers a first refresh after 500 ms. Loading
 * and starting both build ASLP tasks from a URL-encoded JSON parameter plus the user id and name
 * from AppConfig; list results go to ListCallBack and start results to StartProcessCallback.
 * getProcess and getTask turn server JSON into MobileProcess and Task models.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evvalio.apps.processcenter.android.adapter.ProcessListAdapter;
import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.processcenter.android.model.MobileProcess;
import com.evvalio.apps.processcenter.android.model.Task;
import com.evvalio.apps.processcenter.android.widget.CTitleBar;
import com.evvalio.apps.processcenter.android.widget.LoadingDialog2;
import com.evvalio.apps.processcenter.android.widget.MenuActionListener;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.tools.aslp.AslpUtil;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTaskActivity extends BaseActivity implements MenuActionListener {
    private ListView mListView;
    PullToRefreshListView mPullListView;
    private CTitleBar titleBar;
    ProcessListAdapter mAdapter;
    /**
     * Pattern gives month-day hour:minute for the last-updated label; SimpleDateFormat is not
     * thread-safe, and here it is used only through setLastUpdateTime from init.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    LoadingDialog2 progressDialog;

    /**
     * 格式化日期
     */
    private String formatDateTime(long date) {
        // Zero means no date and yields an empty label instead of a formatted epoch.
        if (0 == date) {
            return "";
        }
        return mDateFormat.format(new Date(date));
    }

    /**
     * All six keys are required: getString throws JSONException on the first missing one, and the
     * partly filled object is discarded.
     */
    final MobileProcess getProcess(JSONObject json) throws JSONException {
        MobileProcess mobileProcess = new MobileProcess();
        mobileProcess.setAppId(json.getString("appId"));
        mobileProcess.setAppName(json.getString("appName"));
        mobileProcess.setProcessGroupName(json.getString("processGroupName"));
        mobileProcess.setProcessDefId(json.getString("processDefId"));
        mobileProcess.setVersion(json.getString("version"));
        mobileProcess.setProcessVersionName(json.getString("processVersionName"));
        return mobileProcess;
    }

    final void getTaskData(MobileProcess mobileProcess, int i) {
        AslpAsyncTask aslpAsyncTask;
        // Request body: sid is the user name, plus the process definition and group ids and an
        // empty title; a failed put is only logged and the request is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("sid", AppConfig.getInstance().getUserName());
            json.put("processDefId", mobileProcess.getProcessDefId());
            json.put("processGroupId", mobileProcess.getProcessGroupId());
            json.put("title", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both listeners are installed through AslpUtil's static setters before every request,
        // each bound to this activity.
        AslpUtil.setAslpSidUpdateListener(new SidUpdateListener(this));
        AslpUtil.setCookieListener(new CookieUpdateHandler(this));
        String params = "";
        try {
            // UTF-8 is always supported, so the catch is not expected to run; if it did, params
            // would stay empty.
            params = URLEncoder.encode(json.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The endpoint and encoded params are passed with the user id and user name from
        // AppConfig; the result goes to the StartProcessCallback set next.
        aslpAsyncTask = AslpUtil.createAslpTask(this, AppConfig.getInstance().getUserId(), "com.evvalio.apps.processcenter.android", "aslp://com.evvalio.apps.workbench/StartMobileProcessASLP", params, AppConfig.getInstance().getUserName());
        aslpAsyncTask.setCallBack(new StartProcessCallback(this));
        aslpAsyncTask.execute();
    }

    /*
    * 初始化View
    * */
    private void init() {
        this.mPullListView = (PullToRefreshListView) findViewById(IdRes.list_task);
        this.mPullListView.setPullLoadEnabled(true);
        this.mPullListView.setScrollLoadEnabled(false);
        this.mListView = this.mPullListView.getRefreshableView();
        this.mAdapter = new ProcessListAdapter(this);
        this.mListView.setAdapter(this.mAdapter);
        this.mListView.setOnItemClickListener(new TaskItemClickListener(this));
        this.mPullListView.setOnRefreshListener(new RefreshListener(this));
        // Sets the label before the first refresh so the header already shows a time.
        setLastUpdateTime();
        // Starts the first refresh itself after a 500 ms delay, so data loads without the user
        // pulling.
        this.mPullListView.doPullRefreshing(true, 500L);
    }

    /*
    * 加载数据
    * */
    final void loadTask(boolean isPullDown) {
        AslpAsyncTask aslpAsyncTask;
        // The body is an empty JSON object, which URL-encodes to %7B%7D; ListCallBack below
        // receives this activity in both of its arguments.
        JSONObject json = new JSONObject();
        AslpUtil.setAslpSidUpdateListener(new SidUpdateListener(this));
        AslpUtil.setCookieListener(new CookieUpdateHandler(this));
        String params = "";
        try {
            params = URLEncoder.encode(json.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        aslpAsyncTask = AslpUtil.createAslpTask(this, AppConfig.getInstance().getUserId(), "com.evvalio.apps.processcenter.android", "aslp://com.evvalio.apps.workbench/MobileProcessListASLP", params, AppConfig.getInstance().getUserName());
        aslpAsyncTask.setCallBack(new ListCallBack(this, this));
        aslpAsyncTask.execute();
    }

    private void setLastUpdateTime() {
        String formatDateTime = formatDateTime(System.currentTimeMillis());
        this.mPullListView.setLastUpdatedLabel(formatDateTime);
    }

    /**
     * beginTime, owner, EAITask, ownerDepartment, title, processInstId and url are required and
     * throw if absent, while openState and endTime are optional and default to "", so a record
     * without endTime gets endTime "".
     */
    public Task getTask(JSONObject json) throws JSONException {
        Task task = new Task();
        task.setBeginTime(json.getString("beginTime"));
        task.setOwner(json.getString("owner"));
        task.setEAITask(json.getBoolean("EAITask"));
        task.setOwnerDepartment(json.getString("ownerDepartment"));
        task.setTitle(json.getString("title"));
        task.setProcessInstId(json.getString("processInstId"));
        task.setUrl(json.getString("url"));
        if (json.has("openState")) {
            task.setOpenState(json.getString("openState"));
        } else {
            task.setOpenState("");
        }
        if (json.has("endTime")) {
            task.setEndTime(json.getString("endTime"));
        } else {
            task.setEndTime("");
        }
        return task;
    }

    @Override
    public void initializeTitleBar(Context context) {
        this.titleBar = (CTitleBar) findViewById(IdRes.titleBar);
        this.titleBar.setTitle(MyApplication.getInstanceRef().get().getString(StringIds.p_flow_new));
        this.titleBar.setLeftButtonImage(DrawableIds.ic_back1);
        this.titleBar.getLeftButton().setOnClickListener(new NewTaskBackClickListener(this));
        this.titleBar.getRightButton().setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before init(), which looks up list_task and the list inside it.
        setContentView(LayoutIds.activity_new);
        init();
    }
}
