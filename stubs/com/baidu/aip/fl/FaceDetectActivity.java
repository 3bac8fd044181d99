// Stand-in for the Baidu face-login SDK's capture screen (com.baidu.aip.fl, not served by any registry;
// the real one runs the camera and a live-face check). The "capture" is a plain placeholder image,
// saved as head_tmp.jpg where ImageSaveUtil looks. Plain start: the result is RESULT_OK. With the
// boolean extra "ve" or "forceVe" the image is verified for FaceUtils.faceUid: RESULT_OK on a match,
// RESULT_CANCELED otherwise.
package com.baidu.aip.fl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.aip.fl.exception.FaceError;
import com.baidu.aip.fl.model.RegResult;
import com.baidu.aip.fl.utils.FaceUtils;
import com.baidu.aip.fl.utils.ImageSaveUtil;
import com.baidu.aip.fl.utils.OnResultListener;

import java.io.File;

public class FaceDetectActivity extends Activity {

    public static final String IMAGE_NAME = "head_tmp.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText("face");
        setContentView(view);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        });
    }

    private void capture() {
        Bitmap face = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(0xE0, 0xB8, 0x98));
        if (!ImageSaveUtil.saveCameraBitmap(this, face, IMAGE_NAME)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        boolean verify = getIntent().getBooleanExtra("ve", false) || getIntent().getBooleanExtra("forceVe", false);
        if (!verify) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        APIService.getInstance().init(this);
        APIService.getInstance().verify(new OnResultListener<RegResult>() {
            @Override
            public void onResult(RegResult result) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(FaceError error) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }, new File(ImageSaveUtil.loadCameraBitmapPath(this, IMAGE_NAME)), FaceUtils.faceUid);
    }
}
