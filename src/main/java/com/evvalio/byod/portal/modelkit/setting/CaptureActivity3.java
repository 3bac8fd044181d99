/*
 * Takes the decoded QR text and either returns it to the caller as an activity result or opens a
 * detail screen with it; the scanner closes in both cases.
 */
package com.evvalio.byod.portal.modelkit.setting;

import android.content.Intent;

import com.evvalio.byod.portal.modelkit.other.QrDetailActivity;
import com.zxing.activity.CaptureActivity2;

/**
 * QR scan of the portal (H5 "scan" API in JSApiUtils, the message tab's "more" menu in MorePopWindow,
 * request 1024): the camera scanner of CaptureActivity2. When started with the extra "result" = true the
 * text goes back as the extra "result" with result code 1024 (read by ActivityCordovaWeb); otherwise it
 * is shown in QrDetailActivity (extra "detail").
 */
public class CaptureActivity3 extends CaptureActivity2 {

    private static final int RESULT_SCAN = 1024;

    @Override
    public void onDecoded(String text) {
        if (getIntent().getBooleanExtra("result", false)) {
            Intent intent = new Intent();
            intent.putExtra("result", text);
            // The caller's own "type" extra is passed back unchanged, and it is null when the
            // caller gave none.
            intent.putExtra("type", getIntent().getStringExtra("type"));
            setResult(RESULT_SCAN, intent);
        } else {
            Intent intent = new Intent(this, QrDetailActivity.class);
            intent.putExtra("detail", text);
            startActivity(intent);
        }
        // Runs on both branches, so the scanner never stays open after one decode.
        finish();
    }
}
