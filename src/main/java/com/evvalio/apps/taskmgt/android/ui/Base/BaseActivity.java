/*
 * Base for the app's activities. onCreate copies watermark marks and a color from the intent into
 * PlatformInfo and MarkConst and registers the activity with MyApplication. onStart then lays a
 * watermark view over the content built from those marks. Helpers set up a toolbar with a tinted
 * status bar, show a list dialog and format times. On Android 8.0 (API 26), translucent or
 * floating activities get their fixed orientation cleared by reflection, and later orientation
 * requests are ignored.
 */
package com.evvalio.apps.taskmgt.android.ui.Base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.ui.widget.CustomDialog;
import com.evvalio.apps.taskmgt.android.util.PlatformInfo;
import com.cn.watermark.MarkConst;
import com.cn.watermark.WaterMarkDrawable;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseActivity extends AppCompatActivity {
   /**
    * Set once the watermark view is added, so later onStart calls on the same instance don't stack
    * another overlay.
    */
   private boolean isAdd = false;


    /**
     * 处理8.0的以下代码
     */
    private boolean isTranslucentOrFloating() {
        boolean result = false;
        try {
            // Reads the window attributes through the hidden com.android.internal styleable array
            // and calls ActivityInfo's hidden static isTranslucentOrFloating; any reflection
            // failure is printed and counts as false, so no orientation workaround runs.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean fixOrientation() {
        try {
            // Overwrites the orientation held in the Activity's private mActivityInfo with
            // UNSPECIFIED; returns false if the field can't be reached.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    protected static ViewGroup getRootView(Activity context) {
        // android.R.id.content is the frame holding the layout given to setContentView.
        return (ViewGroup) context.findViewById(android.R.id.content);
    }

    public static String getTimeStr(long time){
        // Builds a new formatter on each call, in the default locale and time zone, with minute
        // precision; onStart uses it to stamp the watermark time.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String finalTime=sdf.format(new Date(time));
         return finalTime;
    }
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; 0 is returned when the
        // resource isn't found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is cleared before super.onCreate, since Android 8.0 rejects a fixed
        // orientation for translucent or floating activities during Activity.onCreate.
        if(Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()){
            fixOrientation();
        }
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("marks"))
        {
            PlatformInfo.getInstance().setMarks(getIntent().getStringArrayListExtra("marks"));
        }
        // MarkConst.markTextColor is a static field, so the color stays for later activities
        // started without this extra.
        if(getIntent().hasExtra("markColor"))
        {
            MarkConst.markTextColor = getIntent().getStringExtra("markColor");
        }
        com.evvalio.byod.portal.modelkit.application.MyApplication.getInstance().addActivity(this);

    }
    protected ActionBar setBlueUpToolBar() {
        // The layout must contain R.id.toolbar; without it, or if no action bar results, null is
        // returned and the rest of the setup is skipped.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar == null) {
            return null;
        }
        // On KitKat and up, SystemBarTintManager colors the status bar, here with the primary
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.style_color_primary);
        }
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar == null) {
            return null;
        }
        supportActionBar.setElevation(0f);
        supportActionBar.setDisplayShowHomeEnabled(true);
        // The up arrow is hidden, yet the navigation click listener still finishes the activity if
        // a navigation icon is shown.
        supportActionBar.setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return supportActionBar;
    }
    /**
     * 修改编辑的toolbar
     * @return
     */
    protected ActionBar setEditGrayUpToolBar() {
        // Same steps as setGrayUpToolBar, but on the toolbar1 view.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        if (toolbar == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.toolbar_gray_color);
        }
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar == null) {
            return null;
        }
        supportActionBar.setElevation(0f);
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return supportActionBar;
    }
    /**
     * 修改最普通的toolbar
     * @return
     */
    protected ActionBar setGrayUpToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.toolbar_gray_color);
        }
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar == null) {
            return null;
        }
        supportActionBar.setElevation(0f);
        supportActionBar.setDisplayShowHomeEnabled(true);
        // The up arrow is shown, and tapping it finishes this activity rather than navigating to a
        // declared parent.
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return supportActionBar;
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
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
    /**
     * 选择列表dialog
     * @param title
     * @param adapter
     * @param listener
     */
    public void popListSelectDialog(String title,BaseAdapter adapter, DialogInterface.OnClickListener listener)
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(title).setAdapter(adapter, listener);
        Dialog dialog = builder.create();
        dialog.show();
        CustomDialog.dialogTitleLineColor(this, dialog);
    }
    @Override
    protected void onStart() {
        // Runs only when marks exist and no overlay has been added to this instance yet.
        if(isAdd == false && PlatformInfo.getInstance().getMarks() != null && PlatformInfo.getInstance().getMarks().size() > 0){
            ViewGroup rootView = getRootView(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view =   inflater.inflate(R.layout.layout_watermark, null);
            View waterMarkView = view.findViewById(R.id.water_mark);

            int findPos = -1;
            // Keeps the last index whose entry starts with "currenttime_" and replaces only that
            // entry: for marks {"X", "currenttime_"}, index 1 becomes the time formatted by
            // getTimeStr.
            for(int i=0; i<PlatformInfo.getInstance().getMarks().size(); i++)
            {

                String s = PlatformInfo.getInstance().getMarks().get(i);
                if(s.startsWith("currenttime_"))
                {
                    findPos = i;
                }
            }
            if(findPos >= 0) {
                PlatformInfo.getInstance().getMarks().set(findPos, getTimeStr(System.currentTimeMillis()));
            }

         WaterMarkDrawable  drawable = new WaterMarkDrawable(PlatformInfo.getInstance().getMarks(),getResources().getColor(R.color.bg_mark),40,getResources().getColor(R.color.transparent));
            // setBackground exists from API 16; older versions need setBackgroundDrawable.
            if(Build.VERSION.SDK_INT >= 16){
                waterMarkView.setBackground(drawable);
            }else{
                waterMarkView.setBackgroundDrawable(drawable);
            }
            // Added as the last child of the content frame, the watermark draws above the
            // activity's layout.
            rootView.addView(view);
            isAdd = true;
        }
        super.onStart();
    }
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On Android 8.0, translucent or floating activities drop every orientation request,
        // matching the reset done in onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

}
