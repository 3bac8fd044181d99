/*
 * After the user data is synced, rebuilds the push tag set and rewrites the fragment's url to
 * carry the current sid, then reloads it. The query is split on "&": a sid pair is replaced as a
 * whole, and a params pair is parsed as JSON whose sid member is updated.
 */
package com.evvalio.byod.portal.jsapi;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evvalio.byod.portal.modelkit.common.http.HttpCallBack;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

class SyncUserCallback implements HttpCallBack{
    final WebFragment2 outer;
    final WebView webView;

    SyncUserCallback(WebFragment2 outer,WebView webView) {
        this.outer=outer;
        this.webView=webView;
    }
    @Override
    public void onSuccess(JSONObject r) {
        // 同步更新推送的用户部门、角色和用户id
        User user_1 =  PortalEnv.getInstance().getUser();
        // The set merges duplicates among department ids, role ids and md5uid.
        Set<String> jpush_uid = new HashSet<String>();
        jpush_uid.addAll(user_1.getDepartmentIds());
        jpush_uid.addAll(user_1.getRoleIds());
        jpush_uid.add(r.getString("md5uid"));
        PreferenceHelper.setJpushUser(outer.getActivity(), jpush_uid);
        //解析url的查询参数
        String msg = outer.url.substring(outer.url.indexOf("?")+1, outer.url.length());
        String str_sid = null;
        String str_parms =null;
        // msg holds everything after the first "?"; with no "?" indexOf gives -1, so the whole url
        // is split. A later matching pair overwrites an earlier one.
        for (String s : msg.split("&")) {
            if(s.contains("sid=")){
                str_sid = s;
            }else if(s.contains("params=")){
                str_parms = s;
            }
        }
        String token_1 = PortalEnv.getInstance().getSid();
        String str_sid_new = "sid="+token_1;

        if(str_parms!=null){
            try {
                // The JSON is parsed exactly as it appears in the url; on a parse error the params
                // pair stays as it was.
                String param = str_parms.replace("params=","");
                org.json.JSONObject paramJson = new org.json.JSONObject(param);
                // Only an existing sid key is updated; none is added.
                if(paramJson.has("sid")){
                    paramJson.put("sid",token_1);
                }
                outer.url = outer.url.replace(str_parms,"params="+paramJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //用新的sid替换url中的旧sid并重新加载
        if(!TextUtils.isEmpty(str_sid)){
            // Reloading, clearing history and syncing cookies happen only when the url had a sid
            // pair; a change to params alone updates url but not lastUrl.
            outer.url = outer.url.replace(str_sid, str_sid_new);
            outer.lastUrl = outer.url;
            // ProgressUpdateRunnable clears the back history once this reload reaches 100.
            outer.clearHistoryPending = true;
            outer.syncCookies();
            webView.loadUrl(outer.lastUrl);
        }

    }
}
