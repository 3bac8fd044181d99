/*
 * Base for the notepad's activities: on creation it restores shared platform state from a saved
 * bundle, then takes watermark lines and a colour from the launching intent. On first start it
 * lays a watermark layer over the window content. The shared state lives in the PlatformInfo
 * singleton, so onCreate must run before onStart reads the marks. onSaveInstanceState writes that
 * state back so it survives recreation.
 */
package com.evvalio.apps.notepad.android;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.notepad.android.util.PlatformInfo;
import com.cn.watermark.MarkConst;
import com.cn.watermark.WaterMarkDrawable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseActivty extends FragmentActivity {
    protected static ViewGroup getRootView(Activity context) {
        return (ViewGroup) context.findViewById(android.R.id.content);
    }

    /**
     * Guards onStart so the watermark view is added once per activity instance; later starts skip
     * it.
     */
    private boolean isAdd=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            PlatformInfo.getInstance().onRestoreInstanceState(savedInstanceState);
        }
        // Intent extras are applied after the bundle restore, so they override whatever marks were
        // restored.
        if (getIntent().hasExtra("marks")) {
            PlatformInfo.getInstance().setMarks(getIntent().getStringArrayListExtra("marks"));
        }
        if (getIntent().hasExtra("markColor")) {
            // Writes a static field, so the colour applies to every watermark drawn afterwards in
            // the process, not only this activity.
            MarkConst.markTextColor = getIntent().getStringExtra("markColor");
        }
    }

    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        PlatformInfo.getInstance().onSaveInstanceState(savedInstanceState);
    }

    public static String getTimeStr(long time) {
        // Uses the default locale and time zone and gives minute precision with zero-padded
        // fields, so seconds are dropped.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return f.format(new Date(time));
    }

    @Override
    protected void onStart() {
        if (!isAdd&&PlatformInfo.getInstance().getMarks() != null && PlatformInfo.getInstance().getMarks().size() > 0) {
            ViewGroup viewGroup = getRootView(BaseActivty.this);
            LayoutInflater inflater = LayoutInflater.from(BaseActivty.this);
            View child = inflater.inflate(R.layout.notepad_layout_watermark, null);
            View v = child.findViewById(R.id.water_mark);
            int pos = -1;
            // Scans every mark and keeps the last index whose text starts with currenttime_; only
            // that entry is replaced. The replacement is written into the shared list itself, so
            // later activities see the time text, not the placeholder.
            for (int index = 0; index < PlatformInfo.getInstance().getMarks().size(); index++) {
                if (PlatformInfo.getInstance().getMarks().get(index).startsWith("currenttime_")) {
                    pos = index;
                }
            }
            if (pos >= 0) {
                PlatformInfo.getInstance().getMarks().set(pos, getTimeStr(System.currentTimeMillis()));
            }
            WaterMarkDrawable drawable = new WaterMarkDrawable(PlatformInfo.getInstance().getMarks(), BaseActivty.this.getResources().getColor(R.color.bg_mark), 40,
                    BaseActivty.this.getResources().getColor(R.color.transparent));
            if (Build.VERSION.SDK_INT >= 16) {
                v.setBackground(drawable);
            } else {
                v.setBackgroundDrawable(drawable);
            }
            // Added as the last child of the content frame, so it draws above the layout the
            // subclass set.
            viewGroup.addView(child);
            isAdd=true;
        }
        super.onStart();
    }
}
