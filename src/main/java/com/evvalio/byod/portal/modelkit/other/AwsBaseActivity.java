/*
 * Registers each subclass instance with MyApplication in onCreate, before the subclass sets its
 * content, so exitApp can reach it. The toast helper uses the application context rather than the
 * activity.
 */
package com.evvalio.byod.portal.modelkit.other;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.application.MyApplication;

/**
 * Base of the start, login and home screens. Each screen is put in the application's list, so
 * MyApplication.exitApp can close them all, and gets a short toast helper.
 */
public class AwsBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
    }

    /** Shows a short toast; an empty text shows nothing. */
    public void showToast(String text) {
        // TextUtils.isEmpty covers both null and empty text.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
