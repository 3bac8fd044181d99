/*
 * Parses the server's button configuration and applies it to MainTabActivity. A successful reply
 * fills btnModels and btns from data.topButtons, then sets the title bar to a text button for one
 * entry or a "more" image button for several. Entries in data.bottomButtons go into
 * bottomBtnModels, and the icon of a single bottom button is loaded into iconAdd. The data.debug
 * flag is passed to AppConfig.setLoggedIn and, when true, clears the cache. A JSONException stops
 * parsing where it occurred and is only printed.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Context;
import android.view.View;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.processcenter.android.model.OptionItem;
import com.evvalio.apps.processcenter.android.util.AslpProgressCallback;
import com.evvalio.apps.processcenter.android.util.CacheCleaner;
import com.evvalio.apps.processcenter.android.util.ImageLoaderHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ButtonsLoadCallback extends AslpProgressCallback {
    final MainTabActivity activity;

    ButtonsLoadCallback(MainTabActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        // Cleared before parsing, so a reload replaces the top-button list; this happens even when
        // the reply is not "ok" or fails to parse.
        activity.btnModels.clear();
        try {
            JSONObject jsonObject = new JSONObject(result);

            //成功
            if (jsonObject.get("result").toString().equalsIgnoreCase("ok")) {
                // Reached only when result equals "ok" ignoring case; if data is absent, a
                // JSONException ends parsing here.
                JSONObject jsonData = jsonObject.getJSONObject("data");

                JSONArray topButtons = jsonData.has("topButtons") ? jsonData.getJSONArray("topButtons") : null;
                JSONArray bottomButtons = jsonData.has("bottomButtons") ? jsonData.getJSONArray("bottomButtons") : null;

                // getBoolean throws if debug is missing, which skips all the button handling
                // below.
                boolean isDebug = jsonData.getBoolean("debug");
                AppConfig.getInstance().setLoggedIn(isDebug);
                if (isDebug) {
                    CacheCleaner.clearCache();
                }


                if (topButtons != null && topButtons.length() > 0) {

                    // btns holds only the display names, in the same order as btnModels, so index
                    // i in one matches index i in the other.
                    activity.btns = new String[topButtons.length()];

                    for (int i = 0; i < topButtons.length(); i++) {
                        JSONObject theJson = topButtons.getJSONObject(i);
                        OptionItem btnModel = new OptionItem();
                        // Fields are mapped by position, not by name: key holds buttonName, label
                        // holds url, value holds action, and code holds the optional buttonIcon.
                        btnModel.setKey(theJson.getString("buttonName"));
                        btnModel.setLabel(theJson.getString("url"));
                        btnModel.setValue(theJson.getString("action"));
                        if (theJson.has("buttonIcon")) {
                            btnModel.setCode(theJson.getString("buttonIcon"));
                        }

                        activity.btns[i] = theJson.getString("buttonName");
                        activity.btnModels.add(btnModel);

                    }

                    //只有一个按钮的话 显示文本按钮
                    if (activity.btnModels.size() == 1) {
                        activity.titleBar.getRightImgMoreButton().setVisibility(View.GONE);
                        activity.titleBar.getRightButton().setText(activity.btnModels.get(0).getKey());
                        activity.titleBar.getRightButton().setVisibility(View.VISIBLE);
                    } else if (activity.btnModels.size() > 1) { //多个按钮的话 显示图片按钮
                        activity.titleBar.getRightButton().setVisibility(View.GONE);
                        activity.titleBar.getRightImgMoreButton().setVisibility(View.VISIBLE);
                    }
                }

                if (bottomButtons != null && bottomButtons.length() > 0) {

                    for (int i = 0; i < bottomButtons.length(); i++) {
                        JSONObject theJson = bottomButtons.getJSONObject(i);
                        OptionItem btnModel = new OptionItem();
                        btnModel.setKey(theJson.getString("buttonName"));
                        btnModel.setLabel(theJson.getString("url"));
                        btnModel.setValue(theJson.getString("action"));
                        if (theJson.has("buttonIcon")) {
                            btnModel.setCode(theJson.getString("buttonIcon"));
                        }

                        activity.bottomBtnModels.add(btnModel);
                    }
                }
                // The icon is shown only for exactly one bottom button; with zero or several,
                // iconAdd is left as it was.
                if (activity.bottomBtnModels.size() == 1) {
                    ImageLoaderHelper.getInstance().displayRoundedImage(activity, activity.bottomBtnModels.get(0).getCode(),  activity.iconAdd);
                }
            }

        } catch (
                JSONException e) {
            e.printStackTrace();
        }

    }
}
