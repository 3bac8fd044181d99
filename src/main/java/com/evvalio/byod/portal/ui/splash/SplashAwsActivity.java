/*
 * Launch screen that uses the session data saved through PreferenceHelper to send the user either
 * to login or straight to a home screen. onCreate sets up a full-screen, transparent-bar window.
 * If a sid, info JSON and uid are all stored and no login elsewhere is flagged, it copies that
 * session into the PortalEnv singleton and registers itself with AwsClient. It then posts
 * SplashAwsRouteRunnable, which picks the next screen and may request device-admin activation,
 * whose result returns through onActivityResult. toHomePage repeats the session restore and opens
 * one of two home activities, and the AwsBackLoginListener callbacks return the user to
 * LoginAwsActivity in different ways.
 */
package com.evvalio.byod.portal.ui.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.evvalio.byod.portal.ActivityCustomHome;
import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.other.AwsBaseActivity;
import com.evvalio.byod.portal.modelkit.setting.GestureStartActivity;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.listener.AwsBackLoginListener;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.ui.login.LoginAwsActivity;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.gyf.immersionbar.ImmersionBar;

import java.sql.Date;

/**
 * The AwsBackLoginListener callbacks reach this instance only after onCreate registers it with
 * AwsClient, which it does only on the logged-in path.
 */
public class SplashAwsActivity extends AwsBaseActivity implements AwsBackLoginListener {
    String url;
    /**
     * width and height are filled in onCreate from the display metrics, in pixels.
     */
    int width;
    int height;

    /*测试VPN地址，毫秒*/
    private final int TEST_URL_TIMEOUT_MILLIS = 8*1000;

    String VPN_IP = "";
    int VPN_PORT = 443;


    private void loadImage() {

    }
    private void displayToast(String content) {
        Toast t = Toast.makeText(SplashAwsActivity.this, content, Toast.LENGTH_SHORT);
        t.show();
    }

    /**
     * loadImage has an empty body, so this call amounts to toHomePage.
     */
    private void doResourceRequest() {
        loadImage();
        toHomePage();
    }


    /**
     * 前往首页
     */
    final void toHomePage() {
        // Rebuilds the in-memory session in the PortalEnv singleton from stored preferences, then
        // starts a home activity. The home screens see only what is copied here. Precondition: the
        // stored info string must parse to a JSON object, because infoObj is dereferenced
        // directly.
        PortalEnv.getInstance().setDevice(MyApplication.getInstance().getDevice());
        PortalEnv.getInstance().setLoginTime(System.currentTimeMillis());//记录登录时间戳
        // Reads back the value just stored instead of calling currentTimeMillis again, so both
        // singletons hold the same instant.
        PlatformInfo.getInstance().setLoginTime(PortalEnv.getInstance().getLoginTime());
        String sid = PreferenceHelper.getSid(this.getApplicationContext());
        PortalEnv.getInstance().setSid(sid);
        String info = PreferenceHelper.getInfo(this.getApplicationContext());
        PreferenceHelper.setUID(this.getApplicationContext(), PreferenceHelper.getUID(this.getApplicationContext()));
        JSONObject infoObj = JSON.parseObject(info);
        // fastjson binds keys to User by property name. companyName and userNumber are then copied
        // by hand, and each is changed only when its key is present.
        User u = JSON.parseObject(infoObj.toJSONString(), User.class);
        if (infoObj.containsKey("companyName"))
            u.setCompany(infoObj.getString("companyName"));
        if (infoObj.containsKey("userNumber")) {
            u.setUserNumber(infoObj.getString("userNumber"));
        }
        if (TextUtils.isEmpty(u.getUid())) {
            u.setUid(PreferenceHelper.getUID(this.getApplicationContext()));//修复PreferenceHelper.getInfo(this)中没有uid的问题
        }
        PortalEnv.getInstance().setUser(u);
        PortalEnv.getInstance().setSid(sid);
        // getIntValue yields 0 when assetType is absent, so the device always gets a numeric asset
        // type.
        PortalEnv.getInstance().getDevice().setAssetType(infoObj.getIntValue("assetType"));
        // getLong returns a boxed Long, so registerDate is set only when present.
        if (infoObj.getLong("registerDate") != null) {
            // The epoch milliseconds are wrapped in java.sql.Date, the type imported here, which
            // is a subclass of java.util.Date.
            PortalEnv.getInstance().getDevice().setRegisterDate(new Date(infoObj.getLong("registerDate")));
        }
        // getString gives null for an absent key, so PortalEnv can receive null for background,
        // supportContent and supportTitle.
        PortalEnv.getInstance().setBackgroundUrl(infoObj.getString("background"));
        PortalEnv.getInstance().setSupportContent(infoObj.getString("supportContent"));
        PortalEnv.getInstance().setSupportTitle(infoObj.getString("supportTitle"));
        // The stored background is overwritten only when the key exists. When it is absent, the
        // preference keeps its earlier value even though PortalEnv now holds null.
        if (infoObj.containsKey("background")) {
            PreferenceHelper.setBackground(this.getApplicationContext(), infoObj.getString("background"));
        }
        // Banner settings come from their own preferences, not from the info JSON.
        String bannerurl = PreferenceHelper.getBannerUrl(SplashAwsActivity.this.getApplicationContext());
        PortalEnv.getInstance().setBannerUrl(bannerurl);
        String bannerlink = PreferenceHelper.getBannerLink(SplashAwsActivity.this.getApplicationContext());
        PortalEnv.getInstance().setBannerLink(bannerlink);
        PortalEnv.getInstance().setBannerConfig(PreferenceHelper.getBannerConfig(SplashAwsActivity.this.getApplicationContext()));
        //设置融云appKey
        String rongImAppKey = PreferenceHelper.getRongImAppKey(this.getApplicationContext());
        PortalEnv.getInstance().setRongImAppKey(rongImAppKey);
        //设置导航服务器和文件服务器
        PortalEnv.getInstance().setNaviServer(PreferenceHelper.getNaviServer(MyApplication.getInstance()));
        PortalEnv.getInstance().setFileServer(PreferenceHelper.getFileServer(MyApplication.getInstance()));
        //设置语音和视频对讲的开启状态
        PortalEnv.getInstance().setEnableVoice(PreferenceHelper.isEnableVoice(MyApplication.getInstance()));
        PortalEnv.getInstance().setEnableVideo(PreferenceHelper.isEnableVideo(MyApplication.getInstance()));

        //设置应用列表数据
        String installedApps = PreferenceHelper.getInstalledApps(MyApplication.getInstance().getApplicationContext());
        // The app list is parsed only when non-empty. An empty preference leaves PortalEnv's
        // update info as it was.
        if (!TextUtils.isEmpty(installedApps)) {
            JSONArray installApks = JSON.parseArray(installedApps);
            PortalEnv.getInstance().setUpdateInfo(installApks);
        }
        // The stored tab config chooses the home screen. Any non-empty value opens
        // ActivityCustomHome, and an empty or missing one opens ActivityHome.
        if (!TextUtils.isEmpty(PreferenceHelper.getTabConfig(this.getApplicationContext()))) {
            Intent intent = new Intent(SplashAwsActivity.this, ActivityCustomHome.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(SplashAwsActivity.this, ActivityHome.class);
            startActivity(intent);
        }
    }

    /**
     * Goes home only when VPN is disabled in preferences. With VPN enabled, this method does
     * nothing.
     */
    private void vpnToHomePage() {
        boolean isVPN = PreferenceHelper.isVpnEnable(this);
        if (!isVPN) {
            toHomePage();
        }
    }

    @Override
    public void onErrorLogin(Context context, String sid) {
        // Clearing info means the next launch fails the non-empty info check in
        // SplashAwsRouteRunnable and lands on login.
        PreferenceHelper.setInfo(MyApplication.getInstance(), "");
        PreferenceHelper.setPasswordEncrypt(MyApplication.getInstance(), "");
        MyApplication.getInstance().exitApp();
        Intent intent = new Intent(MyApplication.getInstance(), LoginAwsActivity.class);
        // The intent is started from the passed context, which may not be an Activity, and
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     *  当前是否为登录页或手势验证页
     */
    @Override
    public boolean isNeedExecuteErrorLogin(Context context) {
        // Returns true only when the context is a LoginAwsActivity or a GestureStartActivity. A
        // null context fails both instanceof checks and returns false. A non-Activity context
        // throws ClassCastException at the cast, which is caught, so it also returns false.
        try {
            Activity thisActivity=(Activity)context;
            if (thisActivity instanceof LoginAwsActivity){
                return true;
            }else if (thisActivity instanceof GestureStartActivity){
                return true;
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public void onHome(Context context, String sid) {
    }

    @Override
    public void onNeedBackLogin(Context context) {
        Intent intent = new Intent(MyApplication.getInstance(), LoginAwsActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the existing task, so login becomes its only
        // activity. The intent is started from this activity, not from the passed context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    @Override
    public void onCancelLogin(Context context) {
        // The app is exited and the saved password erased before login opens. auto_login is false
        // so that login does not sign in again on its own, and CLEAR_TOP with SINGLE_TOP reuses a
        // login instance already on the stack.
        MyApplication.getInstance().exitApp();
        PreferenceHelper.erasePwd(context);
        Intent intent = new Intent(MyApplication.getInstance(), LoginAwsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("auto_login", false);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //判断   是否是第一次开启应用
        if (!isTaskRoot()) {
            // When this activity is not the task root, for example when the launcher reopens an
            // app that is already running, the splash closes at once. Returning here also skips
            // posting the route runnable.
            finish();
            return;
        }
        // Hides the status bar for the splash. ImmersionBar then makes the system bars
        // transparent.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImmersionBar.with(this).init(); //沉浸式状态栏


        ImmersionBar.with(this).transparentBar();

        setContentView(R.layout.activity_aws_splash);


        // setStatusBarColor and setNavigationBarColor exist only from Lollipop on, so newer
        // devices clear the translucent flags and paint the bars transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //清除着色的Window标记
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //设置系统UI元素可见性方法
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            //为window添加FLAG_DRAWS_SYSTEM_BARS标记
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置window状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            //设置window导航栏颜色
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat the bar colour cannot be set, so translucent status and navigation flags
            // are used instead. Older versions get neither.
            Window window = getWindow();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            window.addFlags(bits);
        }

        //获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;

        url = "";

        loadImage();

        String sid1 = PreferenceHelper.getSid(this.getApplicationContext());
        // The sid is copied into PortalEnv only when non-empty, so a blank preference never
        // overwrites an existing value.
        if (!TextUtils.isEmpty(sid1)) {
            PortalEnv.getInstance().setSid(sid1);
        }
        String info = PreferenceHelper.getInfo(this.getApplicationContext());
        String uid = PreferenceHelper.getUID(this.getApplicationContext());
        /*已经登录启动*/
        if (!TextUtils.isEmpty(sid1) && !TextUtils.isEmpty(info) && !TextUtils.isEmpty(uid) && !PreferenceHelper.isOtherClintLogin(SplashAwsActivity.this)) {
            // Only a fully stored session that is not flagged as logged in elsewhere registers
            // this activity for back-login callbacks and restores PortalEnv. For example, an empty
            // uid skips this whole block.
            AwsClient.setAwsBackLoginListener(this);
            // This runs the same restore steps as toHomePage, so PortalEnv is populated before the
            // update check below and before routing.
            PortalEnv.getInstance().setDevice(MyApplication.getInstance().getDevice());
            PortalEnv.getInstance().setLoginTime(System.currentTimeMillis());//记录登录时间戳
            PlatformInfo.getInstance().setLoginTime(PortalEnv.getInstance().getLoginTime());
            String sid = PreferenceHelper.getSid(this.getApplicationContext());
            PortalEnv.getInstance().setSid(sid);
            String info_ = PreferenceHelper.getInfo(this.getApplicationContext());
            PreferenceHelper.setUID(this.getApplicationContext(), PreferenceHelper.getUID(this.getApplicationContext()));
            JSONObject infoObj = JSON.parseObject(info_);
            User u = JSON.parseObject(infoObj.toJSONString(), User.class);
            if (infoObj.containsKey("companyName"))
                u.setCompany(infoObj.getString("companyName"));
            if (infoObj.containsKey("userNumber")) {
                u.setUserNumber(infoObj.getString("userNumber"));
            }
            if (TextUtils.isEmpty(u.getUid())) {
                u.setUid(PreferenceHelper.getUID(this.getApplicationContext()));//修复PreferenceHelper.getInfo(this)中没有uid的问题
            }
            PortalEnv.getInstance().setUser(u);
            PortalEnv.getInstance().setSid(sid);
            PortalEnv.getInstance().getDevice().setAssetType(infoObj.getIntValue("assetType"));
            if (infoObj.getLong("registerDate") != null) {
                PortalEnv.getInstance().getDevice().setRegisterDate(new Date(infoObj.getLong("registerDate")));
            }
            PortalEnv.getInstance().setBackgroundUrl(infoObj.getString("background"));
            PortalEnv.getInstance().setSupportContent(infoObj.getString("supportContent"));
            PortalEnv.getInstance().setSupportTitle(infoObj.getString("supportTitle"));
            if (infoObj.containsKey("background")) {
                PreferenceHelper.setBackground(this.getApplicationContext(), infoObj.getString("background"));
            }
            String bannerurl = PreferenceHelper.getBannerUrl(SplashAwsActivity.this.getApplicationContext());
            PortalEnv.getInstance().setBannerUrl(bannerurl);
            String bannerlink = PreferenceHelper.getBannerLink(SplashAwsActivity.this.getApplicationContext());
            PortalEnv.getInstance().setBannerLink(bannerlink);
            PortalEnv.getInstance().setBannerConfig(PreferenceHelper.getBannerConfig(SplashAwsActivity.this.getApplicationContext()));
            //设置融云appKey
            String rongImAppKey = PreferenceHelper.getRongImAppKey(this.getApplicationContext());
            PortalEnv.getInstance().setRongImAppKey(rongImAppKey);
            //设置导航服务器和文件服务器
            PortalEnv.getInstance().setNaviServer(PreferenceHelper.getNaviServer(MyApplication.getInstance()));
            PortalEnv.getInstance().setFileServer(PreferenceHelper.getFileServer(MyApplication.getInstance()));
            //设置语音和视频对讲的开启状态
            PortalEnv.getInstance().setEnableVoice(PreferenceHelper.isEnableVoice(MyApplication.getInstance()));
            PortalEnv.getInstance().setEnableVideo(PreferenceHelper.isEnableVideo(MyApplication.getInstance()));

            //设置应用列表数据
            String installedApps = PreferenceHelper.getInstalledApps(MyApplication.getInstance().getApplicationContext());
            if (!TextUtils.isEmpty(installedApps)) {
                JSONArray installApks = JSON.parseArray(installedApps);
                PortalEnv.getInstance().setUpdateInfo(installApks);
            }
            // The update check is started only when a session was restored.
            RequestHelper.checkUPdateNoResult(this, false);
        }

        // A zero delay still queues the runnable on the main thread, so routing happens after
        // onCreate returns and the window is set up. It may then start another activity or finish
        // this one.
        new Handler().postDelayed(new SplashAwsRouteRunnable(this), 0);
    }

    /**
     * 设备管理器激活结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        PreferenceHelper.isVpnEnable(this);
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the device-admin activation started by SplashAwsRouteRunnable, and
        // other codes are ignored. On RESULT_CANCELED the dialog's OK
        // button then finishes this activity without reaching home.
        switch (requestCode) {
            case 1: //激活（resultCode 为 0 时激活失败）
                if (resultCode == RESULT_CANCELED) {
                    new AlertDialog.Builder(SplashAwsActivity.this)
                            .setTitle(R.string.portal_jihuoerror)
                            .setMessage(R.string.portal_device_error).setPositiveButton(R.string.dialog_ok, new SplashAwsExitListener(this)).create().show();
                } else {
                    // Any other result, such as RESULT_OK (-1), continues to the home screen.
                    toHomePage();
                }
                break;
        }
    }


    public void showError(boolean fromLoginItem, String str) {
        if (fromLoginItem) {
            TextUtils.isEmpty(str);
        }
    }
}
