/*
 * Loads the cached company list off the main thread and passes it to the callback on the main
 * thread. The list is empty when nothing is cached.
 */
package com.evvalio.byod.portal.modellib.http.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.common.PortalConstants;
import com.evvalio.byod.portal.modellib.db.DeptDao;
import com.evvalio.byod.portal.modellib.model.Company;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the companies from the cache that ContactAPI.getCompanys writes ("depts" of the
 * queryMyCompanysAndDepartment record); an empty list when nothing is cached.
 */
public class CompanyBackgroundTask extends AsyncTask<Void, Void, List<Company>> {
    private final Context context;
    private final AwsClient.ResultCallback<List<Company>> resultCallback;

    public CompanyBackgroundTask(Context context, AwsClient.ResultCallback<List<Company>> resultCallback) {
        this.context = context;
        this.resultCallback = resultCallback;
    }

    @Override
    protected List<Company> doInBackground(Void... params) {
        List<Company> companies = new ArrayList<>();
        // The record is stored under HOME_COMPANY, and DeptBackgroundTask reads the same record
        // for its mydept part.
        String text = DeptDao.getInstance(context).getDept(PortalConstants.HOME_COMPANY);
        if (!TextUtils.isEmpty(text)) {
            // The cached text must be a JSON object; each element of its depts array is mapped
            // onto Company, and a record without depts gives an empty list.
            JSONArray depts = JSON.parseObject(text).getJSONArray("depts");
            if (depts != null) {
                companies.addAll(depts.toJavaList(Company.class));
            }
        }
        return companies;
    }

    @Override
    protected void onPostExecute(List<Company> companies) {
        // Only onSuccess is called here; no failure reaches the callback.
        if (resultCallback != null) {
            resultCallback.onSuccess(companies);
        }
    }
}
