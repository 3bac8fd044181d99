/*
 * Common base for the app's activities. It tints a translucent status bar, sets up one of three
 * toolbar styles on request, and lays a text watermark over the screen. onCreate copies the
 * watermark lines and colour from the launching Intent into the PlatformInfo singleton and
 * MarkConst. onStart later reads those lines to build the overlay once per activity, refreshing a
 * time entry along the way. The toolbar setters look up R.id.toolbar, so they only work after the
 * subclass has set its layout; otherwise they return null.
 */
package com.evvalio.apps.calendar.android.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.util.PlatformInfo;
import com.cn.watermark.MarkConst;
import com.cn.watermark.WaterMarkDrawable;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * True once this activity has added its watermark layout. onStart runs on every return to the
     * screen and would otherwise stack another overlay each time.
     */
    private boolean isAdd = false;

    /**
     * android.R.id.content is the container holding the activity's own layout; the watermark is
     * added to it.
     */
    protected static ViewGroup getRootView(Activity context) {
        return (ViewGroup) context.findViewById(android.R.id.content);
    }

    /**
     * Formats epoch milliseconds in the device's default time zone. A new SimpleDateFormat is
     * built on each call, so no formatter is shared between threads.
     */
    public static String getTimeStr(long time) {
        final String format = "yyyy-MM-dd HH:mm";
        final SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(new Date(time));
    }

    /**
     * Asks for every running service (Integer.MAX_VALUE sets no limit) and compares each
     * component's class name with className, which must be fully qualified. Returns false for an
     * empty list or when nothing matches.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {

            if (serviceList.get(i).service.getClassName().toString().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit, using | and & ~, and leaves the other
     * window flags as they were. The change takes effect only through setAttributes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        android.view.WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 关闭键盘输入法
     */
    public void closeInput() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The decor view's token identifies this window; flags 0 hides the keyboard however it
            // was opened.
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // The system dimension status_bar_height is looked up by name. getIdentifier returns 0
        // when it is absent, in which case the height is 0 and the toolbars get no top padding.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From KitKat on, the status bar is made translucent so content draws under it, and a tint
        // of colorStatus fills the bar. The two gray toolbar setters later replace this tint.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorStatus);
        }
        // The watermark lines and text colour from the Intent are stored globally, so activities
        // started later without these extras keep the values last received.
        if (getIntent().hasExtra("marks")) {
            PlatformInfo.getInstance().setMarks(getIntent().getStringArrayListExtra("marks"));
        }
        if (getIntent().hasExtra("markColor")) {
            MarkConst.markTextColor = getIntent().getStringExtra("markColor");
        }
    }

    /**
     * 打开键盘输入法
     */
    public void openInput() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown,
            // so calling this while the keyboard is up closes it.
            if (inputMethodManager.isActive()) {
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Blue variant: keeps the status bar tint from onCreate, shows the home icon without the up
     * arrow, and finishes the activity on a navigation click. Returns null when there is no
     * R.id.toolbar or no action bar results.
     */
    protected ActionBar setBlueUpToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar == null) {
            return null;
        }
        // The status bar is translucent (onCreate): the bar's layout starts below it.
        ((View) toolbar.getParent()).setPadding(0, getStatusBarHeight(), 0, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return null;
        }
        // Elevation 0 removes the action bar's shadow.
        actionBar.setElevation(0.0f);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return actionBar;
    }

    /**
     * Gray variant with an up arrow that finishes the activity. It retints the status bar gray and
     * returns null when no toolbar or action bar is found.
     */
    protected ActionBar setEditGrayUpToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar == null) {
            return null;
        }
        ((View) toolbar.getParent()).setPadding(0, getStatusBarHeight(), 0, 0);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.toolbar_gray_color);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return null;
        }
        actionBar.setElevation(0.0f);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return actionBar;
    }

    /**
     * Performs the same steps as setEditGrayUpToolBar.
     */
    protected ActionBar setGrayUpToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar == null) {
            return null;
        }
        ((View) toolbar.getParent()).setPadding(0, getStatusBarHeight(), 0, 0);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.toolbar_gray_color);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return null;
        }
        actionBar.setElevation(0.0f);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return actionBar;
    }

    @Override
    protected void onStart() {
        // Runs only if this activity has no overlay yet and watermark lines exist, and it runs
        // before super.onStart().
        if (!isAdd && PlatformInfo.getInstance().getMarks() != null && PlatformInfo.getInstance().getMarks().size() > 0) {
            ViewGroup content = getRootView(this);
            View layout = LayoutInflater.from(this).inflate(R.layout.layout_watermark, null);
            View water_mark = layout.findViewById(R.id.water_mark);
            // The loop keeps the last line that starts with currenttime_, and that line is
            // replaced in the shared list by the current time from getTimeStr. The replacement no
            // longer has the prefix, so later activities find no match and show the time written
            // here.
            int index = -1;
            for (int i = 0; i < PlatformInfo.getInstance().getMarks().size(); i++) {
                if (PlatformInfo.getInstance().getMarks().get(i).startsWith("currenttime_")) {
                    index = i;
                }
            }
            if (index >= 0) {
                PlatformInfo.getInstance().getMarks().set(index, getTimeStr(System.currentTimeMillis()));
            }
            // The drawable gets the lines, bg_mark as text colour, and a transparent background.
            WaterMarkDrawable waterMarkDrawable = new WaterMarkDrawable(
                    PlatformInfo.getInstance().getMarks(), getResources().getColor(R.color.bg_mark),
                    40, getResources().getColor(R.color.transparent));
            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                water_mark.setBackground(waterMarkDrawable);
            } else {
                water_mark.setBackgroundDrawable(waterMarkDrawable);
            }
            // Added last to the content frame, the watermark layout draws over the activity's own
            // views.
            content.addView(layout);
            isAdd = true;
        }
        super.onStart();
    }
}
