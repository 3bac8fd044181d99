/*
 * Shows a full-screen splash image sized to the display, then after a fixed delay hands control to
 * a routing task; it can also rebuild the session in PortalEnv from saved preferences and open
 * ActivityHome. onCreate sets the window flags, stores the pixel width and height in fields, picks
 * either a bundled drawable or a file under the portal domain, and posts SplashRouteRunnable 3000
 * ms later. toHomePage copies the stored session id, user JSON, banner, server and update-cache
 * values into the PortalEnv singleton before it starts ActivityHome, so that screen can read them
 * there. toHomePage is reached through vpnToHomePage when VPN is off, through doResourceRequest,
 * or from onActivityResult when request 1 returns a non-zero result code.
 */
package com.evvalio.byod.portal;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.util.OAImageLoader;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.Date;

/**
 * Application Splash
 *
 */
public class ActivitySplash extends BaseActivity {
    private final int TEST_URL_TIMEOUT_MILLIS = 8000;
    /**
     * Image view from the splash layout; onCreate assigns it, and both image-choosing routines
     * draw into it, so they must run after onCreate.
     */
    ImageView bg;
    /**
     * Display size in pixels, filled in onCreate from the resources' display metrics; the
     * aspect-ratio tests in both image-choosing routines read these fields.
     */
    int height, width;
    /**
     * Remote splash address, built from the portal domain plus a size-specific file name; onCreate
     * resets it to empty before choosing.
     */
    String url;
    String VPN_IP = "";
    int VPN_PORT = 443;

    private void displayToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }


    /**
     * Calls loadImage first so the splash view is updated from the current width and height before
     * toHomePage starts the next screen.
     */
    private void doResourceRequest() {
        // load image
        loadImage();

        // to homepage
        toHomePage();
    }

    /**
     * Same selection as in onCreate, but it uses bundled images only when the domain is empty and
     * ignores the VPN setting; its fallback for unmatched sizes also differs from onCreate's.
     */
    private void loadImage() {
        if (TextUtils.isEmpty(PortalEnv.getInstance().getDomain(getApplicationContext()))) {
            // Order matters: the tests use integer division, so ratios only roughly match and the
            // first hit wins. For 480x854, 480/9 = 53 and 854/16 = 53, so without this exact check
            // it would fall into the 16:9 branch.
            if (width == 480 && height == 854) {
                // Bundled images are addressed through the loader's drawable scheme with a
                // resource id.
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232205", bg);
            } else if (width / 9 == height / 16) {
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232206", bg);
            } else if (width / 10 == height / 16) {
                // The 16:10 branch, for example 1200x1920 where 1200/10 = 120 and 1920/16 = 120;
                // only the exact 1200x1920 size gets its own image, and every other 16:10 size
                // shares one.
                if (width == 1200 && height == 1920) {
                    OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232211", bg);
                } else if (width == 1600 && height == 2560) {
                    OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232207", bg);
                } else if (width == 800 && height == 1280) {
                    OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232207", bg);
                } else {
                    OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232207", bg);
                }
            } else if (width / 9 == height / 15) {
                // Matches 9:15 screens such as 480x800, where 480/9 = 53 and 800/15 = 53; it is
                // not caught earlier because 800/16 = 50.
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232208", bg);
            } else if (width / 3 == height / 4) {
                // The 3:4 branch, for example 1536/3 = 512 and 2048/4 = 512; only that exact size
                // gets the larger image.
                if (width == 1536 && height == 2048) {
                    OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232212", bg);
                } else {
                    OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232209", bg);
                }
            } else if (width / 2 == height / 3) {
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232210", bg);
            } else {
                // Reached by sizes that match none of the ratios, including landscape ones such as
                // 1920x1080, because every test expects height greater than width.
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232207", bg);
            }

        } else {
            // Domain is set, so the same ratio tests pick a file name under the domain's splash
            // folder instead of a bundled resource.
            if (width == 480 && height == 854) {
                url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/854x480.jpg";
            } else if (width / 9 == height / 16) {
                url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/1920x1080.jpg";
            } else if (width / 10 == height / 16) {
                if (width == 1200 && height == 1920) {
                    url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/1920x1200.jpg";
                } else if (width == 1600 && height == 2560) {
                    url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/2560x1600.jpg";
                } else if (width == 800 && height == 1280) {
                    url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/2560x1600.jpg";
                } else {
                    url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/2560x1600.jpg";
                }
            } else if (width / 9 == height / 15) {
                url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/800x480.jpg";
            } else if (width / 3 == height / 4) {
                if (width == 1536 && height == 2048) {
                    url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/2048x1536.jpg";
                } else {
                    url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/640x480.jpg";
                }
            } else if (width / 2 == height / 3) {
                url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/960x640.jpg";
            } else {
                url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/2560x1600.jpg";
            }

            // One load call covers every remote branch, because each branch only assigns url.
            OAImageLoader.getInstance().displayImage(getApplicationContext(), url, bg);
        }


    }

    /**
     * This copies the login state saved in preferences into PortalEnv, maps the stored info JSON
     * onto the user and device, and then opens ActivityHome. It expects the stored info to be a
     * JSON object.
     */
    private void toHomePage() {

        // Device and User mapping
        PortalEnv.getInstance().setDevice(MyApplication.getInstance().getDevice());
        // The same timestamp is stored in both PortalEnv and PlatformInfo, so both see one login
        // time.
        PortalEnv.getInstance().setLoginTime(System.currentTimeMillis());
        PlatformInfo.getInstance().setLoginTime(PortalEnv.getInstance().getLoginTime());
        // The session id from preferences becomes the active sid in PortalEnv.
        String sid = PreferenceHelper.getSid(getApplicationContext());
        PortalEnv.getInstance().setSid(sid);
        String info = PreferenceHelper.getInfo(getApplicationContext());
        String uid = PreferenceHelper.getUID(getApplicationContext());
        PreferenceHelper.setUID(getApplicationContext(), uid);

        // The stored info is parsed once into a generic object; its keys then fill the User bean
        // and the device fields.
        JSONObject infoObj = JSON.parseObject(info);
        // Round-trips through JSON text so fastjson binds matching keys onto User's properties.
        User user = JSON.parseObject(infoObj.toJSONString(), User.class);
        /**
         * 兼容处理
         */
        if (infoObj.containsKey("companyName")) {
            // A companyName key is copied onto company by hand, since it is not bound by the bean
            // mapping.
            user.setCompany(infoObj.getString("companyName"));
        }
        // When the info JSON carries no uid, the uid saved in preferences is used instead, so the
        // user always gets a uid if preferences hold one.
        if (TextUtils.isEmpty(user.getUid())) {
            user.setUid(PreferenceHelper.getUID(getApplicationContext()));
        }
        PortalEnv.getInstance().setUser(user);
        PortalEnv.getInstance().setSid(sid);

        // fastjson's getIntValue yields 0 when the key is absent, so a missing assetType becomes 0
        // rather than failing.
        PortalEnv.getInstance().getDevice().setAssetType(infoObj.getIntValue("assetType"));
        // getLong returns a boxed Long that is null when the key is absent; the check prevents
        // unboxing null into the Date constructor.
        if (infoObj.getLong("registerDate") != null) {
            PortalEnv.getInstance().getDevice().setRegisterDate(new Date(infoObj.getLong("registerDate")));
        }
        // PortalEnv always takes the value, null included, while the preference below is written
        // only when the key exists, so a saved background survives an info without one.
        PortalEnv.getInstance().setBackgroundUrl(infoObj.getString("background"));
        PortalEnv.getInstance().setSupportContent(infoObj.getString("supportContent"));
        PortalEnv.getInstance().setSupportTitle(infoObj.getString("supportTitle"));

        if (infoObj.containsKey("background")) {
            PreferenceHelper.setBackground(getApplicationContext(), infoObj.getString("background"));
        }

        String bannerUrl = PreferenceHelper.getBannerUrl(getApplicationContext());
        PortalEnv.getInstance().setBannerUrl(bannerUrl);

        String bannerLink = PreferenceHelper.getBannerLink(getApplicationContext());
        PortalEnv.getInstance().setBannerLink(bannerLink);

        PortalEnv.getInstance().setBannerConfig(PreferenceHelper.getBannerConfig(getApplicationContext()));

        String rongIMKey = PreferenceHelper.getRongImAppKey(getApplicationContext());
        PortalEnv.getInstance().setRongImAppKey(rongIMKey);

        //获取当前登入对应的地址
        PortalEnv.getInstance().setNaviServer(PreferenceHelper.getNaviServer(MyApplication.getInstance()));
        PortalEnv.getInstance().setFileServer(PreferenceHelper.getFileServer(MyApplication.getInstance()));
        PortalEnv.getInstance().setEnableVoice(PreferenceHelper.isEnableVoice(MyApplication.getInstance()));
        PortalEnv.getInstance().setEnableVideo(PreferenceHelper.isEnableVideo(MyApplication.getInstance()));

        //获取当前更新在Cache中的数据到Update列表
        String updateInfoTmpCache = PreferenceHelper.getInstalledApps(MyApplication.getInstance().getApplicationContext());
        // With no cached update data, PortalEnv's update info is left as it was rather than
        // cleared.
        if(!TextUtils.isEmpty(updateInfoTmpCache)) {
            JSONArray updateInfos = JSON.parseArray(updateInfoTmpCache);
            PortalEnv.getInstance().setUpdateInfo(updateInfos);
        }

        // start home activity
        startActivity(new Intent(this, ActivityHome.class));
    }


    /**
     * 未启用VPN时跳转到首页
     */
    final void vpnToHomePage() {
        // With VPN enabled this does nothing, so the home screen must then be reached by another
        // path.
        if (!PreferenceHelper.isVpnEnable(this)) {
            toHomePage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isVpnEnbale = PreferenceHelper.isVpnEnable(this);
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled; results for other codes are ignored.
        switch (requestCode) {
            // A result code of 0 (Activity.RESULT_CANCELED) shows the failure dialog; any other
            // code, RESULT_OK included, continues to the home screen.
            case 1:
                // 激活返回
                if (resultCode == 0) {
                    // 激活失败，提示
                    new AlertDialog.Builder(this).setTitle(R.string.portal_jihuoerror)
                            .setMessage(R.string.portal_device_error).setPositiveButton(
                            R.string.dialog_ok,
                            new FinishSplashListener(this)).create().show();

                } else {
                    // Reuses the same session rebuild as the non-VPN path.
                    toHomePage();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs first, ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // 屏幕方向,只允许竖屏
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // Screens smaller than the large size class are locked to portrait; larger ones keep
            // the choice made below.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // 全屏
        if (Build.VERSION.SDK_INT >= 19) {
            // These flags are replaced below on API 19 and higher, because setSystemUiVisibility
            // sets the whole flag set rather than adding to it.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Only API levels 12 to 18 take this branch; API 11 and lower get just the fullscreen
        // window flag.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // Sticky immersive mode keeps the navigation and status bars hidden until a swipe, and
            // they hide again afterwards.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }

        LayoutInflater layoutInflater = getLayoutInflater();
        View rootView = layoutInflater.inflate(R.layout.activity_splash_2, null);

        //处理横竖屏
        int orientation = getResources().getConfiguration().orientation;
        // Locks to the orientation reported at creation, so the splash stays in its starting
        // orientation while it is shown.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(rootView);
        // The view id is spelled as in the layout resource and must match it.
        bg = (ImageView) rootView.findViewById(R.id.salash_bg);

        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        // These values come from the resources' display metrics, and every aspect-ratio test below
        // relies on them.
        width = dm.widthPixels;
        height = dm.heightPixels;


        url = "";
        // Bundled images are used when there is no domain or when VPN is enabled; only with a
        // domain and VPN off is the image fetched from the portal server.
        if (TextUtils.isEmpty(PortalEnv.getInstance().getDomain(getApplicationContext())) || PreferenceHelper.isVpnEnable(MyApplication.getInstance())) {


            if (width == 480 && height == 854) {
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232205", bg);
            } else if (width / 9 == height / 16) {
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232206", bg);
            } else if (width / 10 == height / 16) {
                if (width == 1200 && height == 1920) {
                    OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232211", bg);
                } else if (width == 1600 && height == 2560) {
                    OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232207", bg);
                } else if (width == 800 && height == 1280) {
                    OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232207", bg);
                } else {
                    OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232207", bg);
                }
            } else if (width / 9 == height / 15) {
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232208", bg);
            } else if (width / 3 == height / 4) {
                if (width == 1536 && height == 2048) {
                    OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232212", bg);
                } else {
                    OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232209", bg);
                }
            } else if (width / 2 == height / 3) {
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232210", bg);
            } else {
                // Fallback for unmatched sizes here is the same resource as the 16:9 branch,
                // unlike loadImage's fallback.
                OAImageLoader.getInstance().displayImage(getApplicationContext(), "drawable://2131232206", bg);
            }
        } else {
            if (width == 480 && height == 854) {
                url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/854x480.jpg";
            } else if (width / 9 == height / 16) {
                url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/1920x1080.jpg";
            } else if (width / 10 == height / 16) {
                if (width == 1200 && height == 1920) {
                    url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/1920x1200.jpg";
                } else if (width == 1600 && height == 2560) {
                    url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/2560x1600.jpg";
                } else if (width == 800 && height == 1280) {
                    url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/2560x1600.jpg";
                } else {
                    url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/2560x1600.jpg";
                }
            } else if (width / 9 == height / 15) {
                url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/800x480.jpg";
            } else if (width / 3 == height / 4) {
                if (width == 1536 && height == 2048) {
                    url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/2048x1536.jpg";
                } else {
                    url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/640x480.jpg";
                }
            } else if (width / 2 == height / 3) {
                url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/960x640.jpg";
            } else {
                // Remote fallback is the 1920x1080 file, again differing from loadImage's
                // 2560x1600 fallback.
                url = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/1920x1080.jpg";
            }
            OAImageLoader.getInstance().displayImage(getApplicationContext(), url, bg);
        }

        // The Handler is created on the thread running onCreate, the main thread, so the routing
        // task runs there after 3000 ms, receiving this activity.
        new Handler().postDelayed(new SplashRouteRunnable(this), 3000);
    }

    public void showError(boolean checkCompleteFlag, String errorDesc) {
        if (checkCompleteFlag && !TextUtils.isEmpty(errorDesc)) {
            // errors are not shown on the splash screen
        }
    }
}
