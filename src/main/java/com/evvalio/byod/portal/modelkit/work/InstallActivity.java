/*
 * Turns the launching intent's data URI into an installer request for an APK, then finishes at
 * once, so this activity never shows anything of its own. Without data it only finishes.
 */
package com.evvalio.byod.portal.modelkit.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * Target of the "update downloaded" notification: hands the downloaded portal package (the
 * intent's data) to the system installer, then closes.
 */
public class InstallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(getIntent().getData(), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android 7 the installer receives a content URI rather than a file path, so
                // it needs read permission on that URI.
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivity(install);
        }
        finish();
    }
}
