/*
 * Hosts the signed-in portal's home screen as a bottom bar of up to six tabs, built from a tab
 * list stored as JSON in preferences. Each tab either shows a fragment in the body or, when marked
 * to open a webview, launches a web activity. Reserved urls (AWS_MSG, AWS_ADDRESS, AWS_WORK,
 * AWS_SETTING) select the built-in fragments; any other url gets a CustomTabFragment. onCreate
 * checks the tab config and the user, then builds tabs through initData, initCustomTab and
 * showCustomTab. It also registers client listeners, applies device-admin policy, re-logs in, asks
 * for permissions and starts a security check. The customTabs list, customFragmentsMap and
 * curFragment are shared by tab clicks, state save/restore, badge counting and the app install,
 * uninstall and update results handled in onActivityResult.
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
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.ui.fragment.CustomTabFragment;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.http.RequestCommon;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modellib.policy.ConfigUtil;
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
import com.evvalio.byod.portal.modelkit.widget.TabIndicatorItemView;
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
import com.evvalio.byod.portal.modellib.model.CustomTab;
import com.evvalio.byod.portal.modellib.model.GroupModel;
import com.evvalio.byod.portal.modellib.policy.model.Policy;
import com.evvalio.byod.portal.ui.login.LoginAwsActivity;
import com.evvalio.byod.portal.util.AndtoidRomUtil;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.aip.fl.APIService;
import com.baidu.aip.fl.FaceDetectActivity;
import com.baidu.aip.fl.utils.FaceUtils;
import com.huawei.hms.api.HuaweiApiClient;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.xiaomi.mipush.sdk.MiPushClient;

import lib.fingerprint.base.util.FingerprintUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as click listener for the six tab views, as group-update listener (all its callbacks are
 * empty) and as back-login listener. onCreate registers this instance with AwsClient through
 * setAwsBackLoginListener, so the login callbacks below run for login events raised through the
 * client.
 */
public class ActivityCustomHome extends AwsBaseActivity implements View.OnClickListener, GroupUpdateListener, AwsBackLoginListener {
    
    /**
     * Request code used when safeVerify starts the face detection screen for a result.
     */
    private static final int REQUEST_CODE = 117;
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    /**
     * Request codes matched in onActivityResult to finish an app install, an uninstall or an
     * update against LocalAppManager and DownloadManager state.
     */
    public static final int REQUEST_INSTALL = 1;
    public static final int REQUEST_UNINSTALL = 2;
    public static final int REQUEST_UPDATE = 3;
    private static boolean isUpdateChecked = false;
    public static int REQUEST_SETTING_CODE = 0x111;
    /**
     * Position (0..5) of the selected tab. onSaveInstanceState writes it under CURRENT_PAGE_KEY
     * and onRestoreInstanceState reads it to reselect the same tab.
     */
    private int index = 0;
    private String homeName = "";
    private String iconNormal = "";
    private String iconSelect = "";
    private String homeUrl = "";
    /**
     * Tab id to fragment, filled by switchFragment the first time a fragment is added to the body.
     */
    private HashMap<String, Fragment> fragments = new HashMap<>();
    private String CURRENT_PAGE_KEY = "CURRENT_PAGE_KEY_CUSTOM";
    private int resCount = -1;
    Handler handler = new Handler();
    private FragmentTabHost mTabHost;
    private Context mContext;

    private ArrayList<String> mSelectPath;
    /**
     * Fragment now shown in the body. switchFragment hides it before showing another.
     * onActivityResult and onKeyUp forward to it by type, and it is saved under the "fragment"
     * key.
     */
    private Fragment curFragment;

    public HuaweiApiClient client;

    private View mViewTab;
    /**
     * The six tab views match customTabs positions 0 to 5 in order, and every index branch in this
     * class maps 0 to actionOne through 5 to actionSix.
     */
    TabIndicatorItemView actionOne;
    TabIndicatorItemView actionTwo;
    TabIndicatorItemView actionThree;
    TabIndicatorItemView actionFour;
    TabIndicatorItemView actionFive;
    TabIndicatorItemView actionSix;
    /**
     * Last positive unread count passed to updateCount. On Xiaomi devices it decides whether a
     * later zero count must clear the stored notify list.
     */
    int homeCount;
    List<Policy> policies;
    private DevicePolicyManager policyManager;
    private ComponentName componentName;

    private String appString;
    private List<AppPage> pages;

    private String filePath;
    /**
     * Parsed tab config. It is non-null after initCustomTab, and on recreation it is replaced by
     * the list saved in the bundle.
     */
    private List<CustomTab> customTabs;

    /**
     * Reads the tab JSON from preferences and parses it with fastjson into CustomTab objects. An
     * empty string or a null parse result leaves an empty list, so the isEmpty checks in initData,
     * showCustomTab and onSaveInstanceState can run safely.
     */
    private void initCustomTab() {
        String tabInfo = PreferenceHelper.getTabConfig(getApplicationContext());
        if (!TextUtils.isEmpty(tabInfo)) {
            customTabs = JSON.parseArray(tabInfo, CustomTab.class);
        }
        if (customTabs == null) {
            customTabs = new ArrayList<>();
        }
    }

    /**
     * Tab lookup keyed by the reserved url (AWS_MSG, AWS_ADDRESS, AWS_WORK, AWS_SETTING) or, for
     * other tabs, by StringUtil.generate(url) plus the tab position. The same keys serve as tab
     * ids and as fragment keys in the saved bundle. getInstaceFragment reads this map to reuse an
     * existing fragment instead of making a new one.
     */
    Map<String, CustomTab> customFragmentsMap = new HashMap<>();

    /**
     * Pushes an unread count to the launcher badge and to the message tab's remind text. Example,
     * non-Xiaomi, count 3: badge set to 3, message tab shows "3", homeCount becomes 3. Then on
     * Xiaomi, count 0 with homeCount 3: the notify list preference is cleared, homeCount becomes 0
     * and the remind text is hidden.
     */
    final void updateCount(int count) {
        // Results that arrive after finish() leave badges and tab views untouched.
        if (isFinishing()) return;
        if (count > 0) {
            if (!Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                try {
                    ShortcutBadger.applyCount(MyApplication.getInstance(), count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The remind text is shown only when a message tab is configured; its tabIndex was set
            // by showCustomTab.
            if (customFragmentsMap.containsKey("AWS_MSG")) {
                CustomTab tab = customFragmentsMap.get("AWS_MSG");
                updateIndexCount(tab.getTabIndex(), count);
            }
            homeCount = count;
        } else {
            // Xiaomi devices never call ShortcutBadger here. The stored notify list is cleared
            // only once after a positive count, so repeated zero counts do nothing more.
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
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
            if (customFragmentsMap.containsKey("AWS_MSG")) {
                CustomTab tab = customFragmentsMap.get("AWS_MSG");
                updateIndexCount(tab.getTabIndex(), count);
            }
        }
    }

    /**
     * Maps a tab position to its view, sets the count as remind text and shows the text only when
     * the count is above zero. Example: index 2, count 0 sets actionThree's text to "0" and hides
     * it. Positions outside 0..5 change nothing.
     */
    private void updateIndexCount(int index, int count) {
        if (index == 0) {
            actionOne.setRemindType(TabIndicatorItemView.RemindType.REMIND_TEXT);
            actionOne.setRemindText("" + count);
            if (count <= 0) {
                actionOne.setRemindVisible(false);
            } else {
                actionOne.setRemindVisible(true);
            }
        } else if (index == 1) {
            actionTwo.setRemindType(TabIndicatorItemView.RemindType.REMIND_TEXT);
            actionTwo.setRemindText("" + count);
            if (count <= 0) {
                actionTwo.setRemindVisible(false);
            } else {
                actionTwo.setRemindVisible(true);
            }
        } else if (index == 2) {
            actionThree.setRemindType(TabIndicatorItemView.RemindType.REMIND_TEXT);
            actionThree.setRemindText("" + count);
            if (count <= 0) {
                actionThree.setRemindVisible(false);
            } else {
                actionThree.setRemindVisible(true);
            }
        } else if (index == 3) {
            actionFour.setRemindType(TabIndicatorItemView.RemindType.REMIND_TEXT);
            actionFour.setRemindText("" + count);
            if (count <= 0) {
                actionFour.setRemindVisible(false);
            } else {
                actionFour.setRemindVisible(true);
            }
        } else if (index == 4) {
            actionFive.setRemindType(TabIndicatorItemView.RemindType.REMIND_TEXT);
            actionFive.setRemindText("" + count);
            if (count <= 0) {
                actionFive.setRemindVisible(false);
            } else {
                actionFive.setRemindVisible(true);
            }
        } else if (index == 5) {
            actionSix.setRemindType(TabIndicatorItemView.RemindType.REMIND_TEXT);
            actionSix.setRemindText("" + count);
            if (count <= 0) {
                actionSix.setRemindVisible(false);
            } else {
                actionSix.setRemindVisible(true);
            }
        }
    }

    /**
     * Returns the old policies that need re-applying: those whose id is missing from the new list,
     * and those whose old lastModified is greater than the new one. Example: old {A:5, B:3}, new
     * {A:4} gives A (5 > 4) and B (absent). With an empty new list every old policy is returned.
     */
    final List<Policy> getUpdatePolicies(JSONArray oldPolicies, JSONArray newPoliceies, String path) {
        List<Policy> updatePolicies = new ArrayList<>();
        for (int i = 0; i < oldPolicies.size(); i++) {
            JSONObject json = oldPolicies.getJSONObject(i);
            Policy policy = Policy.fromJSON(json);
            String oldId = policy.getId();
            long oldModifi = policy.getLastModified();
            if (newPoliceies.size() == 0) {
                // The saved path joins dir, "//", the policy name and ".mobileconfig". Example:
                // path "/sdcard/cfg" and name "wifi" give "/sdcard/cfg//wifi.mobileconfig".
                policy.setSdPath(path + "//" + policy.getName() + ".mobileconfig");
                updatePolicies.add(policy);
            }
            // The scan stops at the first matching id. The last-index check adds the old policy
            // only when the scan reaches the end with no match. A match at the last index breaks
            // first, so a policy is never added twice.
            for (int j = 0; j < newPoliceies.size(); j++) {
                JSONObject newJson = newPoliceies.getJSONObject(j);
                Policy newPolicy = Policy.fromJSON(newJson);
                String newId = newPolicy.getId();
                long newModifi = newPolicy.getLastModified();
                if (newId.equals(oldId)) {
                    if (oldModifi > newModifi) {
                        policy.setSdPath(path + "//" + policy.getName() + ".mobileconfig");
                        updatePolicies.add(policy);
                    }
                    break;
                }
                if (j == newPoliceies.size() - 1) {
                    policy.setSdPath(path + "//" + policy.getName() + ".mobileconfig");
                    updatePolicies.add(policy);
                }
            }
        }
        return updatePolicies;
    }

    @Override
    public boolean isNeedExecuteErrorLogin(Context context) {
        try {
            Activity activity = (Activity) context;
            if (activity instanceof LoginAwsActivity) {
                return true;
            } else if (activity instanceof GestureStartActivity) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onErrorLogin(Context context, String text) {
        // Stored info and the encrypted password are cleared before the app exits, so the login
        // screen starts without them. NEW_TASK is set because the given context may not be an
        // Activity, and starting an activity from another context needs that flag.
        PreferenceHelper.setInfo(MyApplication.getInstance(), "");
        PreferenceHelper.setPasswordEncrypt(MyApplication.getInstance(), "");
        MyApplication.getInstance().exitApp();
        Intent intent = new Intent(MyApplication.getInstance(), LoginAwsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelLogin(Context context) {
        // Erases the saved password and reopens login with auto_login set to false. CLEAR_TOP with
        // SINGLE_TOP reuses an existing login instance in the task.
        MyApplication.getInstance().exitApp();
        PreferenceHelper.erasePwd(context);
        Intent intent = new Intent(MyApplication.getInstance(), LoginAwsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);// 如果加入task栈中已有该activity实例， 则把其浮到顶部
        intent.putExtra("auto_login", false);
        startActivity(intent);
    }

    @Override
    public void onHome(Context context, String tab) {
        // Restarts this activity on a cleared task. "message_new" becomes the tab extra "message"
        // plus NEW_TASK; any other non-empty value is passed through unchanged as the tab extra.
        Intent intent = new Intent(MyApplication.getInstance(), ActivityCustomHome.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!TextUtils.isEmpty(tab)) {
            if (tab.equals("message_new")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("tab", "message");
            } else {
                intent.putExtra("tab", tab);
            }

        }
        startActivity(intent);
    }

    @Override
    public void onNeedBackLogin(Context context) {
        // Opens the login screen on a fresh task, clearing every activity above it.
        Intent intent = new Intent(MyApplication.getInstance(), LoginAwsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a stored tab config this screen has nothing to build, so control passes to
        // ActivityHome and this activity finishes before any view is set.
        final String info = PreferenceHelper.getTabConfig(getApplicationContext());
        if (TextUtils.isEmpty(info)) {
            Intent mainIntent = new Intent();
            mainIntent.setClass(getApplicationContext(), ActivityHome.class);
            startActivity(mainIntent);
            finish();
            return;
        } else {
            // The system conversation list is fetched only while the sys-message-show preference
            // is not "1".
            if (!PreferenceHelper.getSysMessageShow(MyApplication.getInstance()).equals("1")) {
                long timestamp = System.currentTimeMillis();
                AwsClient.getAwsConversationSystemList(new ConversationListCallback(this), true);
            }
        }
        //禁止横屏              
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // Only screens smaller than the large size class are locked to portrait; larger
            // screens keep rotating.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_custom_home);
        mContext = this;
        // With no user the app exits and asks for a login again, and this screen finishes.
        if (PortalEnv.getInstance().getUser() == null) {
            MyApplication.getInstance().exitApp();
            if (AwsClient.getInstance().getAwsBackLoginListener() != null) {
                AwsClient.getInstance().getAwsBackLoginListener().onNeedBackLogin(MyApplication.getInstance());
            }
            finish();
            return;
        }
        // Copies the session's domain, token, uid, name and login time into PlatformInfo. This
        // must come after the null-user check, because getUserName is called on the user without
        // another check.
        PlatformInfo.getInstance().setDomain(PortalEnv.getInstance().getDomain(this));
        PlatformInfo.getInstance().setToken(PortalEnv.getInstance().getSid());
        if (PortalEnv.getInstance().getUser() != null && !TextUtils.isEmpty(PortalEnv.getInstance().getUser().getUid())) {
            PlatformInfo.getInstance().setUid(PortalEnv.getInstance().getUser().getUid());
        }
        PlatformInfo.getInstance().setUname(PortalEnv.getInstance().getUser().getUserName());
        PlatformInfo.getInstance().setLoginTime(PortalEnv.getInstance().getLoginTime());
        // The tab views must be bound before either initData or the restore branch below, since
        // both select or update them.
        initViews();
        AwsClient.getInstance();
        AwsClient.init(getApplicationContext());
        // On recreation the tab list comes from the bundle, not from preferences. Each tab's
        // fragment is fetched from the fragment manager under the same key onSaveInstanceState
        // used, so the instances the system already restored are reused. Refilling
        // customFragmentsMap lets showCustomTab, called from onRestoreInstanceState, pick these up
        // through getInstaceFragment instead of creating duplicates.
        if (savedInstanceState != null) {
            appString = savedInstanceState.getString("app");
            customTabs = savedInstanceState.getParcelableArrayList("tabs");
            if (!info.isEmpty()) {
                for (CustomTab customTab :
                        customTabs) {
                    if (customTab.getUrl().equals("AWS_MSG")) {
                        customTab.setFragment(getSupportFragmentManager().getFragment(savedInstanceState, "AWS_MSG"));
                        customFragmentsMap.put("AWS_MSG", customTab);
                    } else if (customTab.getUrl().equals("AWS_ADDRESS")) {
                        customTab.setFragment(getSupportFragmentManager().getFragment(savedInstanceState, "AWS_ADDRESS"));
                        customFragmentsMap.put("AWS_ADDRESS", customTab);
                    } else if (customTab.getUrl().equals("AWS_WORK")) {
                        customTab.setFragment(getSupportFragmentManager().getFragment(savedInstanceState, "AWS_WORK"));
                        customFragmentsMap.put("AWS_WORK", customTab);
                    } else if (customTab.getUrl().equals("AWS_SETTING")) {
                        customTab.setFragment(getSupportFragmentManager().getFragment(savedInstanceState, "AWS_SETTING"));
                        customFragmentsMap.put("AWS_SETTING", customTab);
                    } else {
                        // A custom tab's fragment lookup may return null. The null is stored, and
                        // getInstaceFragment later replaces it with a new CustomTabFragment.
                        CustomTabFragment fragment = ((CustomTabFragment) getSupportFragmentManager().getFragment(savedInstanceState, StringUtil.generate(customTab.getUrl()) + customTab.getTabIndex()));
                        if (fragment != null) {
                            fragment.setCustomTab(customTab);
                        }
                        customTab.setFragment(fragment);
                        customFragmentsMap.put(StringUtil.generate(customTab.getUrl()) + customTab.getTabIndex(), customTab);
                    }
                }
            }
            // Restoring curFragment lets switchFragment hide it when the saved page is reselected.
            curFragment = getSupportFragmentManager().getFragment(savedInstanceState, "fragment");

        } else {
            initData();
        }

        // The listeners are registered after the tabs exist. The group listener added here is
        // removed again in onDestroy.
        AwsClient.setOnReceiveMessageListener(new ReceiveMessageCallback());

        AwsClient.setConnectStatusListener(new ConnectStatusCallback());
        AwsClient.getInstance();
        AwsClient.setAwsBackLoginListener(this);
        AwsClient.addGroupUpdateListener(this);
        // The update check runs only on a fresh start, so a rotation or recreation does not repeat
        // it.
        if (savedInstanceState == null) {
            RequestHelper.checkUPdate(this, false);
        }


        /** mdm */
         /* 指定一个总管系统设备权限的组件 */
        policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
         /* 指定哪个组件负责总管控权限 */
        componentName = new ComponentName(this.getApplicationContext(), ReceiverAdmin.class);
        //Policy mdm
        if (PreferenceHelper.isMdmEnabled(mContext)) {
            // With MDM enabled, an active device admin leads straight to requestPolicy. Otherwise
            // the user is asked to activate ReceiverAdmin as a device admin for a result, and any
            // failure to start that screen is printed and ignored.
            if (policyManager.isAdminActive(componentName)) {
                requestPolicy(); //请求mdm配置
            } else {
                try {
             /* 启动设置Intent.ACTION_ADD_DEVICE_ADMIN */
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
             /* 设置组件，系统权限实际执行者 */
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
                    startActivityForResult(intent, 1010);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // A user with no unique id is logged in again using the stored password. It is decrypted
        // with the 32-character MD5 of the device id as key, then sent to reLogin along with the
        // stored domain, uid and device.
        if (TextUtils.isEmpty(PortalEnv.getInstance().getUser().getUniqueId())) {
            LoginCallback mLg = new LoginCallback(ActivityCustomHome.this);
            String deviceeId = MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId());
            String pwd = Crypto.decrypt(
                    ActivityCustomHome.this,
                    deviceeId,
                    PreferenceHelper.getPasswordEncrypt(ActivityCustomHome.this));
            RequestHelper.reLogin(ActivityCustomHome.this,
                    PreferenceHelper.getDomain(ActivityCustomHome.this),
                    PreferenceHelper.getUID(ActivityCustomHome.this),
                    pwd,
                    PortalEnv.getInstance().getDevice(),
                    mLg);
        }
        // Storage permission: a grant does nothing. A denial that may still be asked again exits
        // the app. A permanent denial, with no rationale allowed, shows the settings hint.
        RxPermissions.getInstance(this).requestEach(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).subscribe((Permission permission) -> {
            if (permission.granted) {
            } else if (permission.shouldShowRequestPermissionRationale) {
                MyApplication.getInstance().exitApp();
            } else {
                PermissionHintUtil.showPermissionRationaleNone(this, R.string.mis_permission_rationale_write_storage_hint);
            }
        });
        // Phone-state permission: only a permanent denial shows a hint; a grant or a plain denial
        // does nothing.
        RxPermissions.getInstance(this).requestEach(new String[]{Manifest.permission.READ_PHONE_STATE}).subscribe((Permission permission) -> {
            if (permission.granted) {
            } else if (permission.shouldShowRequestPermissionRationale) {
            } else {
                PermissionHintUtil.showPermissionRationaleNone(this, R.string.mis_permission_rationale_read_state_hint);
            }
        });


        // A pending pop-up url is opened once in the Cordova web activity and then cleared, so the
        // next onCreate does not open it again. If starting it throws, a toast shows the url
        // instead.
        if (!TextUtils.isEmpty(PreferenceHelper.getPopUpUrl(this))) {
            try {
                Intent intent = new Intent();
                Uri urlUri = Uri.parse(PreferenceHelper.getPopUpUrl(this));
                intent.setData(Uri.parse(PreferenceHelper.getPopUpUrl(ActivityCustomHome.this)));
                intent.setClass(mContext, ActivityCordovaWeb.class);
                intent.putExtra(ActivityWeb.TAG_TITLE, "");
                intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
                mContext.startActivity(intent);
                PreferenceHelper.setPopUpUrl(this, "");
            } catch (Exception e) {
                ToastUtil.showToast(getApplicationContext(), PreferenceHelper.getPopUpUrl(getApplicationContext()));
            }
        }

        // Security verification starts last, after tabs, listeners and permission requests are set
        // up.
        safeVerify();
    }

    /**
     * The policy is fetched when the current time has reached the stored last-config time or an
     * update flag is set. Example: a stored value of 0 always triggers a fetch. Otherwise, with
     * MDM enabled, the password dialog appears if the password is expiring or DevicePolicyManager
     * reports it insufficient.
     */
    private void requestPolicy() {
        long lastModifi = PreferenceHelper.getLastConfigModifi(this);
        long curMillis = System.currentTimeMillis();
        if (curMillis >= lastModifi || PreferenceHelper.isMdmUpdate(this)) {
            RequestHelper.getPolicy(ActivityCustomHome.this, new PolicyCallback(this));
        } else if (PreferenceHelper.isMdmEnabled(this)) {
            if (PreferenceHelper.isPasswordExpiring(this) || !policyManager.isActivePasswordSufficient()) {
                ConfigUtil.showPwdDialog(this);
            } else {
                //密码有效
            }
        }
    }

    /**
     * Encrypts the password with a key made from the MD5 of the password joined to the device id.
     */
    private String generateSecretKey(String password) {
        return Crypto.encrypt(this, password, MD5.MD5_32(password + PortalEnv.getInstance().getDevice().getDeviceId()));
    }

    /**
     * Scans every running service (up to Integer.MAX_VALUE) and returns true on the first exact
     * class-name match.
     */
    public boolean isWorked(Context context, String ClassName) {
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(ClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds the six tab views, routes their clicks to onClick, turns off dragging and sets every
     * remind to text mode. Only the second tab gets a fixed icon drawable here; the others are set
     * up from their CustomTab in showCustomTab.
     */
    private void initTab() {
        mViewTab = findViewById(R.id.tab_bottom);
        actionOne = (TabIndicatorItemView) findViewById(R.id.action_one);
        actionOne.setOnClickListener(this);
        actionOne.setDraggable(false);
        actionOne.setRemindType(TabIndicatorItemView.RemindType.REMIND_TEXT);
        actionTwo = (TabIndicatorItemView) findViewById(R.id.action_two);
        actionTwo.setOnClickListener(this);
        actionTwo.setIconDrawable(R.drawable.tab_speech_bg);
        actionTwo.setDraggable(false);
        actionTwo.setRemindType(TabIndicatorItemView.RemindType.REMIND_TEXT);
        actionThree = (TabIndicatorItemView) findViewById(R.id.action_three);
        actionThree.setOnClickListener(this);
        actionThree.setDraggable(false);
        actionThree.setRemindType(TabIndicatorItemView.RemindType.REMIND_TEXT);
        actionFour = (TabIndicatorItemView) findViewById(R.id.action_four);
        actionFour.setOnClickListener(this);
        actionFour.setDraggable(false);
        actionFour.setRemindType(TabIndicatorItemView.RemindType.REMIND_TEXT);
        actionFive = (TabIndicatorItemView) findViewById(R.id.action_five);
        actionFive.setOnClickListener(this);
        actionSix = (TabIndicatorItemView) findViewById(R.id.action_six);
        actionSix.setOnClickListener(this);
        actionFive.setDraggable(false);
        actionSix.setDraggable(false);
        actionFive.setRemindType(TabIndicatorItemView.RemindType.REMIND_TEXT);
        actionSix.setRemindType(TabIndicatorItemView.RemindType.REMIND_TEXT);

        actionOne.setOnClickListener(this);
        actionFour.setOnClickListener(this);

    }

    private void initViews() {
        initTab();

    }

    /**
     * Builds tab state from preferences, highlights the first view and picks the first fragment.
     * The message fragment is added first whenever it is configured, even when it is not at
     * position 0.
     */
    private void initData() {

        initCustomTab();
        showCustomTab();

        index = 0;
        clearSelected();
        actionOne.setSelected(true);
        if (customFragmentsMap.containsKey("AWS_MSG")) {
            switchFragment("AWS_MSG", customFragmentsMap.get("AWS_MSG").getFragment());
        }
        // If tab 0 opens a webview, the web screen is launched and the highlight moves to the
        // message tab's view, since the message fragment is the one behind it. Example: tabs [web,
        // AWS_MSG] select actionTwo. Otherwise tab 0 is shown unless it is the HomeMessageFragment
        // already added above.
        if (!customTabs.isEmpty()) {
            if (customTabs.get(0).isOpenWebview()) {
                gotoWeb(0);
                clearSelected();
                if (customFragmentsMap.containsKey("AWS_MSG")) {
                    CustomTab customTab = customFragmentsMap.get("AWS_MSG");
                    int tabIndex = customTab.tabIndex;
                    if (tabIndex == 0) {
                        actionOne.setSelected(true);
                    } else if (tabIndex == 1) {
                        actionTwo.setSelected(true);
                    } else if (tabIndex == 2) {
                        actionThree.setSelected(true);
                    } else if (tabIndex == 3) {
                        actionFour.setSelected(true);
                    } else if (tabIndex == 4) {
                        actionFive.setSelected(true);
                    } else if (tabIndex == 5) {
                        actionSix.setSelected(true);
                    }
                }
            } else {
                if (!(customTabs.get(0).getFragment() instanceof HomeMessageFragment)) {
                    switchFragment(customTabs.get(0).getTabId(), customTabs.get(0).getFragment());
                }
            }
        }
        // With a message tab, the unread count comes first from the local message table, then from
        // the IM client. With no Rong app key it is read directly; otherwise it connects unless
        // the status is already CONNECTED.
        if (customFragmentsMap.containsKey("AWS_MSG")) {
            int homeCount = MessageDao.getInstance(MyApplication.getInstance()).listUnreadMessageCount();
            updateCount(homeCount);

            if (TextUtils.isEmpty(PortalEnv.getInstance().getRongImAppKey())) {
                getMesCount();
            } else {
                if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED)) {
                    connect();
                } else if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                    getMesCount();
                } else {
                    connect();
                }
            }
        } else {
            // Without a message tab, message delivery is shut down. Rong disconnects and logs out
            // (exceptions ignored). JPush stops on non-Huawei systems, while Huawei starts a token
            // thread with the saved token. On MIUI, MiPush removes the device-id alias and
            // unregisters.
            final Context applicationContext = getApplicationContext();
            if (!TextUtils.isEmpty(PortalEnv.getInstance().getRongImAppKey())) {
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().disconnect();
                }
            }
            if (!AndtoidRomUtil.getHuaWeiSystem(applicationContext)) {
                JPushInterface.stopPush(applicationContext);
            } else {
                String pushhuaweitoken = PreferenceHelper.getHuaweipushtoken(applicationContext);
                new HuaweiPushTokenThread(this, pushhuaweitoken, applicationContext).start();
            }
            if (AndtoidRomUtil.isMIUI()) {
                MiPushClient.unsetAlias(applicationContext, PortalEnv.getInstance().getDevice().getDeviceId(), null);
                MiPushClient.unregisterPush(applicationContext);
            }
            if (!TextUtils.isEmpty(PortalEnv.getInstance().getRongImAppKey())) {
                try {
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().logout();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Starts the first check that applies: face (after camera permission, for a result with
     * forceVe), then the fingerprint screen, then the gesture screen if enabled with a stored
     * pattern. If none applies but forced verification is on, a delayed dialog is shown. Example:
     * forced on, no forced face, no fingerprint hardware, gesture enabled with an empty pattern
     * gives the dialog.
     */
    private void safeVerify() {
        // faceUid is set from the stored uid before the face check and before any face screen
        // starts.
        FaceUtils.faceUid = PreferenceHelper.getUID(getApplicationContext());
        if (FaceUtils.isPortalFaceOpen(ActivityCustomHome.this)) {
            RxPermissions.getInstance(this).requestEach(new String[]{Manifest.permission.CAMERA}).subscribe((Permission permission) -> {
                if (permission.granted) {
                    Intent start = new Intent(getApplicationContext(), FaceDetectActivity.class);
                    start.putExtra("forceVe", true);
                    startActivityForResult(start, REQUEST_CODE);
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    PermissionHintUtil.showPermissionRationaleNone(this, R.string.mis_permission_camera);
                }
            });
        } else if (FingerprintUtil.isFingerprintOpen(this)) {
            Intent fingerIntent = new Intent(getApplicationContext(), FingerPrintActivity.class);
            fingerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(fingerIntent);
        } else if (PreferenceHelper.isGestureOpen(this) && !TextUtils.isEmpty(PreferenceHelper.getGesturePwd(this))) {
            FingerprintUtil.prepareVerify(this);
            Intent gestureIntent = new Intent(getApplicationContext(), GestureStartActivity.class);
            startActivity(gestureIntent);
        } else if (PreferenceHelper.isForceFingerPwd(this)) {
            if (FaceUtils.isPortalForceFaceOpen(getApplicationContext())) {
                showForseDialog(this);
            } else {
                if (FingerprintUtil.isFingerprintSupported(this)) {
                    showForseDialog(this);
                } else {
                    if (PreferenceHelper.isGestureOpen(this)) {
                        String gesturePwd = PreferenceHelper.getGesturePwd(this);
                        if (TextUtils.isEmpty(gesturePwd)) {
                            showForseDialog(this);
                        } else {
                            Intent gestureIntent = new Intent(getApplicationContext(), GestureStartActivity.class);
                            startActivity(gestureIntent);
                        }
                    } else {
                        showForseDialog(this);
                    }
                }
            }
        }
    }

    public void showForseDialog(Activity activity) {
        // The Handler is created on the calling thread's looper, so the dialog runnable runs there
        // after 3000 ms.
        new Handler().postDelayed(new SecurityDialogRunnable(this, activity), 3000);
    }

    /**
     * Only a kicked-offline event does anything. It posts KickedOfflineRunnable to the activity's
     * handler, which was created on the main thread with the activity, so the runnable runs on
     * that thread.
     */
    class ConnectStatusCallback implements ConnectStatusListener {
        final ActivityCustomHome home = ActivityCustomHome.this;
        private ConnectStatusCallback() {
        }

        @Override
        public void onConnecting() {

        }

        @Override
        public void onNetworkUnavailable() {

        }

        @Override
        public void onConnected() {

        }

        @Override
        public void onDisConnected() {

        }

        @Override
        public void onKickedOfflineByOtherClient() {
            handler.post(new KickedOfflineRunnable(this));
        }

    }

    /**
     * Returns false for both AwsMessage and IM messages and does nothing else.
     */
    private class ReceiveMessageCallback implements OnReceiveMessageListener {

        @Override
        public boolean onArrivedReceived(AwsMessage message) {

            return false;
        }

        @Override
        public boolean onOtherArrivedReceived(Message message, int i) {
            return false;
        }

    }


    /**
     * The total unread count is requested asynchronously; UnreadCountCallback receives the result.
     */
    public void getMesCount() {
        AwsClient.getTotalUnreadCount(new UnreadCountCallback(this));
    }

    /**
     * Asks for the single most recent task and returns its top activity, or null when the task
     * list is null.
     */
    public static ComponentName getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null) return runningTaskInfos.get(0).topActivity;
        else return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (curFragment instanceof SettingFragment) {
            curFragment.onActivityResult(requestCode, resultCode, intent);
        } else if (curFragment instanceof WebFragment) {
            curFragment.onActivityResult(requestCode, resultCode, intent);
        }
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            // Two refresh events are posted, with the same tag and action.
            MessageStringEvent event = new MessageStringEvent("MessageLocalFragmenRefrush");
            event.setAction("com.evvalio.byod.portal.message.refrush");
            EventBus.getDefault().post(event);
            MessageStringEvent event2 = new MessageStringEvent("MessageLocalFragmenRefrush");
            event2.setAction("com.evvalio.byod.portal.message.refrush");
            EventBus.getDefault().post(event2);
        } else if (requestCode == 1004 && resultCode == RESULT_OK) { //选人功能
            // Chosen contacts are stored locally first. More than one contact creates a group.
            // Exactly one contact records a history entry and opens a private conversation.
            if (intent != null) {
                if (intent.hasExtra("beans")) {
                    ArrayList<ContactBean> list = intent.getParcelableArrayListExtra("beans");
                    if (list != null && !list.isEmpty()) {
                        for (ContactBean bean :
                                list) {
                            UserDao.getInstance(getApplicationContext()).insertUser(bean);
                        }
                        if (list.size() > 1) { //多人 创建群组
                            createGroup(list);
                        } else if (list.size() == 1) { //一人
                            RequestCommon.historyRecord(this, list.get(0).getUniqueId());
                            AwsClient.startAwsConversation(this, list.get(0).getUserId(), list.get(0).getUserName(), AwsConversationType.RONG_CONVERSION_PRIVATE);
                        }
                    }
                }
            }
        } else if (requestCode == 1010) {
        } else if (requestCode == REQUEST_INSTALL) {
            // Works on the first app waiting to install and its download. It stops if either is
            // missing, or if the package version can't be read. The package is checked by the real
            // app id when one is set, otherwise by the app id.
            String deviceId = PortalEnv.getInstance().getDevice().getDeviceId();
            AppItem installApp = LocalAppManager.getInstance().getTopToInstallApp();
            if (installApp == null) return;
            Downloader downloader = DownloadManager.getInstance().getDownload(installApp.getAppId());
            if (downloader == null) return;
            AppItem updateVerInfo = PortalEnv.getInstance().getNewVerInfo(installApp.getAppId());

            String realID = "";

            if (!TextUtils.isEmpty(installApp.getRealAppId())) {
                realID = installApp.getRealAppId();
            } else {
                realID = installApp.getAppId();
            }
            String curVersion = PackageUtil.getAppVersion(getApplicationContext(), realID);

            //判断应用是否为新版，为新版则删除
            if (curVersion == null) return;
            // Clean-up runs when no newer version info exists or the installed version equals the
            // expected new one. Example: new version "2.0" with "2.0" installed removes the file,
            // the download and the version info, while "1.0" installed with version info present
            // does nothing. PackageUtil.appInstalled then decides the success or failure path.
            if (updateVerInfo == null || curVersion.equals(installApp.getNewVersion())) {
                downloader.removePhysicalFile();
                DownloadManager.getInstance().removeDownload(downloader);
                PortalEnv.getInstance().removeVerInfo(realID);

                if (PackageUtil.appInstalled(this, installApp)) {//安装成功
                    installApp.setInstalled(true);
                    installApp.setState(0);
                    RequestHelper.appInstalled(this, installApp.getAppId(), deviceId,
                            installApp.getVersion());
                } else { //安装失败
                    // On failure, apps that are not recommended are dropped from the local list,
                    // and any entry still present is reset to not installed with state 0.
                    if (!LocalAppManager.getInstance().isRecommendApp(installApp)) {
                        LocalAppManager.getInstance().removeAppItem(installApp);
                    }
                    AppItem app = LocalAppManager.getInstance().getAppById(installApp.getAppId());
                    if (app != null) {
                        app.setInstalled(false);
                        app.setState(0);
                    }
                }
            }
        } else if (requestCode == REQUEST_UNINSTALL) { //卸载应用
            // An uninstall counts as successful only when the package is no longer installed. The
            // server is told only in that case, and the local entry is removed or reset as in the
            // failed-install branch.
            AppItem unintallApp = LocalAppManager.getInstance().getToUninstallApp();
            if (unintallApp == null) return;
            if (!PackageUtil.appInstalled(this, unintallApp)) {//卸载成功
                if (!LocalAppManager.getInstance().isRecommendApp(unintallApp)) {
                    LocalAppManager.getInstance().removeAppItem(unintallApp);
                }
                AppItem app = LocalAppManager.getInstance().getAppById(unintallApp.getAppId());
                if (app != null) {
                    app.setInstalled(false);
                    app.setState(0);
                }
                RequestHelper.appUninstalled(this, unintallApp.getAppId(),
                        PortalEnv.getInstance().getDevice().getDeviceId());
            }
        } else if (requestCode == REQUEST_UPDATE) {
            // If version info exists and the installed version differs, the expected version is
            // replaced by the info's version before comparing. Example: installed 1.2, expected
            // 1.3, info 1.3 gives no match, so nothing is reported. Whenever the early returns are
            // not taken, the upgrade flag and the expected version are cleared at the end.
            String deviceId = PortalEnv.getInstance().getDevice().getDeviceId();
            AppItem updateApp = LocalAppManager.getInstance().getTopToInstallApp();
            if (updateApp == null) return;
            Downloader downloader = DownloadManager.getInstance().getDownload(updateApp.getAppId());
            String curVersion = PackageUtil.getAppVersion(this, updateApp.getAppId());
            if (curVersion == null) return;
            AppItem updateVerInfo = PortalEnv.getInstance().getNewVerInfo(updateApp.getAppId());

            if (updateVerInfo != null && !curVersion.equals(updateApp.getNewVersion())) {
                updateApp.setNewVersion(updateVerInfo.getVersion());
            }
            if (curVersion.equals(updateApp.getNewVersion())) {
                if (downloader != null) {
                    DownloadManager.getInstance().removeDownload(downloader);
                    downloader.removePhysicalFile();
                }
                updateApp.setVersion(updateApp.getNewVersion());
                PortalEnv.getInstance().removeVerInfo(updateApp.getAppId());
                RequestHelper.appUpdated(this, updateApp.getAppId(), deviceId, curVersion);
            }
            updateApp.setUpgrade(false);
            updateApp.setNewVersion(null);
        }

    }

    /**
     * Stops with a toast when the path is empty or the file is missing. Otherwise the image file
     * and the stored uid go to APIService.verify, and FaceLoginCallback receives the result.
     */
    private void faceLogin(String path) {
        //人脸识别登陆
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "人脸图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        File f = new File(path);
        if (!f.exists()) {
            Toast.makeText(this, "人脸图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        FaceUtils.faceUid = PreferenceHelper.getUID(getApplicationContext());
        APIService.getInstance().verify(new FaceLoginCallback(ActivityCustomHome.this), f, FaceUtils.faceUid);
    }

    /**
     * MesCountConnectCallback receives the connect result for this activity.
     */
    public void connect() {
        AwsClient.connect(this, new MesCountConnectCallback(this));
    }

    /**
     * Returns the name of the running process whose pid matches this one, or null if none matches.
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

    @Override
    protected void onStart() {
        super.onStart();
        // The Huawei push connection is requested on every start, not only at creation.
        AwsClient.connectHuaweiPush(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onBackPressed() {

        // The task moves to the background first, then the default back handling runs.
        moveTaskToBack(false);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the group listener added in onCreate.
        AwsClient.deleteGroupUpdateListener(this);
        super.onDestroy();
    }

    /**
     * Set by onPause and cleared by onResume, so the system-message event is posted once per
     * return from the background.
     */
    boolean backgroundState = false;

    @Override
    protected void onPause() {
        super.onPause();
        backgroundState = true;

    }

    @Override
    protected void onResume() {
        {
            MessageStringEvent event = new MessageStringEvent("MessageFragmenRefrush");
            event.setAction("com.evvalio.byod.portal.message.refrush");
            EventBus.getDefault().post(event);
            MessageStringEvent event4 = new MessageStringEvent("AppFragmenRefrush");
            event4.setAction("com.evvalio.byod.portal.message.refrush");
            EventBus.getDefault().post(event4);
        }
        if (backgroundState) {
            MessageStringEvent event3 = new MessageStringEvent("add");
            event3.setAction("com.evvalio.byod.portal.message.system");
            EventBus.getDefault().post(event3);
            backgroundState = false;
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("app", appString);

        outState.putInt(CURRENT_PAGE_KEY, index);


        if (customFragmentsMap.containsKey("AWS_WORK")) {
            if (customFragmentsMap.get("AWS_WORK").getFragment() instanceof MyAppFragment) {
                ((MyAppFragment) customFragmentsMap.get("AWS_WORK").getFragment()).onSaveInstanceState(outState);
            }
        }
        ArrayList<CustomTab> tabs = new ArrayList<>();
        if (!customTabs.isEmpty()) {
            tabs.addAll(customTabs);
            for (CustomTab customTab :
                    customTabs) {
                if (customTab.getFragment() != null) {
                    if (customTab.getFragment().isAdded()) {
                        if (customTab.getUrl().equals("AWS_MSG")) {
                            getSupportFragmentManager().putFragment(outState, "AWS_MSG", customTab.getFragment());
                        } else if (customTab.getUrl().equals("AWS_ADDRESS")) {
                            getSupportFragmentManager().putFragment(outState, "AWS_ADDRESS", customTab.getFragment());
                        } else if (customTab.getUrl().equals("AWS_WORK")) {
                            getSupportFragmentManager().putFragment(outState, "AWS_WORK", customTab.getFragment());
                        } else if (customTab.getUrl().equals("AWS_SETTING")) {
                            getSupportFragmentManager().putFragment(outState, "AWS_SETTING", customTab.getFragment());
                        } else {
                            getSupportFragmentManager().putFragment(outState, StringUtil.generate(customTab.getUrl()) + customTab.getTabIndex(), customTab.getFragment());
                        }
                    }
                }
            }
        }
        outState.putParcelableArrayList("tabs", tabs);
        // curFragment is saved under "fragment" so onCreate can put it back.
        if (curFragment != null) {
            getSupportFragmentManager().putFragment(outState, "fragment", curFragment);
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int currentPage = savedInstanceState.getInt(CURRENT_PAGE_KEY);
        if (customFragmentsMap.containsKey("AWS_WORK")) {
            if (customFragmentsMap.get("AWS_WORK").getFragment() instanceof MyAppFragment) {
                ((MyAppFragment) customFragmentsMap.get("AWS_WORK").getFragment()).onRestoreInstanceState(savedInstanceState);
            }
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(CURRENT_PAGE_KEY)) {
            showCustomTab();
            if (currentPage == 0) {
                if (!customTabs.isEmpty() && customTabs.size() >= 1 && customTabs.get(0).openWebview && customTabs.get(0).getFragment() instanceof CustomTabFragment) {
                    gotoWeb(0);
                } else {
                    index = 0;
                    clearSelected();
                    actionOne.setSelected(true);
                    if (!customTabs.isEmpty() && customTabs.size() >= 1) {
                        restoreFragment(index);
                    }
                }
            } else if (currentPage == 1) {
                if (!customTabs.isEmpty() && customTabs.size() >= 2 && customTabs.get(1).openWebview && customTabs.get(1).getFragment() instanceof CustomTabFragment) {
                    gotoWeb(1);
                } else {
                    index = 1;
                    clearSelected();
                    actionTwo.setSelected(true);
                    if (!customTabs.isEmpty() && customTabs.size() >= 2) {
                        restoreFragment(index);
                    }
                }
            } else if (currentPage == 2) {
                if (!customTabs.isEmpty() && customTabs.size() >= 3 && customTabs.get(2).openWebview && customTabs.get(2).getFragment() instanceof CustomTabFragment) {
                    gotoWeb(2);
                } else {
                    index = 2;
                    clearSelected();
                    actionThree.setSelected(true);
                    if (!customTabs.isEmpty() && customTabs.size() >= 3) {
                        restoreFragment(index);
                    }
                }
            } else if (currentPage == 3) {
                if (!customTabs.isEmpty() && customTabs.size() >= 4 && customTabs.get(3).openWebview && customTabs.get(3).getFragment() instanceof CustomTabFragment) {
                    gotoWeb(3);
                } else {
                    index = 3;
                    clearSelected();
                    actionFour.setSelected(true);
                    if (!customTabs.isEmpty() && customTabs.size() >= 4) {
                        restoreFragment(index);
                    }
                }
            } else if (currentPage == 4) {
                if (!customTabs.isEmpty() && customTabs.size() >= 5 && customTabs.get(4).openWebview && customTabs.get(4).getFragment() instanceof CustomTabFragment) {
                    gotoWeb(4);
                } else {
                    index = 4;
                    clearSelected();
                    actionFive.setSelected(true);
                    if (!customTabs.isEmpty() && customTabs.size() >= 5) {
                        restoreFragment(index);
                    }
                }
            } else if (currentPage == 5) {
                if (!customTabs.isEmpty() && customTabs.size() >= 6 && customTabs.get(5).openWebview && customTabs.get(5).getFragment() instanceof CustomTabFragment) {
                    gotoWeb(5);
                } else {
                    index = 5;
                    clearSelected();
                    actionSix.setSelected(true);
                    if (!customTabs.isEmpty() && customTabs.size() >= 6) {
                        restoreFragment(index);
                    }
                }
            }
        }
    }

    /**
     * Finds the tab's fragment by its reserved url, or by generate(url) plus tabIndex for other
     * tabs. These are the same keys showCustomTab and onCreate put into customFragmentsMap.
     */
    private void restoreFragment(int index) {
        CustomTab customTab = customTabs.get(index);
        if (customTab.getUrl().equals("AWS_MSG")) {
            switchFragment("AWS_MSG", customFragmentsMap.get("AWS_MSG").getFragment());
        } else if (customTab.getUrl().equals("AWS_ADDRESS")) {
            switchFragment("AWS_ADDRESS", customFragmentsMap.get("AWS_ADDRESS").getFragment());
        } else if (customTab.getUrl().equals("AWS_WORK")) {
            switchFragment("AWS_WORK", customFragmentsMap.get("AWS_WORK").getFragment());
        } else if (customTab.getUrl().equals("AWS_SETTING")) {
            switchFragment("AWS_SETTING", customFragmentsMap.get("AWS_SETTING").getFragment());
        } else {
            switchFragment(StringUtil.generate(customTab.getUrl()) + customTab.getTabIndex(), customFragmentsMap.get(StringUtil.generate(customTab.getUrl()) + customTab.getTabIndex()).getFragment());
        }
    }

    /**
     * Does nothing when the index is past the list or the url is empty. Urls on the portal domain
     * get the sid replaced; if that throws, the url is left as it was. The url opens in the
     * Cordova web activity with the tab name as title, or an empty title. A failure to start shows
     * a toast with the url.
     */
    private void gotoWeb(int index) {
        if (customTabs.size() >= index + 1) {
            String url = customTabs.get(index).getUrl();
            String title = customTabs.get(index).getName();
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith(PortalEnv.getInstance().getDomain(this))) {
                    try {
                        url = StringUtil.replaceSid(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    Intent intent = new Intent();
                    Uri urlUri = Uri.parse(url);
                    intent.setData(urlUri);
                    intent.setClass(mContext, ActivityCordovaWeb.class);
                    if (!TextUtils.isEmpty(title)) {

                        intent.putExtra(ActivityWeb.TAG_TITLE, title);

                    } else {
                        intent.putExtra(ActivityWeb.TAG_TITLE, "");
                    }
                    intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast(getApplicationContext(), url);
                }

            }
        }
    }

    /**
     * A null target is ignored and curFragment is left unchanged. A target not yet added is added
     * to view_body, hiding the current fragment, and recorded in fragments. An added target is
     * shown and the current one hidden in the same transaction.
     */
    public void switchFragment(String tabName, Fragment to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (to != null) {
            if (!to.isAdded()) {
                if (curFragment != null) {
                    transaction.hide(curFragment).add(R.id.view_body, to).commit();
                } else {
                    transaction.add(R.id.view_body, to).commit();
                }
                fragments.put(tabName, to);
            } else {
                if (curFragment != null) {
                    transaction.hide(curFragment).show(to).commit();
                } else {
                    transaction.add(R.id.view_body, to).commit();
                }
            }
            curFragment = to;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_one) {
            if (customTabs.get(0).openWebview && customTabs.get(0).getFragment() instanceof CustomTabFragment) {
                gotoWeb(0);
            } else {
                index = 0;
                clearSelected();
                v.setSelected(true);
                switchFragment(customTabs.get(0).getTabId(), customTabs.get(0).getFragment());
            }
        } else if (v.getId() == R.id.action_two) {
            if (customTabs.get(1).openWebview && customTabs.get(1).getFragment() instanceof CustomTabFragment) {
                gotoWeb(1);
            } else {
                index = 1;
                clearSelected();
                v.setSelected(true);
                switchFragment(customTabs.get(1).getTabId(), customTabs.get(1).getFragment());
            }
        }
        if (v.getId() == R.id.action_three) {
            if (customTabs.get(2).openWebview && customTabs.get(2).getFragment() instanceof CustomTabFragment) {
                gotoWeb(2);
            } else {
                index = 2;
                clearSelected();
                v.setSelected(true);
                switchFragment(customTabs.get(2).getTabId(), customTabs.get(2).getFragment());
            }

        }
        if (v.getId() == R.id.action_four) {

            if (customTabs.get(3).openWebview && customTabs.get(3).getFragment() instanceof CustomTabFragment) {
                gotoWeb(3);
            } else {
                index = 3;
                clearSelected();
                v.setSelected(true);
                switchFragment(customTabs.get(3).getTabId(), customTabs.get(3).getFragment());
            }
        }

        if (v.getId() == R.id.action_five) {
            if (customTabs.get(4).openWebview && customTabs.get(4).getFragment() instanceof CustomTabFragment) {
                gotoWeb(4);
            } else {
                index = 4;
                clearSelected();
                v.setSelected(true);
                switchFragment(customTabs.get(4).getTabId(), customTabs.get(4).getFragment());
            }

        }
        if (v.getId() == R.id.action_six) {
            if (customTabs.get(5).openWebview && customTabs.get(5).getFragment() instanceof CustomTabFragment) {
                gotoWeb(5);
            } else {
                index = 5;
                clearSelected();
                v.setSelected(true);
                switchFragment(customTabs.get(5).getTabId(), customTabs.get(5).getFragment());
            }
        }
    }

    /**
     * Only the first six entries are set up. Each gets a tab id, a fragment reused through
     * getInstaceFragment and its position as tabIndex. An entry with an empty url gets a toast and
     * no fragment. Example: [AWS_MSG, web url, AWS_SETTING] gets ids AWS_MSG, generate(url)+"1"
     * and AWS_SETTING.
     */
    private void showCustomTab() {
        if (customTabs.isEmpty()) {
            mViewTab.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < customTabs.size(); i++) {
                if (i <= 5) {
                    CustomTab customTab = customTabs.get(i);
                    if (customTab != null && !TextUtils.isEmpty(customTab.getUrl())) {
                        if (customTab.getUrl().equals("AWS_MSG")) {
                            customTab.setTabId("AWS_MSG");
                            customTab.setFragment(getInstaceFragment("AWS_MSG"));
                            customFragmentsMap.put(customTab.getUrl(), customTab);
                        } else if (customTab.getUrl().equals("AWS_ADDRESS")) {
                            customTab.setTabId("AWS_ADDRESS");
                            customTab.setFragment(getInstaceFragment("AWS_ADDRESS"));
                            customFragmentsMap.put(customTab.getUrl(), customTab);
                        } else if (customTab.getUrl().equals("AWS_WORK")) {
                            customTab.setTabId("AWS_WORK");
                            customTab.setFragment(getInstaceFragment("AWS_WORK"));
                            customFragmentsMap.put(customTab.getUrl(), customTab);
                        } else if (customTab.getUrl().equals("AWS_SETTING")) {
                            customTab.setTabId("AWS_SETTING");
                            customTab.setFragment(getInstaceFragment("AWS_SETTING"));
                            customFragmentsMap.put(customTab.getUrl(), customTab);
                        } else {
                            customTab.setTabId(StringUtil.generate(customTab.getUrl()) + i);
                            CustomTabFragment fragment = (CustomTabFragment) getInstaceFragment(StringUtil.generate(customTab.getUrl()) + i);
                            fragment.setCustomTab(customTab);
                            customTab.setFragment(fragment);
                            customFragmentsMap.put(StringUtil.generate(customTab.getUrl()) + i, customTab);
                        }
                        // tabIndex equals the loop position, so the generated keys here match the
                        // generate(url)+tabIndex keys used by onCreate, onSaveInstanceState and
                        // restoreFragment.
                        customTab.setTabIndex(i);
                    } else if (customTab != null && TextUtils.isEmpty(customTab.getUrl())) {
                        ToastUtil.showToast(this, R.string.tab_config_error);
                    }
                }
            }
            // An empty or one-tab list hides the bar. Two to six tabs show that many views in
            // order, and lists longer than six show all six views.
            if (customTabs.size() == 1) {
                mViewTab.setVisibility(View.GONE);
            } else {
                if (customTabs.size() == 2) {
                    actionOne.setCustomTab(customTabs.get(0));
                    actionTwo.setCustomTab(customTabs.get(1));
                    actionOne.setVisibility(View.VISIBLE);
                    actionTwo.setVisibility(View.VISIBLE);
                    actionThree.setVisibility(View.GONE);
                    actionFour.setVisibility(View.GONE);
                    actionFive.setVisibility(View.GONE);
                    actionSix.setVisibility(View.GONE);
                } else if (customTabs.size() == 3) {
                    actionOne.setCustomTab(customTabs.get(0));
                    actionTwo.setCustomTab(customTabs.get(1));
                    actionThree.setCustomTab(customTabs.get(2));
                    actionOne.setVisibility(View.VISIBLE);
                    actionTwo.setVisibility(View.VISIBLE);
                    actionThree.setVisibility(View.VISIBLE);
                    actionFour.setVisibility(View.GONE);
                    actionFive.setVisibility(View.GONE);
                    actionSix.setVisibility(View.GONE);
                } else if (customTabs.size() == 4) {
                    actionOne.setCustomTab(customTabs.get(0));
                    actionTwo.setCustomTab(customTabs.get(1));
                    actionThree.setCustomTab(customTabs.get(2));
                    actionFour.setCustomTab(customTabs.get(3));
                    actionOne.setVisibility(View.VISIBLE);
                    actionTwo.setVisibility(View.VISIBLE);
                    actionThree.setVisibility(View.VISIBLE);
                    actionFour.setVisibility(View.VISIBLE);
                    actionFive.setVisibility(View.GONE);
                    actionSix.setVisibility(View.GONE);
                } else if (customTabs.size() == 5) {
                    actionOne.setCustomTab(customTabs.get(0));
                    actionTwo.setCustomTab(customTabs.get(1));
                    actionThree.setCustomTab(customTabs.get(2));
                    actionFour.setCustomTab(customTabs.get(3));
                    actionFive.setCustomTab(customTabs.get(4));
                    actionOne.setVisibility(View.VISIBLE);
                    actionTwo.setVisibility(View.VISIBLE);
                    actionThree.setVisibility(View.VISIBLE);
                    actionFour.setVisibility(View.VISIBLE);
                    actionFive.setVisibility(View.VISIBLE);
                    actionSix.setVisibility(View.GONE);
                } else if (customTabs.size() >= 6) {
                    actionOne.setCustomTab(customTabs.get(0));
                    actionTwo.setCustomTab(customTabs.get(1));
                    actionThree.setCustomTab(customTabs.get(2));
                    actionFour.setCustomTab(customTabs.get(3));
                    actionFive.setCustomTab(customTabs.get(4));
                    actionSix.setCustomTab(customTabs.get(5));
                    actionOne.setVisibility(View.VISIBLE);
                    actionTwo.setVisibility(View.VISIBLE);
                    actionThree.setVisibility(View.VISIBLE);
                    actionFour.setVisibility(View.VISIBLE);
                    actionFive.setVisibility(View.VISIBLE);
                    actionSix.setVisibility(View.VISIBLE);
                }
                mViewTab.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the fragment already held for this key in customFragmentsMap when it is non-null,
     * otherwise a new one of the matching type. For AWS_WORK the new fragment is an
     * AppCustomFragment when the work-tab preference is "2", otherwise a MyAppFragment. Unknown
     * keys get a CustomTabFragment.
     */
    public Fragment getInstaceFragment(String fragmentName) {
        if (fragmentName.equals("AWS_MSG")) {
            if (customFragmentsMap.containsKey("AWS_MSG")) {
                return customFragmentsMap.get("AWS_MSG").getFragment() != null ? customFragmentsMap.get("AWS_MSG").getFragment() : new HomeMessageFragment();
            } else {
                return new HomeMessageFragment();
            }
        } else if (fragmentName.equals("AWS_ADDRESS")) {
            if (customFragmentsMap.containsKey("AWS_ADDRESS")) {
                return customFragmentsMap.get("AWS_ADDRESS").getFragment() != null ? customFragmentsMap.get("AWS_ADDRESS").getFragment() : new ContactFragment();
            } else {
                return new ContactFragment();
            }
        } else if (fragmentName.equals("AWS_WORK")) {
            if (PreferenceHelper.getWorktab(MyApplication.getInstance()).equals("2")) {
                if (customFragmentsMap.containsKey("AWS_WORK")) {
                    return customFragmentsMap.get("AWS_WORK").getFragment() != null ? customFragmentsMap.get("AWS_WORK").getFragment() : new AppCustomFragment();
                } else {
                    return new AppCustomFragment();
                }
            } else {
                if (customFragmentsMap.containsKey("AWS_WORK")) {
                    return customFragmentsMap.get("AWS_WORK").getFragment() != null ? customFragmentsMap.get("AWS_WORK").getFragment() : new MyAppFragment();
                } else {
                    return new MyAppFragment();
                }
            }
        } else if (fragmentName.equals("AWS_SETTING")) {
            if (customFragmentsMap.containsKey("AWS_SETTING")) {
                return customFragmentsMap.get("AWS_SETTING").getFragment() != null ? customFragmentsMap.get("AWS_SETTING").getFragment() : new SettingFragment();
            } else {
                return new SettingFragment();
            }
        } else {
            if (customFragmentsMap.containsKey(fragmentName)) {
                return customFragmentsMap.get(fragmentName).getFragment() != null ? customFragmentsMap.get(fragmentName).getFragment() : new CustomTabFragment();
            } else {
                return new CustomTabFragment();
            }
        }
    }

    /**
     * Clears the highlight on all six views so the caller can select just one.
     */
    private void clearSelected() {
        actionOne.setSelected(false);
        actionTwo.setSelected(false);
        actionThree.setSelected(false);
        actionFour.setSelected(false);
        actionFive.setSelected(false);
        actionSix.setSelected(false);
    }


    /**
     * When the work fragment is on screen it receives key-up events. Otherwise a back key-up sends
     * the user to the launcher home screen.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (curFragment instanceof MyAppFragment) {
            // The fragment's return value is passed back unchanged, so it alone decides whether
            // the key-up is consumed.
            return ((MyAppFragment) curFragment).onKeyUp(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(home);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down is consumed by moving the task to the background, so it never reaches
        // the default handling. The matching key-up is then handled by onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finds the launcher activities of the package and starts the first one returned, using its
     * package and class name.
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
            ResolveInfo ri = apps.iterator().next();
            if (ri != null) {
                String strPackageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cn = new ComponentName(strPackageName, className);
                intent.setComponent(cn);
                startActivity(intent);
            }
        }
    }

    /**
     * Requests the notify unread count unless the activity is finishing; CountTarget receives the
     * result.
     */
    public void updateMesCount() {
        if (isFinishing()) return;
        AwsClient.getNotifyTotalUnreadCount(new CountTarget(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageStringEvent(MessageStringEvent event) {
        if (event.getAction().equals("com.evvalio.byod.portal.other.count")) {
            if (isFinishing()) return;
            updateMesCount();
        }
    }

    public void showReconnectDialog(Activity activity) {
        // The dialog can't be dismissed without pressing OK, and it is shown only if the given
        // activity is not finishing.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setTitle(activity.getString(R.string.dialog_tip));
        builder.setMessage(activity.getString(R.string.dialog_loginmul));
        builder.setPositiveButton(activity.getString(R.string.dialog_ok), new ReconnectOkListener(this, activity));
        if (!activity.isFinishing()) {
            builder.show();
        }
    }

    /**
     * Builds a comma-separated list of URI-encoded ids starting with the current user, with no
     * trailing comma. Example: user "u1" and contacts a and b give "u1,a,b". With an empty list
     * only the user's id is sent. The chosen contacts go to CreateGroupCallback.
     */
    private void createGroup(ArrayList<ContactBean> list) {
        final CreateGroupCallback callback = new CreateGroupCallback(this, this, "", list);
        StringBuffer uniqueId = new StringBuffer();
        StringBuffer targetName = new StringBuffer();
        if (list != null && list.size() > 0) {
            uniqueId.append(Uri.encode(PortalEnv.getInstance().getUser().getUid()) + ",");
            targetName.append(PortalEnv.getInstance().getUser().getUserName() + ",");
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    uniqueId.append(Uri.encode(list.get(i).getUserId()));
                    targetName.append(list.get(i).getUserName());
                } else {
                    uniqueId.append(Uri.encode(list.get(i).getUserId()) + ",");
                    targetName.append(list.get(i).getUserName() + ",");
                }
            }
        } else {
            uniqueId.append(Uri.encode(PortalEnv.getInstance().getUser().getUid()));
        }
        RequestHelper.createGroup("", "", uniqueId.toString(), callback);
    }


    /**
     * The group callbacks from the listener registered in onCreate are empty here.
     */
    @Override
    public void onTopGroup(GroupModel model) {

    }

    @Override
    public void onCancelTopGroup(GroupModel model) {

    }

    @Override
    public void onUpdateGroup(GroupModel model) {

    }

    @Override
    public void onNotifyGroup(GroupModel model) {

    }

    @Override
    public void onNotDisturbGroup(GroupModel model) {

    }


}
