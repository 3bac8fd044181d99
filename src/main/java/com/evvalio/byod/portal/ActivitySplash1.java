/*
 * Runs the splash screen that starts a portal login. onCreate reads the server, user ID and
 * password from the launch intent into fields. It picks a splash image from the screen's aspect
 * ratio, using a bundled drawable when no domain is stored and a server URL otherwise, then posts
 * PhoneStatePermissionTask. login checks the three credentials and registers the device, and
 * LoginSuccessCallback2 gets the domain. toHomePage rebuilds the PortalEnv session from saved
 * preferences before opening ActivityHome. onActivityResult closes the device-admin step: a cancel
 * shows an exit dialog, and any other result logs in with the fields onCreate filled.
 */
package com.evvalio.byod.portal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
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
import android.widget.ImageView;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.util.OAImageLoader;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.Date;

public class ActivitySplash1 extends BaseActivity {
    /**
     * Request code that onActivityResult matches to recognise the device-admin result; any other
     * request code is ignored there.
     */
    private static final int ADD_DEVICE_ADMIN = 2;
    ComponentName componentName;
    DevicePolicyManager policyManager;


    /**
     * Filled in onCreate only when all three extras are present, otherwise they stay empty
     * strings; getPoliceAdmin and onActivityResult read them later, so they must be set before
     * either runs.
     */
    String server = "";
    String intentUID = "";
    String intentPwd = "";

    /**
     * Stores the device policy service and the admin receiver component in the fields, then asks
     * the server held in server for its config, with MdmPolicyCallback handling the reply.
     */
    final void getPoliceAdmin() {
        policyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        componentName = new ComponentName(getApplicationContext(), ReceiverAdmin.class);
        MdmPolicyCallback callback = new MdmPolicyCallback(this);
        RequestHelper.getConfigClient(this, server, callback, null);
    }

    /**
     * Checks the inputs in a fixed order (domain, then user ID, then password), so only the first
     * missing one is toasted; a null or whitespace-only value counts as missing, and on any
     * failure no request is sent.
     */
    final void login(String domain, String userId, String pwd) {
        int errcode = -1;

        if (null == domain || domain.trim().equals("")) {
            errcode = R.string.login_alert_server_not_set;
        } else if (null == userId || userId.trim().equals("")) {
            errcode = R.string.login_alert_input_uid;
        } else if (null == pwd || pwd.trim().equals("")) {
            errcode = R.string.login_alert_input_pwd;
        }
        if (errcode != -1) {
            Toast.makeText(this, errcode, Toast.LENGTH_SHORT).show();
            return;
        }
        // The callback keeps the domain so the success handling knows which server the device was
        // registered against.
        LoginSuccessCallback2 callback = new LoginSuccessCallback2(this, domain);
        RequestHelper.register(this, domain, userId, pwd, PortalEnv.getInstance().getDevice(), callback, null);
    }

    /**
     * Restores a saved session without a network call: sid, user info, device fields, branding,
     * banner, chat and voice/video settings all come from PreferenceHelper into the PortalEnv
     * singleton before ActivityHome starts, so ActivityHome finds them already set.
     */
    void toHomePage() {
        String sid = PreferenceHelper.getSid(getApplicationContext());
        PortalEnv.getInstance().setSid(sid);
        String strInfo = PreferenceHelper.getInfo(getApplicationContext());
        PreferenceHelper.setUID(getApplicationContext(), PreferenceHelper.getUID(getApplicationContext()));

        JSONObject info = JSON.parseObject(strInfo);
        // The stored info JSON is mapped onto User; when it carries no uid, the separately stored
        // UID fills the gap.
        User removeMicroUser = JSON.parseObject(info.toJSONString(), User.class);
        if (TextUtils.isEmpty(removeMicroUser.getUid())) {
            removeMicroUser.setUid(PreferenceHelper.getUID(getApplicationContext()));
        }
        if (info.containsKey("companyName")) {
            removeMicroUser.setCompany(info.getString("companyName"));
        }
        PortalEnv.getInstance().setUser(removeMicroUser);

        PortalEnv.getInstance().setSid(sid);
        PortalEnv.getInstance().getDevice().setAssetType(info.getIntValue("assetType"));
        // registerDate is read as epoch milliseconds and wrapped in a java.sql.Date only when
        // present, so an absent key leaves the device's date untouched.
        if (info.getLong("registerDate") != null) {
            PortalEnv.getInstance().getDevice().setRegisterDate(new Date(info
                    .getLong("registerDate")));
        }
        PortalEnv.getInstance().setBackgroundUrl(info.getString("background"));
        PortalEnv.getInstance().setSupportContent(info.getString("supportContent"));
        PortalEnv.getInstance().setSupportTitle(info.getString("supportTitle"));
        // PortalEnv gets the background value (possibly null), but the preference is overwritten
        // only when the key exists, so a stored background survives a response without one.
        if (info.containsKey("background"))
            PreferenceHelper.setBackground(getApplicationContext(), info.getString("background"));

        String bannerUrl = PreferenceHelper.getBannerUrl(getApplicationContext());
        PortalEnv.getInstance().setBannerUrl(bannerUrl);
        String bannerLink = PreferenceHelper.getBannerLink(getApplicationContext());
        PortalEnv.getInstance().setBannerLink(bannerLink);
        String bannerConfig = PreferenceHelper.getBannerConfig(getApplicationContext());
        PortalEnv.getInstance().setBannerConfig(bannerConfig);

        String rongImAppKey = PreferenceHelper.getRongImAppKey(getApplicationContext());
        PortalEnv.getInstance().setRongImAppKey(rongImAppKey);
        String naviServer = PreferenceHelper.getNaviServer(MyApplication.getInstance());
        PortalEnv.getInstance().setNaviServer(naviServer);
        String fileServer = PreferenceHelper.getFileServer(MyApplication.getInstance());
        PortalEnv.getInstance().setFileServer(fileServer);
        boolean enableVoice = PreferenceHelper.isEnableVoice(MyApplication.getInstance());
        PortalEnv.getInstance().setEnableVoice(enableVoice);
        boolean enableVideo = PreferenceHelper.isEnableVideo(MyApplication.getInstance());
        PortalEnv.getInstance().setEnableVideo(enableVideo);
        String installApp = PreferenceHelper.getInstalledApps(MyApplication.getInstance().getApplicationContext());
        // The installed-apps list is parsed only when non-empty, so PortalEnv keeps its previous
        // update info otherwise.
        if (!TextUtils.isEmpty(installApp)) {
            JSONArray installApps = JSON.parseArray(installApp);
            PortalEnv.getInstance().setUpdateInfo(installApps);
        }


        Intent intent = new Intent(this, ActivityHome.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the device-admin request; RESULT_CANCELED means the user declined
        // activation.
        if (requestCode == ADD_DEVICE_ADMIN) {
            if (resultCode == Activity.RESULT_CANCELED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.portal_jihuoerror).setMessage(R.string.portal_device_error)
                        .setPositiveButton(R.string.dialog_ok, new SplashExitListener(this)).create().show();
            } else {
                login(server, intentUID, intentPwd);
            }
        }
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the content view is set, which is why it precedes both super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Screens below the large size class are asked for portrait first; the orientation check
        // after inflation then sets the final requested orientation.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Hides the navigation bar in immersive mode; the flags exist only from KitKat on,
            // hence the version check.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_splash_2, null);
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(layout);

        ImageView bg = (ImageView) layout.findViewById(R.id.salash_bg);
        DisplayMetrics metric = new DisplayMetrics();


        // Real pixel size of the display; the branches below compare integer quotients of these
        // values to guess the aspect ratio.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;


        Intent intent = getIntent();
        // All three extras are required together; if any is missing the activity finishes, and the
        // fields keep their empty defaults.
        if (intent.hasExtra("domain") && intent.hasExtra("userId") && intent.hasExtra("pwd")) {
            server = intent.getStringExtra("domain");
            intentUID = intent.getStringExtra("userId");
            intentPwd = intent.getStringExtra("pwd");
            // Saves the domain only when non-empty, so the stored-domain check below sees the
            // value just passed in.
            if (!TextUtils.isEmpty(server))
                PreferenceHelper.setDomain(getApplicationContext(), server);
        } else {
            finish();
        }

        // With no stored domain, bundled drawables are used; otherwise images come from that
        // domain's splash folder.
        if (TextUtils.isEmpty(PortalEnv.getInstance().getDomain(getApplicationContext()))) {

            // An exact 480x854 match is tested first, because 480/9=53 and 854/16=53 would
            // otherwise also pass the 9:16 test.
            if (w_screen == 480 && h_screen == 854) {
                String path = "drawable://" + R.drawable.portal_salash_480x854;
                OAImageLoader.getInstance().displayImage(getApplicationContext(), path, bg);
            } else {
                // 9:16 test by integer division, e.g. 1080x1920 gives 1080/9=120 and 1920/16=120.
                // Truncation lets near ratios pass as well, such as 1080x1921.
                int rs2 = w_screen / 9;
                int rh2 = h_screen / 16;
                if (rs2 == rh2) {
                    String path = "drawable://" + R.drawable.portal_salash_1080x1920;
                    OAImageLoader.getInstance().displayImage(getApplicationContext(), path, bg);
                } else {
                    // 10:16 test, e.g. 1200x1920 gives 120 and 120. 800x1280 also lands here (80
                    // and 80), and every case in this branch apart from 1200x1920 loads the
                    // 1600x2560 drawable.
                    rs2 = w_screen / 10;
                    rh2 = h_screen / 16;
                    if (rs2 == rh2) {
                        if (w_screen == 1200 && h_screen == 1920) {
                            String path = "drawable://" + R.drawable.portal_salash_1200x1920;
                            OAImageLoader.getInstance().displayImage(getApplicationContext(), path, bg);
                        } else if (w_screen == 1600 && h_screen == 2560) {
                            String path = "drawable://" + R.drawable.portal_salash_1600x2560;
                            OAImageLoader.getInstance().displayImage(getApplicationContext(), path, bg);
                        } else if (w_screen == 800 && h_screen == 1280) {
                            String path = "drawable://" + R.drawable.portal_salash_1600x2560;
                            OAImageLoader.getInstance().displayImage(getApplicationContext(), path, bg);
                        } else {
                            String path = "drawable://" + R.drawable.portal_salash_1600x2560;
                            OAImageLoader.getInstance().displayImage(getApplicationContext(), path, bg);
                        }
                    } else {
                        // 9:15 test, reached e.g. by 480x800: 480/9=53 and 800/15=53, after
                        // failing 9:16 (53 vs 50) and 10:16 (48 vs 50).
                        rs2 = w_screen / 9;
                        rh2 = h_screen / 15;
                        if (rs2 == rh2) {
                            String path = "drawable://" + R.drawable.portal_salash_800x1280;
                            OAImageLoader.getInstance().displayImage(getApplicationContext(), path, bg);
                        } else {
                            // 3:4 test, e.g. 1536x2048 gives 512 and 512 and gets its own image;
                            // other 3:4 sizes use the 480x640 one.
                            rs2 = w_screen / 3;
                            rh2 = h_screen / 4;
                            if (rs2 == rh2) {
                                if (w_screen == 1536 && h_screen == 2048) {
                                    String path = "drawable://" + R.drawable.portal_salash_1536x2048;
                                    OAImageLoader.getInstance().displayImage(getApplicationContext(), path, bg);
                                } else {
                                    String path = "drawable://" + R.drawable.portal_salash_480x640;
                                    OAImageLoader.getInstance().displayImage(getApplicationContext(), path, bg);
                                }
                            } else {
                                // 2:3 test, e.g. 640x960 gives 320 and 320; any ratio matching
                                // none of the tests falls back to the 1080x1920 image.
                                rs2 = w_screen / 2;
                                rh2 = h_screen / 3;
                                if (rs2 == rh2) {
                                    String path = "drawable://" + R.drawable.portal_salash_640x960;
                                    OAImageLoader.getInstance().displayImage(getApplicationContext(), path, bg);
                                } else {
                                    String path = "drawable://" + R.drawable.portal_salash_1080x1920;
                                    OAImageLoader.getInstance().displayImage(getApplicationContext(), path, bg);
                                }
                            }
                        }
                    }
                }
            }
        }else{
            // Same ratio tests as the drawable branch, but they build a URL under the stored
            // domain whose file name puts the long side first, e.g. 1920x1080.jpg for a 9:16
            // portrait screen.
            String path = "";
            if (w_screen == 480 && h_screen == 854) {
                path = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/854x480.jpg";
            } else {
                int rs2 = w_screen / 9;
                int rh2 = h_screen / 16;
                if (rs2 == rh2) {
                    path = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/1920x1080.jpg";
                } else {
                    rs2 = w_screen / 10;
                    rh2 = h_screen / 16;
                    if (rs2 == rh2) {
                        if (w_screen == 1200 && h_screen == 1920) {
                            path = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/1920x1200.jpg";
                        } else if (w_screen == 1600 && h_screen == 2560) {
                            path = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/2560x1600.jpg";
                        } else if (w_screen == 800 && h_screen == 1280) {
                            path = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/2560x1600.jpg";
                        } else {
                            path = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/2560x1600.jpg";
                        }
                    } else {
                        rs2 = w_screen / 9;
                        rh2 = h_screen / 15;
                        if (rs2 == rh2) {
                            path = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/800x480.jpg";
                        } else {
                            rs2 = w_screen / 3;
                            rh2 = h_screen / 4;
                            if (rs2 == rh2) {
                                if (w_screen == 1536 && h_screen == 2048) {
                                    path = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/2048x1536.jpg";
                                } else {
                                    path = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/640x480.jpg";
                                }
                            } else {
                                rs2 = w_screen / 2;
                                rh2 = h_screen / 3;
                                if (rs2 == rh2) {
                                    path = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/960x640.jpg";
                                } else {
                                    path = PortalEnv.getInstance().getDomain(getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/splash/1920x1080.jpg";
                                }
                            }
                        }
                    }
                }
            }
            // A single display call after the chain, so path always holds one of the URLs built
            // above.
            OAImageLoader.getInstance().displayImage(getApplicationContext(), path, bg);
        }

        Handler handler = new Handler();
        PhoneStatePermissionTask task = new PhoneStatePermissionTask(this);
        // Zero delay still defers the task to a later message on the main looper, so it runs after
        // onCreate has returned and the layout is set.
        handler.postDelayed(task, 0);
    }
}
