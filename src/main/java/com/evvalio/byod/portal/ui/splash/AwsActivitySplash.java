/*
 * Shows a full-screen splash image matched to the display, then hands off to a home screen.
 * onCreate locks the orientation and sets the fullscreen flags. It may request storage permission,
 * measures the display into width and height, and picks a bundled image by aspect ratio. It then
 * posts a delayed runnable. loadImage repeats the ratio choice and uses a server image when a
 * domain is configured, so it needs width, height and bg set by onCreate first. toHomePage copies
 * stored preferences and the saved user JSON into PortalEnv, then starts either the custom or the
 * standard home activity.
 */
package com.evvalio.byod.portal.ui.splash;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvalio.byod.portal.ActivityCustomHome;
import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.util.OAImageLoader;
import com.evvalio.byod.portal.modelkit.common.util.PermissionHintUtil;
import com.evvalio.byod.portal.modelkit.other.AwsBaseActivity;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.sql.Date;

public class AwsActivitySplash extends AwsBaseActivity {
    private final int TEST_URL_TIMEOUT_MILLIS = 8000;
    String VPN_IP = "";
    int VPN_PORT = 443;

    /**
     * bg is the splash image view, and width and height are raw pixel sizes from the display
     * metrics, all set in onCreate and read again by loadImage; url holds the remote address
     * loadImage last built.
     */
    ImageView bg;
    String url;
    int width;
    int height;

    private void displayToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void doResourceRequest() {
        // Requests the splash image first, then moves on to the home screen through toHomePage.
        loadImage();
        toHomePage();
    }

    /**
     * Integer division tests the aspect ratio, so near ratios also match. Exact sizes are tested
     * before ratios: 480x854 gives 53 == 53 on the 9:16 test, but the first branch gives it its
     * own image. For example, 1200x1920 fails 9:16 (133 vs 120) and passes 10:16 (120 vs 120),
     * which selects the 1920x1200 image.
     */
    private void loadImage() {
        // No server domain: use the bundled splash images
        if (TextUtils.isEmpty(PortalEnv.getInstance().getDomain(this.getApplicationContext()))) {
            if (width == 480 && height == 854) {
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_854x480, bg);
            } else if (width / 9 == height / 16) {
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_1920x1080, bg);
            } else if (width / 10 == height / 16) {
                if (width == 1200 && height == 1920) {
                    OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_1920x1200, bg);
                } else if (width == 1600 && height == 2560) {
                    OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_2560x1600, bg);
                } else if (width == 800 && height == 1280) {
                    OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_2560x1600, bg);
                } else {
                    OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_2560x1600, bg);
                }
            } else if (width / 9 == height / 15) {
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_800x480, bg);
            } else if (width / 3 == height / 4) {
                if (width == 1536 && height == 2048) {
                    OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_2048x1536, bg);
                } else {
                    OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_640x480, bg);
                }
            } else if (width / 2 == height / 3) {
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_960x640, bg);
            } else {
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_1920x1080, bg);
            }
        } else {
            // With a domain, the same size rules map to files under the helper app's splash path
            // on that server.
            if (width == 480 && height == 854) {
                url = PortalEnv.getInstance().getDomain(this.getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/854x480.jpg";
            } else if (width / 9 == height / 16) {
                url = PortalEnv.getInstance().getDomain(this.getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/1920x1080.jpg";
            } else if (width / 10 == height / 16) {
                if (width == 1200 && height == 1920) {
                    url = PortalEnv.getInstance().getDomain(this.getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/1920x1200.jpg";
                } else if (width == 1600 && height == 2560) {
                    url = PortalEnv.getInstance().getDomain(this.getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/2560x1600.jpg";
                } else if (width == 800 && height == 1280) {
                    url = PortalEnv.getInstance().getDomain(this.getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/2560x1600.jpg";
                } else {
                    url = PortalEnv.getInstance().getDomain(this.getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/2560x1600.jpg";
                }
            } else if (width / 9 == height / 15) {
                url = PortalEnv.getInstance().getDomain(this.getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/800x480.jpg";
            } else if (width / 3 == height / 4) {
                if (width == 1536 && height == 2048) {
                    url = PortalEnv.getInstance().getDomain(this.getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/2048x1536.jpg";
                } else {
                    url = PortalEnv.getInstance().getDomain(this.getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/640x480.jpg";
                }
            } else if (width / 2 == height / 3) {
                url = PortalEnv.getInstance().getDomain(this.getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/960x640.jpg";
            } else {
                url = PortalEnv.getInstance().getDomain(this.getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/1920x1080.jpg";
            }
            // Every branch above assigns url, so the address shown always belongs to the current
            // width and height.
            OAImageLoader.getInstance().displayImage(getApplicationContext(), url, bg);
        }
    }

    /**
     * Rebuilds the session in PortalEnv from stored preferences, then opens a home screen while
     * the splash activity stays open. The stored info string must parse to a JSON object, because
     * json is used directly.
     */
    final void toHomePage() {
        PortalEnv.getInstance().setDevice(MyApplication.getInstance().getDevice());

        // The login time is taken once and copied to PlatformInfo, so both hold the same value.
        PortalEnv.getInstance().setLoginTime(System.currentTimeMillis());
        PlatformInfo.getInstance().setLoginTime(PortalEnv.getInstance().getLoginTime());
        String sid = PreferenceHelper.getSid(this.getApplicationContext());

        PortalEnv.getInstance().setSid(sid);
        String info = PreferenceHelper.getInfo(this.getApplicationContext());

        PreferenceHelper.setUID(this.getApplicationContext(), PreferenceHelper.getUID(this.getApplicationContext()));
        JSONObject json = JSON.parseObject(info);
        // Maps matching keys of the info JSON onto User. Company and user number are then copied
        // from companyName and userNumber only when those keys exist, and a blank uid falls back
        // to the stored UID.
        User user = JSON.parseObject(json.toJSONString(), User.class);

        if (json.containsKey("companyName")) {
            user.setCompany(json.getString("companyName"));
        }
        if (json.containsKey("userNumber")) {
            user.setUserNumber(json.getString("userNumber"));
        }
        if (TextUtils.isEmpty(user.getUid())) {
            user.setUid(PreferenceHelper.getUID(this.getApplicationContext()));
        }
        PortalEnv.getInstance().setUser(user);
        PortalEnv.getInstance().setSid(sid);

        // getIntValue yields 0 when assetType is absent.
        PortalEnv.getInstance().getDevice().setAssetType(json.getIntValue("assetType"));
        // getLong returns a boxed Long, so registerDate is set only when present.
        if (json.getLong("registerDate") != null) {
            PortalEnv.getInstance().getDevice().setRegisterDate(new Date(json.getLong("registerDate")));
        }
        // These three setters receive null for missing keys. The stored background preference is
        // overwritten only when the key exists, so it otherwise keeps its previous value.
        PortalEnv.getInstance().setBackgroundUrl(json.getString("background"));
        PortalEnv.getInstance().setSupportContent(json.getString("supportContent"));
        PortalEnv.getInstance().setSupportTitle(json.getString("supportTitle"));
        if (json.containsKey("background")) {
            PreferenceHelper.setBackground(this.getApplicationContext(), json.getString("background"));
        }
        // Banner, chat key, server addresses and voice and video switches come straight from
        // preferences, not from the info JSON.
        String bannerUrl = PreferenceHelper.getBannerUrl(this.getApplicationContext());
        PortalEnv.getInstance().setBannerUrl(bannerUrl);
        String bannerLink = PreferenceHelper.getBannerLink(this.getApplicationContext());
        PortalEnv.getInstance().setBannerLink(bannerLink);
        String bannerConfig = PreferenceHelper.getBannerConfig(this.getApplicationContext());
        PortalEnv.getInstance().setBannerConfig(bannerConfig);
        // RongIM配置
        String rongImAppKey = PreferenceHelper.getRongImAppKey(this.getApplicationContext());
        PortalEnv.getInstance().setRongImAppKey(rongImAppKey);
        // 保存导航服务地址、文件服务地址
        PortalEnv.getInstance().setNaviServer(PreferenceHelper.getNaviServer(MyApplication.getInstance()));
        PortalEnv.getInstance().setFileServer(PreferenceHelper.getFileServer(MyApplication.getInstance()));

        // 开启语音、视频支持
        PortalEnv.getInstance().setEnableVoice(PreferenceHelper.isEnableVoice(MyApplication.getInstance()));
        PortalEnv.getInstance().setEnableVideo(PreferenceHelper.isEnableVideo(MyApplication.getInstance()));


        // 当前app列表
        String updateInfoStr = PreferenceHelper.getInstalledApps(MyApplication.getInstance().getApplicationContext());
        // The installed-apps list is parsed only when non-empty; otherwise PortalEnv keeps
        // whatever update info it already had.
        if (!TextUtils.isEmpty(updateInfoStr)) {
            JSONArray appsArray = JSON.parseArray(updateInfoStr);
            PortalEnv.getInstance().setUpdateInfo(appsArray);
        }

        // A non-empty tab config selects ActivityCustomHome; a null or empty one selects
        // ActivityHome.
        String isTabConfig = PreferenceHelper.getTabConfig(this.getApplicationContext());

        if (!TextUtils.isEmpty(isTabConfig)) {
            startActivity(new Intent(this, ActivityCustomHome.class));
        } else {
            startActivity(new Intent(this, ActivityHome.class));
        }
    }

    /**
     * Goes to the home screen only when VPN is disabled in preferences; with VPN enabled it
     * returns without navigating.
     */
    private void vpnToHomePage() {
        if (!PreferenceHelper.isVpnEnable(this)) {
            toHomePage();
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled; results for other codes go no further than the
        // superclass call.
        boolean vpnEnable = PreferenceHelper.isVpnEnable(this);
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1: RESULT_CANCELED shows a device error dialog that closes
        // the splash; any other result goes on to the home screen.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_CANCELED) {
                    new AlertDialog.Builder(this).setTitle(R.string.portal_jihuoerror)
                            .setMessage(R.string.portal_device_error)
                            .setPositiveButton(R.string.dialog_ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Confirming the dialog ends the splash without
                                            // opening any home screen.
                                            finish();
                                        }
                                    })
                            .create().show();
                } else {
                    toHomePage();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, or Android throws, so
        // this comes even before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // When the splash is not the root of its task, it finishes at once, before any view,
        // permission or timer setup, so reopening into an existing task does not run the splash
        // again.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            //屏幕较小，不支持横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //在4.4以上版本启用沉浸模式
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and later, the KitKat branch below replaces these flags with the
            // fullscreen, hide-navigation and sticky-immersive set.
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // FLAG_FULLSCREEN hides the status bar at window level on every API version.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //隐藏状态栏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // Sticky immersive lets the bars appear briefly after a swipe and hide again without
            // clearing the flags.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
        // Inflated with no parent so the view can be passed straight to setContentView.
        final View view = getLayoutInflater().inflate(R.layout.activity_splash_2, null);
        // Locks whichever orientation the activity started in, so the splash does not rotate while
        // it is shown.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(view);

        // Storage permission is requested only when the isYinsi preference is set. The hint
        // appears only for a permanent denial, where permission was refused and Android will no
        // longer show a rationale.
        if (PreferenceHelper.isYinsi(this)) {
            RxPermissions.getInstance(AwsActivitySplash.this)
                    .requestEach(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .subscribe((rx.functions.Action1<Permission>) permission -> {
                        if (!permission.granted && !permission.shouldShowRequestPermissionRationale) {
                            PermissionHintUtil.showPermissionRationaleNone(AwsActivitySplash.this, R.string.mis_permission_rationale_write_storage_hint);
                        }
                    });
        }
        // bg must be found before any image is displayed into it, here and later in loadImage.
        bg = (ImageView) view.findViewById(R.id.salash_bg);

        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        // Pixel sizes follow the current orientation, so a landscape start puts the longer side in
        // width and usually reaches the final fallback.
        width = dm.widthPixels;
        height = dm.heightPixels;
        this.url = "";
        // These are the same size rules as loadImage, but always with bundled images, and the
        // final fallback is the 2560x1600 image rather than 1920x1080.
        if (width == 480 && height == 854) {
            OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_854x480, bg);

        } else if (width / 9 == height / 16) {
            OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_1920x1080, bg);
        } else if (width / 10 == height / 16) {
            if (width == 1200 && height == 1920) {
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_1920x1200, bg);

            } else if (width == 1600 && height == 2560) {
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_2560x1600, bg);

            } else if (width == 800 && height == 1280) {
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_2560x1600, bg);

            } else {
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_2560x1600, bg);

            }
        } else if (width / 9 == height / 15) {
            OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_800x480, bg);

        } else if (width / 3 == height / 4) {
            if (width == 1536 && height == 2048) {
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_2048x1536, bg);

            } else {
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_640x480, bg);

            }
        } else if (width / 2 == height / 3) {
            OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_960x640, bg);

        } else {
            OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://" + R.drawable.sl_2560x1600, bg);
        }
        // Runs SplashDelayRunnable, which is given this activity, after 3000 ms on the looper of
        // the calling thread, which in onCreate is the main thread.
        new Handler().postDelayed(new SplashDelayRunnable(this), 3000);

    }

    public void showError(boolean visible, String errorMessage) {
        if (visible && !TextUtils.isEmpty(errorMessage)) {
        }
    }
}
