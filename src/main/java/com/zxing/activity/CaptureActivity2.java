/*
 * Opens the camera, receives every preview frame in onPreviewFrame and runs the zxing reader over
 * the frame's luminance plane, limited to QR codes. The first successful decode ends the screen
 * through onDecoded. The camera is opened in onResume, or once the permission is granted, and
 * released in onPause. The preview starts only when both the camera and the surface exist:
 * whichever of openCamera and surfaceCreated runs second calls startPreview.
 */
package com.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evvalio.byod.portal.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * QR scan of the login screen (LoginAwsActivity, request SCANNIN_GREQUEST_CODE): shows the camera
 * preview and decodes each preview frame (NV21, its luminance plane) with the zxing core reader
 * until a QR code is found; the code's text goes back as the extra "result" with RESULT_OK.
 * Without the camera permission it is asked for; a refusal closes the screen with RESULT_CANCELED.
 */
public class CaptureActivity2 extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1;

    Camera camera;
    /**
     * Must equal the size passed to setPreviewSize, because each frame is read as a plane of
     * exactly these dimensions.
     */
    int previewWidth;
    int previewHeight;
    /**
     * Null until surfaceCreated and again after surfaceDestroyed.
     */
    private SurfaceHolder holder;
    /**
     * One reader for every frame; hints are set once in onCreate, and it is reset after each
     * attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture2);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // Limiting formats to QR avoids trying every other barcode reader on each frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        // Decoded bytes are read as UTF-8 text.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // The answer arrives in onRequestPermissionsResult; onResume may also run again after
            // the dialog closes, which openCamera's null check absorbs.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An empty grantResults, as when the request is interrupted, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        // Released before super.onPause so the camera, which one client holds at a time, is free
        // for others while this screen is hidden.
        closeCamera();
        super.onPause();
    }

    private void openCamera() {
        // Prevents a second open when both onResume and the permission result call in.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() without an id opens the first back-facing camera and returns null when
            // there is none; it throws when the camera is busy.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // Used only when no sizes are listed; otherwise the first listed size is taken, whatever
        // order the device lists them in.
        previewWidth = 640;
        previewHeight = 480;
        if (sizes != null && !sizes.isEmpty()) {
            previewWidth = sizes.get(0).width;
            previewHeight = sizes.get(0).height;
        }
        parameters.setPreviewSize(previewWidth, previewHeight);
        camera.setParameters(parameters);
        camera.setPreviewCallback(this);
        // If the surface is not ready, surfaceCreated starts the preview later.
        if (holder != null) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // The failure is only logged; no preview runs, so no frames arrive.
            e.printStackTrace();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame is delivered for
            // a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // An NV21 frame is width*height luminance bytes followed by half as many chroma bytes: at
        // 640×480 the plane needs 307200 bytes of a 460800-byte frame. isFinishing drops frames
        // still queued after a decode.
        if (data == null || data.length < previewWidth * previewHeight || isFinishing()) {
            return;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                0, 0, previewWidth, previewHeight, false);
        try {
            // decodeWithState keeps the hints set in onCreate, unlike decode(image), which clears
            // them.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            onDecoded(result.getText());
        } catch (Exception notFound) {
            // no code in this frame: wait for the next one
        } finally {
            // Clears per-attempt reader state whether or not a code was found.
            reader.reset();
        }
    }

    /** Hands the decoded text back as the extra "result" with RESULT_OK. */
    protected void onDecoded(String text) {
        // Protected, so a subclass may handle the text differently; finish leads to onPause, which
        // releases the camera.
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so a later openCamera does not start a preview on a surface that is gone.
        holder = null;
    }
}
