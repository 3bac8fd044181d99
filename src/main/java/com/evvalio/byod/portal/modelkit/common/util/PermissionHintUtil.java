package com.evvalio.byod.portal.modelkit.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evvalio.byod.portal.modelkit.R;
import com.tbruyelle.rxpermissions.a_2;
import com.tbruyelle.rxpermissions.d_2;

import l.b.b_2;

public class PermissionHintUtil {


    /**
     * Asks for CALL_PHONE and places the call only if it is granted; a non-Activity context does
     * nothing.
     */
    public static void requestPerssion(final String telphone, Context context) {

        if (context instanceof Activity) {
            final Activity acitvity = (Activity) context;
            d_2.a(acitvity).b(new String[]{Manifest.permission.CALL_PHONE})
                    .a((b_2<a_2>) permission -> {
                        // b is the granted flag; when c is set nothing happens, otherwise the
                        // rationale helper runs, and its body is empty.
                        if (permission.b) {
                            Intent call = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + telphone));
                            acitvity.startActivity(call);
                        } else if (permission.c) {
                        } else {
                            showPermissionRationaleNoneOther(acitvity, R.string.mis_permission_rationale_call_hint);
                        }
                    });

        }

    }

    /**
     * Same flow for SEND_SMS; the message text goes in the "sms_body" extra.
     */
    public static void requestSmsPerssion(final String telphone, final String content,
                                          final Context context) {

        if (context instanceof Activity) {
            final Activity acitvity = (Activity) context;
            d_2.a(acitvity).b(new String[]{Manifest.permission.SEND_SMS})
                    .a((b_2<a_2>) permission -> {
                        if (permission.b) {
                            Intent sms = new Intent(Intent.ACTION_SENDTO,
                                    Uri.parse("smsto:" + telphone));
                            sms.putExtra("sms_body", content);
                            acitvity.startActivity(sms);
                        } else if (permission.c) {
                        } else {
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
