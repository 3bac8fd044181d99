/*
 * Handles Weex navigator callbacks. Every nav-bar item, title and pop request returns false and so
 * is left unhandled, while push opens the requested URL as a new screen.
 */
package com.evvalio.byod.portal.modelkit.common.weex.extend.adapter;

import android.content.Intent;
import android.net.Uri;

import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.util.PortalEnv;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

public class NavigatorAdapter implements IActivityNavBarSetter {
  @Override
  public boolean setNavBarMoreItem(String options) {
    return false;
  }

  @Override
  public boolean setNavBarLeftItem(String options) {
    return false;
  }

  @Override
  public boolean clearNavBarMoreItem(String options) {
    return false;
  }

  @Override
  public boolean clearNavBarRightItem(String options) {
    return false;
  }

  @Override
  public boolean setNavBarTitle(String options) {
    return false;
  }

  @Override
  public boolean push(String options) {
    // A missing "url" key does nothing. A parse failure is caught and printed, and true is
    // returned either way.
    try {
      JSONObject object = JSON.parseObject(options);
      if (object.containsKey("url")) {
        String url = object.getString("url");
        Intent intent = new Intent();
        // When the URL has a sid query value, every occurrence of that value anywhere in the URL
        // is replaced with the current session id. The value is used as a regex. For example
        // "…?sid=abc" becomes "…?sid=" plus the current sid.
        String sid= Uri.parse(url).getQueryParameter("sid");
        if (sid==null){
          intent.setData(Uri.parse(url));
        }else {
          intent.setData(Uri.parse(url.replaceAll(sid,PortalEnv.getInstance().getSid())));
        }
        // The intent carries no component, so this category picks the activity that will handle
        // it.
        intent.addCategory("com.evvalio.byod.portal.intent.category.WEEXNav");
        // The start comes from the application context, not an activity, which requires NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
      }
    }catch (Exception e){
      e.printStackTrace();
    }
    return true;
  }

  @Override
  public boolean setNavBarRightItem(String options) {
    return false;
  }

  @Override
  public boolean clearNavBarLeftItem(String options) {
    return false;
  }

  @Override
  public boolean pop(String options) {
    return false;
  }
}
