/*
 * The main tabbed screen: a bottom bar of five tab views swaps singleton fragments inside
 * R.id.view_body through switchFragment, and the current fragment and tab number live in
 * curFragment and index. onCreate may redirect to ActivityCustomHome, otherwise it rebuilds the
 * user from preferences when needed, fills PlatformInfo, restores or creates the fragments,
 * registers AwsClient listeners, asks for permissions, checks device-admin policy and finally runs
 * safeVerify. onActivityResult reconciles LocalAppManager, DownloadManager and server reports
 * after install, update or uninstall screens return. Unread counts from callbacks and events end
 * in updateCount, which drives both the launcher badge and the tab badge. onSaveInstanceState and
 * onRestoreInstanceState carry the fragments and the tab number across recreation.
 */
package com.evvalio.byod.portal;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.http.RequestCommon;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.model.TabEntity;
import com.evvalio.byod.portal.modellib.policy.ConfigUtil;
import com.evvalio.byod.portal.modelkit.common.util.BadgerUtils;
import com.evvalio.byod.portal.modelkit.common.util.OAImageLoader;
import com.evvalio.byod.portal.modelkit.common.util.PermissionHintUtil;
import com.evvalio.byod.portal.modelkit.common.util.ToastUtil;
import com.evvalio.byod.portal.modelkit.fragment.ContactFragment;
import com.evvalio.byod.portal.modelkit.fragment.home.AppCustomFragment;
import com.evvalio.byod.portal.modelkit.fragment.home.MyAppFragment;
import com.evvalio.byod.portal.modelkit.fragment.home.HomeMessageFragment;
import com.evvalio.byod.portal.modelkit.fragment.home.SettingFragment;
import com.evvalio.byod.portal.modelkit.fragment.home.WebFragment;
import com.evvalio.byod.portal.modelkit.other.ActivityCordovaWeb;
import com.evvalio.byod.portal.modelkit.other.ActivityWeb;
import com.evvalio.byod.portal.modelkit.other.AwsBaseActivity;
import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.modelkit.setting.GestureStartActivity;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.db.UserDao;
import com.evvalio.byod.portal.modellib.download.DownloadManager;
import com.evvalio.byod.portal.modellib.download.Downloader;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.listener.AwsBackLoginListener;
import com.evvalio.byod.portal.modellib.listener.ConnectStatusListener;
import com.evvalio.byod.portal.modellib.listener.GroupUpdateListener;
import com.evvalio.byod.portal.modellib.listener.OnReceiveMessageListener;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.modellib.model.AppPage;
import com.evvalio.byod.portal.modellib.model.AwsConversationType;
import com.evvalio.byod.portal.modellib.model.AwsMessage;
import com.evvalio.byod.portal.modellib.model.GroupModel;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.modellib.policy.model.Policy;
import com.evvalio.byod.portal.ui.login.LoginAwsActivity;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.aip.fl.FaceDetectActivity;
import com.baidu.aip.fl.utils.FaceUtils;
import com.flyco.roundview.RoundTextView;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.huawei.hms.api.HuaweiApiClient;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import lib.fingerprint.base.util.FingerprintUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Acts as the click listener for every tab view, as the group listener AwsClient calls (all five
 * group callbacks do nothing), and as the back-login listener that onCreate registers with
 * AwsClient.
 */
public class ActivityHome extends AwsBaseActivity implements View.OnClickListener, GroupUpdateListener, AwsBackLoginListener {


    private static final int    REQUEST_CODE          = 0x75;
    /**
     * onActivityResult branches on these three codes to bring the local app list and the download
     * state up to date after the system install, uninstall or update screen returns.
     */
    public static final int     REQUEST_INSTALL       = 1;
    private static final int    REQUEST_RESOLVE_ERROR = 1001;
    public static int           REQUEST_SETTING_CODE  = 273;
    public static final int     REQUEST_UNINSTALL     = 2;
    public static final int     REQUEST_UPDATE        = 3;
    private static boolean      isUpdateChecked;

    /**
     * Fragment now shown in view_body. switchFragment hides it before showing the next one,
     * onActivityResult passes results to it when it is a SettingFragment or WebFragment, and
     * onKeyUp hands key events to it when it is a MyAppFragment.
     */
    private Fragment            curFragment;

    /**
     * Only carried across recreation: onSaveInstanceState writes it under "app" and onCreate reads
     * it back.
     */
    private String              appString;
    RoundTextView               badgeView;
    public  HuaweiApiClient     client;

    View              actionContact;
    ImageView         speechImageView;
    View              actionSpeech;
    View              actionHome;
    View              actionSetting;
    View              actionCustom;
    /**
     * The three arrays are index-aligned. onCreate fills the titles from string resources before
     * initData builds one TabEntity per index, so all three must keep the same length.
     */
    private String[]         mTitles          = {"", "", "", ""};
    private int[]            mIconUnselectIds = {R.drawable.tab_speech_unselect, R.drawable.tab_contact_unselect1, R.drawable.tab_home_unselect, R.drawable.tab_more_unselect1};
    private int[]            mIconSelectIds   = {R.drawable.tab_speech_select, R.drawable.tab_contact_select1, R.drawable.tab_home_select, R.drawable.tab_more_select1};
    private FragmentTabHost     mTabHost;
    /**
     * Tab number saved under CURRENT_PAGE_KEY. onClick stores 0 for messages, 1 for contacts, 2
     * for the embedded custom page and 3 for both home and settings; onRestoreInstanceState reads
     * 0 to 4.
     */
    int                  index         = 0;
    List<Policy> policies;
    private List<AppPage> pages;

    /**
     * These four values come from the home-config JSON in preferences. initTab, gotoWeb, onClick
     * and onRestoreInstanceState each reread the config and overwrite them.
     */
    private String    homeName   = "";
    private String    iconNormal = "";
    String            iconSelect = "";
    private String    homeUrl    = "";

    /**
     * Records only fragments added through the first branch of switchFragment, keyed by class
     * name. The save and restore hooks look up the MyAppFragment entry here.
     */
    private HashMap<String, Fragment> fragments        = new HashMap<>();

    /**
     * Bundle key for index, written in onSaveInstanceState and read in onRestoreInstanceState.
     */
    private String  CURRENT_PAGE_KEY   = "CURRENT_PAGE_KEY";
    private Context mContext;

    private ArrayList<CustomTabEntity> mTabEntities;
    private View mViewTab;
    private DevicePolicyManager policyManager;
    private ComponentName       componentName;
    private ArrayList<String>      mSelectPath;
    private int                    resCount  = -1;
    /**
     * Created during field initialisation on the thread that builds the activity.
     * ConnectStatusHandler posts ReconnectRunnable through it.
     */
    Handler handler = new Handler();
    /**
     * Each tab's single fragment instance. getInstaceFragment creates them lazily, onCreate takes
     * them back from the saved bundle after recreation, and onSaveInstanceState stores every one
     * that is non-null.
     */
    public HomeMessageFragment homeMessageFragment = null;
    public ContactFragment contactFragment = null;
    public WebFragment webFragment = null;
    public MyAppFragment appFragment = null;
    public AppCustomFragment appCustomFragment = null;
    public SettingFragment settingFragment = null;
    /**
     * Set in onPause and cleared in onResume, so the system "add" event is posted once for each
     * return from the background.
     */
    boolean backgroundState = false;

    /**
     * Resets all five tab views to unselected; callers select the tapped view right after, so at
     * most one tab stays highlighted. The custom tab's icon goes back to iconNormal only when that
     * tab is visible and a normal icon URL was configured.
     */
    final void clearSelected() {
        findViewById(R.id.action_speech).setSelected(false);
        findViewById(R.id.action_contact).setSelected(false);
        View customTab = findViewById(R.id.action_custom);
        customTab.setSelected(false);
        if (customTab.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(this.iconNormal)) {
            OAImageLoader.getInstance().loadImage(getApplicationContext(), this.iconNormal, (ImageView) findViewById(R.id.icon_custom));
        }
        findViewById(R.id.action_home).setSelected(false);
        findViewById(R.id.action_settings).setSelected(false);
    }

    /**
     * Builds a comma-separated list of URI-encoded user ids: the current user first, then each
     * chosen contact, with no trailing comma. For contacts b and c it gives "a,b,c" when the
     * current uid is a. A null or empty list yields just the current uid. userNames collects the
     * names in the same order.
     */
    private void createGroup(ArrayList<ContactBean> rongImDiscussUsersTemp) {
        CreateGroupCallback callback = new CreateGroupCallback(this, this, "", rongImDiscussUsersTemp);
        StringBuffer uids = new StringBuffer();
        StringBuffer userNames = new StringBuffer();
        if (rongImDiscussUsersTemp != null && rongImDiscussUsersTemp.size() > 0) {
            uids.append(Uri.encode(PortalEnv.getInstance().getUser().getUid()) + ",");
            userNames.append(PortalEnv.getInstance().getUser().getUserName() + ",");
            for (int i = 0; i < rongImDiscussUsersTemp.size(); i++) {
                if (i == rongImDiscussUsersTemp.size() - 1) {
                    uids.append(Uri.encode(rongImDiscussUsersTemp.get(i).getUserId()));
                    userNames.append(rongImDiscussUsersTemp.get(i).getUserName());
                } else {
                    uids.append(Uri.encode(rongImDiscussUsersTemp.get(i).getUserId()) + ",");
                    userNames.append(rongImDiscussUsersTemp.get(i).getUserName() + ",");
                }
            }
        } else {
            uids.append(Uri.encode(PortalEnv.getInstance().getUser().getUid()));

        }
        // Only the joined uid string goes to the request; CreateGroupCallback keeps the contact
        // list for its own handling.
        RequestHelper.createGroup("", "", uids.toString(), callback);
    }

    /**
     * Appends the device id to the uid, takes the MD5.MD5_32 digest of that text, and passes the
     * uid and the digest to Crypto.encrypt. The same uid on another device therefore gives a
     * different result.
     */
    private String generateSecretKey(final String uid) {
        String pwd = uid + PortalEnv.getInstance().getDevice().getDeviceId();
        pwd = MD5.MD5_32(pwd);
        return Crypto.encrypt(this, uid, pwd);
    }

    /**
     * Looks through the running app processes for the one whose pid equals this process's pid and
     * returns its name; returns null when none matches.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Asks for at most one running task and returns that task's top activity, or null when the
     * call returns a null list.
     */
    public static ComponentName getTopActivity(Context context) {
        ActivityManager manager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));

        @SuppressWarnings("deprecation") List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

        if (runningTaskInfos != null)
            return runningTaskInfos.get(0).topActivity;
        else
            return null;
    }

    /**
     * Returns the policies in ja that are new or newer than the stored list ja1, matched by id,
     * and gives each returned policy a file path of rootPath + "//" + name + ".mobileconfig".
     * Example: ja = {A at 5, B at 1}, ja1 = {A at 3}. A matches and 5 > 3, so it is returned; B
     * matches nothing and is returned as new. If ja1 held A at 5, A would be left out.
     */
    final List<Policy> getUpdatePolicies(JSONArray ja, JSONArray ja1, String rootPath) {
        List<Policy> policies = new ArrayList<Policy>();
        for (int i = 0; i < ja.size(); i++) {
            Policy policy = Policy.fromJSON(ja.getJSONObject(i));
            String id = policy.getId();
            long lastModified = policy.getLastModified();

            // If ja1 is empty, this inner loop never runs, so every policy from ja is treated as
            // new here.
            if (ja1.size() == 0) {
                policy.setSdPath(rootPath + "//" + policy.getName() + ".mobileconfig");
                policies.add(policy);
            }
            for (int j = 0; j < ja1.size(); j++) {
                Policy policy1 = Policy.fromJSON(ja1.getJSONObject(j));
                String id1 = policy1.getId();
                long lastModified1 = policy1.getLastModified();

                // A matching id ends the inner scan, so later entries in ja1 are never compared;
                // equal or older lastModified values leave the policy out.
                if (id1.equals(id)) {
                    // 如果版本号不同为更新 否则继续
                    if (lastModified > lastModified1) {
                        policy.setSdPath(rootPath + "//" + policy.getName() + ".mobileconfig");
                        policies.add(policy);
                    }
                    break;
                } else {
                    // Reaching the last index of ja1 without a match means the id is not stored at
                    // all, so the policy counts as new.
                    if (j == ja1.size() - 1) {
                        policy.setSdPath(rootPath + "//" + policy.getName() + ".mobileconfig");
                        policies.add(policy);
                    }
                }
            }

        }
        return policies;
    }



    /**
     * Rereads the home config, then opens homeUrl in ActivityCordovaWeb with homeName as the title
     * (empty when there is no name) and OPEN_BROWSER set to false. Nothing happens when no URL is
     * configured.
     */
    private void gotoWeb() {
        String homeConfig = PreferenceHelper.getHomeConfig(this);
        boolean openWebview = false;
        if (!TextUtils.isEmpty(homeConfig)) {
            JSONObject jsonObject = JSON.parseObject(homeConfig);

            if (jsonObject.containsKey("homeUrl")) {
                homeUrl = jsonObject.getString("homeUrl");
            }
            if (jsonObject.containsKey("homeName")) {
                homeName = jsonObject.getString("homeName");
            }
            if (jsonObject.containsKey("openWebview")) {
                openWebview = jsonObject.getBooleanValue("openWebview");
            }

        }
        if (!TextUtils.isEmpty(homeUrl)) {
            // Only URLs that begin with the portal domain go through StringUtil.replaceSid. If
            // that throws, the error is logged and the stored URL is opened unchanged.
            if (homeUrl.startsWith(PortalEnv.getInstance().getDomain(this))) {
                try {
                    homeUrl = StringUtil.replaceSid(homeUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                Intent intent = new Intent();
                Uri uri = Uri.parse(homeUrl);
                intent.setData(Uri.parse(homeUrl));
                intent.setClass(mContext, ActivityCordovaWeb.class);
                if (!TextUtils.isEmpty(homeName)) {
                    intent.putExtra(ActivityWeb.TAG_TITLE, homeName);
                } else {
                    intent.putExtra(ActivityWeb.TAG_TITLE, "");
                }

                intent.putExtra(ActivityWeb.OPEN_BROWSER, false);

                mContext.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast(getApplicationContext(), homeUrl);
            }
        }
    }

    /**
     * Used only on a fresh start, not after recreation. It builds the tab entities, sets up the
     * message tab, shows the locally stored unread count, and then either connects to the
     * messaging service or asks for the unread total.
     */
    private void initData() {
        mTabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        // ContactFragment is added first, so when the message tab is switched in next, the
        // contacts fragment is already in the container and hidden; later contact taps take
        // switchFragment's show path.
        switchFragment(ContactFragment.class.getName(), getInstaceFragment(ContactFragment.class.getName()));
        // The "message" value comes from onHome's "message_new" route. Both branches end on the
        // message tab; only the second posts a refresh event and schedules HomeInitRunnable 50 ms
        // later.
        if (getIntent().hasExtra("tab") && getIntent().getStringExtra("tab").equals("message")) {
            this.index = 0;
            clearSelected();
            this.actionSpeech.setSelected(true);
            switchFragment(HomeMessageFragment.class.getName(), getInstaceFragment(HomeMessageFragment.class.getName()));

        } else {
            this.index = 0;
            clearSelected();
            this.actionSpeech.setSelected(true);
            switchFragment(HomeMessageFragment.class.getName(), getInstaceFragment(HomeMessageFragment.class.getName()));
            MessageStringEvent spMessage1 = new MessageStringEvent("MessageNotifyFragmenRefrush");
            spMessage1.setAction("com.evvalio.byod.portal.message.refrush");

            EventBus.getDefault().post(spMessage1);
            new Handler().postDelayed(new HomeInitRunnable(this), 50);
        }
        // Sets the badges from the unread total in the local message table before any of the
        // network calls below.
        updateCount(MessageDao.getInstance(MyApplication.getInstance()).listUnreadMessageCount());
        // With an IM app key configured, any status other than CONNECTED, UNCONNECTED included,
        // leads to connect(); only CONNECTED asks for the unread total at once. Without a key the
        // total is requested directly.
        if (!TextUtils.isEmpty(PortalEnv.getInstance().getRongImAppKey())) {
            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED)) {
                this.connect();
            } else if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                getMesCount();
            } else {
                this.connect();
            }
        } else {
            getMesCount();
        }
    }

    /**
     * Binds the tab views and their click listeners and hides the badge. The custom tab is shown
     * only when a home config exists; its label and icon come from that config, and a toast is
     * shown for each missing piece.
     */
    private void initTab() {
        mViewTab = findViewById(R.id.tab_bottom);
        badgeView = (RoundTextView) findViewById(R.id.rtv_msg_tip);
        badgeView.setVisibility(View.INVISIBLE);

        actionSpeech = findViewById(R.id.action_speech);
        actionSpeech.setOnClickListener(this);
        speechImageView = (ImageView) findViewById(R.id.speech);

        actionContact = findViewById(R.id.action_contact);
        actionContact.setOnClickListener(this);

        actionCustom = findViewById(R.id.action_custom);
        actionCustom.setOnClickListener(this);

        String homeConfig = PreferenceHelper.getHomeConfig(this);
        if (!TextUtils.isEmpty(homeConfig)) {
            JSONObject jsonObject = JSON.parseObject(homeConfig);
            if (jsonObject.containsKey("homeName")) {
                this.homeName = jsonObject.getString("homeName");
                // The toast appears only when homeName is present but empty; when the key is
                // absent the layout's default label stays and no toast is shown.
                if (!TextUtils.isEmpty(this.homeName)) {
                    ((TextView) findViewById(R.id.tab_custom)).setText(this.homeName);
                } else {
                    Toast.makeText(this, R.string.tab_icon_name, Toast.LENGTH_SHORT).show();
                }
            }
            if (jsonObject.containsKey("homeUrl")) {
                this.homeUrl = jsonObject.getString("homeUrl");
            }
            if (jsonObject.containsKey("iconNormal")) {
                this.iconNormal = jsonObject.getString("iconNormal");
            }
            if (jsonObject.containsKey("iconSelect")) {
                this.iconSelect = jsonObject.getString("iconSelect");
            }
            if (!TextUtils.isEmpty(this.iconNormal)) {
                OAImageLoader.getInstance().loadImage(getApplicationContext(), this.iconNormal, (ImageView) findViewById(R.id.icon_custom));
            } else {
                Toast.makeText(this, R.string.tab_icon_normal, Toast.LENGTH_SHORT).show();
            }
            if (TextUtils.isEmpty(this.iconSelect)) {
                Toast.makeText(this, R.string.tab_icon_select, Toast.LENGTH_SHORT).show();
            }
            if (TextUtils.isEmpty(this.homeUrl)) {
                Toast.makeText(this, R.string.tab_icon_url, Toast.LENGTH_SHORT).show();
            }
            // The visibility set here is checked later by clearSelected, onClick and
            // onRestoreInstanceState, and it decides how saved page numbers 2 to 4 map to tabs.
            actionCustom.setVisibility(View.VISIBLE);
        } else {
            actionCustom.setVisibility(View.GONE);
        }

        actionHome = findViewById(R.id.action_home);
        actionHome.setOnClickListener(this);

        actionSetting = findViewById(R.id.action_settings);
        actionSetting.setOnClickListener(this);
    }

    /**
     * Returns the single instance for a fragment class name, creating it on first use. Any name
     * that matches none of the five named classes falls through to SettingFragment. Since the same
     * object comes back every time, switchFragment's isAdded test can tell a first showing from a
     * later one.
     */
    public Fragment getInstaceFragment(String string) {
        if (string.equals(HomeMessageFragment.class.getName())) {
            if (homeMessageFragment == null) {
                homeMessageFragment = new HomeMessageFragment();
            }
            return homeMessageFragment;
        }
        if (string.equals(ContactFragment.class.getName())) {
            if (contactFragment == null) {
                contactFragment = new ContactFragment();
            }
            return contactFragment;
        }
        if (string.equals(WebFragment.class.getName())) {
            if (webFragment == null) {
                webFragment = new WebFragment();
            }
            return webFragment;
        }
        if (string.equals(MyAppFragment.class.getName())) {
            if (appFragment == null) {
                appFragment = new MyAppFragment();
            }
            return appFragment;
        }
        if (string.equals(AppCustomFragment.class.getName())) {
            if (appCustomFragment == null) {
                appCustomFragment = new AppCustomFragment();
            }
            return appCustomFragment;
        }
        if (settingFragment == null) {
            settingFragment = new SettingFragment();
        }
        return settingFragment;

    }

    private void initViews() {
        this.initTab();
    }

    /**
     * The stored last-modified value acts as a deadline. Example: with the stored value at 1000
     * and the clock at 900, no fetch happens unless an MDM update is pending, and only the
     * password check runs; at 1000 or later the policy is requested through PolicySyncCallback.
     */
    private void requestPolicy() {
        long currentTimeMillis = System.currentTimeMillis();
        long lastModifi = PreferenceHelper.getLastConfigModifi(this);
        if (currentTimeMillis < lastModifi && !PreferenceHelper.isMdmUpdate(this)) {
            if (PreferenceHelper.isMdmEnabled(this)) {
                // Reached only through onCreate after isAdminActive returned true, as
                // DevicePolicyManager needs an active admin to report password sufficiency.
                if (PreferenceHelper.isPasswordExpiring(this) || !this.policyManager.isActivePasswordSufficient()) {
                    ConfigUtil.showPwdDialog(this);
                }
            }
        } else {
            RequestHelper.getPolicy(this, (new PolicySyncCallback(this)));
        }
    }

    /**
     * Picks one verification path: face detection when the portal face option is on, else the
     * fingerprint screen, else the gesture screen when gestures are on and a pattern is stored.
     * When none is on and verification is forced, a delayed dialog or the gesture screen follows.
     * FaceUtils.faceUid is set first for the face path.
     */
    private void safeVerify() {
        FaceUtils.faceUid = PreferenceHelper.getUID(getApplicationContext());
        if (FaceUtils.isPortalFaceOpen(this)) {
            // On grant, FaceDetectActivity starts with forceVe true and request code 117. A denial
            // marked as permanent (no rationale) shows the camera hint; a denial that still allows
            // a rationale does nothing.
            RxPermissions.getInstance(this).requestEach(new String[]{Manifest.permission.CAMERA}).subscribe((Action1<Permission>) permission -> {
                if (permission.granted) {
                    Intent intent = new Intent(getApplicationContext(), FaceDetectActivity.class);
                    intent.putExtra("forceVe", true);
                    startActivityForResult(intent, 117);
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    PermissionHintUtil.showPermissionRationaleNone(this, R.string.mis_permission_camera);
                }
            });
        } else if(FingerprintUtil.isFingerprintOpen(this)) {
            Intent intent = new Intent(getApplicationContext(), FingerPrintActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else if (PreferenceHelper.isGestureOpen(this) && !TextUtils.isEmpty(PreferenceHelper.getGesturePwd(this))) {
            // 有手势密码,启动手势密码
            FingerprintUtil.prepareGestureVerify(this);
            Intent intent = new Intent(getApplicationContext(), GestureStartActivity.class);
            startActivity(intent);
        } else {
            // Without this preference nothing is shown. With it, three of the four outcomes end in
            // showForseDialog, which waits 3 seconds; only a stored gesture pattern opens the
            // gesture screen directly.
            if (PreferenceHelper.isForceFingerPwd(this)) {
                // 判断人脸可不可用,不可用判断指纹,在不可用，手势 不可用提示ui
                boolean flag = FaceUtils.isPortalForceFaceOpen(getApplicationContext());
                if (flag) {
                    // 人脸
                    showForseDialog(this);
                } else {
                    boolean flag1 = FingerprintUtil.isFingerprintAvailable(this);
                    if (flag1) {
                        // 指纹
                        showForseDialog(this);
                    } else {
                        if (PreferenceHelper.isGestureOpen(this) && !TextUtils.isEmpty(PreferenceHelper.getGesturePwd(this))) {
                            // 手势
                            Intent intent = new Intent(getApplicationContext(), GestureStartActivity.class);
                            startActivity(intent);
                        } else {
                            showForseDialog(this);
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the package, asks the package manager for MAIN/LAUNCHER activities inside it, and
     * starts the first one by explicit component. Nothing starts when no launcher activity is
     * found.
     */
    private void startAppByPackageName(String packageName) {
        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        resolveIntent.setPackage(pi.packageName);
        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(resolveIntent, 0);

        if (apps.size() > 0) {
            ResolveInfo resolveInfo = apps.iterator().next();
            if (resolveInfo != null) {
                String pkg = resolveInfo.activityInfo.packageName;
                String className = resolveInfo.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);

                ComponentName cn = new ComponentName(pkg, className);

                intent.setComponent(cn);
                startActivity(intent);
            }
        }
    }


    /**
     * Sets the launcher icon badge and the tab badge from count, and does nothing once the
     * activity is finishing. Example: count 3 shows 3 on both and stores homeCount 3; a later
     * count of 0 hides the tab badge and removes the icon badge.
     */
    final void updateCount(int count) {
        if (isFinishing()) {
            return;
        }
        if (count > 0) {
            // For this one manufacturer the badge goes through the notification held in
            // BadgerUtils.mNotification when one exists; otherwise applyCount is used, and its
            // exceptions are only logged.
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                if (BadgerUtils.mNotification != null) {
                    ShortcutBadger.applyNotification(MyApplication.getInstance(), BadgerUtils.mNotification, count);
                } else {
                    try {
                        ShortcutBadger.applyCount(MyApplication.getInstance(), count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    ShortcutBadger.applyCount(MyApplication.getInstance(), count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            UnreadMsgUtils.show(badgeView, count);
            badgeView.setVisibility(View.VISIBLE);
            homeCount = count;
        } else {
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                if (BadgerUtils.mNotification != null) {
                    ShortcutBadger.applyNotification(MyApplication.getInstance(), BadgerUtils.mNotification, count);
                } else {
                    try {
                        ShortcutBadger.removeCount(MyApplication.getInstance());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only on this manufacturer's path is a previous positive homeCount turned into
                // clearing the stored notify list and resetting homeCount; on other devices
                // homeCount keeps its last positive value.
                if (homeCount > 0) {
                    PreferenceHelper.setNotifylist(this, "");
                    homeCount = 0;
                }
            } else {
                try {
                    ShortcutBadger.removeCount(MyApplication.getInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            UnreadMsgUtils.show(badgeView, 0);
            badgeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called from initData when the messaging service is not connected; AwsConnectCallback handles
     * the result.
     */
    public void connect() {

        AwsClient.connect(this, new AwsConnectCallback(this));
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Requests the total unread count; TotalUnreadCountCallback receives the result.
     */
    public void getMesCount() {
        AwsClient.getTotalUnreadCount(new TotalUnreadCountCallback(this));
    }

    /**
     * True only when the context is a LoginAwsActivity or GestureStartActivity. A context that is
     * not an Activity makes the cast throw, which is caught and logged, so false is returned.
     */
    @Override
    public boolean isNeedExecuteErrorLogin(Context context) {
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

    /**
     * Scans the running services, with no limit on how many are listed, and reports whether any
     * service's class name equals serviceName exactly.
     */
    public boolean isWorked(Context context, String serviceName) {

        ActivityManager myManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(Integer.MAX_VALUE);

        for(int i = 0 ; i<runningService.size();i++){
            if(runningService.get(i).service.getClassName().toString().equals(serviceName)){
                return true;
            }
        }
        return false;
    }

    /**
     * For every request code the result first goes to the current fragment when it is a
     * SettingFragment or WebFragment, and then to the request-code branches below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (curFragment instanceof SettingFragment) {
            curFragment.onActivityResult(requestCode, resultCode, data);
        } else  if (curFragment instanceof WebFragment) {
            curFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 0x2711) {
            // 详情
            if (resultCode == Activity.RESULT_OK) {
                //更新通知列表

                MessageStringEvent spMessage = new MessageStringEvent("MessageLocalFragmenRefrush");
                spMessage.setAction("com.evvalio.byod.portal.message.refrush");

                EventBus.getDefault().post(spMessage);

                MessageStringEvent spMessage1 = new MessageStringEvent("MessageLocalFragmenRefrush");
                spMessage1.setAction("com.evvalio.byod.portal.message.refrush");

                EventBus.getDefault().post(spMessage1);
            }
        } else if (requestCode == 0x3ec) {
            // 选择联系人后发起会话
            if (resultCode == Activity.RESULT_OK) {
                if (data == null || !data.hasExtra("beans")) {
                    return;
                }
                ArrayList<ContactBean> rongImDiscussUsersTemp = data.getParcelableArrayListExtra("beans");
                if (rongImDiscussUsersTemp == null || rongImDiscussUsersTemp.isEmpty()) {
                    return;
                }
                // Each chosen contact is stored in UserDao before any conversation starts. More
                // than one contact creates a group; exactly one records a history entry and opens
                // a private conversation.
                for (ContactBean contactBean : rongImDiscussUsersTemp) {
                    UserDao.getInstance(getApplicationContext()).insertUser(contactBean);
                }
                if (rongImDiscussUsersTemp.size() > 1) {

                    createGroup(rongImDiscussUsersTemp);
                } else if (rongImDiscussUsersTemp.size() == 1) {
                    RequestCommon.historyRecord(this, rongImDiscussUsersTemp.get(0).getUniqueId());
                    AwsClient.startAwsConversation(this, rongImDiscussUsersTemp.get(0).getUserId(), rongImDiscussUsersTemp.get(0).getUserName(), AwsConversationType.RONG_CONVERSION_PRIVATE);
                }
            }
        } else if (requestCode == REQUEST_INSTALL) {// 表示安装
            // Takes the app at the top of the install queue and returns early when there is none,
            // when it has no download, or when no installed version is found. The version lookup
            // uses realAppId when set, otherwise appId.
            String currentGuuid = PortalEnv.getInstance().getDevice().getDeviceId();
            AppItem appItem = LocalAppManager.getInstance().getTopToInstallApp();
            if (appItem == null) {
                return;
            }
            Downloader downloader = DownloadManager.getInstance().getDownload(appItem.getAppId());
            if (downloader == null) {
                return;
            }
            AppItem appItem1 = PortalEnv.getInstance().getNewVerInfo(appItem.getAppId());
            String realId;
            if (!TextUtils.isEmpty(appItem.getRealAppId())) {
                realId = appItem.getRealAppId();
            } else {
                realId = appItem.getAppId();
            }
            String versionCode = PackageUtil.getAppVersion(getApplicationContext(), realId);
            if (versionCode == null) {
                return;
            }
            // Cleanup runs when no newer-version record is pending or the installed version equals
            // newVersion. Example: newVersion "2.0" and installed "2.0" remove the file, the
            // download entry and the version record; installed "1.0" with a pending record changes
            // nothing.
            if (appItem1 == null || PackageUtil.getAppVersion(getApplicationContext(), realId).equals(appItem.getNewVersion())) {// 升级版本已经安装
                downloader.removePhysicalFile();
                DownloadManager.getInstance().removeDownload(downloader);
                PortalEnv.getInstance().removeVerInfo(realId);

                if (PackageUtil.appInstalled(this, appItem)) {// 存在安装信息
                    appItem.setInstalled(true);
                    appItem.setState(0);
                    RequestHelper.appInstalled(this, appItem.getAppId(), currentGuuid, appItem.getVersion());
                } else {// 没有安装信息则移除
                    // Recommended apps stay in the list. In both cases any entry still found by id
                    // is marked not installed with state 0.
                    if (!LocalAppManager.getInstance().isRecommendApp(appItem)) {
                        LocalAppManager.getInstance().removeAppItem(appItem);
                    }
                    AppItem item = LocalAppManager.getInstance().getAppById(appItem.getAppId());
                    if (item != null) {
                        item.setInstalled(false);
                        item.setState(0);
                    }
                }
            }
        } else if (requestCode == REQUEST_UPDATE) {
            // Unlike the install branch, the installed version here is looked up by appId alone,
            // and a missing download does not stop processing.
            String currentGuuid = PortalEnv.getInstance().getDevice().getDeviceId();
            AppItem appItem = LocalAppManager.getInstance().getTopToInstallApp();
            if (appItem == null) {
                return;
            }
            // Can be null, so it is only removed below when present.
            Downloader downloader = DownloadManager.getInstance().getDownload(appItem.getAppId());
            String versionCode = PackageUtil.getAppVersion(this, appItem.getAppId());
            if (versionCode == null) {
                return;
            }
            AppItem appItem1 = PortalEnv.getInstance().getNewVerInfo(appItem.getAppId());
            // Example: installed "1.2", newVersion "1.1", pending record "1.2". newVersion becomes
            // "1.2", the next test matches, the download is dropped, version is set to "1.2" and
            // the update is reported. Whether or not it matches, the upgrade flag and newVersion
            // are cleared at the end.
            if (appItem1 != null && !versionCode.equals(appItem.getNewVersion())) { // 传过来的版本号不相同
                appItem.setNewVersion(appItem1.getVersion());
            }
            if (versionCode.equals(appItem.getNewVersion())) {
                if (downloader != null) {
                    DownloadManager.getInstance().removeDownload(downloader);
                    downloader.removePhysicalFile();
                }
                appItem.setVersion(appItem.getNewVersion());
                PortalEnv.getInstance().removeVerInfo(appItem.getAppId());
                RequestHelper.appUpdated(this, appItem.getAppId(), currentGuuid, versionCode);
            }
            appItem.setUpgrade(false);
            appItem.setNewVersion(null);
        } else if (requestCode == REQUEST_UNINSTALL) {
            // Acts only when the package is really gone: the entry is dropped unless it is
            // recommended, any remaining entry is reset, and the uninstall is reported with the
            // device id.
            AppItem appItem = LocalAppManager.getInstance().getToUninstallApp();
            if (appItem == null) {
                return;
            }
            if (!PackageUtil.appInstalled(this, appItem)) {
                if (!LocalAppManager.getInstance().isRecommendApp(appItem)) {
                    LocalAppManager.getInstance().removeAppItem(appItem);
                }
                AppItem item = LocalAppManager.getInstance().getAppById(appItem.getAppId());
                if (item != null) {
                    item.setInstalled(false);
                    item.setState(0);
                }
                RequestHelper.appUninstalled(this, appItem.getAppId(), PortalEnv.getInstance().getDevice().getDeviceId());
            }

        }
    }

    /**
     * Exits the app, erases the stored password, and opens the login screen with auto_login false
     * so the user must sign in again by hand.
     */
    @Override
    public void onCancelLogin(Context context) {
        MyApplication.getInstance().exitApp();
        PreferenceHelper.erasePwd(context);
        Intent intent = new Intent(MyApplication.getInstance(), LoginAwsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("auto_login", false);
        startActivity(intent);
    }

    /**
     * Each tab tap sets index, clears the selection, selects the tapped view and switches
     * fragments; the message tab also posts a refresh event. The view ids differ, so only one
     * branch runs for a given tap.
     */
    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.action_speech) {
            this.index = 0;
            clearSelected();
            view.setSelected(true);
            switchFragment(HomeMessageFragment.class.getName(), getInstaceFragment(HomeMessageFragment.class.getName()));
            final MessageStringEvent spMessage = new MessageStringEvent("MessageNotifyFragmenRefrush");
            spMessage.setAction("com.evvalio.byod.portal.message.refrush");

            EventBus.getDefault().post(spMessage);

        } else if(view.getId() == R.id.action_contact) {
            this.index = 1;
            clearSelected();
            view.setSelected(true);
            switchFragment(ContactFragment.class.getName(), getInstaceFragment(ContactFragment.class.getName()));

        }
        if (view.getId() == R.id.action_custom) {
            // The config is reread on each tap, so changes to it take effect without recreating
            // the activity.
            String homeConfig = PreferenceHelper.getHomeConfig(this);
            boolean openWebview = false;
            if (!TextUtils.isEmpty(homeConfig)) {
                JSONObject jsonObject = JSON.parseObject(homeConfig);
                if (jsonObject.containsKey("homeUrl")) {
                    this.homeUrl = jsonObject.getString("homeUrl");
                }
                if (jsonObject.containsKey("homeName")) {
                    this.homeName = jsonObject.getString("homeName");
                }
                if (jsonObject.containsKey("openWebview")) {
                    openWebview = jsonObject.getBooleanValue("openWebview");
                }
            }

            // In webview mode the page opens as a separate activity and index stays unchanged;
            // only the custom icon is switched to iconSelect. Otherwise the page is shown in
            // WebFragment as tab 2.
            if (openWebview) {
                gotoWeb();
                if (actionCustom.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(iconSelect)) {
                    OAImageLoader.getInstance().loadImage(getApplicationContext(), this.iconSelect, (ImageView) findViewById(R.id.icon_custom));
                }
            } else {
                this.index = 2;
                clearSelected();
                view.setSelected(true);
                if (actionCustom.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(iconSelect)) {
                    OAImageLoader.getInstance().loadImage(getApplicationContext(), this.iconSelect, (ImageView) findViewById(R.id.icon_custom));
                }
                switchFragment(WebFragment.class.getName(), getInstaceFragment(WebFragment.class.getName()));
            }

        }
        if (view.getId() == R.id.action_home) {
            this.index = 3;
            clearSelected();
            view.setSelected(true);
            // Worktab "1" selects MyAppFragment and "2" selects AppCustomFragment. Any other value
            // leaves the current fragment showing.
            if (PreferenceHelper.getWorktab(MyApplication.getInstance()).equals("1")) {
                switchFragment(MyAppFragment.class.getName(), getInstaceFragment(MyAppFragment.class.getName()));
            } else if (PreferenceHelper.getWorktab(MyApplication.getInstance()).equals("2")) {
                switchFragment(AppCustomFragment.class.getName(), getInstaceFragment(AppCustomFragment.class.getName()));
            }
        }

        if (view.getId() == R.id.action_settings) {
            this.index = 3;
            clearSelected();
            view.setSelected(true);
            switchFragment(SettingFragment.class.getName(), getInstaceFragment(SettingFragment.class.getName()));
        }
    }

    /**
     * The order matters: the tab-config redirect comes first, the user is restored before anything
     * calls getUser, setContentView runs before initViews, and initViews runs before initData
     * because initData uses actionSpeech.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any non-empty tab config sends the user to ActivityCustomHome and finishes this activity
        // before a layout is set.
        String tabIcon = PreferenceHelper.getTabConfig(getApplicationContext());
        if (!TextUtils.isEmpty(tabIcon)) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), ActivityCustomHome.class);
            startActivity(intent);
            finish();

            return;
        }
        // Restores the user from preferences after process death. With no saved info, the app
        // exits and the back-login listener is notified, and onCreate returns early.
        if (PortalEnv.getInstance().getUser() == null) {
            String user = PreferenceHelper.getInfo(getApplicationContext());
            if (TextUtils.isEmpty(user)) {
                MyApplication.getInstance().exitApp();
                if (AwsClient.getInstance().getAwsBackLoginListener() != null) {
                    AwsClient.getInstance().getAwsBackLoginListener().onNeedBackLogin(MyApplication.getInstance());
                }
                finish();
                return;
            } else {
                JSONObject jsonObject = JSON.parseObject(user);
                // The user is parsed from the stored JSON; companyName is copied into company, and
                // an empty uid is filled from the stored UID.
                User user1 = JSON.parseObject(jsonObject.toJSONString(), User.class);
                if (jsonObject.containsKey("companyName")) {
                    user1.setCompany(jsonObject.getString("companyName"));
                }
                if (TextUtils.isEmpty(user1.getUid())) {
                    user1.setUid(PreferenceHelper.getUID(getApplicationContext()));
                }
                PortalEnv.getInstance().setUser(user1);
            }
        }

        // The system conversation list is fetched unless the stored flag is "1".
        if (!PreferenceHelper.getSysMessageShow(MyApplication.getInstance()).equals("1")) {
            long startDate = System.currentTimeMillis();
            AwsClient.getAwsConversationSystemList(new SystemConversationListCallback(this), true);
        }
        // Screens in a size class below LARGE (small and normal) are locked to portrait; large and
        // xlarge screens may rotate.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        }

        setContentView(R.layout.activity_home);
        mContext = this;
        this.mTitles[0] = mContext.getString(R.string.tab_mes);
        this.mTitles[1] = mContext.getString(R.string.tab_contacts);
        this.mTitles[2] = mContext.getString(R.string.tab_app);
        this.mTitles[3] = mContext.getString(R.string.tab_seeting);

        // Depends on the user-restore block above: getUser must be non-null here or these calls
        // fail.
        PlatformInfo.getInstance().setDomain(PortalEnv.getInstance().getDomain(this));
        PlatformInfo.getInstance().setToken(PortalEnv.getInstance().getSid());
        PlatformInfo.getInstance().setUid(PortalEnv.getInstance().getUser().getUid());
        PlatformInfo.getInstance().setUname(PortalEnv.getInstance().getUser().getUserName());
        PlatformInfo.getInstance().setLoginTime(PortalEnv.getInstance().getLoginTime());
        initViews();
        AwsClient.init(MyApplication.getInstance());
        // After recreation the fragments come back from the FragmentManager under the class-name
        // keys onSaveInstanceState wrote, so getInstaceFragment returns them instead of new
        // copies. initData is skipped, and the tab selection is left to onRestoreInstanceState.
        if (savedInstanceState != null) {
            appString = savedInstanceState.getString("app");
            homeMessageFragment = (HomeMessageFragment) getSupportFragmentManager().getFragment(savedInstanceState, HomeMessageFragment.class.getName());
            contactFragment = (ContactFragment) getSupportFragmentManager().getFragment(savedInstanceState, ContactFragment.class.getName());
            webFragment = (WebFragment) getSupportFragmentManager().getFragment(savedInstanceState, WebFragment.class.getName());
            appFragment = (MyAppFragment) getSupportFragmentManager().getFragment(savedInstanceState, MyAppFragment.class.getName());
            appCustomFragment = (AppCustomFragment) getSupportFragmentManager().getFragment(savedInstanceState, AppCustomFragment.class.getName());
            settingFragment = (SettingFragment) getSupportFragmentManager().getFragment(savedInstanceState, SettingFragment.class.getName());
            curFragment = getSupportFragmentManager().getFragment(savedInstanceState, "fragment");
        } else {
            initData();
        }
        // Registered on both the fresh and the recreated path.
        AwsClient.setOnReceiveMessageListener(new ReceiveMessageHandler());
        AwsClient.setConnectStatusListener(new ConnectStatusHandler());
        AwsClient.getInstance().setAwsBackLoginListener(this);
        AwsClient.addGroupUpdateListener(this);

        // Only a denial marked as permanent shows the storage hint; a grant or a denial that still
        // allows a rationale does nothing.
        RxPermissions.getInstance(this).requestEach(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).subscribe(permission -> {
            if (permission.granted || permission.shouldShowRequestPermissionRationale) {
            } else {
                //拒绝了权限，
                PermissionHintUtil.showPermissionRationaleNone(ActivityHome.this, R.string.mis_permission_rationale_write_storage_hint);
            }
        });

        // The update check runs only on a fresh start, so rotation or recreation does not repeat
        // it.
        if (savedInstanceState == null) {
            RequestHelper.checkUPdate(this, false);
        }
        policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        componentName = new ComponentName(getApplicationContext(), ReceiverAdmin.class);
        // With MDM on, an active device admin leads straight to requestPolicy; otherwise the
        // system add-admin screen is opened with request code 1010, and any failure to start it is
        // only logged.
        if (PreferenceHelper.isMdmEnabled(mContext)) {
            if (this.policyManager.isAdminActive(this.componentName)) {
                requestPolicy();
            } else {
                try {
                    Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
                    intent.putExtra("android.app.extra.DEVICE_ADMIN", this.componentName);
                    startActivityForResult(intent, 1010);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A user without a uniqueId triggers a re-login with the stored domain and UID and the
        // stored password, decrypted with the MD5.MD5_32 digest of the device id.
        if (TextUtils.isEmpty(PortalEnv.getInstance().getUser().getUniqueId())) {
            ReLoginCallback reLoginCallback = new ReLoginCallback(this);
            RequestHelper.reLogin(this, PreferenceHelper.getDomain(this), PreferenceHelper.getUID(this), Crypto.decrypt(this, MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()), PreferenceHelper.getPasswordEncrypt(this)), PortalEnv.getInstance().getDevice(), reLoginCallback);
        }
        RxPermissions.getInstance(this).requestEach(new String[]{Manifest.permission.READ_PHONE_STATE}).subscribe((Action1<Permission>) permission -> {
            if (permission.granted || permission.shouldShowRequestPermissionRationale) {
                return;
            } else {
                //拒绝了权限，
                PermissionHintUtil.showPermissionRationaleNone(ActivityHome.this, R.string.mis_permission_rationale_read_state_hint);
            }
        });

        // The pop-up URL opens once; it is cleared right after starting so the next onCreate does
        // not show it again. If starting throws, the clearing is skipped and the URL is shown as a
        // toast.
        if (!TextUtils.isEmpty(PreferenceHelper.getPopUpUrl(this))) {
            try {
                Intent intent = new Intent();
                Uri uri = Uri.parse(PreferenceHelper.getPopUpUrl(this));
                intent.setData(Uri.parse(PreferenceHelper.getPopUpUrl(this)));
                intent.setClass(mContext, ActivityCordovaWeb.class);
                intent.putExtra(ActivityWeb.TAG_TITLE, "");

                intent.putExtra(ActivityWeb.OPEN_BROWSER, false);

                mContext.startActivity(intent);

                PreferenceHelper.setPopUpUrl(ActivityHome.this, "");
            } catch (Exception e) {
                ToastUtil.showToast(getApplicationContext(), PreferenceHelper.getPopUpUrl(getApplicationContext()));
            }
        }

        // Runs last, after every other startup request has been issued.
        safeVerify();
    }

    @Override
    protected void onDestroy() {
        // Removes the group listener that onCreate added; the other AwsClient listeners are not
        // reset here.
        AwsClient.deleteGroupUpdateListener(this);
        super.onDestroy();
    }

    /**
     * Clears the stored user info and password, exits the app, and opens the login screen with
     * NEW_TASK, which lets context be a non-activity; the server message is then shown as a toast.
     */
    @Override
    public void onErrorLogin(Context context, String message) {
        PreferenceHelper.setInfo(MyApplication.getInstance(), "");
        PreferenceHelper.setPasswordEncrypt(MyApplication.getInstance(), "");
        MyApplication.getInstance().exitApp();
        Intent intent = new Intent(MyApplication.getInstance(), LoginAwsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onHome(Context context, String code) {
        // Restarts this activity as the only one in a new task. "message_new" becomes the
        // "message" tab extra, which initData checks; any other code is passed through as given.
        Intent intent = new Intent(MyApplication.getInstance(), ActivityHome.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!TextUtils.isEmpty(code)) {
            if (code.equals("message_new")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("tab", "message");
            } else {
                intent.putExtra("tab", code);
            }
        }
        startActivity(intent);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On key up, the app fragment handles the key itself. On every other tab, a back key-up
        // sends the user to the launcher home screen instead of finishing.
        if (curFragment instanceof MyAppFragment) {
            return ((MyAppFragment) curFragment).onKeyUp(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onNeedBackLogin(Context context) {
        // Opens the login screen as the only activity in a new task.
        Intent intent = new Intent(MyApplication.getInstance(), LoginAwsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageStringEvent(final MessageStringEvent event) {
        // Only the count action is handled, and never after finishing begins; the refresh goes
        // through updateMesCount.
        if (event.getAction().equals("com.evvalio.byod.portal.other.count")) {
            if (ActivityHome.this.isFinishing()) {
                return;
            }

            updateMesCount();
        }
    }

    /**
     * Last positive unread count set by updateCount.
     */
    int homeCount;

    @Override
    protected void onPause() {
        super.onPause();
        backgroundState = true;
    }

    /**
     * Restores the selected tab from CURRENT_PAGE_KEY once the saved fragments are back.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int index = savedInstanceState.getInt(CURRENT_PAGE_KEY);

        if (fragments.containsKey("com.evvalio.byod.portal.modelkit.fragment.home.MyAppFragment") && fragments.get("com.evvalio.byod.portal.modelkit.fragment.home.MyAppFragment") instanceof MyAppFragment) {
            ((MyAppFragment) fragments.get("com.evvalio.byod.portal.modelkit.fragment.home.MyAppFragment")).onRestoreInstanceState(savedInstanceState);
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(CURRENT_PAGE_KEY)) {
            int page = savedInstanceState.getInt(CURRENT_PAGE_KEY);
            if (page == 0) {
                this.index = 0;
                clearSelected();
                this.actionSpeech.setSelected(true);
                switchFragment(HomeMessageFragment.class.getName(), getInstaceFragment(HomeMessageFragment.class.getName()));
            } else if (page == 1) {
                this.index = 1;
                clearSelected();
                this.actionContact.setSelected(true);
                switchFragment(ContactFragment.class.getName(), getInstaceFragment(ContactFragment.class.getName()));
            }
            // Pages 2 and up mean different tabs depending on the custom tab. When it is visible,
            // 2 is the custom page, 3 the home tab and 4 settings; when it is hidden, 2 is the
            // home tab and 3 settings.
            if (findViewById(R.id.action_custom).getVisibility() == View.VISIBLE) {
                if (page == 2) {
                    String homeConfig = PreferenceHelper.getHomeConfig(this);
                    boolean openWebview = false;
                    if (!TextUtils.isEmpty(homeConfig)) {
                        JSONObject jsonObject = JSON.parseObject(homeConfig);
                        if (jsonObject.containsKey("homeUrl")) {
                            this.homeUrl = jsonObject.getString("homeUrl");
                        }
                        if (jsonObject.containsKey("homeName")) {
                            this.homeName = jsonObject.getString("homeName");
                        }
                        if (jsonObject.containsKey("openWebview")) {
                            openWebview = jsonObject.getBooleanValue("openWebview");
                        }
                    }
                    if (openWebview) {
                        gotoWeb();
                        if (actionCustom.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(iconSelect)) {
                            OAImageLoader.getInstance().loadImage(getApplicationContext(), this.iconSelect, (ImageView) findViewById(R.id.icon_custom));
                        }
                    } else {
                        this.index = 2;
                        clearSelected();
                        this.actionHome.setSelected(true);
                        if (actionCustom.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(iconSelect)) {
                            OAImageLoader.getInstance().loadImage(getApplicationContext(), this.iconSelect, (ImageView) findViewById(R.id.icon_custom));
                        }
                        switchFragment(WebFragment.class.getName(), getInstaceFragment(WebFragment.class.getName()));
                    }

                } else if (page == 3) {
                    this.index = 3;
                    clearSelected();
                    this.actionHome.setSelected(true);
                    // As in onClick, worktab "1" shows MyAppFragment, "2" shows AppCustomFragment,
                    // and any other value leaves the current fragment.
                    if (PreferenceHelper.getWorktab(MyApplication.getInstance()).equals("1")) {
                        switchFragment(MyAppFragment.class.getName(), getInstaceFragment(MyAppFragment.class.getName()));
                    } else if (PreferenceHelper.getWorktab(MyApplication.getInstance()).equals("2")) {
                        switchFragment(AppCustomFragment.class.getName(), getInstaceFragment(AppCustomFragment.class.getName()));
                    }
                } else if (page == 4) {
                    this.index = 4;
                    clearSelected();
                    this.actionSetting.setSelected(true);
                    switchFragment(SettingFragment.class.getName(), getInstaceFragment(SettingFragment.class.getName()));
                }
            } else {
                if (page == 2) {
                    this.index = 2;
                    clearSelected();
                    this.actionHome.setSelected(true);
                    if (PreferenceHelper.getWorktab(MyApplication.getInstance()).equals("1")) {
                        switchFragment(MyAppFragment.class.getName(), getInstaceFragment(MyAppFragment.class.getName()));
                    } else if (PreferenceHelper.getWorktab(MyApplication.getInstance()).equals("2")) {
                        switchFragment(AppCustomFragment.class.getName(), getInstaceFragment(AppCustomFragment.class.getName()));
                    }
                } else if (page == 3) {
                    this.index = 3;
                    clearSelected();
                    this.actionSetting.setSelected(true);
                    switchFragment(SettingFragment.class.getName(), getInstaceFragment(SettingFragment.class.getName()));
                }
            }

        }
    }

    // 重新展现调用
    @Override
    protected void onResume() {
        // Every resume posts the message and app refresh events before super.onResume runs.
        MessageStringEvent spMessage = new MessageStringEvent("MessageFragmenRefrush");
        spMessage.setAction("com.evvalio.byod.portal.message.refrush");

        EventBus.getDefault().post(spMessage);

        MessageStringEvent spMessage1 = new MessageStringEvent("AppFragmenRefrush");
        spMessage1.setAction("com.evvalio.byod.portal.message.refrush");

        EventBus.getDefault().post(spMessage1);

        // The system "add" event goes out only on the first resume after a pause, since the flag
        // is cleared here.
        if (backgroundState) {
            MessageStringEvent spMessage2 = new MessageStringEvent("add");
            spMessage2.setAction("com.evvalio.byod.portal.message.system");

            EventBus.getDefault().post(spMessage2);
            backgroundState = false;
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the keys onCreate and onRestoreInstanceState read back: "app", CURRENT_PAGE_KEY,
        // each non-null fragment under its class name, and the current fragment under "fragment".
        outState.putString("app", appString);

        outState.putInt(CURRENT_PAGE_KEY, index);
        if (fragments.containsKey("com.evvalio.byod.portal.modelkit.fragment.home.MyAppFragment") && fragments.get("com.evvalio.byod.portal.modelkit.fragment.home.MyAppFragment") instanceof MyAppFragment) {
            ((MyAppFragment) fragments.get("com.evvalio.byod.portal.modelkit.fragment.home.MyAppFragment")).onSaveInstanceState(outState);
        }

        // putFragment needs the fragment to be attached to this manager. In this class each
        // singleton is created as the argument to switchFragment, which adds it.
        if (homeMessageFragment != null) {
            getSupportFragmentManager().putFragment(outState, HomeMessageFragment.class.getName(), homeMessageFragment);
        }

        if (contactFragment != null) {
            getSupportFragmentManager().putFragment(outState, ContactFragment.class.getName(), contactFragment);
        }
        if (webFragment != null) {
            getSupportFragmentManager().putFragment(outState, WebFragment.class.getName(), webFragment);
        }

        if (appFragment != null) {
            getSupportFragmentManager().putFragment(outState, MyAppFragment.class.getName(), appFragment);
        }

        if (appCustomFragment != null) {
            getSupportFragmentManager().putFragment(outState, AppCustomFragment.class.getName(), appCustomFragment);
        }

        if (settingFragment != null) {
            getSupportFragmentManager().putFragment(outState, SettingFragment.class.getName(), settingFragment);
        }

        if (curFragment != null) {
            getSupportFragmentManager().putFragment(outState, "fragment", curFragment);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // The push connection is requested again on every start.
        super.onStart();
        AwsClient.connectHuaweiPush(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Only the kicked-offline callback does anything: it posts ReconnectRunnable through the
     * activity's handler. The other status callbacks are empty.
     */
    class ConnectStatusHandler implements ConnectStatusListener {
        final ActivityHome home = ActivityHome.this;

        private ConnectStatusHandler() {
        }

        @Override
        public void onConnected() {

        }

        @Override
        public void onKickedOfflineByOtherClient() {
            handler.post(new ReconnectRunnable(this));
        }

        @Override
        public void onConnecting() {

        }

        @Override
        public void onDisConnected() {

        }

        @Override
        public void onNetworkUnavailable() {

        }
    }


    /**
     * Runs ForceVerifyDialogRunnable for the given activity 3000 ms later on a new Handler.
     */
    public void showForseDialog(Activity activity) {
        new Handler().postDelayed(new ForceVerifyDialogRunnable(this, activity), 3000);
    }

    /**
     * 重连提示
     */
    public void showReconnectDialog(Activity context) {
        // The dialog cannot be dismissed by back or an outside tap; its only button is handled by
        // LogoutClickListener. It is shown only while the activity is not finishing.
        AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
        mDialog.setCancelable(false);
        mDialog.setTitle(context.getString(R.string.dialog_tip));
        mDialog.setMessage(context.getString(R.string.dialog_loginmul));
        mDialog.setPositiveButton(context.getString(R.string.dialog_ok), new LogoutClickListener(this, context));

        if (!context.isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Tabs are hidden and shown rather than replaced, so each fragment keeps its state. A fragment
     * not yet added is added, with the current one hidden first when it exists, and is recorded in
     * the fragments map. An added fragment is just shown; curFragment changes even though commit
     * runs later.
     */
    public void switchFragment(String string, Fragment fragment) {
        FragmentTransaction fg = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            if (curFragment != null) {
                fg.hide(curFragment).add(R.id.view_body, fragment).commit();
            } else {
                fg.add(R.id.view_body, fragment).commit();
            }
            fragments.put(string, fragment);

        } else {
            if (curFragment != null) {
                fg.hide(curFragment).show(fragment).commit();
            } else {
                fg.add(R.id.view_body, fragment).commit();
            }
        }
        curFragment = fragment;
    }


    public void updateMesCount() {
        // Asks for the notification unread total; NotifyUnreadCountCallback handles the result.
        AwsClient.getNotifyTotalUnreadCount(new NotifyUnreadCountCallback(this));
    }


    @Override
    public void onTopGroup(GroupModel awsGroup) {

    }

    @Override
    public void onCancelTopGroup(GroupModel awsGroup) {

    }

    @Override
    public void onNotifyGroup(GroupModel awsGroup) {

    }

    @Override
    public void onNotDisturbGroup(GroupModel awsGroup) {

    }

    @Override
    public void onUpdateGroup(GroupModel awsGroup) {

    }

    /**
     * Both callbacks return false without acting on the message.
     */
    private class ReceiveMessageHandler implements OnReceiveMessageListener {
        @Override
        public boolean onArrivedReceived(AwsMessage message) {
            return false;
        }

        @Override
        public boolean onOtherArrivedReceived(Message message, int i) {
            return false;
        }
    }

}
