/*
 * Stores the privacy checkbox state with PreferenceHelper.setYinsi. When the stored value is true,
 * it starts AWSIntentService once per process. The static AwsApplication.initialized flag guards
 * the start, so the service is skipped if anything has already set that flag. Unchecking the box
 * only stores false.
 */
package com.evvalio.byod.portal.ui.login;

import android.content.Intent;
import android.widget.CompoundButton;

import com.evvalio.byod.portal.AWSIntentService;
import com.evvalio.byod.portal.AwsApplication;
import com.evvalio.byod.portal.util.PreferenceHelper;

class PrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {
  final LoginAwsActivity activity;

  PrivacyCheckListener(LoginAwsActivity activity) {
    this.activity = activity;
  }

  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    PreferenceHelper.setYinsi(this.activity, isChecked);
    if (PreferenceHelper.isYinsi(this.activity)) {
      boolean started = AwsApplication.initialized;
      if (!started) {
        Intent intent = new Intent();
        intent.setClass(this.activity, AWSIntentService.class);
        intent.setAction("com.evvalio.byod.portal.AWSIntentService");
        this.activity.startService(intent);
        AwsApplication.initialized = true;
      }
    }
  }
}
