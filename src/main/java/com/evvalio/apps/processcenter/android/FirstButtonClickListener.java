/*
 * Tap handler that sends the first entry of the activity's btnModels to requestButton.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;


class FirstButtonClickListener implements View.OnClickListener {

    final MainTabActivity activity;

    FirstButtonClickListener(MainTabActivity mainTabActivity)
    {
        activity = mainTabActivity;
    }

    @Override
    public void onClick(View view)
    {
        // With no entries the tap does nothing, rather than failing on get(0).
        if (activity.btnModels.size() > 0)
        {
            activity.requestButton(activity.btnModels.get(0));
        }
    }
}
