/*
 * Runs the portal login screen: it binds the account, password, language, scan, server and
 * agreement views. Once READ_PHONE_STATE is answered, it restores the saved uid and decrypted
 * password and may auto-click login. A login click goes through a permission request, a domain
 * check and a VPN check to getPoliceAdmin, then through the MDM device-admin step, then to login()
 * and AwsClient.login. The fields domain, policeResult and isVpnLogin are shared between onCreate,
 * onClick, getPoliceAdmin and onActivityResult. Scan and server-screen results come back through
 * onActivityResult and can replace domain and refetch config through getMdm. The activity also
 * serves as AwsClient's back-login listener for relogin, home, cancel and error navigation.
 */
package com.evvalio.byod.portal.ui.login;

import android.Manifest;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.policy.PolicyManagerUtil;
import com.evvalio.byod.portal.modelkit.common.util.PermissionHintUtil;
import com.evvalio.byod.portal.modelkit.common.util.ToastUtil;
import com.evvalio.byod.portal.modelkit.other.AwsBaseActivity;
import com.evvalio.byod.portal.modelkit.other.ServerConfigActivity;
import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.modelkit.setting.GestureStartActivity;
import com.evvalio.byod.portal.modelkit.widget.LoadingDialog;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.listener.AwsBackLoginListener;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.aip.fl.Config;
import com.baidu.aip.fl.utils.FaceUtils;
import com.finddreams.languagelib.MultiLanguageUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zxing.activity.CaptureActivity2;

import lib.finger.auth.util.FingerUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;
import java.util.Locale;

/**
 * One onClick serves every clickable view and dispatches by view id. The AwsBackLoginListener
 * methods are reached through AwsClient after onCreate registers this instance with
 * setAwsBackLoginListener.
 */
public class LoginAwsActivity extends AwsBaseActivity implements android.view.View.OnClickListener, AwsBackLoginListener {

    /**
     * 8000 milliseconds, that is eight seconds.
     */
    private final int TEST_URL_TIMEOUT_MILLIS = 8000;

    /**
     * 卸载APP的状态
     */
    public static final int UNINSTALL_STATUS = 1;

    /**
     * 卸载APP后，处理返回的状态
     */
    public static final int REQUEST_UNINSTALL = 2;

    /**
     * 用于自动登入
     */
    public static final String FLAT_AUTO_LOGIN = "auto_login";
    /**
     * Request codes for startActivityForResult; onActivityResult switches on these four values, so
     * they must stay distinct from one another.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private static final int ADD_DEVICE_ADMIN = 2;
    private static final int REQUEST_PROTOCOL = 3;
    private static final int ADDRESS_CODE = 4;

    /**
     * Assigned in getPoliceAdmin before the config result is checked; the MDM-enabled branch there
     * uses same-named locals instead of these fields.
     */
    ComponentName componentName;
    DevicePolicyManager policyManager;

    /**
     * 服务器地址设置按钮
     */
    private TextView sensiorText;
    /**
     * Created once in onCreate with the loading label; showProcress and dismissProcress only act
     * when it is non-null.
     */
    private LoadingDialog loadingDialog;

    /**
     * [ 用户 ]
     */
    private AutoCompleteTextView accountEditText;
    FrameLayout accountLine;

    /**
     * [ 密码 ]
     */
    EditText pwdEditText;
    FrameLayout pwdLine;

    /**
     * 服务器地址输入框
     */
    EditText serverEditText;

    /**
     * 点击后显示/隐藏密码
     */
    private ToggleButton togglePwd;

    /**
     * 忘记密码按钮
     */
    TextView forgeetPwdText;

    /**
     * 识别二维码按钮
     */
    private TextView saomaText;

    /**
     * 点击后切换中文
     */
    private TextView zhongwenText;

    /**
     * 点击后切换英文
     */
    private TextView enText;

    /**
     * 登录按钮
     */
    ImageView loginBtn;

    /**
     * 用于判断当前语言
     */
    private int savedLanguageType;

    /**
     * 定义登入界面的最大容器
     */
    ViewGroup layoutCenter;

    /**
     * 服务器地址
     */
    String domain;

    /**
     * VPN地址
     */
    String VPN_IP = "";

    /**
     * VPN端口
     */
    int VPN_PORT = 443;


    /**
     * 用户协议文字
     */
    private TextView xieyiText;

    /**
     * 是否注册（扫码时置为true）
     */
    private boolean register;

    /** 上一次的屏幕显示方向 */
    private int oldOrientation = 1;

    /**
     * 初始VPN标记
     */
    private boolean isVpnLogin = false;
    private  boolean isVpnInit=false;
    /**
     * 定义PopupWindow
     */
    PopupWindow serverWindow;

    private TextView yinsiText;
    private CheckBox yinsiCheck;

    private static final int UPDATE_APP = 1;
    /**
     * 应用列表
     */
    List<AppItem> items = null;

    /**
     * Steps run in a fixed order: the status bar is styled, the layout is inflated, views are
     * bound and then listeners are attached. Saved state is restored only after the yinsi
     * preference allows the permission requests. setLoginEnable and updateLanguageStatus run only
     * after the views they touch have been found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        /** 设置登录界面的状态栏 */
        ImmersionBar statusBar = ImmersionBar.with(this);
        // A white bar with dark icons keeps the status icons readable, and fitsSystemWindows keeps
        // the layout from drawing under the bar.
        statusBar.statusBarColor(R.color.white);
        statusBar.fitsSystemWindows(true);
        statusBar.statusBarDarkFont(true);
        statusBar.init();
        // Every findViewById below depends on this layout already being set.
        setContentView(R.layout.activity_aws_login);

        /** 小于大屏尺寸的设备固定竖屏 */
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // The masked size is SMALL=1, NORMAL=2, LARGE=3 or XLARGE=4. Small and normal screens
            // are locked to portrait, and only large or bigger screens can rotate and reach
            // onConfigurationChanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        /** 服务器地址设置按钮 */
        sensiorText = (TextView) findViewById(R.id.sensior_title);
        sensiorText.setOnClickListener(this);

        /** [ 用户 ] */
        accountEditText = (AutoCompleteTextView) findViewById(R.id.txtAccount);
        /** [ 密码 ] */
        pwdEditText = (EditText) findViewById(R.id.txtPwd);
        /** [ 用户 ] */
        accountLine = (FrameLayout) findViewById(R.id.line_account);
        /** [ 密码 ] */
        pwdLine = (FrameLayout) findViewById(R.id.line_pwd);
        /** 点击后显示/隐藏密码 */
        togglePwd = (ToggleButton) findViewById(R.id.togglePwd);

        /** 切换显示密码状态 */
        togglePwd.setOnCheckedChangeListener(new PasswordVisibilityListener(this));

        /** 当[ 用户 ] 与 [ 密码 ]获取焦点时候的监听 */
        accountEditText.setOnFocusChangeListener(onFocusChangeListener);
        // Both input fields share the single onFocusChangeListener instance declared as a field.
        pwdEditText.setOnFocusChangeListener(onFocusChangeListener);

        // 输入框文字变化的监听
        accountEditText.addTextChangedListener(new LoginTextWatcher(this));
        // 输入框文字变化的监听
        pwdEditText.addTextChangedListener(new PasswordTextWatcher(this));

        // The same dialog instance is reused for every login attempt instead of being rebuilt.
        loadingDialog = LoadingDialog.create(this).setDetailLabel(getString(R.string.portal_login_loading));

        /** 登录按钮 */
        loginBtn = (ImageView) findViewById(R.id.next_btn);

        /** 根据输入内容设置登录按钮是否可用 */
        setLoginEnable();

        /** 识别二维码按钮 */
        saomaText = (TextView) findViewById(R.id.saoma_text);
        saomaText.setOnClickListener(this);

        /** 点击后切换中文 */
        zhongwenText = (TextView) findViewById(R.id.zhongwen_text);
        /** 点击后切换英文 */
        enText = (TextView) findViewById(R.id.en_text);

        /** 切换语言的状态 */
        updateLanguageStatus();

        /** 点击后切换中文 */
        zhongwenText.setOnClickListener(this);
        /** 点击后切换英文 */
        enText.setOnClickListener(this);

        /** 忘记密码 */
        forgeetPwdText = (TextView) findViewById(R.id.forget_pwd);
        forgeetPwdText.setOnClickListener(this);
        // The forget-password view keeps its click listener but starts out GONE, so that branch of
        // onClick is unreachable until something makes the view visible.
        forgeetPwdText.setVisibility(View.GONE);
        /** 隐私协议 */
        yinsiCheck = findViewById(R.id.yinsi_checkbox);
        yinsiText = findViewById(R.id.yinsi_text);
        // Anti-aliasing smooths the text drawn by the link-style agreement labels.
        yinsiText.getPaint().setAntiAlias(true);
        yinsiText.setOnClickListener(new OpenPrivacyPolicyListener(this));

        /** 用户协议文字显示 */
        xieyiText = (TextView) findViewById(R.id.xieyi_text);
        xieyiText.getPaint().setAntiAlias(true);
        xieyiText.setOnClickListener(new OpenUserAgreementListener(this));
/** 隐私协议 */
        if (PreferenceHelper.isYinsi(this)) {
            // The checkbox is set from the stored preference before its listener is attached at
            // the next step, so this initial setChecked does not trigger PrivacyCheckListener.
            yinsiCheck.setChecked(true);
        } else {
            yinsiCheck.setChecked(false);
        }

        yinsiCheck.setOnCheckedChangeListener(new PrivacyCheckListener(this));


        /** 设置需要重新登录时的监听 */
        AwsClient.getInstance();
        // A static registration; changeLanguage later reads it back through
        // getInstance().getAwsBackLoginListener() to trigger onNeedBackLogin.
        AwsClient.setAwsBackLoginListener(this);
        /** 申请读取手机状态权限 */

        if (PreferenceHelper.isYinsi(LoginAwsActivity.this)) {
            // Requested only after yinsi is accepted. A grant needs no action here, and both the
            // rationale and permanent-denial branches show the same read-state hint.
            RxPermissions.getInstance(LoginAwsActivity.this).requestEach(new String[]{Manifest.permission.READ_PHONE_STATE}).subscribe(
                    (permission) -> {
                        if (permission.granted) {

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            PermissionHintUtil.showPermissionRationaleNone(LoginAwsActivity.this,
                                    R.string.mis_permission_rationale_read_state_hint);
                        } else {
                            PermissionHintUtil.showPermissionRationaleNone(LoginAwsActivity.this,
                                    R.string.mis_permission_rationale_read_state_hint);
                        }
                    }
            );
        }
        /** 兼容低版本用户，初始化密码 */
        if (PreferenceHelper.getVersionCode(this) < 9) {
            // Stored version codes below 9 have their saved encrypted password cleared, and 9 is
            // then written so this reset runs only once.
            PreferenceHelper.setPasswordEncrypt(this, null);
            PreferenceHelper.setVersionCode(this, 9);
        }
        setLoginBoxOrientation(this.getResources().getConfiguration().orientation);

        /** 判断登录界面是否保存密码 */
        if (!PreferenceHelper.isKeepPassword(this)) {
            // Without keep-password, the stored encrypted password is wiped before the restore
            // below can read it.
            PreferenceHelper.setPasswordEncrypt(LoginAwsActivity.this, null);
        }

        /** 获取SharedPreference文件中保存的UID（用户名） */
        final String uid = PreferenceHelper.getUID(this);
        /** 获取SharedPreference文件中保存的服务器地址 */
        domain = PreferenceHelper.getDomain(this);

        /** 申请存储权限 */
        if (PreferenceHelper.isYinsi(LoginAwsActivity.this)) {
            // The storage hint appears only on a permanent denial, meaning not granted and no
            // rationale to show; an ordinary denial stays silent.
            RxPermissions.getInstance(LoginAwsActivity.this).requestEach(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).subscribe(
                    (permission) -> {
                        if (!permission.granted && !permission.shouldShowRequestPermissionRationale) {
                            PermissionHintUtil.showPermissionRationaleNone(LoginAwsActivity.this,
                                    R.string.mis_permission_rationale_write_storage_hint);
                        }
                    }
            );
        }
        // Must run after domain is read from preferences above; with an empty domain getMdm sends
        // no config request.
        getMdm();

        if (PreferenceHelper.isYinsi(LoginAwsActivity.this)) {
            // All three branches restore the uid and password and may auto-login, whatever the
            // permission answer; the two non-granted branches also show the read-state hint. The
            // restore sits inside this callback because the decryption key comes from the device
            // id.
            RxPermissions.getInstance(LoginAwsActivity.this).requestEach(new String[]{Manifest.permission.READ_PHONE_STATE}).subscribe(
                    (permission) -> {
                        if (permission.granted ) {
                            // The device must be stored in PortalEnv before the decrypt below,
                            // because the key is built from its device id.
                            PortalEnv.getInstance().setDevice( MyApplication.getInstance().getDevice() );
                            setLoginEnable();

                            /** 读取保存的加密密码并解密 */
                            String info = PreferenceHelper.getPasswordEncrypt(this);
                            if (info != null) {
                                try {
                                    // The key is MD5.MD5_32 of the device id. If decryption
                                    // throws, the exception is only printed and info keeps its
                                    // previous value.
                                    info = Crypto.decrypt(this, MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()), info);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Read again because the scan or server screens may have changed the
                            // stored domain since onCreate began.
                            domain = PreferenceHelper.getDomain(LoginAwsActivity.this);
                            /** 设置UID（用户名） */
                            if (!TextUtils.isEmpty(uid)) {
                                accountEditText.setText(uid);
                            }
                            if (!TextUtils.isEmpty(info)) {
                                pwdEditText.setText(info);
                            }
                            /** 登录按钮点击监听 */
                            loginBtn.setOnClickListener(this);
                            // Auto-login needs four things: the automatic-login preference is on,
                            // uid is non-empty, the restored password is non-empty, and the
                            // FLAT_AUTO_LOGIN extra is not false. The extra defaults to true, and
                            // onCancelLogin passes false under the same "auto_login" key.
                            if (PreferenceHelper.isAutomaticallyLogin(getApplicationContext())) {
                                if (uid != null && !uid.equals("")) {
                                    if (info != null && info.equals("") == false) {
                                        // The posted runnable goes to the queue of a Handler
                                        // created on the current thread's looper, so the login
                                        // click runs after this callback returns.
                                        if (getIntent().getBooleanExtra(FLAT_AUTO_LOGIN, true)) {
                                            (new Handler()).post(new DelayedLoginClick(this));
                                        }
                                    }
                                }
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Same restore and auto-login sequence as the granted branch, followed
                            // by the read-state hint.
                            PortalEnv.getInstance().setDevice( MyApplication.getInstance().getDevice() );
                            setLoginEnable();

                            /** 读取保存的加密密码并解密 */
                            String info = PreferenceHelper.getPasswordEncrypt(this);
                            if (info != null) {
                                try {
                                    info = Crypto.decrypt(this, MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()), info);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            domain = PreferenceHelper.getDomain(LoginAwsActivity.this);
                            /** 设置UID（用户名） */
                            if (!TextUtils.isEmpty(uid)) {
                                accountEditText.setText(uid);
                            }
                            if (!TextUtils.isEmpty(info)) {
                                pwdEditText.setText(info);
                            }
                            /** 登录按钮点击监听 */
                            loginBtn.setOnClickListener(this);
                            if (PreferenceHelper.isAutomaticallyLogin(getApplicationContext())) {
                                if (uid != null && !uid.equals("")) {
                                    if (info != null && info.equals("") == false) {
                                        if (getIntent().getBooleanExtra(FLAT_AUTO_LOGIN, true)) {
                                            (new Handler()).post(new DelayedLoginClickAlt(this));
                                        }
                                    }
                                }
                            }
                            // The hint is shown only after the fields have been filled, so the
                            // restored values appear behind it.
                            PermissionHintUtil.showPermissionRationaleNone(LoginAwsActivity.this,
                                    R.string.mis_permission_rationale_read_state_hint);
                        } else {
                            // The permanent-denial path still restores the fields and may
                            // auto-login, just as the other branches do.
                            PortalEnv.getInstance().setDevice( MyApplication.getInstance().getDevice() );
                            setLoginEnable();

                            /** 读取保存的加密密码并解密 */
                            String info = PreferenceHelper.getPasswordEncrypt(this);
                            if (info != null) {
                                try {
                                    info = Crypto.decrypt(this, MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()), info);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            domain = PreferenceHelper.getDomain(LoginAwsActivity.this);
                            /** 设置UID（用户名） */
                            if (!TextUtils.isEmpty(uid)) {
                                accountEditText.setText(uid);
                            }
                            if (!TextUtils.isEmpty(info)) {
                                pwdEditText.setText(info);
                            }
                            /** 登录按钮点击监听 */
                            loginBtn.setOnClickListener(this);
                            if (PreferenceHelper.isAutomaticallyLogin(getApplicationContext())) {
                                if (uid != null && !uid.equals("")) {
                                    if (info != null && info.equals("") == false) {
                                        if (getIntent().getBooleanExtra(FLAT_AUTO_LOGIN, true)) {
                                            (new Handler()).post(new LoginButtonClickTask(this));
                                        }
                                    }
                                }
                            }
                            // Same hint as the rationale branch.
                            PermissionHintUtil.showPermissionRationaleNone(LoginAwsActivity.this,
                                    R.string.mis_permission_rationale_read_state_hint);
                        }
                    }
            );
        }

        /** 登录按钮点击监听 */
        loginBtn.setOnClickListener(this);

    }


    /**
     * zw is the requested language type, 1 or 2 from onClick. Both callers refresh
     * savedLanguageType first, so the equality test compares against the live setting, and a
     * repeated tap on the current language does nothing.
     */
    private void changeLanguage(int zw) {
        if (savedLanguageType != zw) {
            if (PreferenceHelper.isYinsi(this)) {
                // Any real language switch clears the yinsi acceptance, so scanning and login are
                // blocked until it is accepted again.
                PreferenceHelper.setYinsi(this, false);
            }


            // Going from type 0 to 2 updates the stored language only. Every other change also
            // broadcasts the new language and asks the registered listener to reopen the login
            // screen.
            if (savedLanguageType == 0 && zw == 2) {
                /** 语言类型由0切换为中文时，只更新语言，不重新登录 */
                MultiLanguageUtil.getInstance().updateLanguage(zw);
                savedLanguageType =
                        MultiLanguageUtil.getInstance().getLanguageType();
            } else {
                MultiLanguageUtil.getInstance().updateLanguage(zw);
                savedLanguageType =
                        MultiLanguageUtil.getInstance().getLanguageType();

                int languageType = MultiLanguageUtil.getInstance().getLanguageLocaleType();
                // Locale type 1 is sent as "en"; every other value is sent as "cn".
                String lang = languageType == 1 ? "en" : "cn";

                Intent languageIntent = new Intent();
                languageIntent.putExtra("language", lang);
                languageIntent.setAction("com.evvalio.byod.portal.language");
                // The broadcast carries the "language" extra under the
                // com.evvalio.byod.portal.language action, for receivers elsewhere in the app.
                this.sendBroadcast(languageIntent);
                if (AwsClient.getInstance().getAwsBackLoginListener() != null) {
                    // When the registered listener is this activity, onNeedBackLogin finishes it
                    // and relaunches the login screen in a cleared task.
                    AwsClient.getInstance().getAwsBackLoginListener().onNeedBackLogin(LoginAwsActivity.this);
                }
            }
            // Runs on both paths, so the application's resources pick up the new locale.
            setApplicationLanguage(getApplicationContext());
        }

    }

    /**
     * 初始化语言环境
     * 上下文对象
     */
    public static void setApplicationLanguage(Context con) {
        /**
         * 获取与该活动关联的(或父对象中的)资源
         */
        Resources resources = con.getApplicationContext().getResources();
        /**
         * 获取屏幕各类尺寸信息，像素点
         */
        DisplayMetrics dm = resources.getDisplayMetrics();
        // This is the application-level configuration, so the change affects resources for the
        // whole app rather than this activity alone.
        Configuration config = resources.getConfiguration();

        Locale myLocale = null;
        int l = MultiLanguageUtil.getInstance().getLanguageType();
        // Only type 2 (simplified Chinese) and type 1 (English) map to a Locale here.
        if (l == 2) {
            myLocale = Locale.CHINA;/** 切换到中文简体 */
        } else if (l == 1) {
            myLocale = Locale.ENGLISH;/** 切换到英文 */
        }

        /** 设置Locale语言 */
        config.locale = myLocale;
        /** 版本兼容 */
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = new LocaleList(myLocale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            con.getApplicationContext().createConfigurationContext(config);
            Locale.setDefault(myLocale);
        }
        // Applied on every API level after the version-specific locale setup.
        resources.updateConfiguration(config, dm);
    }


    public void showError(boolean show, String resId){
        if (show) {
            TextUtils.isEmpty(resId);
        }
    }


    /***
     * 登录页与手势验证页需要执行错误登录处理
     */
    @Override
    public boolean isNeedExecuteErrorLogin(Context context) {
        // A context that is not an Activity fails the cast, and the exception is caught, so the
        // method returns false. For example, the Application context gives false, and a
        // GestureStartActivity gives true.
        try {
            Activity activity = (Activity) context;
            if (activity instanceof LoginAwsActivity) {
                return true;
            } else if (activity instanceof GestureStartActivity) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /***
     * 需要重新登录时，关闭当前页面并重新打开登录页
     */
    @Override
    public void onNeedBackLogin(Context context) {
        // This screen finishes itself and starts a fresh instance. FLAG_ACTIVITY_CLEAR_TASK takes
        // effect only together with FLAG_ACTIVITY_NEW_TASK, which is why both are set.
        this.finish();
        startActivity(new Intent(MyApplication.getInstance(), LoginAwsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));

    }


    /**
     * 跳转到首页，info为要打开的标签页
     *
     * @param context
     */
    @Override
    public void onHome(Context context, String info) {
        // The intent is built on the application context and launched with CLEAR_TOP and
        // CLEAR_TASK.
        Intent intent = new Intent(MyApplication.getInstance(), ActivityHome.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A null or empty info adds no "tab" extra. "message_new" becomes tab "message" and adds
        // NEW_TASK. Any other value, such as "apps", is passed through unchanged as the tab.
        if (!TextUtils.isEmpty(info)) {
            if (info.equals("message_new") == false) {
                intent.putExtra("tab", info);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("tab", "message");
            }
        }
        startActivity(intent);
    }


    /**
     * 取消登录：退出应用并重新打开登录页（不自动登录）
     *
     * @param context
     */
    @Override
    public void onCancelLogin(Context context) {
        // The app exits first. The login screen is then relaunched with "auto_login" false, which
        // is the FLAT_AUTO_LOGIN key, so onCreate fills the fields but does not click login.
        MyApplication.getInstance().exitApp();
        Intent ioLocal = new Intent(MyApplication.getInstance(), LoginAwsActivity.class).putExtra("auto_login", false);
        ioLocal.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(ioLocal);
    }


    /**
     * 登录失败时清除保存的信息和密码并提示
     */
    @Override
    public void onErrorLogin(Context context, String msg) {
        // Both stored values are overwritten with empty strings, so the rejected credentials are
        // not kept for the next restore.
        PreferenceHelper.setInfo(MyApplication.getInstance(), "");
        PreferenceHelper.setPasswordEncrypt(MyApplication.getInstance(), "");
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Views are dispatched by id; an unknown id falls through without any action.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.sensior_title) {
            // The current domain is passed as "" when null. The reply arrives under ADDRESS_CODE,
            // where a "change" flag triggers a reload of the domain and config.
            Intent intent = new Intent(this, AwsServerActivity.class);
            intent.putExtra("domain", domain == null ? "" : domain);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, ADDRESS_CODE);
        } else if (v.getId() == R.id.saoma_text) {
            // Scanning requires yinsi acceptance. register is set before the scanner starts, and
            // the result arrives under SCANNIN_GREQUEST_CODE.
            if (PreferenceHelper.isYinsi(this)) {
                Intent i = new Intent(this, CaptureActivity2.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                register = true;
                startActivityForResult(i, SCANNIN_GREQUEST_CODE);
            } else {
                ToastUtil.showToast(this, R.string.aws_yinsisao_tips);
            }
        } else if (v.getId() == R.id.en_text) {
            // Refreshed from the language library just before changeLanguage, so its comparison
            // uses the current setting.
            savedLanguageType = MultiLanguageUtil.getInstance().getLanguageType();
            changeLanguage(1);/** 切换为英文 */
        } else if (v.getId() == R.id.zhongwen_text) {
            savedLanguageType = MultiLanguageUtil.getInstance().getLanguageType();
            changeLanguage(2);/** 切换为中文简体 */
        } else if (v.getId() == R.id.next_btn) {

            // The three permission branches below are identical, so login proceeds whether or not
            // READ_PHONE_STATE is granted. Each branch re-reads the domain, stops with a toast if
            // it is empty, and then applies the VPN check.
            if (PreferenceHelper.isYinsi(LoginAwsActivity.this)) {
                RxPermissions.getInstance(LoginAwsActivity.this).requestEach(new String[]{Manifest.permission.READ_PHONE_STATE}).subscribe(
                        (permission) -> {
                            if (permission.granted) {
                                PortalEnv.getInstance().setDevice(MyApplication.getInstance().getDevice());
                                domain = PreferenceHelper.getDomain(MyApplication.getInstance());
                                if (TextUtils.isEmpty(domain)) {
                                    this.showErrorToast(R.string.login_alert_server_not_set);
                                } else {
                                    //判断VPN功能是否开启 和初始化标志
                                    if (!PreferenceHelper.isVpnEnable(LoginAwsActivity.this) || isVpnLogin) {
                                        getPoliceAdmin();
                                    } else {
                                        String vpnName = PreferenceHelper.getVpnUsername(MyApplication.getInstance());
                                        if (TextUtils.isEmpty(vpnName)) {
                                            Toast.makeText(MyApplication.getInstance(), R.string.portal_vpn_qiyongerr, Toast.LENGTH_SHORT).show();
                                            //跳转到登录vpn界面
                                            Intent intent = new Intent(LoginAwsActivity.this, ServerConfigActivity.class);
                                            intent.putExtra("domain", domain == null ? "" : domain);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivityForResult(intent, ADDRESS_CODE);
                                        } else {
                                            showProcress();
                                        }

                                    }

                                }
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                PortalEnv.getInstance().setDevice(MyApplication.getInstance().getDevice());
                                domain = PreferenceHelper.getDomain(MyApplication.getInstance());
                                if (TextUtils.isEmpty(domain)) {
                                    this.showErrorToast(R.string.login_alert_server_not_set);
                                } else {
                                    //判断VPN功能是否开启 和初始化标志
                                    if (!PreferenceHelper.isVpnEnable(LoginAwsActivity.this) || isVpnLogin) {
                                        getPoliceAdmin();
                                    } else {
                                        String vpnName = PreferenceHelper.getVpnUsername(MyApplication.getInstance());
                                        if (TextUtils.isEmpty(vpnName)) {
                                            Toast.makeText(MyApplication.getInstance(), R.string.portal_vpn_qiyongerr, Toast.LENGTH_SHORT).show();
                                            //跳转到登录vpn界面
                                            Intent intent = new Intent(LoginAwsActivity.this, ServerConfigActivity.class);
                                            intent.putExtra("domain", domain == null ? "" : domain);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivityForResult(intent, ADDRESS_CODE);
                                        } else {
                                            showProcress();
                                        }

                                    }

                                }
                            } else {
                                PortalEnv.getInstance().setDevice(MyApplication.getInstance().getDevice());
                                domain = PreferenceHelper.getDomain(MyApplication.getInstance());
                                if (TextUtils.isEmpty(domain)) {
                                    this.showErrorToast(R.string.login_alert_server_not_set);
                                } else {
                                    //判断VPN功能是否开启 和初始化标志
                                    if (!PreferenceHelper.isVpnEnable(LoginAwsActivity.this) || isVpnLogin) {
                                        getPoliceAdmin();
                                    } else {
                                        String vpnName = PreferenceHelper.getVpnUsername(MyApplication.getInstance());
                                        if (TextUtils.isEmpty(vpnName)) {
                                            Toast.makeText(MyApplication.getInstance(), R.string.portal_vpn_qiyongerr, Toast.LENGTH_SHORT).show();
                                            //跳转到登录vpn界面
                                            Intent intent = new Intent(LoginAwsActivity.this, ServerConfigActivity.class);
                                            intent.putExtra("domain", domain == null ? "" : domain);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivityForResult(intent, ADDRESS_CODE);
                                        } else {
                                            showProcress();
                                        }

                                    }

                                }
                            }
                        }
                );
            } else {
                // Without yinsi acceptance, the click only shows a tip and requests nothing.
                ToastUtil.showToast(this, R.string.aws_yinsi_tips);
            }
        } else if (v.getId() == R.id.forget_pwd) {
            // Re-reads the domain so a server just set elsewhere counts. The reset screen opens
            // only when a domain exists.
            domain = PreferenceHelper.getDomain(MyApplication.getInstance());
            if (TextUtils.isEmpty(domain)) {
                this.showErrorToast(R.string.login_alert_server_not_set);
            } else {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(LoginAwsActivity.this, AwsResetPasswordActivity.class);
                startActivity(intent);
            }
        }
    }

    private void doResourceRequest() {
        getPoliceAdmin();
    }

    /**
     * The request is skipped entirely when domain is null or empty; otherwise the config request
     * is sent with a PoliceResultCallback bound to this activity.
     */
    private void getMdm() {
        PoliceResultCallback policeResultCallback = new PoliceResultCallback(this);
        if (!TextUtils.isEmpty(domain)) {
            RequestHelper.getConfigClient(this, domain, policeResultCallback);
        }
    }

    /**
     * The button is enabled once both fields have at least one character. Whitespace counts here,
     * so a uid of "  " enables the button, but login() trims it and shows the input-uid alert.
     */
    public void setLoginEnable() {
        boolean isEnable = false;
        String pwdStr = pwdEditText.getText().toString();
        String nameStr = accountEditText.getText().toString();
        if (pwdStr.length() > 0 && nameStr.length() > 0) {
            isEnable = true;
        }
        loginBtn.setEnabled(isEnable);
    }

    /**
     * 根据指纹与人脸设置更新安全登录状态
     */
    public void setSafeLogin() {
        // The finger login is opened only when both the enable and check preferences are true; any
        // other combination clears it.
        if (PreferenceHelper.getEnableFinger(getApplicationContext())
                && PreferenceHelper.getCheckFinger(getApplicationContext())) {
            FingerUtils.setPortalFingerOpen(getApplicationContext());
        } else {
            FingerUtils.clearPortalFinger(getApplicationContext());
        }
        // Face login has three outcomes. With enable and check both set, face is opened and any
        // saved token is applied. With enable only, just the face check is cleared. With neither,
        // face is cleared completely.
        if (PreferenceHelper.getEnableFace(getApplicationContext())
                && PreferenceHelper.getCheckFace(getApplicationContext())) {
            FaceUtils.setPortalFaceOpen(getApplicationContext());
            if (!TextUtils.isEmpty(PreferenceHelper.getFaceToken(getApplicationContext()))) {
                FaceUtils.setFaceToken(getApplicationContext(), PreferenceHelper.getFaceToken(getApplicationContext()));
            }
        } else if (PreferenceHelper.getEnableFace(getApplicationContext())) {
            FaceUtils.clearPortalFaceCheck(getApplicationContext());
        } else {
            FaceUtils.clearPortalFace(getApplicationContext());
        }
        // The static face Config fields are copied only when an API key is stored. The face engine
        // is initialised only if the face state set above left it open.
        if (!TextUtils.isEmpty(PreferenceHelper.getFaceApiKey(getApplicationContext()))) {
            Config.apiKey = PreferenceHelper.getFaceApiKey(getApplicationContext());
            Config.secretKey = PreferenceHelper.getFaceSecretKey(getApplicationContext());
            Config.licenseID = PreferenceHelper.getFaceLicenseID(getApplicationContext());
            Config.groupID = PreferenceHelper.getFaceGroupID(getApplicationContext());
            if (FaceUtils.isPortalFaceOpen(this)) {
                FaceUtils.getInstance().init(this);
            }
        }
    }

    private void setError(String errorMsg) {
    }

    private final TextView.OnEditorActionListener onEditorAction = new LoginEditorActionListener(this);


    private void showErrorToast(String str) {
        if (TextUtils.isEmpty(str) == false) {
            ToastUtil.showToast(getApplicationContext(), str);
            return;
        }
    }

    /**
     * -1 means "no message"; login() starts alertString at -1 for the same purpose.
     */
    private void showErrorToast(int str) {
        if (str != -1) {
            ToastUtil.showToast(getApplicationContext(), str);
        }
    }

    /**
     * 登录
     */
    final void login() {
        // Checks run in order, domain then uid then password, and only the first failure is
        // reported. For example, a set domain with uid "  " yields login_alert_input_uid, whatever
        // the password holds.
        int alertString = -1;

        String uid = accountEditText.getText().toString();
        String password = pwdEditText.getText().toString();

        if (domain == null || domain.trim().equals("")) {
            alertString = R.string.login_alert_server_not_set;
        } else if (uid == null || uid.trim().equals("")) {
            alertString = R.string.login_alert_input_uid;
        } else if (password == null || password.trim().equals("")) {
            alertString = R.string.login_alert_input_pwd;
        }

        // On a failure the loading dialog opened by getPoliceAdmin is dismissed, and the message
        // appears both as a direct Toast and through showErrorToast.
        if (alertString != -1) {
            Toast.makeText(this, alertString, Toast.LENGTH_SHORT).show();
            showErrorToast(alertString);
            dismissProcress();
        } else {
            LoginSuccessCallback loginSuccessCallback = new LoginSuccessCallback(this);
            // Only a fully validated domain, uid and password reach AwsClient, and the outcome is
            // handled by LoginSuccessCallback.
            AwsClient.login(this, domain, uid, password, loginSuccessCallback);

        }
    }

    /**
     * 输入框焦点变化监听
     */
    private final View.OnFocusChangeListener onFocusChangeListener = new AccountFocusListener(this);

    /**
     * The loading dialog opens before any branch. With a cached config result, MDM decides whether
     * login runs at once or waits for device-admin activation. Without one, the config is fetched
     * with PoliceResultWithMdmCallback.
     */
    private void getPoliceAdmin() {
        policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        componentName = new ComponentName(getApplicationContext(), ReceiverAdmin.class);
        showProcress();
        if( policeResult != null ) {
            /**
             * 保存MDM开关
             */
            JSONObject result = policeResult;
            // When the result has no "mdmEnabled" key, the previously stored MDM flag stays in
            // force.
            if (result.containsKey("mdmEnabled")){
                PreferenceHelper.setMdmEnabled(LoginAwsActivity.this, result.getBoolean("mdmEnabled"));
            }
            //查看下MDM功能是否开启
            if (!PreferenceHelper.isMdmEnabled(LoginAwsActivity.this)) {
                // With MDM off, any device-admin activation for ReceiverAdmin is removed before
                // login.
                PolicyManagerUtil.removeActiveAdmin(policyManager, componentName);
                login();
            } else {
                DevicePolicyManager policyManager = (DevicePolicyManager) this.getSystemService(Context.DEVICE_POLICY_SERVICE);
                ComponentName componentName = new ComponentName(getApplicationContext(), ReceiverAdmin.class);

                // An already active admin logs in straight away. Otherwise the system activation
                // screen opens, and onActivityResult under ADD_DEVICE_ADMIN either shows an exit
                // dialog on cancel or calls login().
                boolean active = policyManager.isAdminActive(componentName);
                if (!active) {
                    //激活设备管理器
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
                    startActivityForResult(intent,ADD_DEVICE_ADMIN);
                } else {
                    login();
                }
            }


            // Returns while the loading dialog stays visible; login() or the activation result
            // path continues from here.
            return;
        } else {
            // The config request goes to the current domain; nothing in this branch calls login()
            // directly.
            PoliceResultWithMdmCallback policeResultCallback = new PoliceResultWithMdmCallback(LoginAwsActivity.this);
            RequestHelper.getConfigClient(LoginAwsActivity.this, domain, policeResultCallback);
        }

    }

    /**
     * 卸载APP
     */
    private void uninstallAPK() {
        // Each item marked for cascade removal that is still installed opens its own
        // non-cancelable dialog, so several matches produce several stacked dialogs. A null or
        // empty list shows nothing.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                AppItem item = items.get(i);
                /** 当获取的配置 需要删除的App，且该App又存在 */
                if (item.isCascadeRemove() && PackageUtil.appInstalled(getApplicationContext(), item) == true) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle(R.string.portal_app_del)
                            .setCancelable(false)
                            .setMessage(getString(R.string.portal_app_del_tip) + item.getName() + getString(R.string.portal_app_del_other))
                            .setPositiveButton(R.string.portal_dialog_yes, new UninstallAppDialogListener(this, item))
                            .setNegativeButton(R.string.portal_dialog_no, new DeleteAppDialogListener(this, item));
                    dialog.show();
                }
            }
        }
    }

    /**
     * Checks isShowing so it can be called on every failure path without a dialog being open.
     */
    final void dismissProcress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showProcress() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * 根据当前语言更新中英文切换文字的颜色
     */
    private void updateLanguageStatus() {
        // The 666666 color marks the selected language and a8a8a8 the other one. Type 1 highlights
        // English, while type 2 and every other value highlight Chinese.
        savedLanguageType =  MultiLanguageUtil.getInstance().getLanguageType();

        switch (savedLanguageType) {
            case 2:
                zhongwenText.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.aws_color_select_666666));
                enText.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.aws_color_select_a8a8a8));
                break;
            case 1:
                zhongwenText.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.aws_color_select_a8a8a8));
                enText.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.aws_color_select_666666));
                break;
            default:
                zhongwenText.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.aws_color_select_666666));
                enText.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.aws_color_select_a8a8a8));
                break;
        }

    }

    /**
     * 屏幕方向变化时调整登录框
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // oldOrientation starts at 1, which equals Configuration.ORIENTATION_PORTRAIT, so a
        // landscape configuration such as 2 calls setLoginBoxOrientation.
        int curOrientation = newConfig.orientation;
        if( curOrientation != oldOrientation ){
            setLoginBoxOrientation(curOrientation);
        }
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PreferenceHelper.isVpnEnable(getApplicationContext())){
            TextUtils.isEmpty(PreferenceHelper.getVpnUsername(MyApplication.getInstance()));
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request codes declared above; REQUEST_PROTOCOL and any unlisted code
        // do nothing.
        switch (requestCode) {
            case ADDRESS_CODE:
                // Only a RESULT_OK reply with data is handled. A "change" extra of true reloads
                // the domain and config, and any "change" extra clears isVpnLogin.
                if (resultCode == Activity.RESULT_OK&&data!=null) {
                    if (data.hasExtra("change")){
                        boolean ischange = data.getBooleanExtra("change",false);
                        if (ischange){

                            /** 切换服务器后重新获取mdm配置 */
                            domain = PreferenceHelper.getDomain(this);
                            getMdm();
                            String saveServerAdrUrl = PortalEnv.getInstance().getDomain(getApplicationContext())
                                    + "/apps/com.evvalio.apps.byod.helper/images/logo/logo.jpg";
                        }
                        isVpnLogin=false;
                    }
                }
                break;
            case ADD_DEVICE_ADMIN:
                // Cancelling activation leads to a dialog whose button runs ExitAppDialogListener.
                // Any other result code continues into login().
                if(resultCode==RESULT_CANCELED){
                    new AlertDialog.Builder(this).setTitle(R.string.portal_jihuoerror).setMessage(R.string.portal_device_error).setPositiveButton(R.string.dialog_ok, new
                            ExitAppDialogListener
                            (this)).create().show();
                }else{
                //登录主要代码
                login();
                }
                break;
            case REQUEST_PROTOCOL:
                break;

            case SCANNIN_GREQUEST_CODE:
                // The scanned text must contain "?". Its info parameter is Base64-decoded into
                // JSON holding "uid", "server" and optionally "vpnServer".
                if (resultCode == RESULT_OK && data != null) {

                    /**
                     * 保存 扫码获取的信息
                     */

                    Bundle bundle = data.getExtras();

                    String mDomain = bundle.getString("result");

                    if (TextUtils.isEmpty(mDomain) == false) {

                        // Text without "?" is rejected before parsing with the QR error toast.
                        if (!TextUtils.isEmpty(mDomain) && !mDomain.contains("?")) {
                            Toast.makeText(LoginAwsActivity.this,R.string.portal_erweimaerror,Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String passString = getSplitContent(mDomain);
                        // Flag 0 is Base64.DEFAULT. A malformed value throws inside the try block
                        // and ends in the QR error toast.
                        String loginData = new String(Base64.decode(passString, 0));
                        try {
                            JSONObject josn = JSON.parseObject(loginData);
                            String uid = josn.getString("uid");

                            /** 读取服务器地址与VPN地址 */
                            domain = josn.getString("server");
                            // A non-empty "vpnServer" is stored and also switches VPN on, which
                            // affects the VPN check at the end of this case.
                            if (josn.containsKey("vpnServer")) {
                                String str = josn.getString("vpnServer");
                                if (!TextUtils.isEmpty(str)) {
                                    PreferenceHelper.setVpnAddress(MyApplication.getInstance(), str);
                                    PreferenceHelper.setVpnEnable(MyApplication.getInstance(), true);
                                }
                            }
                            // Persisted immediately so later reads from PreferenceHelper, such as
                            // the one in the login click path, see the scanned server.
                            PreferenceHelper.setDomain(this, domain);

                            accountEditText.setText(uid);//给用户名赋值
                            pwdEditText.setFocusable(true);
                            pwdEditText.setFocusableInTouchMode(true);
                            // The password is cleared because the scan carries only the uid; focus
                            // and the keyboard then move to the password field.
                            pwdEditText.setText("");
                            /**
                             * 密码框获取焦点并弹出键盘
                             */
                            pwdEditText.requestFocus();
                            InputMethodManager inputManager = (InputMethodManager) pwdEditText.getContext().getSystemService(LoginAwsActivity.INPUT_METHOD_SERVICE);
                            // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                            inputManager.showSoftInput(pwdEditText, 1);


                            /** 扫码后的服务器地址 */
                            if (serverEditText != null ) {
                                serverEditText.setText(domain);
                            }

                            /** 切换服务器后重新获取mdm配置 */
                            getMdm();

                            //如果提取没有启用，或者启用后有了有户名直接跳过
                            if (PreferenceHelper.isVpnEnable(MyApplication.getInstance()) && TextUtils.isEmpty(PreferenceHelper.getVpnUsername(MyApplication.getInstance()))){
                                //启用且没username跳转
                                Toast.makeText(MyApplication.getInstance(),R.string.portal_vpn_qiyongerr,Toast.LENGTH_SHORT).show();
                                // VPN enabled without a stored username opens the server screen
                                // with the scanned domain. The reply comes back under
                                // ADDRESS_CODE.
                                Intent intent = new Intent(LoginAwsActivity.this, AwsServerActivity.class);
                                intent.putExtra("domain", domain == null ? "" : domain);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivityForResult(intent, ADDRESS_CODE);
                                return;
                            }

                        } catch (Exception e) {
                            // Any exception during parsing or field setup ends here, reported with
                            // the same toast used for bad QR text.
                            Toast.makeText(LoginAwsActivity.this,R.string.portal_erweimaerror,Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(LoginAwsActivity.this,R.string.portal_erweimaerror,Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }

    /**
     * Takes the text after the last "?", splits it on "&", and returns the value of the last
     * "info=" entry, or "" if there is none. For example, "x?a=1&info=V1&info=V2" returns "V2".
     */
    private String getSplitContent(String mDomain) {

        int betaIndex = mDomain.lastIndexOf("?");
        String mResult = mDomain.substring(betaIndex + 1, mDomain.length());
        String[] resultS = mResult.split("&");
        String uri = "";

        for (String mS : resultS) {
            if (mS.startsWith("info=")) {
                uri = mS.substring(5, mS.length());
            }
        }
        return uri;
    }

    private void setLoginBoxOrientation(int curOrientation) {
    }

    Handler handler = new AppItemAddHandler(this);

    private Handler handler1 = new UiThreadHandler(this);

    /**
     * Stays null until a config result is assigned. getPoliceAdmin reads it when set and otherwise
     * requests the config again.
     */
    JSONObject policeResult=null;

}
