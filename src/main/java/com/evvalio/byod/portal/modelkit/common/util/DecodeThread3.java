/*
 * Runs barcode decoding on its own looper thread. The constructor fills a hint table with the
 * formats to look for, an optional character set and a result-point callback. run then prepares a
 * Looper, creates a DecodeHandler3 with those hints and the capture activity, and loops.
 * getHandler blocks on a one-shot latch until run has created the handler, so start must be called
 * before getHandler or the caller waits indefinitely.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.os.Handler;
import android.os.Looper;

import com.evvalio.byod.portal.modelkit.setting.CaptureActivity3;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
final class DecodeThread3 extends Thread {

    public static final String BARCODE_BITMAP = "barcode_bitmap";
    private final CaptureActivity3 activity;
    private final Hashtable<DecodeHintType, Object> hints;
    private Handler handler;
    private final CountDownLatch handlerInitLatch;

    DecodeThread3(CaptureActivity3 activity,
                  Vector<BarcodeFormat> decodeFormats,
                  String characterSet,
                  ResultPointCallback resultPointCallback) {

        this.activity = activity;
        handlerInitLatch = new CountDownLatch(1);

        // The table is sized for the three hint kinds put below.
        hints = new Hashtable<DecodeHintType, Object>(3);

        // No formats given: fall back to 1D, QR code and Data Matrix
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.addAll(DecodeFormatManager1.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormatManager1.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormatManager1.DATA_MATRIX_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The callback must not be null, because Hashtable throws NullPointerException on a null
        // value and the constructor does not catch it.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);

    }

    Handler getHandler() {
        try {
            // If the waiting thread is interrupted, the wait ends early and the interrupt is
            // dropped. The handler field is then returned as it stands, which is null if run has
            // not yet assigned it.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler3(activity, hints);
        // Counting down only after the assignment makes the handler visible to threads released
        // from await.
        handlerInitLatch.countDown();
        // Blocks this thread, processing messages for the handler until its looper is quit.
        Looper.loop();
    }

}
