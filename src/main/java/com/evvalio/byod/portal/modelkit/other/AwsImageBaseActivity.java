/*
 * Gives image screens a short toast on the application context; unlike AwsBaseActivity, it neither
 * registers with MyApplication nor skips empty text.
 */
package com.evvalio.byod.portal.modelkit.other;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Base of the portal's image screens (preview of H5 or chat pictures).
 */
public abstract class AwsImageBaseActivity extends AppCompatActivity {

    public void showToast(String toastText) {
        Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
    }
}
