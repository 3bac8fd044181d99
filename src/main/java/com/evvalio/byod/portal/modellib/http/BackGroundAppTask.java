/*
 * Loads the locally stored app list on a background thread and hands it to the callback as one
 * flat list with a header item before each category. doInBackground ignores its parameters,
 * initializes LocalAppManager's pages and copies its per-category lists into a new outer list.
 * onPostExecute then flattens those lists on the main thread.
 */
package com.evvalio.byod.portal.modellib.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.R;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.JsonUtil;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载应用数据
 */
public class BackGroundAppTask extends AsyncTask<String, Void, List<List<AppItem>>> {
    protected Context context;
    AwsClient.ResultCallback<List<AppItem>> resultCallback;
    private boolean isLocal = false;

    public BackGroundAppTask(Context context, AwsClient.ResultCallback<List<AppItem>> resultCallback) {
        this.context = context;
        this.resultCallback = resultCallback;
    }

    public BackGroundAppTask(Context context, boolean isLocal, AwsClient.ResultCallback<List<AppItem>> resultCallback) {
        this.context = context;
        this.isLocal = isLocal;
        this.resultCallback = resultCallback;
    }

    /**
     * Reads the apps array of a fastjson object and converts it with JsonUtil.jsonArrayToList.
     */
    private List<AppItem> jsonToList(JSONObject js) {
        com.alibaba.fastjson.JSONArray apps = js.getJSONArray("apps");
        return JsonUtil.jsonArrayToList(apps);
    }

    @Override
    protected List<List<AppItem>> doInBackground(String... params) {
        //初始化本地应用数据
        LocalAppManager.getInstance().initLocalAppPages(context);
        List<List<AppItem>> source = LocalAppManager.getInstance().getCategoryLocalAppItems(context);
        List<List<AppItem>> temp = new ArrayList<>();
        // Only the outer list is new; the inner lists are the same objects that LocalAppManager
        // returned.
        temp.addAll(source);
        return temp;
    }

    @Override
    protected void onPostExecute(List<List<AppItem>> appDatas) {

        List<AppItem> all = new ArrayList<>();
        //本地缓存应用
        for (List<AppItem> list : appDatas) {
            AppItem category = new AppItem();
            // Null and empty categories are skipped. The header takes the first item's category,
            // or the app_other string when that is empty, and its item type is CAT_ plus that
            // name. For example, [a (Office), b] yields a CAT_Office header, then a, then b.
            if (list != null && list.size() > 0) {
                category.setCategory(TextUtils.isEmpty(list.get(0).getCategory()) ? AwsClient.getInstance().getmContext().getString(R.string.app_other) : list.get(0).getCategory());
                category.setRecylerItemType("CAT_" + category.getCategory());
                all.add(category);
                all.addAll(list);
            }
        }

        // With no callback the flattened list is dropped.
        if (resultCallback != null) {
            resultCallback.onSuccess(all);
        }
    }
}
