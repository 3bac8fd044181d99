/*
 * Loads the cached recent contacts off the main thread and delivers them to the callback on the
 * main thread. The list is empty when nothing is cached.
 */
package com.evvalio.byod.portal.modellib.http.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.common.PortalConstants;
import com.evvalio.byod.portal.modellib.db.DeptDao;
import com.evvalio.byod.portal.modellib.model.ContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the recently contacted people from the cache that ContactAPI.getLatestUsers writes (the
 * LATEST_CONTACT record); an empty list when nothing is cached.
 */
public class LatestContactBackgroundTask extends AsyncTask<Void, Void, List<ContactBean>> {
    private final Context context;
    private final AwsClient.ResultCallback<List<ContactBean>> resultCallback;

    public LatestContactBackgroundTask(Context context, AwsClient.ResultCallback<List<ContactBean>> resultCallback) {
        this.context = context;
        this.resultCallback = resultCallback;
    }

    @Override
    protected List<ContactBean> doInBackground(Void... params) {
        // Unlike the company record, the LATEST_CONTACT record is itself a JSON array of
        // ContactBean objects, not an object that holds one.
        String text = DeptDao.getInstance(context).getDept(PortalConstants.LATEST_CONTACT);
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<>();
        }
        // Copied into an ArrayList, so the callback always receives that list type.
        return new ArrayList<>(JSON.parseArray(text, ContactBean.class));
    }

    @Override
    protected void onPostExecute(List<ContactBean> users) {
        if (resultCallback != null) {
            resultCallback.onSuccess(users);
        }
    }
}
