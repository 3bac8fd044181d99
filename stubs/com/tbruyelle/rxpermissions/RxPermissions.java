// Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions, not served by any registry), on the
// served RxJava 1: emits one Permission per name with the state the system reports now; from an
// Activity it also asks the system for the ones not yet granted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RxPermissions {

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> result = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        for (String name : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
            boolean rationale = !granted && activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, name);
            if (!granted) {
                missing.add(name);
            }
            result.add(new Permission(name, granted, rationale));
        }
        if (activity != null && !missing.isEmpty()) {
            // Asked at call time and not awaited, so the emitted states are those from before the
            // user answers; the library emits each result after the dialog.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 42);
        }
        return Observable.from(result);
    }
}
