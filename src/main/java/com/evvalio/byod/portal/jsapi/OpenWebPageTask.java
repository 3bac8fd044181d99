/*
 * Opens the given URL in ActivityCordovaOtherWeb on top of the fragment and reports
 * {"result":"ok"} through the fragment's result callback.
 */
package com.evvalio.byod.portal.jsapi;

import android.content.Intent;

import com.evvalio.byod.portal.modelkit.other.ActivityCordovaOtherWeb;
import com.alibaba.fastjson.JSONObject;

class OpenWebPageTask implements Runnable {
    final WebFragment2.JsBridge host;
    final String url;

    OpenWebPageTask(WebFragment2.JsBridge _host, String _url){
        this.host = _host;
        this.url = _url;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.host.fragment.getActivity(), ActivityCordovaOtherWeb.class);
        try {
            intent.putExtra("url", this.url);
            this.host.fragment.startActivity(intent);
            JSONObject returnInfo = new JSONObject();
            returnInfo.put("result", "ok");
            // The result is sent only after startActivity returns; if anything in the block
            // throws, the exception is printed and no result is sent.
            this.host.fragment.resultCallback.onResult(returnInfo.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
