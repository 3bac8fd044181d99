/*
 * Save callback for FormTabActivity built on AslpProgressCallback. After the base class handles
 * the response, it reads data.isSave from the JSON body and calls getNext when the value is true.
 */
package com.evvalio.apps.processcenter.android;

import android.app.Activity;

import com.evvalio.apps.processcenter.android.util.AslpProgressCallback;

import org.json.JSONException;
import org.json.JSONObject;

class TabSaveCallback extends AslpProgressCallback {
  final FormTabActivity tabActivity;

  TabSaveCallback(FormTabActivity tabActivity, Activity activity, int message) {
    super(activity, message);
    this.tabActivity = tabActivity;
  }

  public void onSuccess(String body) {
    super.onSuccess(body);
    try {
      // A missing data object or isSave key throws JSONException. The exception is printed and
      // getNext is skipped.
      boolean isNext = new JSONObject(body).getJSONObject("data").getBoolean("isSave");
      if (isNext) {
      	tabActivity.getNext();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
