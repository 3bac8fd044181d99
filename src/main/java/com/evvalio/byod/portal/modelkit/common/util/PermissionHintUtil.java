/*
 * Asks at run time for CALL_PHONE or SEND_SMS through RxPermissions and, once the permission is
 * granted, starts the call or the SMS compose screen for the given number. Both entry points act
 * only when the context is an Activity; any other context does nothing. A denial where the system
 * would still show a rationale does nothing. A denial without one passes a hint string id to
 * showPermissionRationaleNoneOther.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evvalio.byod.portal.modelkit.R;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class PermissionHintUtil {


    public static void requestPerssion(final String telphone, Context context) {

        if (context instanceof Activity) {
            final Activity acitvity = (Activity) context;
            RxPermissions.getInstance(acitvity).requestEach(new String[]{Manifest.permission.CALL_PHONE})
                    .subscribe((Action1<Permission>) permission -> {
                        // ACTION_CALL places the call at once, without the dialler asking first,
                        // which is why it needs CALL_PHONE to be granted.
                        if (permission.granted) {
                            Intent call = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + telphone));
                            acitvity.startActivity(call);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                        } else {
                            // Reached when the user denied and
                            // shouldShowRequestPermissionRationale is false, as happens after
                            // choosing not to be asked again.
                            showPermissionRationaleNoneOther(acitvity, R.string.mis_permission_rationale_call_hint);
                        }
                    });

        }

    }

    public static void requestSmsPerssion(final String telphone, final String content,
                                          final Context context) {

        if (context instanceof Activity) {
            final Activity acitvity = (Activity) context;
            RxPermissions.getInstance(acitvity).requestEach(new String[]{Manifest.permission.SEND_SMS})
                    .subscribe((Action1<Permission>) permission -> {
                        if (permission.granted) {
                            // The "smsto:" URI with the "sms_body" extra opens a compose screen
                            // prefilled with content for that number.
                            Intent sms = new Intent(Intent.ACTION_SENDTO,
                                    Uri.parse("smsto:" + telphone));
                            sms.putExtra("sms_body", content);
                            acitvity.startActivity(sms);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                        } else {
                            // Same permanent-denial handling as the call branch, with the SMS hint
                            // string.
                            showPermissionRationaleNoneOther(acitvity, R.string.mis_permission_rationale_short_message_hint);
                        }
                    });

        }

    }

    public static void showPermissionRationaleNone(final Activity activity, int messageId) {

    }

    public static void showPermissionRationaleNoneOther(final Activity activity, int messageId) {

    }
}
