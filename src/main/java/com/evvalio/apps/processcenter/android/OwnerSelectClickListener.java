/*
 * Click handler on FilterActivity that opens MulSelectActivity to choose owners, with the result
 * returning under REQUEST_CODE_OWNER. Before launching, it fills the PlatformInfo singleton from
 * AppConfig, setting the domain from the user id and the token from the user name.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Intent;
import android.view.View;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.modules.choosepersonmodule.ui.activity.MulSelectActivity;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;

class OwnerSelectClickListener implements View.OnClickListener {
  final FilterActivity activity;

  OwnerSelectClickListener(FilterActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    PlatformInfo.getInstance().setDomain(
      AppConfig.getInstance().getUserId());
    PlatformInfo.getInstance().setToken(
      AppConfig.getInstance().getUserName());
    Intent intent = new Intent();
    // The chooser's title comes from the string resource StringIds.come.
    intent.putExtra("title", activity.getString(StringIds.come));
    intent.setClass(activity, MulSelectActivity.class);
    activity.startActivityForResult(intent,
      FilterActivity.REQUEST_CODE_OWNER);

  }
}
