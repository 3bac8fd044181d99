/*
 * Click handler that forwards every tap on its view to the owning activity's showAddMenu,
 * whichever view was tapped.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

class AddMenuClickListener
    implements View.OnClickListener
{

    final MainTabActivity activity;

    AddMenuClickListener(MainTabActivity mainTabActivity)
    {
        activity = mainTabActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showAddMenu();
    }
}
