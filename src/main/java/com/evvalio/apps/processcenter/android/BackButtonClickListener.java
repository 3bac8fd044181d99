/*
 * Click handler that makes a tap behave like the system back key by calling the activity's
 * onBackPressed, whatever view was tapped.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

class BackButtonClickListener
    implements View.OnClickListener
{

    final MainTabActivity activity;

    BackButtonClickListener(MainTabActivity mainTabActivity)
    {
        activity = mainTabActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }
}
