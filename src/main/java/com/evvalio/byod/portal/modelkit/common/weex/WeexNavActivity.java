/*
 * Shows a Weex page whose URL comes from the launching intent's data, with a progress bar and tip
 * text visible until the render succeeds or fails. onCreate installs NavigatorAdapter as the
 * engine's nav-bar setter, so page pushes open further screens. It then renders with the session
 * id, user id and domain from PortalEnv. A local broadcast for the engine's framework-reload
 * action rebuilds the instance and renders the same URL again. onStart lays a watermark built from
 * the platform marks over the whole screen once.
 */
package com.evvalio.byod.portal.modelkit.common.weex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.weex.extend.adapter.NavigatorAdapter;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.alibaba.weex1.commons.AbstractWeexActivity;
import com.cn.watermark.WaterMarkDrawable;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXSoInstallMgrSdk;

import app.res.Color2;
import app.res.IdRes;
import app.res.LayoutRes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WeexNavActivity extends AbstractWeexActivity {
    private ProgressBar mProgressBar;
    private TextView mTipView;
    private String weexUrl;
    private BroadcastReceiver mReloadReceiver;
    /**
     * Static, so one setting applies to every instance of this screen; when false no watermark is
     * added.
     */
    public static boolean isShowMark=true;
    /**
     * onStart runs on every return to the foreground, so this flag keeps the watermark from being
     * added more than once per activity.
     */
    private boolean isAdd=false;

    /**
     * The android.R.id.content frame holds the inflated layout, so views added to it draw above
     * the page.
     */
    protected static ViewGroup getRootView(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * Builds a new formatter on each call and gives minute precision in the default time zone.
     */
    public static String getTimeStr(long time) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        return mSimpleDateFormat.format(new Date(time));
    }

    /**
     * A null or empty URL is ignored. The render reads the user's uid, so it relies on the
     * logged-in user that onCreate checks for.
     */
    public void loadOtherUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            renderPageByURL(url, null,PortalEnv.getInstance().getSid(),PortalEnv.getInstance().getUser().getUid(),PortalEnv.getInstance().getDomain(this));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weex);
        WXSDKEngine.setActivityNavBarSetter(new NavigatorAdapter());
        setContainer((ViewGroup) findViewById(R.id.index_container));
        mProgressBar = (ProgressBar) findViewById(R.id.index_progressBar);
        mTipView = (TextView) findViewById(R.id.index_tip);
        mProgressBar.setVisibility(View.VISIBLE);
        mTipView.setVisibility(View.VISIBLE);
        // On a CPU the Weex native code does not support, the screen stops here with only the tip
        // showing. No receiver is registered and nothing is rendered.
        if (!WXSoInstallMgrSdk.isCPUSupport()) {
            mProgressBar.setVisibility(View.INVISIBLE);
            return;
        }

        // Both a data URI and a logged-in user are required. Otherwise the screen closes at once,
        // so the later getUser().getUid() calls never run without a user.
        if (getIntent().getData() != null && PortalEnv.getInstance().getUser() != null) {
            weexUrl = getIntent().getData().toString();
        } else {
            finish();
            return;
        }

        // A fresh instance is created before the same weexUrl is rendered again. The progress bar
        // is shown until onRenderSuccess or onException hides it.
        mReloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                createWeexInstance();
                renderPageByURL(weexUrl, null,PortalEnv.getInstance().getSid(),PortalEnv.getInstance().getUser().getUid(),PortalEnv.getInstance().getDomain(WeexNavActivity.this));
                mProgressBar.setVisibility(View.VISIBLE);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mReloadReceiver,
                new IntentFilter(WXSDKEngine.JS_FRAMEWORK_RELOAD));
        // The tip stays visible after an error, so tapping it asks the engine to reload. The
        // receiver above listens for the engine's reload action.
        mTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXSDKEngine.reload();
            }
        });
        renderPageByURL(weexUrl, null,PortalEnv.getInstance().getSid(),PortalEnv.getInstance().getUser().getUid(),PortalEnv.getInstance().getDomain(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReloadReceiver);
    }


    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
        mProgressBar.setVisibility(View.GONE);
        mTipView.setVisibility(View.VISIBLE);
        // Only the network error code gets the localized message; any other failure shows the raw
        // message after a fixed prefix.
        if (TextUtils.equals(errCode, "wx_network_error")) {
            mTipView.setText(R.string.portal_net_err);
        }else {
            mTipView.setText("render error:" + msg);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        mProgressBar.setVisibility(View.GONE);
        mTipView.setVisibility(View.GONE);

    }

    @Override
    public void onStart() {
        // The overlay needs the static switch on, no overlay added yet, and a non-empty marks
        // list.
        if (isShowMark&&!isAdd&& PlatformInfo.getInstance().getMarks()!=null && PlatformInfo.getInstance().getMarks().size()>0){
                    ViewGroup rootViewGroup = getRootView(this);
                    LayoutInflater layoutInflater = LayoutInflater.from(this);
                    View view = layoutInflater.inflate(LayoutRes.layout_watermark, null);
                    View maskView = view.findViewById(IdRes.water_mark);
                    // the "currenttime_" placeholder mark is replaced with the current time
                    int indexTime=-1;
                    // If several marks start with the prefix, the last one wins and only it is
                    // replaced.
                    for (int i=0;i<PlatformInfo.getInstance().getMarks().size();i++){
                        if (PlatformInfo.getInstance().getMarks().get(i).startsWith("currenttime_")){
                            indexTime=i;
                        }
                    }
                    // The copy leaves the list returned by PlatformInfo unchanged when the time is
                    // put in.
                    ArrayList<String> markList=new ArrayList<>();
                    markList.addAll(PlatformInfo.getInstance().getMarks());
                    if (indexTime>=0){
                        markList.set(indexTime,getTimeStr(System.currentTimeMillis()));
                    }
                    WaterMarkDrawable drawable = new WaterMarkDrawable(markList, getResources().getColor(Color2.bg_mark),40 ,
                            getResources().getColor(Color2.transparent));
                    // setBackground exists from API 16; older versions fall back to
                    // setBackgroundDrawable.
                    if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        maskView.setBackground(drawable);
                    }else {
                        maskView.setBackgroundDrawable(drawable);
                    }
                    // The overlay is added last to the content frame, so it covers the rendered
                    // page.
                    rootViewGroup.addView(view);
                    isAdd=true;
        }

        // super.onStart runs after the overlay is in place.
        super.onStart();
    }

}
