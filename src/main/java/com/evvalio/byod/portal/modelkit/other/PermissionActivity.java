/*
 * Asks at runtime for the permissions in the "permissions" string-array extra and closes once the
 * request is answered. On Android 6.0 and later, the first permission found missing triggers one
 * request for the whole array; if none is missing, it finishes immediately.
 */
package com.evvalio.byod.portal.modelkit.other;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public class PermissionActivity extends Activity {

    /**
     * The result callback compares against the literal 1, so this value must stay 1.
     */
    private static final int PERMISSION_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            String[] permissions=getIntent().getStringArrayExtra("permissions");
            for(int i=0;i<permissions.length;i++){
                if(checkSelfPermission(permissions[i])!=PackageManager.PERMISSION_GRANTED){
                    requestPermissions(permissions,PERMISSION_REQUEST);
                    return;
                }
            }
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCodes, String[] permissions, int[] grantResults) {
        if(requestCodes==1){
            for(int i=0;i<grantResults.length;i++){
                int grantResult = grantResults[i];
            }
            finish();
        }
    }
}
