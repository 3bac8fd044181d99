/*
 * Registers an IVpnDelegate with the SangforAuth singleton on a background thread, then reports
 * "success" to the given callback on the UI thread.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.os.AsyncTask;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.sangfor.ssl.IVpnDelegate;
import com.sangfor.ssl.SangforAuth;

public class SanforAuthBackgroundTask extends AsyncTask<String, Void, String> {

    IVpnDelegate delegate;


    AwsClient.ResultCallback<String> resultCallback;

    public SanforAuthBackgroundTask(IVpnDelegate delegate, AwsClient.ResultCallback<String> resultCallback) {
        this.delegate = delegate;
        this.resultCallback = resultCallback;
    }


    @Override
    protected String doInBackground(String... params) {
        SangforAuth sa = SangforAuth.getInstance();
        if (sa != null && delegate != null) {
            sa.setDelegate(delegate);

        }
        // Returned whether or not the delegate was set, for example when getInstance gives null.
        return "success";
    }



    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // With a null callback the result is simply dropped.
        if (resultCallback != null)
            resultCallback.onSuccess(result);
    }
}
