/*
 * Follows the QR setup path from the login screen: with the privacy flag set and camera permission
 * granted, a tap on the scan entry starts CaptureActivity2, which the test builds from the
 * recorded intent. It then paints a QR code into a synthetic preview frame and feeds it to the
 * shadow camera's preview callback, after which the capture screen must be finishing. The
 * capture's result goes back to the login activity, which must store the server domain and fill
 * the account field from the code's payload.
 */
package com.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;

import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.ui.login.LoginAwsActivity;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Configuring the server by scanning a QR code from the login screen (the camera frame is made here). */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivity2Test {

    @Test
    public void scanningAServerCodeFillsServerAndAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginAwsActivity login = Robolectric.buildActivity(LoginAwsActivity.class).setup().get();
        PreferenceHelper.setYinsi(app, true);
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        login.findViewById(R.id.saoma_text).performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(CaptureActivity2.class.getName(), open.getComponent().getClassName());
        CaptureActivity2 capture = Robolectric.buildActivity(CaptureActivity2.class, open).setup().get();

        // The payload is a JSON object with uid and server, Base64-encoded without line breaks and
        // carried in the info query parameter of the scanned URL.
        String info = Base64.encodeToString("{\"uid\":\"bob\",\"server\":\"https://portal.company.example\"}".getBytes("UTF-8"), Base64.NO_WRAP);
        // The code is drawn as a square whose side is the preview's shorter dimension, anchored at
        // the top-left corner.
        int w = capture.previewWidth, h = capture.previewHeight, side = Math.min(w, h);
        BitMatrix qr = new QRCodeWriter().encode("https://portal.company.example/scan?info=" + info, BarcodeFormat.QR_CODE, side, side);
        // Sized as a YUV 4:2:0 frame, with w*h luminance bytes followed by w*h/2 chroma bytes; a
        // 640×480 preview, for example, gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // Every byte starts at 128, a neutral chroma value; the loop below then overwrites the
        // whole luminance plane.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Dark modules get luminance 0 and everything else gets 255, so only the luminance
                // plane carries the code.
                frame[y * w + x] = (byte) (x < side && y < side && qr.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(capture.camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());

        // Hands the capture's result code and intent to the login activity as though the capture
        // screen had returned to it.
        shadowOf(login).receiveResult(open, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("https://portal.company.example", PreferenceHelper.getDomain(app));
        assertEquals("bob", ((EditText) login.findViewById(R.id.txtAccount)).getText().toString());
    }
}
