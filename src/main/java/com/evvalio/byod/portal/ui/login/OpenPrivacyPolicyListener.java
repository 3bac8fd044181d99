/*
 * Opens a fixed privacy-policy page inside the app's ActivityCordovaWeb screen, started from the
 * context of the clicked view.
 */
package com.evvalio.byod.portal.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evvalio.byod.portal.modelkit.other.ActivityCordovaWeb;
import com.evvalio.byod.portal.modelkit.other.ActivityWeb;

class OpenPrivacyPolicyListener implements View.OnClickListener {
    final LoginAwsActivity activity;
    OpenPrivacyPolicyListener(LoginAwsActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("https://www.company.example/static/mobile_privacy.html"));
        intent.setClass(v.getContext(), ActivityCordovaWeb.class);
        // The title extra is left empty and OPEN_BROWSER is set to false, using both keys from
        // ActivityWeb.
        intent.putExtra(ActivityWeb.TAG_TITLE, "");
        intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
        v.getContext().startActivity(intent);
    }
}
