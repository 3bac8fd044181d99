package com.evvalio.byod.portal.modelkit.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evvalio.byod.portal.modelkit.setting.CaptureActivity3;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * Runs on DecodeThread3's looper: each message carries a camera preview frame (obj = NV21 bytes,
 * arg1 = width, arg2 = height); its luminance plane is decoded with the zxing core reader and a found
 * code's text is handed to the activity on the main thread. Frames without a code are dropped.
 */
final class DecodeHandler3 extends Handler {

    private final CaptureActivity3 activity;
    private final MultiFormatReader multiFormatReader;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DecodeHandler3(CaptureActivity3 activity, Hashtable<DecodeHintType, Object> hints) {
        this.activity = activity;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!(message.obj instanceof byte[])) {
            return;
        }
        byte[] data = (byte[]) message.obj;
        int width = message.arg1;
        int height = message.arg2;
        if (width <= 0 || height <= 0 || data.length < width * height) {
            return;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        final Result rawResult;
        try {
            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            return;
        } finally {
            multiFormatReader.reset();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.onDecoded(rawResult.getText());
                }
            }
        });
    }
}
