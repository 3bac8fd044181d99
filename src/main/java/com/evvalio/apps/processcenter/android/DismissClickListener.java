/*
 * Dialog button handler that only dismisses its own dialog; the button index and the stored
 * activity are not used.
 */
package com.evvalio.apps.processcenter.android;

import android.content.DialogInterface;

class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final MainTabActivity activity;

    DismissClickListener(MainTabActivity mainTabActivity)
    {
        activity = mainTabActivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
