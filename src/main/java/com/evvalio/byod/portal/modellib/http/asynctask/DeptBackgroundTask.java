/*
 * Loads the user's own department from the cached company record off the main thread and delivers
 * it on the main thread as a list of at most one element.
 */
package com.evvalio.byod.portal.modellib.http.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.common.PortalConstants;
import com.evvalio.byod.portal.modellib.db.DeptDao;
import com.evvalio.byod.portal.modellib.model.MyDepartment;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the user's own department from the cache that ContactAPI.getMyDepartments writes
 * ("mydept" of the queryMyCompanysAndDepartment record); an empty list when nothing is cached.
 */
public class DeptBackgroundTask extends AsyncTask<Void, Void, List<MyDepartment>> {
    private final Context context;
    private final AwsClient.ResultCallback<List<MyDepartment>> resultCallback;

    public DeptBackgroundTask(Context context, AwsClient.ResultCallback<List<MyDepartment>> resultCallback) {
        this.context = context;
        this.resultCallback = resultCallback;
    }

    @Override
    protected List<MyDepartment> doInBackground(Void... params) {
        List<MyDepartment> departments = new ArrayList<>();
        // This is the same HOME_COMPANY record that CompanyBackgroundTask reads, so both tasks
        // depend on one cache entry.
        String text = DeptDao.getInstance(context).getDept(PortalConstants.HOME_COMPANY);
        if (!TextUtils.isEmpty(text)) {
            JSONObject myDept = JSON.parseObject(text).getJSONObject("mydept");
            if (myDept != null) {
                // mydept is a single object, wrapped in a list to fit the callback type; a record
                // without mydept gives an empty list.
                departments.add(JSON.toJavaObject(myDept, MyDepartment.class));
            }
        }
        return departments;
    }

    @Override
    protected void onPostExecute(List<MyDepartment> departments) {
        // Only onSuccess is called, including when the list is empty.
        if (resultCallback != null) {
            resultCallback.onSuccess(departments);
        }
    }
}
