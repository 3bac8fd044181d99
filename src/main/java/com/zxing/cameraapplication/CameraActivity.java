/*
 * Runs a full-screen, portrait camera screen built on JCameraView and the library's ImagePicker,
 * and hands image paths back to whoever started it. onCreate reads the launch extras and passes
 * the selection limit and timestamp flag to the picker. It then attaches the listener classes,
 * which keep this activity and reach into its package-visible fields (jCameraView, imagePicker,
 * isSaveToALbum). onResume and onPause forward to the view. onActivityResult handles the return
 * from the preview screen opened with request 1003 and either resumes the camera or finishes with
 * the saved paths.
 */
package com.zxing.cameraapplication;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.cjt2325.cameralibrary.JCameraView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CameraActivity extends AppCompatActivity {

    /**
     * Extra key for the album flag; every value except "0" (an absent extra included) sends a
     * media-scanner broadcast for each saved file.
     */
    public static final String EXTRAS_ISSAVETOALBUM = "isSaveToAlbum";
    /**
     * The "1" default lasts only until onCreate, where getStringExtra replaces it and yields null
     * when the extra is missing; null still counts as save-to-album, because "0".equals(null) is
     * false.
     */
    String isSaveToALbum = "1";

    /**
     * Extra key for the int selection limit; onCreate falls back to 9 when it is absent.
     */
    public static final String EXTRAS_SELECT_LIMIT = "LIMIT";
    /**
     * Extra key for the timestamp flag; onCreate reads it with a default of false.
     */
    public static final String EXTRAS_TIME_MARKER = "TIMEMARKER";

    //是否打时间戳
    boolean timeMarker;

    /**
     * Set in onCreate; the lifecycle methods and every listener dereference it, so none of them
     * may run before that lookup.
     */
    JCameraView jCameraView;

    /**
     * Taken once at construction; the listener classes reach the picker through this field.
     */
    com.lzy.imagepicker.ImagePicker imagePicker = com.lzy.imagepicker.ImagePicker.getInstance();

    /**
     * 制作水印
     *
     * @param src 源图片
     * @return 水印图片
     */
    private Bitmap addTimeFlag(Bitmap src) {
        // Copies src onto a new bitmap of the same size in ARGB_8888 and draws the current time
        // onto the copy; src is only read.
        int width = src.getWidth();
        int height = src.getHeight();
        //创建一个bitmap
        Bitmap watermark = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 新建一个canvas，加载上面创建bitmap
        Canvas canvas = new Canvas(watermark);
        // 在 0，0坐标开始画入src
        canvas.drawBitmap(src, 0, 0, null);
        // 创建一个画笔
        Paint paint = new Paint();
        // Formats in the device's default time zone and locale, producing a 19-character text in
        // the pattern shown.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        paint.setColor(Color.RED); //颜色
        // Size comes from 18sp on the system display metrics, so it depends on screen density and
        // font scale, not on the bitmap's size; on a large photo the text is small.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                18, Resources.getSystem().getDisplayMetrics()));    //字体大小
        //坐标
        int positionX = width * 1 / 10;
        // Multiplying before dividing keeps precision in int math: for a 1000x1500 image the
        // baseline lands at x = 100 and y = 1500*14/15 = 1400.
        int positionY = height * 14 / 15;    //文字底部距离图片底部1/15
        canvas.drawText(date, positionX, positionY, paint);
        canvas.save();
        canvas.restore();
        //返回一个作好的bitmap
        return watermark;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1003 comes from PreviewClickListener. Any other request or result code leaves
        // the activity open.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            // A confirmed return from the preview resets the camera view and keeps this activity
            // open.
            jCameraView.resetState();
        } else if (requestCode == 1003 && resultCode == com.lzy.imagepicker.ImagePicker.RESULT_CODE_BACK) {
            // Frees the view's drawing cache before the activity finishes below.
            jCameraView.destroyDrawingCache();
            ArrayList<com.lzy.imagepicker.bean.ImageItem> bitmaps = imagePicker.getSelectedImages();
            ArrayList<String> strings = new ArrayList<>();
            for (com.lzy.imagepicker.bean.ImageItem bitmapItem : bitmaps) {
                // The path is empty or null when a save yields none; such items are left out, so
                // the result list can be shorter than the selection.
                String url = com.cjt2325.cameralibrary.util.FileUtil.saveBitmap("DCIM" + File.separator + "Camera", bitmapItem.bitmap);
                if (!TextUtils.isEmpty(url)) {
                    strings.add(url);
                    if (!"0".equals(isSaveToALbum)) {
                        // Any exception from building or sending the broadcast is caught and
                        // ignored, and the path stays in the result.
                        try {
                            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(url)));
                            sendBroadcast(intent);
                        } catch (Exception e) {

                        }
                    }
                }
            }
            Intent intent = new Intent();
            // Same key and result code as CameraCaptureListener.captureSuccess, so the caller
            // reads picked and freshly shot images the same way.
            intent.putStringArrayListExtra("extra_result_items", strings);
            setResult(com.lzy.imagepicker.ImagePicker.RESULT_CODE_ITEMS, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //go full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //set portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Must come before findViewById, because IdResources.jcameraview is looked up inside this
        // layout.
        setContentView(LayoutResources.activity_camera);
        com.lzy.imagepicker.ImagePicker.getInstance().clear();
        //get isSaveToAlbum
        Intent intent = getIntent();
        // May be null; see the album flag rule above.
        isSaveToALbum = intent.getStringExtra(EXTRAS_ISSAVETOALBUM);
        timeMarker = intent.getBooleanExtra(EXTRAS_TIME_MARKER, false);
        int selectLimit = intent.getIntExtra(EXTRAS_SELECT_LIMIT, 9);
        imagePicker.setSelectLimit(selectLimit);
        imagePicker.setTimeMarker(timeMarker);
        //init jcameraview
        jCameraView = (JCameraView) findViewById(IdResources.jcameraview);

        //设置视频保存路径
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera");

        //设置只能录像或只能拍照或两种都可以（默认两种都可以）
        jCameraView.setFeatures(257);

        jCameraView.setTip("JCameraView Tip");

        //设置视频质量
        jCameraView.setMediaQuality(1600000);
        jCameraView.setErrorLisenter(new CameraErrorListener(this));
        //JCameraView监听
        jCameraView.setJCameraLisenter(new CameraCaptureListener(this));

        //左边按钮监听
        jCameraView.setLeftClickListener(new BackClickListener(this));

        //预览
        jCameraView.setRightClickListener(new PreviewClickListener(this));

        //取消
        jCameraView.setLeftClickListener(new CancelClickListener(this));
        //单击
        jCameraView.setSingleClickListener(new SingleClickListener(this));
        //多选
        jCameraView.setMulClickListener(new MultiClickListener(this));
        // Logs the device model under the tag "CJT" at each creation.
        Log.i("CJT", com.cjt2325.cameralibrary.util.DeviceUtil.getDeviceModel());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded so the camera view follows the activity's lifecycle.
        jCameraView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        jCameraView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the bars are hidden again after returning from the preview
        // screen; from API 19, sticky immersive mode hides both status and navigation bars, and
        // below it only the status bar is hidden.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

}
