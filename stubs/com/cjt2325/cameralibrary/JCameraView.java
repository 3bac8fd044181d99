// Stand-in for the CJT camera view library (com.cjt2325.cameralibrary, not served by any registry; the
// app's copy is a fork that collects pictures for ImagePicker). There is no camera: the shutter button
// "takes" a plain grey placeholder picture, shows it, and adds it (with its bitmap) to ImagePicker's
// selected images, as the fork's multi-picture mode needs. The single-picture button's call
// (confirmCapture) hands the last picture to the JCameraListener, whose code saves it with
// FileUtil.saveBitmap and returns the path; resetState goes back to taking pictures. The left, right,
// single and multi buttons report to the listeners that the app set.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

public class JCameraView extends FrameLayout {

    private final ImageView preview;
    private final TextView tip;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;
    private ClickListener singleClickListener;
    private ClickListener mulClickListener;
    private JCameraListener jCameraListener;
    private ErrorListener errorListener;
    private Bitmap lastPicture;
    private String saveVideoPath;
    private int features;
    private int mediaQuality;
    private boolean resumed;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        bar.addView(button(context, "back", "←", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        }));
        bar.addView(button(context, "single", "单张", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleClickListener != null) {
                    singleClickListener.onClick();
                }
            }
        }));
        bar.addView(button(context, "capture", "●", new OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        }));
        bar.addView(button(context, "multi", "多张", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mulClickListener != null) {
                    mulClickListener.onClick();
                }
            }
        }));
        bar.addView(button(context, "preview", "预览", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick();
                }
            }
        }));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static Button button(Context context, String description, String text, OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setContentDescription(description);
        button.setOnClickListener(listener);
        return button;
    }

    /** Takes a placeholder picture (what the shutter button does). */
    public void capture() {
        Bitmap picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0x80, 0x80, 0x80));
        lastPicture = picture;
        preview.setImageBitmap(picture);
        ImageItem item = new ImageItem();
        item.bitmap = picture;
        item.addTime = System.currentTimeMillis();
        item.name = "jcamera_" + item.addTime + "_" + ImagePicker.getInstance().getSelectedImages().size() + ".jpg";
        item.path = item.name;
        item.width = picture.getWidth();
        item.height = picture.getHeight();
        item.mimeType = "image/jpeg";
        ImagePicker.getInstance().addSelectedImageItem(item, true);
    }

    /** Hands the last picture to the JCameraListener (nothing happens before a picture is taken). */
    public void confirmCapture() {
        if (lastPicture != null && jCameraListener != null) {
            jCameraListener.captureSuccess(lastPicture);
        }
    }

    /** Back to taking pictures; the pictures taken so far stay selected. */
    public void resetState() {
        lastPicture = null;
        preview.setImageDrawable(null);
    }

    /**
     * The real CJT view saves recorded videos under this path, lets setFeatures choose between
     * taking pictures, recording video or both, and uses setMediaQuality for the recording
     * bitrate; this stub stores all three and never reads them.
     */
    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    public void setTip(String text) {
        tip.setText(text);
    }

    public void setMediaQuality(int quality) {
        mediaQuality = quality;
    }

    /**
     * The real view reports camera and audio-permission failures to this listener; this stub
     * stores it and never calls it.
     */
    public void setErrorLisenter(ErrorListener listener) {
        errorListener = listener;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        jCameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        leftClickListener = listener;
    }

    public void setRightClickListener(ClickListener listener) {
        rightClickListener = listener;
    }

    public void setSingleClickListener(ClickListener listener) {
        singleClickListener = listener;
    }

    public void setMulClickListener(ClickListener listener) {
        mulClickListener = listener;
    }

    /**
     * The real view opens the camera preview on resume and releases the camera on pause; here both
     * only flip a flag that nothing reads.
     */
    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }
}
