/*
 * Gate screen that checks a drawn lock pattern against the gesture password saved in preferences,
 * and either closes itself or logs the user out. onCreate binds the views, loads the avatar, sizes
 * the pattern view and registers patternListener. Each finished pattern updates a failure count
 * kept in PreferenceHelper, and updateStatus turns the result into a message, a colour and a
 * pattern display mode. Because the count lives in preferences, failures add up across launches
 * until a correct pattern resets it. Back presses are ignored, so the user leaves only by passing
 * the check, by the forget link, or through the fifth-failure logout.
 */
package com.evvalio.byod.portal.modelkit.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.util.DensityUtil;
import com.evvalio.byod.portal.modelkit.common.util.GlideSidUrl;
import com.evvalio.byod.portal.modelkit.common.util.LockPatternUtil1;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.AndtoidRomUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.star.lockpattern.widget.LockPatternView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;

import java.util.List;

public class GestureStartActivity extends BaseActivity implements View.OnClickListener {

    LockPatternView lockPatternView;
    TextView messageTv;
    TextView goLoginText;
    CircleImageView circleImageView;
    private TextView titleText;
    public final static int REQUEST_INSTALL = 1;  //安装返回请求码
    public final static int REQUEST_UNINSTALL = 2;  //卸载识别码
    /**
     * Milliseconds the red error pattern stays visible before clearPatternDelayed wipes it in
     * updateStatus.
     */
    private static final long DELAYTIME = 600L;
    /**
     * 图案，用来校验
     */
    private List<LockPatternView.Cell> mChosenPattern = null;

    /**
     * Reads the stored gesture string on every completed pattern, so a password changed elsewhere
     * takes effect at the next attempt.
     */
    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Wipes anything still drawn, such as an error pattern inside its 600 ms delay, so the
            // new attempt starts on a blank grid.
            lockPatternView.clearPattern();

        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // A null or empty pattern is ignored and leaves the failure count unchanged.
            if (pattern != null && pattern.size() > 0) {
                String lockPatternString = PreferenceHelper.getGesturePwd(MyApplication.getInstance());
                boolean checkOK = LockPatternUtil1.checkStrPattern(pattern, lockPatternString);
                if (checkOK) {
                    // A match resets the counter, so the next failure is counted as the first
                    // again.
                    PreferenceHelper.setGestureErrorNum(MyApplication.getInstance(), 0);
                    updateStatus(Status.CORRECT);
                } else {
                    // Increments the persisted count, and each branch below reads it back. For
                    // example, a stored 2 becomes 3 and selects ERROR3.
                    PreferenceHelper.setGestureErrorNum(MyApplication.getInstance(), PreferenceHelper.getGestureErrorNum(MyApplication.getInstance()) + 1);

                    if (PreferenceHelper.getGestureErrorNum(MyApplication.getInstance()) == 4) {  //第四次
                        updateStatus(Status.ERROR4);
                    } else if (PreferenceHelper.getGestureErrorNum(MyApplication.getInstance()) == 3) { //第三次
                        updateStatus(Status.ERROR3);
                    } else if (PreferenceHelper.getGestureErrorNum(MyApplication.getInstance()) == 2) { //第二次
                        updateStatus(Status.ERROR2);
                    } else if (PreferenceHelper.getGestureErrorNum(MyApplication.getInstance()) == 1) { //第一次
                        updateStatus(Status.ERROR1);
                    } else if (PreferenceHelper.getGestureErrorNum(MyApplication.getInstance()) > 4) { //第五次，关闭手势密码并重新登录
                        updateStatus(Status.ERROR1);
                        PreferenceHelper.setGestureOpen(MyApplication.getInstance(), false);
                        PreferenceHelper.setGesturePwd(MyApplication.getInstance(), "");
                        PreferenceHelper.setGestureErrorNum(MyApplication.getInstance(), 0);
                        gotoLogin();
                    }
                }
            }
        }

    };
    private Toolbar toolbar;


    /**
     * Pairs each state with a message string resource and a text colour resource. Error states use
     * red and the others grey.
     */
    private static enum Status {
        //默认的状态，刚开始的时候（未确认密码状态）
        DEFAULT(R.string.gesture_default, R.color.grey_a5a5a5),

        //验证失败的状态
        ERROR1(R.string.gesture_error1, R.color.red_f4333c),
        ERROR2(R.string.gesture_error2, R.color.red_f4333c),
        ERROR3(R.string.gesture_error3, R.color.red_f4333c),
        ERROR4(R.string.gesture_error4, R.color.red_f4333c),

        //验证成功
        CORRECT(R.string.gesture_correct, R.color.grey_a5a5a5);

        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        private int strId;
        private int colorId;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gesture_start);

        lockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);
        messageTv = (TextView) findViewById(R.id.messageTv);
        goLoginText = (TextView) findViewById(R.id.forgetGestureBtn);
        goLoginText.setOnClickListener(this);
        circleImageView = (CircleImageView) findViewById(R.id.profile_image);
        ActionBar ab = setUpToolBar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        ab.setTitle("");
        titleText = (TextView) findViewById(R.id.common_title);
        titleText.setText(R.string.gesture_pwd_title);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);

        // loadImage reads the user from PortalEnv. When none is set, the user is rebuilt from the
        // JSON kept in preferences and stored in PortalEnv before loadImage runs, which keeps that
        // precondition.
        if (PortalEnv.getInstance().getUser() != null) {
            if (!TextUtils.isEmpty(PortalEnv.getInstance().getUser().getHeadIcon())) {
                loadImage();
            }
        } else {
            if (!TextUtils.isEmpty(PreferenceHelper.getInfo(this))) {
                User user = JSON.parseObject(PreferenceHelper.getInfo(this), User.class);
                PortalEnv.getInstance().setUser(user);
                if (user != null && !TextUtils.isEmpty(user.getHeadIcon())) {
                    loadImage();
                }
            }
        }

        // Enlarges the pattern view to a square of screen width minus a margin, 80 dp on phones
        // and 200 dp on tablets, but only when that side exceeds 270 dp; otherwise the layout's
        // size stays. Example: 1080 px wide at density 3 gives 1080 − 240 = 840 px, which is above
        // 810 px, so the view becomes 840×840.
        int screenWidth = DensityUtil.getScreenWidth(this);
        if (!PortalEnv.getInstance().getDevice().isTable()) {

            if ((screenWidth - DensityUtil.dip2px(this, 80)) > DensityUtil.dip2px(this, 270)) {

                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screenWidth - DensityUtil.dip2px(this, 80), screenWidth - DensityUtil.dip2px(this, 80)); //创建LayoutParams对象

                lockPatternView.setLayoutParams(linearParams);
            }
        } else {
            if ((screenWidth - DensityUtil.dip2px(this, 200)) > DensityUtil.dip2px(this, 270)) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screenWidth - DensityUtil.dip2px(this, 200), screenWidth - DensityUtil.dip2px(this, 200)); //创建LayoutParams对象

                lockPatternView.setLayoutParams(linearParams);
            }
        }

        lockPatternView.setOnPatternListener(patternListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen when gesture lock has been switched off, for example after returning
        // from the forget flow.
        if (!PreferenceHelper.isGestureOpen(getApplicationContext())) {
            finish();
        }
    }

    /**
     * Clears the session id, logs out, stops push, logs out of Rong IM and erases the encrypted
     * password. It then hands control to the registered back-login listener, if any.
     */
    private void gotoLogin() {
        PreferenceHelper.setSid(this, "");
        RequestHelper.logout(this);
        // 停止推送
        if (!AndtoidRomUtil.getHuaWeiSystem(getApplicationContext())) {

            JPushInterface.stopPush(getApplicationContext());
        } else {
            // On Huawei systems the push token is deleted on background threads, because
            // HmsInstanceId.deleteToken blocks and must not run on the main thread. The innermost
            // call runs only when both the token and the app id are non-empty.
            Thread thread = new Thread() {
                @Override
                public void run() {

                    try {
                        final String token = PreferenceHelper.getHuaweipushtoken(MyApplication.getInstance());
                        final Context context = getApplicationContext();

                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(PreferenceHelper.getHuaweipushAppID(context))) {
                                        String appId = PreferenceHelper.getHuaweipushAppID(context);
                                        Thread thread = new Thread() {
                                            @Override
                                            public void run() {
                                                try {
                                                    HmsInstanceId.getInstance(context).deleteToken(appId, "HCM");


                                                } catch (ApiException e) {

                                                    e.printStackTrace();
                                                }

                                            }
                                        };
                                        thread.start();
                                    }

                                } catch (Exception e) {

                                    Log.e("PushLog", "delete token exception, " + e.toString());
                                }
                            }
                        };

                        thread.start();

                    } catch (Exception e) {
                    }

                }
            };
            thread.start();
        }
        // Rong IM logout happens only when an app key is configured and an instance exists.
        if (!TextUtils.isEmpty(PortalEnv.getInstance().getRongImAppKey())) {
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().logout();
            }
        }
        PreferenceHelper.setPasswordEncrypt(this, null);
        if (AwsClient.getInstance().getAwsBackLoginListener() != null) {
            AwsClient.getInstance().getAwsBackLoginListener().onCancelLogin(this);
        }
    }

    private void loadImage() {
        // Precondition: PortalEnv holds a user with a non-empty head icon URL, which both callers
        // in onCreate check.
        String url = PortalEnv.getInstance().getUser().getHeadIcon();
        String sid = Uri.parse(url).getQueryParameter("sid");
        String newUrl = "";
        // Center-crops into the circular view and caches both source and resized images on disk.
        RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
        // When the URL carries a sid query parameter, the old value is swapped for the current
        // session's sid so the avatar request uses the live session. For example, ...?sid=abc
        // becomes ...?sid=xyz. URLs without a sid are loaded unchanged.
        if (sid != null) {
            newUrl = PortalEnv.getInstance().getUser().getHeadIcon().replaceAll(sid, PortalEnv.getInstance().getSid());

            GlideSidUrl newUrl1 = new GlideSidUrl(newUrl);
            Glide.with(this).load(newUrl1)
                    .apply(options)
                    .into(circleImageView);
        } else {
            GlideSidUrl newUrl1 = new GlideSidUrl(PortalEnv.getInstance().getUser().getHeadIcon());

            Glide.with(this).load(newUrl1)
                    .apply(options)
                    .into(circleImageView);
        }


    }

    /**
     * 手势验证成功，关闭当前界面
     */
    private void loginGestureSuccess() {
        finish();

    }

    /**
     * 更新状态
     */
    private void updateStatus(Status status) {
        //更新显示
        messageTv.setText(status.strId);
        messageTv.setTextColor(getResources().getColor(status.colorId));

        // Error states show the pattern in red and clear it after DELAYTIME so the user can retry.
        // CORRECT shows the normal pattern and then closes the screen.
        switch (status) {

            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;

            case ERROR1:
            case ERROR2:
            case ERROR3:
            case ERROR4:
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                lockPatternView.clearPatternDelayed(GestureStartActivity.DELAYTIME);
                break;

            case CORRECT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                loginGestureSuccess();
                break;

            default:
                break;

        }
    }

    /**
     * 忘记了手势密码
     */
    void forgetGesturePasswrod() {
        // Opens the gesture creation screen in "forget" mode without finishing this one. On
        // return, onResume closes this screen if gesture lock was switched off.
        Intent intent = new Intent(this, GestureCreateActivity.class);
        intent.putExtra("status", "forget");
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent i) {
        super.onActivityResult(requestCode, resultCode, i);

        // The non-short-circuit & gives the same result as && here, since both sides are plain
        // comparisons. A successful install result only closes this screen.
        final boolean isInstall = (requestCode == REQUEST_INSTALL) & (resultCode == Activity.RESULT_OK);
        if (isInstall) {
            finish();
        }

        final boolean isUninstall = (requestCode == REQUEST_UNINSTALL) & (resultCode == Activity.RESULT_OK);
        // A successful uninstall result also passes RESULT_OK back to whoever started this screen
        // before closing.
        if (isUninstall) {
            setResult(Activity.RESULT_OK);

            finish();
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id. onCreate registers forgetGestureBtn with this listener.
        if (v.getId() == R.id.action_change_pwd) {
            startActivity(new Intent(getApplicationContext(), ChangePwdActivity2.class));
        } else if (v.getId() == R.id.forgetGestureBtn) {
            forgetGesturePasswrod();
        }
    }


    /**
     * Empty on purpose, so the back key cannot dismiss the lock screen.
     */
    @Override
    public void onBackPressed() {

    }
}
