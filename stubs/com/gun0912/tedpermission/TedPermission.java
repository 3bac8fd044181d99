// Stand-in for TedPermission 1.x (com.gun0912.tedpermission, not served by any registry in this
// package): check() reports granted when the system has granted every permission; otherwise it asks
// the system from an Activity and shows the denied message with "settings" and "close" buttons,
// reporting the denied ones.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {

    private final Context context;
    private PermissionListener listener;
    private String[] permissions = new String[0];
    private CharSequence deniedMessage;
    private int deniedCloseButtonText = android.R.string.cancel;
    private int gotoSettingButtonText = android.R.string.ok;

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public TedPermission setDeniedMessage(String message) {
        deniedMessage = message;
        return this;
    }

    public TedPermission setDeniedCloseButtonText(int stringRes) {
        deniedCloseButtonText = stringRes;
        return this;
    }

    public TedPermission setGotoSettingButtonText(int stringRes) {
        gotoSettingButtonText = stringRes;
        return this;
    }

    public void check() {
        final ArrayList<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            if (listener != null) listener.onPermissionGranted();
            return;
        }
        // From a context that is not an Activity, this stub asks nothing and only reports denial,
        // while TedPermission starts its own activity to ask.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), 43);
            if (deniedMessage != null) {
                new AlertDialog.Builder(context).setMessage(deniedMessage)
                        .setPositiveButton(gotoSettingButtonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + context.getPackageName())));
                            }
                        })
                        .setNegativeButton(deniedCloseButtonText, null).show();
            }
        }
        // Reports denial at once, before the user answers the system prompt, unlike TedPermission,
        // which waits for the answer and calls onPermissionGranted if all are then granted.
        if (listener != null) listener.onPermissionDenied(denied);
    }
}
