/*
 * Serves as the single entry point the portal UI calls for login, contacts, groups, messaging, app
 * installs and device settings, and it sets up push and RongIM instant messaging at startup. Most
 * static methods post a Runnable onto one background HandlerThread and pass the call to
 * ContactAPI, MsgApi, AppAPI, LoginApi or SettingAPI. The nested callback classes then deliver
 * results on the main looper. There are two setup entry points: initApplication handles foreground
 * tracking, location and package broadcasts, and init handles push and RongIM. Both write
 * mContext, so whichever runs later decides the context kept. Incoming RongIM messages update
 * local group tables, post EventBus events and notify registered listeners.
 */
package com.evvalio.byod.portal.modellib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modellib.callback.HuaweiConnectCallback;
import com.evvalio.byod.portal.modellib.common.ItemChange;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.db.AwsGroupMemberDao;
import com.evvalio.byod.portal.modellib.db.GroupDao;
import com.evvalio.byod.portal.modellib.db.UserDao;
import com.evvalio.byod.portal.modellib.download.DownloadManager;
import com.evvalio.byod.portal.modellib.download.Downloader;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.http.HttpCallBack;
import com.evvalio.byod.portal.modellib.http.RequestHelper;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.http.util.RongCommon;
import com.evvalio.byod.portal.modellib.listener.AwsBackLoginListener;
import com.evvalio.byod.portal.modellib.listener.ConnectStatusListener;
import com.evvalio.byod.portal.modellib.listener.GroupUpdateListener;
import com.evvalio.byod.portal.modellib.listener.OnReceiveMessageListener;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.modellib.model.AwsConversation;
import com.evvalio.byod.portal.modellib.model.AwsConversationType;
import com.evvalio.byod.portal.modellib.model.AwsGroupMember;
import com.evvalio.byod.portal.modellib.model.AwsMessage;
import com.evvalio.byod.portal.modellib.model.Company;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.modellib.model.CustomTab;
import com.evvalio.byod.portal.modellib.model.Department;
import com.evvalio.byod.portal.modellib.model.Device;
import com.evvalio.byod.portal.modellib.model.GroupModel;
import com.evvalio.byod.portal.modellib.model.MyDepartment;
import com.evvalio.byod.portal.modellib.model.PSModel;
import com.evvalio.byod.portal.modellib.model.SearchDeptUsers;
import com.evvalio.byod.portal.modellib.model.SecurityModel;
import com.evvalio.byod.portal.modellib.rong.GroupCancelMessage;
import com.evvalio.byod.portal.modelkit.common.rong.GroupCancelMessageProvider;
import com.evvalio.byod.portal.modelkit.other.ActivityCordovaWeb;
import com.evvalio.byod.portal.modelkit.other.ActivityWeb;
import com.evvalio.byod.portal.modellib.rong.GrpCmdMessage;
import com.evvalio.byod.portal.modelkit.common.rong.GrpCmdMessageProvider;
import com.evvalio.byod.portal.modellib.rong.GrpMemChangedMessage;
import com.evvalio.byod.portal.modelkit.common.rong.GrpMemChangedMessageProvider;
import com.evvalio.byod.portal.modellib.rong.GrpNtfyMessage;
import com.evvalio.byod.portal.modelkit.common.rong.GrpNtfyMessageProvider;
import com.evvalio.byod.portal.modellib.rong.PortalExtensionModule;
import com.evvalio.byod.portal.modellib.rong.UpdateStatusMessage;
import com.evvalio.byod.portal.modellib.rong.WelcomeMessage;
import com.evvalio.byod.portal.modellib.rong.WelcomeMessageProvider;
import com.evvalio.byod.portal.util.AndroidEmoji;
import com.evvalio.byod.portal.util.AndtoidRomUtil;
import com.evvalio.byod.portal.util.AwsMessageUtils;
import com.evvalio.byod.portal.util.MessageConvertUtils;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.rongcloud.kit.message.ProcessMessage;
import com.evvalio.rongcloud.kit.message.ProcessMessageClickListener;
import com.evvalio.rongcloud.kit.message.ProcessMessageItemProvider;
import com.evvalio.rongcloud.kit.message.ProcessMessageManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.finddreams.languagelib.MultiLanguageUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.rong.common.SystemUtils;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.FileMessageItemProvider;
import io.rong.imkit.widget.provider.SightMessageItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.message.FileMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.SightMessage;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * All state lives in one lazily created instance plus static fields. Each listener slot holds one
 * value, so a second setter call replaces the earlier listener instead of adding to it. The group
 * update listeners are the exception, since they are kept in a list.
 */
public class AwsClient {

    /**
     * Handler bound to the main looper. It is static so the nested callback classes can reach it,
     * and only the constructor assigns it. ResultCallback and Callback deliveries therefore need
     * the singleton to exist already, or they post through a null handler.
     */
    private static Handler mHandler;
    /**
     * Handler on the AWS_WORK thread. Posted tasks run one at a time in posting order, so a
     * request such as mobileUnRegister starts only after every task queued before it has finished.
     */
    private Handler mWorkHandler;
    /**
     * Context used by DAO lookups and push setup. initSDK stores the context it is given as is,
     * while initApplicationSdk stores the application context, so the later of the two calls
     * decides what is kept.
     */
    private Context mContext;
    /**
     * Single static listener slots that their setters replace. This class never clears them, so a
     * caller that goes away has to pass null to stop being referenced.
     */
    private static AwsBackLoginListener awsBackLoginListener;
    private static ConnectStatusListener connectStatusListener;
    private static OnReceiveMessageListener messageListener;
    /**
     * Created only by initGDLoaction, which runs only when the PreferenceHelper privacy flag is
     * set. It stays null otherwise, so users of getmAMapLocationManager must check for null.
     */
    public AMapLocationClient mAMapLocationManager;
    /**
     * The push channel chosen in initSDK depends on the device ROM checks, not on these three
     * switches. They are only read and written through their getters and setters.
     */
    public boolean openMipush = true;
    /**
     * True while at least one activity is started. The lifecycle callbacks registered in
     * initApplicationSdk maintain it, and it stays false if initApplication never received an
     * Application.
     */
    private boolean isForeground = false;
    public boolean openVivoPush = true;
    public boolean openOppoPush = true;
    private static final String TAG = AwsClient.class.getSimpleName();
    /**
     * Count of activities that are started but not yet stopped. Only the lifecycle callbacks
     * change it, and those run on the main thread, so the count needs no synchronization.
     */
    private int activityCounter;
    /**
     * Cached conversation list. logout and mobileUnRegister set it to null, so a later session
     * does not see the previous user's cached list.
     */
    List<AwsConversation> awsConversationCacheList;
    /**
     * Kept as a field so the click handler that initRongIm builds for process-message cards stays
     * referenced after it is handed to ProcessMessageManager.
     */
    ProcessMessageClickListener iProcessMessageClickListener;
    /**
     * Static, unsynchronized ArrayList shared by every dispatch loop below. If a listener adds or
     * removes itself inside a callback, the for-each loop that is running throws
     * ConcurrentModificationException.
     */
    private static List<GroupUpdateListener> groupUpdateListeners = new ArrayList<GroupUpdateListener>();
    /**
     * Public, mutable map whose keys are package names, each mapped to an empty string. The static
     * block below fills it once, when the class loads.
     */
    public static final Map<String, String> appMaps = new HashMap<String, String>();

    static {
        appMaps.put("com.evvalio.apps.processcenter.android", "");
        appMaps.put("com.evvalio.apps.calendar.android", "");
        appMaps.put("com.evvalio.apps.vote.android", "");
        appMaps.put("com.evvalio.apps.taskmgt.android", "");
        appMaps.put("com.evvalio.apps.mydriver.android", "");
        appMaps.put("com.evvalio.apps.network.android", "");
        appMaps.put("com.evvalio.apps.notepad.android", "");
    }

    /**
     * Counterpart of addAppItemStatusListener. It runs on the caller's thread, not on the worker.
     */
    public static void deleteAppItemStatusListener(AppitemStatusListener statusListener) {
        AppAPI.deleteAppitemListener(statusListener);
    }

    /**
     * Holder-class idiom. The JVM creates aInstance on the first access to SingletonHolder, and
     * class initialization guarantees this happens once even under concurrent first calls, so the
     * constructor starts its HandlerThread only once.
     */
    private static class SingletonHolder {
        static AwsClient aInstance = new AwsClient();
    }

    /**
     * APP 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        // Runs initSDK directly on the caller's thread without posting to the worker. Tab parsing,
        // push registration and RongIM setup therefore block the caller, and failures such as a
        // missing app key are thrown to it.
        SingletonHolder.aInstance.initSDK(context);
    }

    public static void initApplication(Context context) {
        // Needs the Application instance for foreground tracking to work. Any other Context still
        // runs the rest of initApplicationSdk but registers no lifecycle callbacks.
        SingletonHolder.aInstance.initApplicationSdk(context);
    }

    /**
     * 添加群聊成员
     *
     * @param groupId        群组Id
     * @param memberIds      成员Id集合
     * @param resultCallback
     */
    public static void addGroupMembers(final String groupId, final List<String> memberIds,
                                       final ResultCallback<GroupModel> resultCallback) {
        // Queued on the single worker thread, so the ContactAPI call leaves the caller's thread.
        // The callback is passed on unchanged, and delivery back to the main thread is up to the
        // ResultCallback methods.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.addGroupMembers(groupId, memberIds, resultCallback);
            }
        });
    }

    public static void addGroupUpdateListener(GroupUpdateListener groupUpdateListener) {
        // A listener that is already registered is ignored, so each listener gets one call per
        // event. Both contains and add compare with equals.
        if (!groupUpdateListeners.contains(groupUpdateListener))
            groupUpdateListeners.add(groupUpdateListener);
    }

    /**
     * 将用户Id 加入最近联系人
     *
     * @param userId
     * @param resultCallback
     */
    public static void addLatestUser(final String userId,
                                     final ResultCallback<Boolean> resultCallback) {
        // Queued behind any earlier worker task. The user id is captured as is, with no empty or
        // null check here.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.addLatestUser(userId, resultCallback);
            }
        });
    }

    /**
     * 修改密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param callback
     */
    public static void changePassword(final String oldPassword, final String newPassword,
                                      final ResultCallback<Boolean> callback) {
        // Both passwords are captured in the Runnable and handed to LoginApi on the worker thread.
        // No validation happens in this method.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                LoginApi.changePassword(oldPassword, newPassword, callback);
            }
        });
    }

    /**
     * 检测设备
     *
     * @param callback
     */
    public static void checkDevice(final ResultCallback<SecurityModel> callback) {
        // Queued device check. The SecurityModel result arrives only through the callback that is
        // passed in.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                SettingAPI.checkDevice(callback);
            }
        });
    }

    /**
     * 融云链接
     *
     * @param linkCallback
     */
    public static void connect(Context context, ConnectCallback linkCallback) {
        // Does nothing when no RongIM app key is configured. In that case linkCallback is never
        // invoked, so callers must not wait on it. The token passed on is the one PreferenceHelper
        // has stored.
        if (!TextUtils.isEmpty(PortalEnv.getInstance().getRongImAppKey())) {
            RongCommon.rongConnect(PreferenceHelper.getToken(context), linkCallback);
        }
    }

    /**
     * 华为推送链接
     */
    public static void connectHuaweiPush(Context context) {
        HuaweiConnectCallback.getInstance();
        HuaweiConnectCallback.connectHwPush(context);
    }

    /**
     * @param groupName    群 组名
     * @param groupIconUri 群头像Uri
     * @param userIds      群聊成员集合
     * @param callback
     */
    public static void createGroup(final String groupName, final String groupIconUri,
                                   final List<String> userIds, final ResultCallback<GroupModel> callback) {
        // groupIconUri is passed on as a String and is not parsed here. The member id list is
        // captured by reference, so changing it before the worker runs changes what is sent.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.createGroup(groupName, groupIconUri, userIds, callback);
            }
        });
    }

    /**
     * 删除App
     *
     * @param appItem
     * @param deleteAppCallback
     */
    public static void deleteApp(AppItem appItem, final DeleteAppCallback deleteAppCallback) {
        // Unlike most wrappers, deletion is not queued. AppAPI runs on the caller's thread.
        AppAPI.deleteApp(appItem, deleteAppCallback);
    }

    public static void deleteGroupUpdateListener(GroupUpdateListener groupUpdateListener) {
        // Removing a listener that is not registered is a no-op. Removal uses equals, just like
        // the contains check.
        if (groupUpdateListeners.contains(groupUpdateListener))
            groupUpdateListeners.remove(groupUpdateListener);
    }

    /**
     * 获取 移动应用列表
     *
     * @param callback 本地应用列表
     */
    public static void getAllApps(final ResultCallback<List<AppItem>> callback) {
        // Queued on the worker thread, so the app list arrives only through the callback.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
				AppAPI.getAllApps(callback);
            }
        });
    }

    /**
     * 获取App下载状态
     *
     * @param appItem 应用
     * @return
     */
    public static int getApkDownloadAppState(AppItem appItem) {
        // Synchronous read on the caller's thread. AppAPI defines what the int state means.
        return AppAPI.getApkDownloadAppState(appItem);
    }


    public static void getApp(String appId, ResultCallback<AppItem> callback) {
        // Called directly on the caller's thread, not queued on the worker.
        AppAPI.getApp(appId, callback);
    }

    /**
     * 获取应用未读数量
     *
     * @param appId 应用Id
     * @return 应用未读数量
     */
    public static int getAppUnreadCount(String appId) {
        // Synchronous count lookup on the caller's thread, delegated to MsgApi.
        return MsgApi.getAwsAppUnreadCount(appId);
    }

    /**
     * 获取会话
     *
     * @param awsConversionId 会话id
     * @param awsConversationType    会话类型
     * @param callback        会话
     */
    public static void getAwsConversation(final String awsConversionId,
                                           final AwsConversationType awsConversationType,
                                           final ResultCallback<AwsConversation> callback) {
        // Conversation lookup queued on the worker. The id and type are captured and passed to
        // MsgApi unchanged.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                MsgApi.getAwsConversation(awsConversionId, awsConversationType, callback);
            }
        });
    }

    /**
     * 获取会话列表,包括融云的会话列表
     *
     * @param callback 会话列表
     */
    public static void getAwsConversationList(final ResultCallback<List<AwsConversation>> callback) {
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                MsgApi.getAwsConversations(callback);
            }
        });
    }

    /**
     * 获取新消息通知
     *
     * @param conversationId   会话Id
     * @param conversationType 会话类型
     * @param callback
     */
    public static void getAwsConversationNotify(final String conversationId,
                                                final AwsConversationType conversationType,
                                                final ResultCallback<Boolean> callback) {
        // Notification-setting lookup queued on the worker. The Boolean result arrives through the
        // callback.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                MsgApi.getAwsConversationNotify(conversationId, conversationType, callback);
            }
        });
    }

    /**
     * 获取融云会话列表
     *
     * @param callback
     */
    public static void getAwsConversationRongList(
            final ResultCallback<List<AwsConversation>> callback) {
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                MsgApi.getAwsConversationsRong(callback);
            }
        });
    }

    /**
     * 获取系统会话列表
     *
     * @param callback
     */
    public static void getAwsConversationSystemList(
            final ResultCallback<List<AwsConversation>> callback, final boolean isCache) {
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                MsgApi.getAwsConversationsSystem(callback, isCache);
            }
        });
    }

    /**
     * 获取消息未读数量
     *
     * @param awsConversionId 会话Id
     * @param awsConversionType  会话类型
     * @param resultCallback  会话
     */
    public static void getAwsConversationUnreadCount(final String awsConversionId,
                                                     final AwsConversationType awsConversionType,
                                                     final ResultCallback<Integer> resultCallback) {
        // Unread count lookup for a single conversation, queued on the worker. The Integer arrives
        // through the callback.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                MsgApi.getAwsConversationUnreadCount(awsConversionId, awsConversionType,
                        resultCallback);
            }
        });
    }

    /**
     * 获取单条消息
     *
     * @param isCache              是否本地查询
     * @param awsMessageId         消息id
     * @param awsConversationType 消息类型
     * @param callback             消息
     */
    public static void getAwsMessage(final boolean isCache, final String awsMessageId,
                                      final AwsConversationType awsConversationType, final ResultCallback<AwsMessage> callback) {
        // isCache, the message id and the type are forwarded unchanged. The choice between local
        // and remote lookup is made inside MsgApi.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                MsgApi.getAwsMessage(isCache, awsMessageId, awsConversationType, callback);
            }
        });
    }

    /**
     * 分页获取系统已读消息
     *
     * @param conversionId 系统会话Id
     * @param start        起始
     * @param limit        长度
     * @param callback     系统消息列表
     */
    public static void getAwsMessagesSytemReadedListByPage(final String conversionId,
                                                           final boolean isCache, final int start, final int limit,
                                                           final ResultCallback<List<AwsMessage>> callback) {
        // start and limit get no bounds check here. Negative or oversized values reach MsgApi
        // unchanged.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                MsgApi.getAwsMessagesSytemReadedByPage(conversionId, isCache, start, limit, callback);
            }
        });
    }

    /**
     * 获取未读消息
     *
     * @param conversionId 系统会话Id
     * @param callback     系统消息列表
     */
    public static void getAwsMessagesSytemUnread(final String conversionId, final boolean isCache,
                                                 final ResultCallback<List<AwsMessage>> callback) {
        // Queued on the worker together with the cache flag. This is the unread counterpart of the
        // paged read query above.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                MsgApi.getAwsMessagesSytemUnread(conversionId, isCache, callback);
            }
        });
    }

    /**
     * 获取系统会话数
     *
     * @param resultCallback 系统消息数量
     */
    public static void getAwsSystemUnreadCount(final ResultCallback<Integer> resultCallback) {
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // Queued on the worker, so the system unread count arrives through the callback
                // and not as a return value.
                MsgApi.getCacheSystemUnreadCount(resultCallback);
            }
        });
    }

    /**
     * 获取缓存中的会话
     *
     * @param callback
     */
    public static void getCacheAwsConversationList(
            final ResultCallback<List<AwsConversation>> callback) {
        // Queued like the other list queries. The cached list is read by MsgApi on the worker
        // thread.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                MsgApi.getCacheAwsConversations(callback);
            }
        });
    }

    /**
     * 获取公司列表
     *
     * @param getCallBack
     */
    public static void getCompanys(final ResultCallback<List<Company>> getCallBack) {
        // Queued network query for companies. getCompanysFromCache below is the synchronous
        // variant.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.getCompanys(getCallBack);
            }
        });
    }

    /**
     * 从缓存获取公司列表
     *
     * @param getCallBack 公司列表
     */
    public static void getCompanysFromCache(ResultCallback<List<Company>> getCallBack) {
        // Runs on the caller's thread without touching the worker queue.
        ContactAPI.getCompanysFromCache(getCallBack);
    }

    /**
     * 获取当前手机信息
     *
     * @return 设备信息
     */
    public static Device getCurrentDevice() {
        // Returns SettingAPI's Device synchronously on the caller's thread.
        return SettingAPI.getCurrentDevice();
    }

    /**
     * Builds the AMap options used by initGDLoaction: continuous high-accuracy fixes every 2000 ms
     * with a 30000 ms HTTP timeout, address lookup, Wi-Fi scanning and the location cache turned
     * on, and GPS-first and sensors turned off.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(false);
        mOption.setHttpTimeOut(30000);
        mOption.setInterval(2000);
        mOption.setNeedAddress(true);
        mOption.setOnceLocation(false);
        mOption.setOnceLocationLatest(false);
        // setLocationProtocol is static, so this call sets the protocol for every
        // AMapLocationClient in the process, not only for this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(true);
        return mOption;
    }

    /**
     * Builds a Device from Build fields, the screen size class and the persisted device id.
     */
    private Device getDevice(Context context) {
        Device device = new Device();
        device.setDeviceBrand(android.os.Build.BRAND);
        device.setDeviceModel(android.os.Build.MODEL);
        // Masks the size class out of screenLayout. SMALL and NORMAL fall below LARGE and give
        // type 1, while LARGE and XLARGE give type 2. For example, a phone reporting NORMAL (2)
        // gets type 1.
        device.setDeviceType((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 2);

        device.setOsName("Android " + android.os.Build.VERSION.RELEASE);

        // Reads or creates the persisted id, so every call reports the same id until preferences
        // are cleared.
        String DeviceUUID = getDeviceUUID(context);
        device.setDeviceId(DeviceUUID);
        // Uses the same size test as the device type, so type 2 and table true always go together.
        device.setTable((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        return device;

    }

    /**
     * Returns the stored id when it is usable. Otherwise it derives a new one from the IMEI, then
     * ANDROID_ID, then a random UUID, in that order of preference, hashes it with MD5.MD5_40 and
     * stores the result for later calls.
     */
    private String getDeviceUUID(Context context) {
        String deviceId = PreferenceHelper.getDeviceId(context);
        if (deviceId != null) {
            // One specific stored value is treated as if no id were stored, which forces
            // regeneration below.
            if (deviceId.equals("5284047f4ffb4e04824a2fd1d1f0cd624ffb4e04")) {
                deviceId = null;
            }
        }
        // A stored id shorter than 40 characters is also regenerated. An id of length 40 or more
        // is returned exactly as stored.
        if (deviceId == null || deviceId.length() < 40) {
            String strId = null;
            try {
                // getDeviceId can throw, for example a SecurityException when the phone-state
                // permission is missing. The catch leaves strId null, so the ANDROID_ID branch
                // runs next.
                strId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (strId != null) {
                deviceId = MD5.MD5_40(strId);
            } else {
                strId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
                // One specific ANDROID_ID value is not used. A random UUID is hashed instead, and
                // it stays stable only because the result is persisted below.
                if (!"9774d56d682e549c".equals(strId)) {
                    deviceId = MD5.MD5_40(strId);
                } else {
                    deviceId = MD5.MD5_40(UUID.randomUUID().toString());
                }
            }
            // Persisting here is what keeps the random-UUID case stable across launches. Without
            // it, every call in that case would produce a different id.
            PreferenceHelper.setDeviceId(context, deviceId.toString());
        }
        return deviceId;
    }

    /**
     * 获取群信息
     *
     * @param groupId
     * @param resultCallback
     */
    public static void getGroupInfo(final String groupId, final ResultCallback<GroupModel> resultCallback) {
        // Group info query queued on the worker. getGroupInfoAndMembers below also returns the
        // member list.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.getGroupInfo(groupId, resultCallback);
            }
        });
    }

    /**
     * 获取群信息和成员列表
     *
     * @param groupId
     * @param resultCallback
     */
    public static void getGroupInfoAndMembers(final String groupId, final ResultCallback<GroupModel> resultCallback) {
        // Queued on the worker like getGroupInfo. The GroupModel result arrives through the
        // callback.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.getGroupInfoAndMembers(groupId, resultCallback);
            }
        });
    }

    /**
     * 根据群Id获取群成员
     *
     * @param groupId        群Id
     * @param resultCallback
     */
    public static void getGroupInfoAndMembersFromDb(String groupId, ResultCallback<List<AwsGroupMember>> resultCallback) {
        // groupId and resultCallback are not declared final but are captured by the Runnable. This
        // compiles only while they stay effectively final, so reassigning them in this method
        // would break the build.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.getGroupInfoAndMembersFromDb(groupId, resultCallback);
            }
        });
    }

    /**
     * Used by the GrpMemChangedMessage handler when a group is missing locally. The fetch waits
     * behind any work already queued on the worker thread.
     */
    public static void getGroupInfoAndMembersFromServer(final String groupId, final ResultCallback<GroupModel> resultCallback) {
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.getGroupInfoAndMembersFromServer(groupId, resultCallback);
            }
        });
    }

    /**
     * 根据群Id获取群信息集合
     *
     * @param groupIds
     * @param resultCallback
     */
    public static void getGroupsByIds(final List<String> groupIds, final ResultCallback<List<GroupModel>> resultCallback) {
        // The id list is captured by reference and read later on the worker, so the caller should
        // not change it after this call.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.getGroupsByIds(groupIds, resultCallback);
            }
        });
    }

    /**
     * 获取H5已安装在本地的APP
     *
     * @param callback
     */
    public static void getH5InstalledApps(final ResultCallback<List<AppItem>> callback) {
        // Queued query for locally installed H5 apps. The list arrives through the callback.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                AppAPI.getH5InstalledApps(callback);
            }
        });
    }

    /**
     * The first call triggers SingletonHolder's initialization, which runs the constructor and
     * starts the worker thread.
     */
    public static AwsClient getInstance() {
        return SingletonHolder.aInstance;
    }

    public AwsBackLoginListener getAwsBackLoginListener() {
        return awsBackLoginListener;
    }

    /**
     * Returns null after logout or mobileUnRegister, and before anything has set the list.
     */
    public List<AwsConversation> getAwsConversationCacheList() {
        return awsConversationCacheList;
    }

    /**
     * 获取最近联系人
     *
     * @param resultCallback 用户列表
     */
    public static void getLatestUsers(ResultCallback<List<ContactBean>> resultCallback) {
        // resultCallback is captured without final, which is legal only while it stays effectively
        // final.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.getLatestUsers(resultCallback);
            }
        });
    }

    /**
     * 最近联系人
     *
     * @param getCallBack 记录
     */
    public static void getLatestUsersFromCache(ResultCallback<List<ContactBean>> getCallBack) {
        // Synchronous cache read on the caller's thread. getLatestUsers is the queued counterpart.
        ContactAPI.getLatestUsersFromCache(getCallBack);
    }

    /**
     * 获取App列表
     *
     * @param callBack
     */
    public static void getMyApps(ResultCallback<List<AppItem>> callBack) {
        // Called directly, not queued, so AppAPI runs on the caller's thread.
        AppAPI.getMyApps(callBack);
    }

    /**
     * 获取更新后 部门 集合
     *
     * @param resultCallback
     */
    public static void getMyDepartments(final ResultCallback<List<MyDepartment>> resultCallback) {
        // Queued department query. getMyDepartmentsFromCache below reads on the caller's thread
        // instead.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.getMyDepartments(resultCallback);
            }
        });
    }

    /**
     * 从本地缓存获取我的部门
     *
     * @param getCallBack 部门信息
     */
    public static void getMyDepartmentsFromCache(ResultCallback<List<MyDepartment>> getCallBack) {
        // No worker hop. ContactAPI reads on the caller's thread.
        ContactAPI.getMyDepartmentsFromCache(getCallBack);
    }

    /**
     * 获取群列表
     *
     * @param resultCallback 群列表结果
     */
    public static void getMyGroupList(final ResultCallback<List<GroupModel>> resultCallback) {
        // Queued group list query. The groups arrive through the callback.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.getMyGroupList(resultCallback);
            }
        });
    }

    /**
     * 获取订阅公共号列表
     *
     * @param resultCallback 公共号集合
     */
    public static void getMyPublicServiceList(final ResultCallback<List<PSModel>> resultCallback) {
        // Queued read of the subscribed public services. initSDK calls the refresh variant below
        // at startup.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.getPublicServiceList(resultCallback);
            }
        });
    }

    /**
     * 刷新用户订阅号
     * return:   公共号列表
     *
     * @param resultCallback
     */
    public static void getMyRefreshPublicServiceList(final ResultCallback<List<PSModel>> resultCallback) {
        // initSDK also calls this with empty callbacks when the public-service preference is on.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.getRefreshPublicServiceList(resultCallback);
            }
        });
    }

    public static void getNotifyTotalUnreadCount(final ResultCallback<Integer> resultCallback) {
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // Queued read of the notification unread total. The Integer arrives through the
                // callback.
                MsgApi.getCacheNotifyTotalUnreadCount(resultCallback);
            }
        });
    }

    /**
     * 获取公共服务列表
     *
     * @param start
     * @param limit
     * @param resultCallback
     */
    public static void getOpenPublicServiceList(final int start, final int limit,
                                                final ResultCallback<List<PSModel>> resultCallback) {
        // Paging values are forwarded without checks, as in the other paged queries.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.getOpenPublicServiceList(start, limit, resultCallback);
            }
        });
    }

    public static String getPassword() {
        return LoginApi.getPassword();
    }

    public static void getPublicServiceById(final String psId,
                                             final ResultCallback<PSModel> resultCallback) {
        // Single public-service lookup by id, queued on the worker.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.getPublicServiceById(psId, resultCallback);
            }
        });
    }

    public static void getPublicServiceInfo(final String conversationId,
                                             final ResultCallback<PublicServiceProfile> resultCallback) {
        // Returns RongIM's PublicServiceProfile type through the callback instead of a PSModel.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.getPublicServiceInfo(conversationId, resultCallback);
            }
        });
    }

    public static void getPublicServicesByIds(final List<String> publicServiceIds,
                                               final ResultCallback<List<PSModel>> resultCallback) {
        // The id list is read on the worker thread, after this method has returned.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.getPublicServicesByIds(publicServiceIds, resultCallback);
            }
        });
    }

    /**
     * Null until initGDLoaction has run, which requires the privacy flag during initApplication.
     */
    public AMapLocationClient getmAMapLocationManager() {
        return mAMapLocationManager;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * 根据组织Id获取组织
     *
     * @param id             组织Id
     * @param resultCallback 组织
     */
    public static void getSubDepartmentAndUsers(final String id,
                                                final ResultCallback<Department> resultCallback) {
        // Queued department query. The synchronous variant below returns the Department directly.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.getSubDepartmentAndUsers(id, resultCallback);
            }
        });
    }

    /**
     * 根据组织Id获取组织
     *
     * @param id 获取个下级组织
     * @return 获取个下级组织
     */
    public static Department getSubDepartmentAndUsersFromCache(String id) {
        // Returns the Department directly on the caller's thread instead of through a callback.
        return ContactAPI.getSubDepartmentAndUsersFromCache(id);
    }

    /**
     * 获取未读消息总数
     *
     * @param resultCallback 未读总数
     */
    public static void getTotalUnreadCount(final ResultCallback<Integer> resultCallback) {
        // Queued total unread count, read from MsgApi's cache method.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                MsgApi.getCacheTotalUnreadCount(resultCallback);
            }
        });
    }

    /**
     * 获取某个用户
     *
     * @param isCache        是否缓存查询
     * @param userId         用户Id
     * @param resultCallback 某个用户
     */
    public static void getUser(final boolean isCache, final String userId,
                               final ResultCallback<ContactBean> resultCallback) {
        // isCache is forwarded to ContactAPI unchanged.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.getUser(isCache, userId, resultCallback);
            }
        });
    }

    public static String getUserId() {
        return LoginApi.getUserId();
    }

    public static void getUsersByIds(final List<String> userIds,
                                     final ResultCallback<List<ContactBean>> resultCallback) {
        // Batch user lookup on the worker. The group member handler uses it to resolve users
        // missing from UserDao.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.getUsersByIds(userIds, resultCallback);
            }
        });
    }

    /**
     * Debug logging follows the build's DEBUG flag. initJPush repeats setDebugMode and init, but
     * only when a UID is stored.
     */
    private void initApplicationJPush(Context context) {
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        JPushInterface.init(context);
    }

    /**
     * Registers foreground tracking when given an Application, keeps the application context, sets
     * up language and emoji support, and, when the privacy flag is set, creates the location
     * client and listens for package install and remove broadcasts.
     */
    private void initApplicationSdk(final Context context) {
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // The step from 0 to 1 marks the app coming to the foreground. For example: A
                    // starts (0→1, foreground), B starts (1→2), A stops (2→1), B stops (1→0,
                    // background).
                    if (activityCounter == 0) {
                        onAppBackgroundChanged(true);
                    }
                    activityCounter++;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Checked before the decrement, so a value of 1 means the last started
                    // activity is stopping.
                    if (activityCounter == 1) {
                        onAppBackgroundChanged(false);
                    }
                    activityCounter--;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }

        // Keeps the application context instead of the caller's context, so the singleton does not
        // hold an Activity alive.
        mContext = context.getApplicationContext();
        MultiLanguageUtil.init(context);
        AndroidEmoji.init(context);
        // Location and package-change handling start only when the PreferenceHelper flag is set.
        // Without it, mAMapLocationManager stays null and no receiver is registered.
        if (PreferenceHelper.isYinsi(context)) {
            initGDLoaction(context);
            initBDLoaction(context);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(com.evvalio.byod.portal.modellib.receiver.ReceiverAppInstall.ACTION_INSTALL_APP);
            // A data scheme makes the filter match only intents whose data URI uses the package
            // scheme. Package broadcasts carry one, but an ACTION_INSTALL_APP intent whose data
            // uses another scheme is not delivered to this receiver.
            filter.addDataScheme("package");
            // Registers the ReceiverAppInstall from the receiver package, which is a different
            // class from the inner ReceiverAppInstall declared at the end of AwsClient.
            // Registration goes through the application context, so it outlives any Activity.
            context.getApplicationContext().registerReceiver(new com.evvalio.byod.portal.modellib.receiver.ReceiverAppInstall(), filter);
        }
    }

    private void initBDLoaction(Context context) {

    }

    /**
     * Creates the client only once. Later calls keep the existing client and its options.
     */
    private void initGDLoaction(Context context) {
        if (mAMapLocationManager == null) {
            mAMapLocationManager = new AMapLocationClient(context);
            //初始化AMapLocationClientOption对象
            AMapLocationClientOption mOption = getDefaultOption();
            //设置定位参数
            mAMapLocationManager.setLocationOption(mOption);
        }
    }

    /**
     * Sets up JPush for a signed-in user and binds the device id alias and stored tags. It reads
     * only mContext, so initSDK must have set it first.
     */
    private void initJPush() {
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        // JPush starts only when a UID is stored. Without one, even JPushInterface.init is
        // skipped.
        if (PreferenceHelper.getUID(mContext) != null) {
            JPushInterface.init(mContext); // 初始化 JPush
            Set<String> sets = PreferenceHelper.getJpushUser(mContext);
            // With no stored tags nothing is registered, and push that was stopped earlier stays
            // stopped.
            if (sets.size() > 0) {
                // Resumes push that was stopped earlier, for example by initMiJPush or by the
                // Huawei branch of initRongIm.
                if (JPushInterface.isPushStopped(mContext)) {
                    JPushInterface.resumePush(mContext);
                }
                // The alias is the stored device id. The callback ignores the response code, so a
                // failed registration is not retried here.
                JPushInterface.setAliasAndTags(mContext, PreferenceHelper.getDeviceId(mContext),
                        sets, new TagAliasCallback() {

                            @Override
                            public void gotResult(int responseCode, String aliasName, Set<String> tags) {
                            }
                        });
            }
        }

    }

    private void initMiJPush(Context context) {
        // Runs only in the app's main process, so stopping JPush and registering MiPush happen
        // once even when other processes of the app start.
        if (shouldInit(context)) {
            JPushInterface.stopPush(context);//停止极光推送,改用小米推送
            MiPushClient.registerPush(context, "MIPUSH_APP_ID", "MIPUSH_APP_KEY");
            MiPushClient.resumePush(context, null);
            MiPushClient.enablePush(context);
        }
    }

    public boolean isForeground() {
        return isForeground;
    }

    public boolean isOpenMipush() {
        return openMipush;
    }

    public boolean isOpenOppoPush() {
        return openOppoPush;
    }

    public boolean isOpenVivoPush() {
        return openVivoPush;
    }

    /**
     * 检测是否自动登录
     *
     * @return
     */
    public static boolean isAutoLogin() {
        // Synchronous preference read through LoginApi.
        return LoginApi.isAutoLogin();
    }

    /**
     * 检测登录是否保存密码
     *
     * @return
     */
    public static boolean isKeepPassword() {
        return LoginApi.isKeepPassword();
    }

    /**
     * Runs on the caller's thread. The tenant id, user name and password go straight to LoginApi.
     */
    public static void login(Context context, String tanentId, String userName, String password,
                             LoginCallback callBack) {
        LoginApi.login(context, tanentId, userName, password, callBack);
    }

    /**
     * 登出
     *
     * @param callBack 置空缓存
     */
    public static void logout(ResultCallback<Boolean> callBack) {
        // The cache is cleared on the caller's thread before LoginApi.logout starts, so it is
        // already empty even if logout then fails.
        getInstance().setAwsConversationCacheList(null);
        LoginApi.logout(callBack);

    }

    /**
     * 注销终端设备 
     *
     * @param resultCallback 去注册结果
     */
    public static void mobileUnRegister(final ResultCallback<Boolean> resultCallback) {
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // Cleared on the worker thread, so any queued task that runs before it can still
                // read the cache.
                getInstance().setAwsConversationCacheList(null);
                SettingAPI.mobileUnRegister(resultCallback);
            }
        });
    }

    private void onAppBackgroundChanged(boolean status) {
        // The only writer is the activity-counter logic, so isForeground changes only on the
        // counter's 0 and 1 edges.
        isForeground = status;
    }

    /**
     * 暂停下载App
     *
     * @param appItem
     * @param installCallback
     */
    public static void pauseDownloadingApp(AppItem appItem, final InstallAppCallback installCallback) {
        // Called directly on the caller's thread. Progress reaches installCallback through its
        // Observer update.
        AppAPI.pauseDownloadingApp(appItem, installCallback);
    }

    public static void removeAwsConversation(final String targetId,
                                             final AwsConversationType awsConversationType,
                                             final ResultCallback<Boolean> resultCallback) {
        // Queued removal. The Boolean result arrives through the callback.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                MsgApi.removeAwsConversation(targetId, awsConversationType, resultCallback);
            }
        });
    }

    public static void removeGroup(final String groupId, final ResultCallback<Boolean> resultCallback) {
        // Queued removal of the whole group through ContactAPI.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.removeGroup(groupId, resultCallback);
            }
        });

    }

    /**
     * 删除群成员
     *
     * @param groupId
     * @param userIds
     * @param callback
     */
    public static void removeGroupMembers(final String groupId, final List<String> userIds,
                                          final ResultCallback<GroupModel> callback) {
        // The member id list is captured by reference and read on the worker.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.removeGroupMembers(groupId, userIds, callback);
            }
        });
    }

    /**
     * 恢复下载App
     *
     * @param appItem
     * @param installCallback
     */
    public static void resumeDownloadApp(AppItem appItem, final InstallAppCallback installCallback) {
        // Resumes on the caller's thread, like pauseDownloadingApp.
        AppAPI.resumeDownloadApp(appItem, installCallback);
    }

    /**
     * 查询部门和用户
     *
     * @param searchValue    搜索关键字
     * @param resultCallback 部门集合
     */
    public static void searchDeptAndUsers(final String searchValue,
                                          final ResultCallback<SearchDeptUsers> resultCallback) {
        // The search keyword is forwarded unchanged. An empty keyword is not rejected here.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.searchDeptAndUsers(searchValue, resultCallback);
            }
        });
    }

    /**
     * 公共号列表
     *
     * @param key            key
     * @param start          start
     * @param limit          limit
     * @param resultCallback 公共号集合
     */
    public static void searchOpenPublicServiceList(final String key, final int start,
                                                   final int limit,
                                                   final ResultCallback<List<PSModel>> resultCallback) {
        // Keyword search with paging, queued on the worker, with no argument checks.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.searchOpenPublicServiceList(key, start, limit, resultCallback);
            }
        });
    }

    /**
     * 发送消息（Aws消息）
     *
     * @param targetId       目标会话Id
     * @param awsMessageContent          消息内容
     * @param awsConversationType 消息类型
     * @param resultCallback 操作结果
     */
    public static void sendAwsMessage(final String targetId, final MessageContent awsMessageContent,
                                   final AwsConversationType awsConversationType,
                                   final ResultCallback<Boolean> resultCallback) {
        // Message sending is queued behind any earlier worker task, so sends made through this
        // method keep their posting order.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                MsgApi.sendAwsMessage(targetId, awsMessageContent, awsConversationType, resultCallback);
            }
        });
    }

    /**
     * 设置是否自动登录
     *
     * @param isAutoLogin
     */
    public static void setAutoLogin(boolean isAutoLogin) {
        // Written on the caller's thread through LoginApi.
        LoginApi.setAutoLogin(isAutoLogin);
    }

    /**
     * 设置后台登录侦听
     *
     * @param awsBackLoginListener
     */
    public static void setAwsBackLoginListener(AwsBackLoginListener awsBackLoginListener) {
        // Replaces any previous listener. In this class it is only read back through
        // getAwsBackLoginListener.
        AwsClient.awsBackLoginListener = awsBackLoginListener;
    }

    /**
     * 设置会话免打扰(通知)
     *
     * @param targetId        会话Id
     * @param awsConversationType    会话类型
     * @param notify          是否通知
     * @param resultCallback  会话
     */
    public static void setAwsConversationNotify(final String targetId,
                                                final AwsConversationType awsConversationType, final boolean notify,
                                                final ResultCallback<AwsConversation> resultCallback) {
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // The notify flag and type are forwarded to MsgApi. The updated conversation
                // arrives through the callback.
                MsgApi.setAwsConversationNotify(targetId, awsConversationType, notify,
                        resultCallback);
            }
        });
    }

    /**
     * 设置系统会话已读
     *
     * @param targetId        会话Id
     * @param awsConversationType    会话类型
     * @param resultCallback  设置结果
     */
    public static void setAwsConversationSystemReaded(final String targetId,
                                                      final AwsConversationType awsConversationType,
                                                      final ResultCallback<Boolean> resultCallback) {
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // Queued read-state update for a system conversation.
                MsgApi.setAwsConversationSystemReaded(targetId, awsConversationType, resultCallback);
            }
        });
    }

    /**
     * 设置会话置顶
     *
     * @param targetId        会话Id
     * @param awsConversationType    会话类型
     * @param top             是否置顶
     * @param resultCallback  会话
     */
    public static void setAwsConversationTop(final String targetId,
                                             final AwsConversationType awsConversationType, final boolean top,
                                             final ResultCallback<AwsConversation> resultCallback) {
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // Queued pin or unpin. The updated AwsConversation arrives through the callback.
                MsgApi.setAwsConversationTop(targetId, awsConversationType, top, resultCallback);
            }
        });
    }

    /**
     * 设置系统消息已读
     *
     * @param messageId      消息id
     * @param resultCallback 设置结果
     */
    public static void setAwsMessageSystemReaded(String messageId,
                                                 final ResultCallback<Boolean> resultCallback) {
        // messageId is captured without final, which compiles only while it stays effectively
        // final.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                MsgApi.setAwsMessageSystemReaded(messageId, resultCallback);
            }
        });
    }

    public static void setConnectStatusListener(ConnectStatusListener connectStatusListener) {
        // MyConnectionStatusListener reads this field on every status change. Null turns
        // forwarding off.
        AwsClient.connectStatusListener = connectStatusListener;
    }

    /**
     * Writes the group's notification setting into RongIM. After success it re-reads the
     * conversation, posts events and tells listeners which state is now stored. Errors from either
     * RongIM call are ignored.
     */
    private void setGroupNotify(final GroupModel group) {
        if (group != null) {
            RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> notifyObj = new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                    RongIMClient.ResultCallback callBack = new RongIMClient.ResultCallback<Conversation>() {
                        @Override
                        public void onSuccess(final Conversation objc) {
                            // Posted under the group.top action with the group id, even though
                            // this path changes notification status, not pinning.
                            MessageStringEvent conversionIdEvent = new MessageStringEvent("targetId");

                            conversionIdEvent.setAction("com.evvalio.byod.portal.group.top");
                            conversionIdEvent.setEventObject(group.getId());
                            EventBus.getDefault().post(conversionIdEvent);

                            if (objc != null) {
                                MessageStringEvent awsSystemConversationChangedEvent = new MessageStringEvent("conversion");
                                awsSystemConversationChangedEvent.setAction("com.evvalio.byod.portal.message.system");
                                awsSystemConversationChangedEvent.setEventObject(MessageConvertUtils.RongconversionToAwsConVersion(objc));
                                EventBus.getDefault().post(awsSystemConversationChangedEvent);
                            }
                            // When the conversation is null, the group.top event has still been
                            // posted, but no listener is told anything.
                            if (objc == null) {
                                return;
                            }
                            // The listener chosen follows the status read back from RongIM, not
                            // group.isStopNotify, so listeners see the stored state.
                            if (objc.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                                for (GroupUpdateListener gl : groupUpdateListeners) {
                                    gl.onNotDisturbGroup(group);
                                }
                            } else if (objc.getNotificationStatus() == Conversation.ConversationNotificationStatus.NOTIFY) {
                                for (GroupUpdateListener gl : groupUpdateListeners) {
                                    gl.onNotifyGroup(group);
                                }
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {

                        }
                    };
                    RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, group.getId(), callBack);

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            };
            // isStopNotify chooses DO_NOT_DISTURB, otherwise NOTIFY. Both branches share the same
            // notifyObj chain.
            if (group.isStopNotify()) {
                RongIMClient.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, group.getId(), Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, notifyObj);
            } else {
                RongIMClient.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, group.getId(), Conversation.ConversationNotificationStatus.NOTIFY, notifyObj);
            }
        }
    }

    /**
     * Pins or unpins the group conversation in RongIM. On success it posts the group.top event and
     * calls the matching listener method. Null groups are ignored, which lets the message handler
     * call it without its own check.
     */
    private void setGroupTop(final GroupModel group) {
        if (group != null) {
            RongIMClient.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, group.getId(),
                    group.isTop(), new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            MessageStringEvent conversionIdEvent = new MessageStringEvent("targetId");
                            conversionIdEvent.setAction("com.evvalio.byod.portal.group.top");
                            conversionIdEvent.setEventObject(group.getId());
                            EventBus.getDefault().post(conversionIdEvent);
                            // Branches on group.isTop() instead of the Boolean that RongIM
                            // returns.
                            if (group.isTop()) {
                                for (GroupUpdateListener gl : groupUpdateListeners) {
                                    gl.onTopGroup(group);
                                }
                            } else {
                                for (GroupUpdateListener gl : groupUpdateListeners) {
                                    gl.onCancelTopGroup(group);
                                }
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {

                        }
                    });
        }
    }

    public static void setKeepPassword(boolean isKeepPassword) {
        // Written on the caller's thread through LoginApi.
        LoginApi.setKeepPassword(isKeepPassword);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener messageListener) {
        // Used by RongReceiveMessageListener on both arrival paths. Null means arrivals are not
        // forwarded.
        AwsClient.messageListener = messageListener;
    }

    /**
     * Scans the running processes for one with this pid whose name equals the package name.
     * Secondary processes have names that differ from the package name, so they get false.
     */
    private boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static void startAwsConversation(final Context context, final String targetId,
                                            final String title, final AwsConversationType awsConversationType) {
        // Even opening a conversation is queued on the worker. The context is captured for MsgApi
        // to use there.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                MsgApi.startAwsConversation(context, targetId, title, awsConversationType);
            }
        });
    }

    /**
     * 用户订阅公共号
     *
     * @param psId
     * @param resultCallback
     */
    public static void subscribePublicService(final String psId, final ResultCallback<Boolean> resultCallback) {
        // Queued subscription. The Boolean result arrives through the callback.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.subscribePublicService(psId, resultCallback);
            }
        });
    }

    /**
     * 用户退订公共号
     *
     * @param psId
     * @param resultCallback
     */
    public static void unsubscribePublicService(final String psId, final ResultCallback<Boolean> resultCallback) {
        // Queued unsubscription, the counterpart of subscribePublicService.
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactAPI.unsubscribePublicService(psId, resultCallback);
            }
        });
    }

    /**
     * 修改群信息
     *
     * @param groupId
     * @param groupName
     * @param groupIcon
     * @param groupNotice
     * @param resultCallback
     */
    public static void updateGroup(final String groupId, final String groupName, final String groupIcon,
                                   final String groupNotice, final ResultCallback<GroupModel> resultCallback) {
        getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // Name, icon and notice are forwarded as given. A null field is not filtered here.
                ContactAPI.updateGroup(groupId, groupName, groupIcon, groupNotice, resultCallback);
            }
        });
    }

    /**
     * Posts the conversion event and the group.remove event carrying the model, then calls
     * onUpdateGroup on every listener. The message handler uses it with models that hold only id,
     * name and member count.
     */
    private void updateGroup(final GroupModel groupModel) {
        MessageStringEvent updateGroupEvent = new MessageStringEvent("group");
        updateGroupEvent.setAction("com.evvalio.byod.portal.message.conversion");
        updateGroupEvent.setEventObject(groupModel);
        EventBus.getDefault().post(updateGroupEvent);

        MessageStringEvent updateGroupIconNameEvent = new MessageStringEvent("Group");
        updateGroupIconNameEvent.setAction("com.evvalio.byod.portal.group.remove");
        updateGroupIconNameEvent.setEventObject(groupModel);
        EventBus.getDefault().post(updateGroupIconNameEvent);
        for (GroupUpdateListener gl : groupUpdateListeners) {
            gl.onUpdateGroup(groupModel);
        }
    }

    /**
     * Replaces mContext with the given context as is, without switching to the application
     * context.
     */
    public void initContext(Context context) {
        mContext = context;
    }

    /**
     * Initializes RongIM with the given key, or with the manifest's RONG_CLOUD_APP_KEY, and
     * registers group message types and templates and the portal extension module. It does this
     * like initRongIm but without server info, push config, the re-init branch, or welcome, sight
     * and process messages.
     */
    private void initRongLib(Context aic, String rongCloudAppKey) {

        SystemUtils.getCurrentProcessName(aic);

            if (TextUtils.isEmpty(rongCloudAppKey)) {
                try {
                    // The manifest lookup uses the field mContext, not the aic parameter.
                    ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                    rongCloudAppKey = info.metaData.getString("RONG_CLOUD_APP_KEY");
                    if (TextUtils.isEmpty(rongCloudAppKey)) {
                        throw new IllegalArgumentException("can't find RONG_CLOUD_APP_KEY in AndroidManifest.xml.");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    throw new ExceptionInInitializerError("can't find packageName!");
                }
            }
        SystemUtils.getCurrentProcessName(aic);
        RongIM.init(aic, rongCloudAppKey);
        //设置开启阅读回执的会话类型
        Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP,Conversation.ConversationType.DISCUSSION};
        RongIM.getInstance().setReadReceiptConversationTypeList(conversationTypes);

        RongIM.setOnReceiveMessageListener(new RongReceiveMessageListener());
        RongIM.registerMessageType(GroupCancelMessage.class);
        RongIM.registerMessageType(FileMessage.class);
        RongIM.getInstance();
        RongIM.registerMessageTemplate(new FileMessageItemProvider());
        RongIM.getInstance();
        RongIM.registerMessageTemplate(new GroupCancelMessageProvider());

        List<Class<? extends MessageContent>> classes = new ArrayList<>();
        classes.add(GrpCmdMessage.class);
        classes.add(GrpMemChangedMessage.class);
        classes.add(GrpNtfyMessage.class);
        classes.add(UpdateStatusMessage.class);
        RongIMClient.registerMessageType(classes);
        RongIM.getInstance();
        RongIM.registerMessageTemplate(new GrpCmdMessageProvider());
        RongIM.getInstance();
        RongIM.registerMessageTemplate(new GrpMemChangedMessageProvider());
        RongIM.getInstance();
        RongIM.registerMessageTemplate(new GrpNtfyMessageProvider());

        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
            }
            RongExtensionManager.getInstance().getExtensionModules().clear();
            RongExtensionManager.getInstance().registerExtensionModule(new PortalExtensionModule());
        }

    }

    /**
     * Configures RongIM servers and push, initializes RongIM or re-initializes it under a new key,
     * enables read receipts, registers message types, item templates and the process-card click
     * handler, and replaces the default extension module. Afterwards it records that RongIM is
     * initialized.
     */
    private void initRongIm(Context mContext) {
        // Custom navigation and file servers are applied only when both are configured. Either one
        // alone is ignored.
        if (!TextUtils.isEmpty(PortalEnv.getInstance().getNaviServer()) && !TextUtils.isEmpty(PortalEnv.getInstance().getFileServer())) {
            RongIMClient.setServerInfo(PortalEnv.getInstance().getNaviServer(), PortalEnv.getInstance().getFileServer());
        }
        // On Huawei devices, JPush is stopped and Huawei push is enabled in RongPushClient, before
        // RongIM.init runs below.
        if (AndtoidRomUtil.getHuaWeiSystem(mContext)) {
            JPushInterface.stopPush(mContext.getApplicationContext());
            PushConfig config = new PushConfig.Builder()
                    .enableHWPush(true)
                    .build();
            RongPushClient.setPushConfig(config);
        }
        //=================================  Rong 初始化  ===============================//
        String rongCloudAppKey = PortalEnv.getInstance().getRongImAppKey();
        // Falls back to the manifest meta-data when PortalEnv has no key. A missing key throws
        // IllegalArgumentException and a missing package throws ExceptionInInitializerError, so
        // startup fails instead of continuing without a key.
        if (TextUtils.isEmpty(rongCloudAppKey)) {
            try {
                // Uses this.mContext because the parameter mContext shadows the field. When called
                // from initSDK, both are the same object.
                ApplicationInfo info = this.mContext.getPackageManager().getApplicationInfo(this.mContext.getPackageName(), PackageManager.GET_META_DATA);
                rongCloudAppKey = info.metaData.getString("RONG_CLOUD_APP_KEY");
                if (TextUtils.isEmpty(rongCloudAppKey)) {
                    throw new IllegalArgumentException("can't find RONG_CLOUD_APP_KEY in AndroidManifest.xml.");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                throw new ExceptionInInitializerError("can't find packageName!");
            }
        }
        // The first call does a plain init. Later calls switch the app key, set the servers to the
        // configured pair or to fixed hosts, and init again.
        if (!PortalEnv.getInstance().isRongInit()) {
            RongIM.init(mContext, rongCloudAppKey);
        } else {
            RongIMClient.getInstance().switchAppKey(rongCloudAppKey);
            if (!TextUtils.isEmpty(PortalEnv.getInstance().getNaviServer()) && !TextUtils.isEmpty(PortalEnv.getInstance().getFileServer())) {
                RongIMClient.setServerInfo(PortalEnv.getInstance().getNaviServer(), PortalEnv.getInstance().getFileServer());
            } else {
                RongIMClient.setServerInfo("nav.cn.ronghub.com", "up.qbox.me");
            }
            RongIM.init(mContext, rongCloudAppKey);
        }
        //======================================================================//
        //设置开启阅读回执的会话类型
        Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP,Conversation.ConversationType.DISCUSSION};
        // Read receipts are turned on only for private, group and discussion conversations.
        RongIM.getInstance().setReadReceiptConversationTypeList(conversationTypes);

        // Every incoming RongIM message passes through RongReceiveMessageListener below.
        RongIM.setOnReceiveMessageListener(new RongReceiveMessageListener());
        RongIM.registerMessageType(GroupCancelMessage.class);
        RongIM.registerMessageType(FileMessage.class);
        RongIM.registerMessageType(WelcomeMessage.class);
        RongIM.getInstance();
        RongIM.registerMessageTemplate(new FileMessageItemProvider());
        RongIM.getInstance();
        RongIM.registerMessageTemplate(new GroupCancelMessageProvider());
        RongIM.getInstance();
        RongIM.registerMessageTemplate(new ProcessMessageItemProvider());
        // a tap on a workflow task card opens the task's page (openWebUrl) in the portal's web container
        iProcessMessageClickListener = new ProcessMessageClickListener() {
            @Override
            public void onProcessMessageClick(View view, ProcessMessage message) {
                // A card without a URL does nothing when tapped.
                if (!TextUtils.isEmpty(message.getOpenWebUrl())) {
                    Intent intent = new Intent(view.getContext(), ActivityCordovaWeb.class);
                    intent.setData(Uri.parse(message.getOpenWebUrl()));
                    // OPEN_BROWSER false and the card title are passed to the web activity along
                    // with the URL.
                    intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
                    intent.putExtra(ActivityWeb.TAG_TITLE, message.getTitle());
                    view.getContext().startActivity(intent);
                }
            }
        };
        ProcessMessageManager.getInstance().setClickListener(iProcessMessageClickListener);

        // Registers the sight, group command, member-change, notify, status and process types in
        // one batch. RongReceiveMessageListener can only recognize the group types once they are
        // registered.
        List<Class<? extends MessageContent>> classes = new ArrayList<>();
        classes.add(SightMessage.class);
        classes.add(GrpCmdMessage.class);
        classes.add(GrpMemChangedMessage.class);
        classes.add(GrpNtfyMessage.class);
        classes.add(UpdateStatusMessage.class);
        classes.add(ProcessMessage.class);
        RongIMClient.registerMessageType(classes);
        RongIM.getInstance();
        RongIM.registerMessageTemplate(new SightMessageItemProvider());
        RongIM.getInstance();
        RongIM.registerMessageTemplate(new GrpCmdMessageProvider());
        RongIM.getInstance();
        RongIM.registerMessageTemplate(new GrpMemChangedMessageProvider());
        RongIM.getInstance();
        RongIM.registerMessageTemplate(new GrpNtfyMessageProvider());
        RongIM.getInstance();
        RongIM.registerMessageTemplate(new WelcomeMessageProvider());


        // Removes the library's DefaultExtensionModule, clears the returned module list and
        // registers PortalExtensionModule, so only the portal module remains. Nothing changes when
        // getExtensionModules returns null.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
            }
            RongExtensionManager.getInstance().getExtensionModules().clear();
            RongExtensionManager.getInstance().registerExtensionModule(new PortalExtensionModule());
        }
        // Records that RongIM is initialized, so the next call takes the switchAppKey branch.
        PortalEnv.getInstance().setRongInit(true);
    }

    /**
     * Decides whether messaging is enabled from the stored tab config. If it is, it picks a push
     * channel by ROM and, when a RongIM key is configured, registers info providers, initializes
     * RongIM, listens for connection changes and optionally refreshes public services.
     */
    private void initSDK(Context mContext) {
        this.mContext = mContext;
        // Messaging is on when the tab config is empty or unreadable, or when a tab's url is
        // exactly AWS_MSG. Otherwise the method returns before any push or RongIM setup.
        boolean isAwsMsg = false;
        try {
            String result = PreferenceHelper.getTabConfig(mContext);
            if (!TextUtils.isEmpty(result)) {
                List<CustomTab> tabs = JSON.parseArray(result,CustomTab.class);
                Map<String, String> tabMap = new HashMap<String, String>();
                if (!tabs.isEmpty()) {
                    for (CustomTab t : tabs) {
                        if (!TextUtils.isEmpty(t.getUrl())) {
                            tabMap.put(t.getUrl(), t.getUrl());
                        }
                    }
                }
                // Example: tabs with urls AWS_MSG and HOME give true. A config with only HOME
                // gives false, and the method returns right after.
                isAwsMsg = tabMap.containsKey("AWS_MSG");
            } else {
                isAwsMsg = true;
            }
        } catch (Exception e) {
            // Parse failures count as enabled, like an empty config, so messaging is off only when
            // a valid config lacks the AWS_MSG tab.
            isAwsMsg = true;
        }
        if (!isAwsMsg)
            return;
        // Huawei devices use HuaweiConnectCallback. Other MIUI devices use MiPush. All remaining
        // devices run both JPush init methods, in order.
        if (!AndtoidRomUtil.getHuaWeiSystem(mContext)) {
            if (AndtoidRomUtil.isMIUI()) {
                initMiJPush(mContext);
            } else {
                initApplicationJPush(mContext);
                initJPush();
            }
        } else {
            HuaweiConnectCallback.getInstance();
            HuaweiConnectCallback.initHwPush(this.mContext);
        }


        // RongIM setup here needs the key configured in PortalEnv, even though initRongIm could
        // read one from the manifest. The info providers are set before initRongIm runs.
        if (!TextUtils.isEmpty(PortalEnv.getInstance().getRongImAppKey())) {
            RongIM.setUserInfoProvider(MsgApi.getInstance(), true);
            RongIM.setGroupInfoProvider(MsgApi.getInstance(), true);
            RongIM.setGroupUserInfoProvider(MsgApi.getInstance(), true);
            initRongIm(mContext);
            // Installed after initRongIm, so every later status change goes through
            // MyConnectionStatusListener.
            RongIMClient.setConnectionStatusListener(new MyConnectionStatusListener());
            // Optional refresh queued on the worker. Both callbacks are empty, so this method does
            // not use the result.
            if (PreferenceHelper.isShowPublicService(mContext))
                getMyRefreshPublicServiceList(new ResultCallback<List<PSModel>>() {
                    @Override
                    public void onError(AslpError e) {

                    }

                    @Override
                    public void onSuccess(List<PSModel> result) {

                    }
                });
        }

    }

    /**
     * 安装APP
     *
     * @param appItem
     * @param installCallback
     */
    public static void installApp(AppItem appItem, final InstallAppCallback installCallback) {
        // Runs on the caller's thread. Progress reaches installCallback through its Observer
        // update.
        AppAPI.installApp(appItem, installCallback);
    }

    /**
     * 订阅 App 应用状态改变的侦听
     *
     * @param statusListener 状态改变
     */
    public static void addAppItemStatusListener(AppitemStatusListener statusListener) {
        // Registered through AppAPI. deleteAppItemStatusListener undoes it.
        AppAPI.addAppitemListener(statusListener);
    }

    /**
     * Observer adapter that turns ItemChange notifications into four typed callbacks, one per
     * change kind.
     */
    public static abstract class AppitemStatusListener implements Observer {

        public abstract void onAppItemAdd(AppItem appItem);

        public abstract void onAppItemChange(AppItem appItem);

        public abstract void onAppItemDelete(AppItem appItem);

        public abstract void onCommonAppItemsChange(List<AppItem> appItems);

        @Override
        public void update(Observable observable, Object data) {
            // The local app pages are saved on every notification, before dispatch, even when data
            // is not an ItemChange.
            LocalAppManager.getInstance().saveLocalAppPages();
            if (data instanceof ItemChange) {
                ItemChange change = (ItemChange) data;
                // 1 添加, 2 删除, 3 修改, 4 常用应用列表
                switch (change.getType()) {
                    case 1:
                        // A null item is skipped. Type codes outside 1 to 4 fall through the
                        // switch silently.
                        if (change.getItem() != null)
                            onAppItemAdd((AppItem) change.getItem());
                        break;
                    case 3:
                        if (change.getItem() != null)
                            onAppItemChange((AppItem) change.getItem());
                        break;
                    case 4:
                        // Type 4 carries a whole List of AppItem, so the item is cast to List
                        // instead of AppItem.
                        if (change.getItem() != null)
                            onCommonAppItemsChange((List<AppItem>) change.getItem());
                        break;
                    case 2:
                        if (change.getItem() != null)
                            onAppItemDelete((AppItem) change.getItem());
                        break;
                }
            }

        }
    }

    /**
     * For operations with no result value. Both delivery methods post to the main-thread handler,
     * so onSuccess and onError always run on the main thread, whichever thread calls them.
     */
    public static abstract class Callback {

        abstract public void onError(AslpError e);

        abstract public void onSuccess();

        public void onCallback() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess();
                }
            });
        }

        public void onFail(final int errorCode, final String msg) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The AslpError is built on the main thread from the code and message captured
                    // here.
                    AslpError e = new AslpError(errorCode, msg);
                    onError(e);
                }
            });
        }
    }

    /**
     * Base for every result-returning call here. Subclasses implement onSuccess and onError, and
     * the package-private delivery methods move both onto the main thread.
     */
    public static abstract class ResultCallback<T> {
        /**
         * Mutable holder with one public field t, which starts out null.
         */
        public static class Result<T> {
            public T t;

            public Result() {
            }
        }

        abstract public void onError(AslpError e);

        abstract public void onSuccess(T data);

        /**
         * Package-private, so only classes in this package can complete a ResultCallback. Delivery
         * goes through the main looper, so onSuccess never runs on the worker thread.
         */
        void onCallback(final T data) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(data);
                }
            });
        }

        /**
         * Failure path. It wraps the code and message in an AslpError on the main thread.
         */
        void onFail(final int errorCode, final String msg) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    AslpError e = new AslpError(errorCode, msg);
                    onError(e);
                }
            });
        }
    }

    /**
     * Fixes the result type to a fastjson JSONObject for the login response.
     */
    public static abstract class LoginCallback extends ResultCallback<JSONObject> {
    }

    /**
     * Boolean result for the RongIM connect call. It is never invoked when no app key is
     * configured.
     */
    public static abstract class ConnectCallback extends ResultCallback<Boolean> {
    }

    /**
     * Reports the deleted AppItem back through the ResultCallback methods.
     */
    public static abstract class DeleteAppCallback extends ResultCallback<AppItem> {
    }

    /**
     * Both a ResultCallback and an Observer. When it observes a Downloader, each state change is
     * mapped to exactly one download callback.
     */
    public abstract static class InstallAppCallback extends ResultCallback<AppItem>
            implements Observer {

        public abstract void onDownloadCanceled(AppItem appItem);

        public abstract void onDownloadComplete(AppItem appItem);

        public abstract void onDownloadFailed(AppItem appItem, int percentage);

        public abstract void onDownloadPaused(AppItem appItem, int percentage);

        public abstract void onDownloadingProgress(AppItem appItem, int percentage);

        @Override
        public void update(Observable observable, Object data) {
            // The cast assumes the observable is a Downloader. Observing anything else throws
            // ClassCastException.
            Downloader dl = ((Downloader) observable);
            AppItem appItem = dl.getAppItem();
            int preState = dl.getState();
            // The int cast truncates progress, so 57.9 is reported as 57.
            int percentage = (int) dl.getProgress();
            dl.getState();
            // 0 下载中, 1 暂停, 3 取消, 4 失败, 其余为完成
            switch (preState) {
                case 0:
                    onDownloadingProgress(appItem, percentage);
                    break;
                case 1:
                    onDownloadPaused(appItem, percentage);
                    break;
                case 3:
                    onDownloadCanceled(appItem);
                    break;
                case 4:
                    onDownloadFailed(appItem, percentage);
                    break;
                default:
                    onDownloadComplete(appItem);
                    return;
            }
        }
    }

    /**
     * Forwards five RongIM connection states to the static connectStatusListener, checking for
     * null each time.
     */
    private class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

        @Override
        public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {

            switch (status) {

                case CONNECTED://连接成功。

                    if (connectStatusListener != null)
                        connectStatusListener.onConnected();
                    break;

                case UNCONNECTED://连接断开
                    if (connectStatusListener != null) {
                        connectStatusListener.onDisConnected();
                    }
                    break;

                case CONNECTING://连接中。
                    if (connectStatusListener != null) {
                        connectStatusListener.onConnecting();
                    }
                    break;

                case NETWORK_UNAVAILABLE://网络不可用。
                    if (connectStatusListener != null) {
                        connectStatusListener.onNetworkUnavailable();
                    }
                    break;

                case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                    if (connectStatusListener != null) {
                        connectStatusListener.onKickedOfflineByOtherClient();
                    }
                    break;

                // Statuses not listed above are not forwarded.
                default:
                    break;
            }
        }
    }

    /**
     * Always returns false. It first applies group-management messages to local storage and
     * listeners, then looks up the conversation to build an AwsMessage for the arrival event and
     * messageListener. The only exception is UpdateStatusMessage group updates, which return
     * early.
     */
    private class RongReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

        @Override
        public boolean onReceived(Message message, int i) {
            // Only these five content types enter the group branch. Every other message goes
            // straight to the conversation lookup below.
            if (message.getContent() != null
                    && (message.getContent() instanceof InformationNotificationMessage
                    || message.getContent() instanceof GrpMemChangedMessage
                    || message.getContent() instanceof GrpCmdMessage
                    || message.getContent() instanceof GrpNtfyMessage
                    || message.getContent() instanceof UpdateStatusMessage)) {
                if (message.getContent() instanceof InformationNotificationMessage) {
                    InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) message.getContent();
                    // Extra must be JSON whose operation is updateGroup. The same text is then
                    // parsed a second time, as a GroupModel.
                    if (informationNotificationMessage.getExtra() != null) {
                        JSONObject object = JSON.parseObject(informationNotificationMessage.getExtra());
                        if (object != null) {
                            if (object.containsKey("operation")) {
                                if (object.getString("operation").equals("updateGroup")) {
                                    GroupModel groupModel = JSON.parseObject(informationNotificationMessage.getExtra(), GroupModel.class);
                                    if (groupModel != null) {
                                        // Stores the group, refreshes RongIM's cached name and
                                        // icon, posts the conversion and group.remove events and
                                        // notifies listeners. A null icon gives a Group with no
                                        // portrait Uri.
                                        GroupDao.getInstance(getInstance().getmContext()).insertContact(groupModel);
                                        RongIM.getInstance().refreshGroupInfoCache(new Group(groupModel.getId(), groupModel.getGroupName(), groupModel.getGroupIcon() == null ? null : Uri.parse(groupModel.getGroupIcon())));
                                        MessageStringEvent awsSystemConversationChangedEvent = new MessageStringEvent("group");
                                        awsSystemConversationChangedEvent.setAction("com.evvalio.byod.portal.message.conversion");
                                        awsSystemConversationChangedEvent.setEventObject(groupModel);
                                        EventBus.getDefault().post(awsSystemConversationChangedEvent);

                                        MessageStringEvent updateGroupIconNameEvent = new MessageStringEvent("Group");
                                        updateGroupIconNameEvent.setAction("com.evvalio.byod.portal.group.remove");
                                        updateGroupIconNameEvent.setEventObject(groupModel);
                                        EventBus.getDefault().post(updateGroupIconNameEvent);
                                        for (GroupUpdateListener gl : groupUpdateListeners) {
                                            gl.onUpdateGroup(groupModel);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (message.getContent() instanceof GrpMemChangedMessage) {
                    // The message's sent time acts as the version stamp compared with the stored
                    // group's lastUpdate below.
                    long updateTime = message.getSentTime();
                    GrpMemChangedMessage grpMemChangedMessage = (GrpMemChangedMessage) message.getContent();
                    if (!TextUtils.isEmpty(grpMemChangedMessage.getTargetGroup())) {
                        // Builds a partial GroupModel from the targetGroup JSON, with only id,
                        // name and member count.
                        JSONObject targetGroup = JSON.parseObject(grpMemChangedMessage.getTargetGroup());
                        GroupModel model = new GroupModel();
                        if (targetGroup.containsKey("id")) {
                            model.setId(targetGroup.getString("id"));
                        }
                        if (targetGroup.containsKey("name")) {
                            model.setGroupName(targetGroup.getString("name"));
                        }
                        if (targetGroup.containsKey("memberCount")) {
                            // memberCount goes through Integer.parseInt, so a non-numeric value
                            // throws NumberFormatException.
                            model.setGroupMemberCount(Integer.parseInt(targetGroup.getString("memberCount")));
                        }
                        GroupModel groupModel = GroupDao.getInstance(getInstance().getmContext()).getGroupModel(model.getId());
                        // With no local group, or a lastUpdate of 0, there is nothing to apply a
                        // change to, so the whole group is fetched from the server instead.
                        if (groupModel == null || groupModel.getLastUpdate() == 0) {
                            getGroupInfoAndMembersFromServer(model.getId(), new ResultCallback<GroupModel>() {
                                @Override
                                public void onError(AslpError e) {

                                }

                                @Override
                                public void onSuccess(GroupModel result) {
                                    // Re-reads the stored row after the fetch and overwrites its
                                    // count and name with this message's values. With no stored
                                    // row, nothing is updated or posted.
                                    GroupModel oldGroupModel = GroupDao.getInstance(getInstance().getmContext()).getGroupModel(model.getId());
                                    if (oldGroupModel != null) {
                                        oldGroupModel.setGroupMemberCount(model.getGroupMemberCount());
                                        oldGroupModel.setGroupName(model.getGroupName());
                                        GroupDao.getInstance(getInstance().getmContext()).insertContact(oldGroupModel);
                                        RongIM.getInstance().refreshGroupInfoCache(new Group(oldGroupModel.getId(), oldGroupModel.getGroupName(), oldGroupModel.getGroupIcon() == null ? null : Uri.parse(oldGroupModel.getGroupIcon())));
                                        MessageStringEvent awsSystemConversationChangedEvent = new MessageStringEvent("group");
                                        awsSystemConversationChangedEvent.setAction("com.evvalio.byod.portal.message.conversion");
                                        awsSystemConversationChangedEvent.setEventObject(oldGroupModel);
                                        EventBus.getDefault().post(awsSystemConversationChangedEvent);

                                        MessageStringEvent updateGroupIconNameEvent = new MessageStringEvent("Group");
                                        updateGroupIconNameEvent.setAction("com.evvalio.byod.portal.group.remove");
                                        updateGroupIconNameEvent.setEventObject(oldGroupModel);
                                        EventBus.getDefault().post(updateGroupIconNameEvent);
                                        for (GroupUpdateListener gl : groupUpdateListeners) {
                                            gl.onUpdateGroup(oldGroupModel);
                                        }
                                    }


                                }
                            });
                        } else if (groupModel.getLastUpdate() < updateTime) {
                            // Reached only when the stored lastUpdate is older than the message.
                            // With lastUpdate 1000, a sentTime of 1500 is applied, while 900 or
                            // 1000 is ignored.
                            JSONArray groupMembers = JSON.parseArray(grpMemChangedMessage.getTargetUsers());
                            // Action 1 adds members. Users already in UserDao are saved one per
                            // call, and unknown ids are collected for a single server lookup.
                            if (grpMemChangedMessage.getAction() == 1) {
                                List<String> ids = new ArrayList<String>();
                                if (groupMembers.size() > 0) {
                                    for (int z = 0; z < groupMembers.size(); z++) {
                                        JSONObject member = groupMembers.getJSONObject(z);
                                        if (member.containsKey("id")) {
                                            String id = member.getString("id");
                                            ContactBean user = UserDao.getInstance(getInstance().getmContext()).getUserBean(id);
                                            if (user == null) {
                                                ids.add(id);
                                            } else {
                                                AwsGroupMember groupMember = new AwsGroupMember();
                                                groupMember.setMemberId(user.getUserId());
                                                groupMember.setMemberName(user.getUserName());
                                                groupMember.setMemberIcon(user.getUserPhoto());
                                                List<AwsGroupMember> members = new ArrayList<AwsGroupMember>();
                                                members.add(groupMember);
                                                AwsGroupMemberDao.getInstance(getInstance().getmContext()).saveGroupMemberListToDb(model.getId(), members);
                                            }
                                        }
                                    }
                                }
                                // updateGroup runs only after that lookup succeeds, so when every
                                // added user was already known, no group update event is posted.
                                if (ids.size() > 0) {
                                    getUsersByIds(ids, new ResultCallback<List<ContactBean>>() {
                                        @Override
                                        public void onError(AslpError e) {

                                        }

                                        @Override
                                        public void onSuccess(List<ContactBean> result) {
                                            List<AwsGroupMember> members = new ArrayList<AwsGroupMember>();
                                            for (ContactBean bean : result) {
                                                AwsGroupMember groupMember = new AwsGroupMember();
                                                groupMember.setMemberId(bean.getUserId());
                                                groupMember.setMemberName(bean.getUserName());
                                                groupMember.setMemberIcon(bean.getUserPhoto());
                                                members.add(groupMember);
                                            }
                                            AwsGroupMemberDao.getInstance(getInstance().getmContext()).saveGroupMemberListToDb(model.getId(), members);
                                            // model holds only the id, name and count from the
                                            // message, and that partial GroupModel is what
                                            // listeners receive.
                                            updateGroup(model);
                                        }
                                    });
                                }

                            } else if (grpMemChangedMessage.getAction() == 3) {
                                // Action 3 removes the listed members. For each entry it checks
                                // the current user's membership and calls updateGroup, so N
                                // removed entries give N update events.
                                if (groupMembers.size() > 0) {
                                    for (int k = 0; k < groupMembers.size(); k++) {
                                        JSONObject members = groupMembers.getJSONObject(k);
                                        if (members.containsKey("id")) {
                                            String userId = members.getString("id");
                                            AwsGroupMemberDao.getInstance(getInstance().getmContext()).deleteMemberInGroup(model.getId(), userId, new ResultCallback<Boolean>() {
                                                @Override
                                                public void onError(AslpError e) {

                                                }

                                                @Override
                                                public void onSuccess(Boolean result) {

                                                }
                                            });
                                        }
                                        // If the current user is no longer in the group, the
                                        // group.remove and message.system events are posted with
                                        // the group id.
                                        AwsGroupMemberDao.getInstance(getInstance().getmContext()).isMemberInGroup(model.getId(), PortalEnv.getInstance().getUser().getUid(), new ResultCallback<Boolean>() {
                                            @Override
                                            public void onError(AslpError e) {

                                            }

                                            @Override
                                            public void onSuccess(Boolean result) {
                                                if (!result) {//不在群里
                                                    MessageStringEvent conversionIdEvent = new MessageStringEvent("remove");
                                                    conversionIdEvent.setAction("com.evvalio.byod.portal.group.remove");
                                                    conversionIdEvent.setEventObject(model.getId());
                                                    EventBus.getDefault().post(conversionIdEvent);

                                                    MessageStringEvent awsSystemConversationChangedEvent = new MessageStringEvent("remove");
                                                    awsSystemConversationChangedEvent.setAction("com.evvalio.byod.portal.message.system");
                                                    awsSystemConversationChangedEvent.setEventObject(model.getId());
                                                    EventBus.getDefault().post(awsSystemConversationChangedEvent);
                                                }
                                            }
                                        });
                                        updateGroup(model);
                                    }
                                }
                            } else if (grpMemChangedMessage.getAction() == 4) {
                                //解散群
                                if (groupMembers.size() > 0) {
                                    // Action 4 deletes every listed member, then checks membership
                                    // once and calls updateGroup once, unlike action 3.
                                    for (int e = 0; e < groupMembers.size(); e++) {
                                        JSONObject member = groupMembers.getJSONObject(e);
                                        if (member.containsKey("id")) {
                                            String userId = member.getString("id");
                                            AwsGroupMemberDao.getInstance(getInstance().getmContext()).deleteMemberInGroup(model.getId(), userId, new ResultCallback<Boolean>() {
                                                @Override
                                                public void onError(AslpError e) {

                                                }

                                                @Override
                                                public void onSuccess(Boolean result) {

                                                }
                                            });
                                        }
                                    }
                                    // A single membership check after the loop. When the current
                                    // user is gone, both removal events carry the group id.
                                    AwsGroupMemberDao.getInstance(getInstance().getmContext()).isMemberInGroup(model.getId(), PortalEnv.getInstance().getUser().getUid(), new ResultCallback<Boolean>() {
                                        @Override
                                        public void onError(AslpError e) {

                                        }

                                        @Override
                                        public void onSuccess(Boolean result) {
                                            if (!result) {//不在群里
                                                MessageStringEvent conversionIdEvent = new MessageStringEvent("remove");
                                                conversionIdEvent.setAction("com.evvalio.byod.portal.group.remove");
                                                conversionIdEvent.setEventObject(model.getId());
                                                EventBus.getDefault().post(conversionIdEvent);

                                                MessageStringEvent awsSystemConversationChangedEvent = new MessageStringEvent("remove");
                                                awsSystemConversationChangedEvent.setAction("com.evvalio.byod.portal.message.system");
                                                awsSystemConversationChangedEvent.setEventObject(model.getId());
                                                EventBus.getDefault().post(awsSystemConversationChangedEvent);
                                            }
                                        }
                                    });
                                    updateGroup(model);
                                }

                            }
                        }
                    }
                } else if (message.getContent() instanceof GrpNtfyMessage) {
                    // GrpNtfyMessage gets the same updateGroup handling as the
                    // InformationNotificationMessage branch.
                    GrpNtfyMessage grpNtfyMessage = (GrpNtfyMessage) message.getContent();
                    if (grpNtfyMessage.getExtra() != null) {
                        JSONObject object = JSON.parseObject(grpNtfyMessage.getExtra());
                        if (object != null) {
                            if (object.containsKey("operation")) {
                                if (object.getString("operation").equals("updateGroup")) {
                                    GroupModel groupModel = JSON.parseObject(grpNtfyMessage.getExtra(), GroupModel.class);
                                    if (groupModel != null) {
                                        GroupDao.getInstance(getInstance().getmContext()).insertContact(groupModel);
                                        RongIM.getInstance().refreshGroupInfoCache(new Group(groupModel.getId(), groupModel.getGroupName(), groupModel.getGroupIcon() == null ? null : Uri.parse(groupModel.getGroupIcon())));
                                        MessageStringEvent awsSystemConversationChangedEvent = new MessageStringEvent("group");
                                        awsSystemConversationChangedEvent.setAction("com.evvalio.byod.portal.message.conversion");
                                        awsSystemConversationChangedEvent.setEventObject(groupModel);
                                        EventBus.getDefault().post(awsSystemConversationChangedEvent);

                                        MessageStringEvent updateGroupIconNameEvent = new MessageStringEvent("Group");
                                        updateGroupIconNameEvent.setAction("com.evvalio.byod.portal.group.remove");
                                        updateGroupIconNameEvent.setEventObject(groupModel);
                                        EventBus.getDefault().post(updateGroupIconNameEvent);
                                        for (GroupUpdateListener gl : groupUpdateListeners) {
                                            gl.onUpdateGroup(groupModel);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (message.getContent() instanceof GrpCmdMessage) {
                    // GrpCmdMessage gets the same updateGroup handling again.
                    GrpCmdMessage grpCmdMessage = (GrpCmdMessage) message.getContent();
                    if (grpCmdMessage.getExtra() != null) {
                        JSONObject object = JSON.parseObject(grpCmdMessage.getExtra());
                        if (object != null) {
                            if (object.containsKey("operation")) {
                                if (object.getString("operation").equals("updateGroup")) {
                                    GroupModel groupModel = JSON.parseObject(grpCmdMessage.getExtra(), GroupModel.class);
                                    if (groupModel != null) {
                                        GroupDao.getInstance(getInstance().getmContext()).insertContact(groupModel);
                                        RongIM.getInstance().refreshGroupInfoCache(new Group(groupModel.getId(), groupModel.getGroupName(), groupModel.getGroupIcon() == null ? null : Uri.parse(groupModel.getGroupIcon())));
                                        MessageStringEvent awsSystemConversationChangedEvent = new MessageStringEvent("group");
                                        awsSystemConversationChangedEvent.setAction("com.evvalio.byod.portal.message.conversion");
                                        awsSystemConversationChangedEvent.setEventObject(groupModel);
                                        EventBus.getDefault().post(awsSystemConversationChangedEvent);

                                        MessageStringEvent updateGroupIconNameEvent = new MessageStringEvent("Group");
                                        updateGroupIconNameEvent.setAction("com.evvalio.byod.portal.group.remove");
                                        updateGroupIconNameEvent.setEventObject(groupModel);
                                        EventBus.getDefault().post(updateGroupIconNameEvent);
                                        for (GroupUpdateListener gl : groupUpdateListeners) {
                                            gl.onUpdateGroup(groupModel);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (message.getContent() != null && message.getContent() instanceof UpdateStatusMessage) {
                    // Handles two operations: updateGroup applies the top state and
                    // updateGroupNotify applies the notification state. Both return false at once
                    // and skip the arrival events. Other operations fall through to the lookup.
                    UpdateStatusMessage statusMessage = (UpdateStatusMessage) message.getContent();
                    if (statusMessage.getExtra() != null) {
                        JSONObject object = JSON.parseObject(statusMessage.getExtra());
                        if (object != null) {
                            if (object.containsKey("operation")) {
                                String operation = object.getString("operation");
                                if (operation.equals("updateGroup")) {
                                    GroupModel groupModel = JSON.parseObject(statusMessage.getExtra(), GroupModel.class);
                                    if (groupModel != null) {
                                        GroupDao.getInstance(getInstance().getmContext()).insertContact(groupModel);
                                        RongIM.getInstance().refreshGroupInfoCache(new Group(groupModel.getId(), groupModel.getGroupName(), groupModel.getGroupIcon() == null ? null : Uri.parse(groupModel.getGroupIcon())));
                                        MessageStringEvent awsSystemConversationChangedEvent = new MessageStringEvent("group");
                                        awsSystemConversationChangedEvent.setAction("com.evvalio.byod.portal.message.conversion");
                                        awsSystemConversationChangedEvent.setEventObject(groupModel);
                                        EventBus.getDefault().post(awsSystemConversationChangedEvent);

                                        MessageStringEvent updateGroupIconNameEvent = new MessageStringEvent("Group");
                                        updateGroupIconNameEvent.setAction("com.evvalio.byod.portal.group.remove");
                                        updateGroupIconNameEvent.setEventObject(groupModel);
                                        EventBus.getDefault().post(updateGroupIconNameEvent);
                                    }
                                    // Runs even when parsing gave null, which setGroupTop
                                    // tolerates. Listeners are notified there, after RongIM
                                    // confirms the pin state.
                                    setGroupTop(groupModel);
                                    return false;
                                } else if (operation.equals("updateGroupNotify")) {
                                    GroupModel groupModel = JSON.parseObject(statusMessage.getExtra(), GroupModel.class);
                                    if (groupModel != null) {
                                        GroupDao.getInstance(getInstance().getmContext()).insertContact(groupModel);
                                        RongIM.getInstance().refreshGroupInfoCache(new Group(groupModel.getId(), groupModel.getGroupName(), groupModel.getGroupIcon() == null ? null : Uri.parse(groupModel.getGroupIcon())));
                                        MessageStringEvent awsSystemConversationChangedEvent = new MessageStringEvent("group");
                                        awsSystemConversationChangedEvent.setAction("com.evvalio.byod.portal.message.conversion");
                                        awsSystemConversationChangedEvent.setEventObject(groupModel);
                                        EventBus.getDefault().post(awsSystemConversationChangedEvent);

                                        MessageStringEvent updateGroupIconNameEvent = new MessageStringEvent("Group");
                                        updateGroupIconNameEvent.setAction("com.evvalio.byod.portal.group.remove");
                                        updateGroupIconNameEvent.setEventObject(groupModel);
                                        EventBus.getDefault().post(updateGroupIconNameEvent);
                                    }
                                    // Applies isStopNotify through setGroupNotify. A null group is
                                    // ignored there.
                                    setGroupNotify(groupModel);
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
            // Builds the arrival callback. It runs when RongIM returns the conversation the
            // message belongs to.
            RongIMClient.ResultCallback callBack = new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(final Conversation objc) {
                    // A conversation with a type becomes an AwsMessage. Otherwise the raw message
                    // goes to onOtherArrivedReceived.
                    if (objc != null && objc.getConversationType() != null) {
                        if (objc.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                            UserDao.getInstance(mContext).getUserBean(objc.getTargetId());
                        } else if (objc.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                            GroupDao.getInstance(mContext).getGroupModel(objc.getTargetId());

                        }
                        if (objc != null) {
                            AwsMessage awsMessage = new AwsMessage();
                            awsMessage.setAwsConversationId(objc.getTargetId());
                            // Conversation types other than private, group and public service
                            // leave the AwsConversationType unset.
                            if (objc.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                                awsMessage.setAwsConversationType(AwsConversationType.RONG_CONVERSION_PRIVATE);
                            } else if (objc.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                                awsMessage.setAwsConversationType(AwsConversationType.RONG_CONVERSION_GROUP);
                            } else if (objc.getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)) {
                                awsMessage.setAwsConversationType(AwsConversationType.RONG_APP_PUBLIC_SERVICE);
                            }
                            awsMessage.setMessageTitle(objc.getConversationTitle());
                            // The numeric message id becomes a String by concatenation with an
                            // empty string.
                            awsMessage.setMessageId("" + message.getMessageId());
                            awsMessage.setLastMessageTime(message.getSentTime());
                            // Group previews include the name of the conversation's sender from
                            // UserDao, or an empty name when that user is not stored locally.
                            if (objc.getConversationType() == Conversation.ConversationType.GROUP) {
                                //群里时 显示发送人用户名
                                ContactBean bean = UserDao.getInstance(mContext).getUserBean(objc.getSenderUserId());
                                if (bean != null) {
                                    awsMessage.setMessageContent(AwsMessageUtils.formatRongMessageContent(objc, message.getContent(), bean.getUserName()));
                                } else {
                                    awsMessage.setMessageContent(AwsMessageUtils.formatRongMessageContent(objc, message.getContent(), ""));
                                }

                            } else {
                                awsMessage.setMessageContent(AwsMessageUtils.formatRongMessageContent(objc, message.getContent(), ""));
                            }

                            // The event is posted before the listener call, and both receive the
                            // same AwsMessage.
                            MessageStringEvent awsAchiveMessageEvent = new MessageStringEvent("MessageFragmenArrived");
                            awsAchiveMessageEvent.setAction("com.evvalio.byod.portal.message.rong.arrived");
                            awsAchiveMessageEvent.setEventObject(awsMessage);
                            EventBus.getDefault().post(awsAchiveMessageEvent);
                            if (messageListener != null) {
                                messageListener.onArrivedReceived(awsMessage);
                            }
                        }
                    } else {
                        if (messageListener != null) {
                            messageListener.onOtherArrivedReceived(message, i);
                        }
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            };
            // Without a conversation type no lookup is possible, so the raw message goes to the
            // other-arrival path. The same happens when getConversation throws.
            if (message != null && message.getConversationType() != null) {
                try {
                    RongIMClient.getInstance().getConversation(message.getConversationType(), message.getTargetId(), callBack);
                } catch (Exception e) {
                    if (messageListener != null) {
                        messageListener.onOtherArrivedReceived(message, i);
                    }
                }
            } else {
                if (messageListener != null) {
                    messageListener.onOtherArrivedReceived(message, i);
                }
            }

            io.rong.imkit.utils.SystemUtils.isInBackground(getInstance().mContext);
            // Always false, whatever the content type.
            return false;
        }
    }

    /**
     * Handles package removal, package install and the custom install action. Its state lives in
     * LocalAppManager, DownloadManager and PortalEnv.
     */
    public class ReceiverAppInstall extends BroadcastReceiver {

        /**
         * Custom action. Intents carrying it are answered by opening the system installer for
         * their data URI.
         */
        public static final String ACTION_INSTALL_APP = "com.evvalio.byod.portal.action.install_app";

        /**
         * True when PackageManager knows the package. NameNotFoundException means it is not
         * installed and is only logged.
         */
        private boolean appInstalled(Context context, String packagename) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo == null) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            // The whole body is inside a catch-all, so any failure, such as a null action or data
            // string, is swallowed and the broadcast ends quietly.
            try {
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {//卸载应用
                    // The data string has the form package:name, so stripping the prefix leaves
                    // the package name.
                    final String packagename = intent.getDataString().replace("package:", "");
                    // Local pages are loaded lazily before the lookups below.
                    if (LocalAppManager.getInstance().getLocalAppPages() == null) {
                        LocalAppManager.getInstance().initLocalAppPages(context);
                    }
                    // Installation is checked again, so a removal broadcast for a package that is
                    // still installed, as when a package is replaced, keeps the app.
                    if (!appInstalled(context, packagename)) {
                        AppItem appItem = LocalAppManager.getInstance().getAppById(packagename);
                        // Recommended apps stay on the pages after uninstall, while others are
                        // removed. The server is told about the uninstall either way, and the
                        // callback ignores the result.
                        if (!LocalAppManager.getInstance().isRecommendApp(appItem)) {
                            LocalAppManager.getInstance().removeAppItem(appItem);
                        }
                        HttpCallBack mCallback = new HttpCallBack() {
                            @Override
                            public void onError(AslpError error) {

                            }

                            @Override
                            public void onFailer(int errorCode, String errorMsg) {

                            }

                            @Override
                            public void onSuccess(JSONObject json) {

                            }
                        };
                        RequestHelper.appUninstalled(context,
                                packagename, PortalEnv.getInstance().getDevice().getDeviceId(), mCallback);
                    }

                } else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {//安装应用

                    final String packagename = intent.getDataString()
                            .replace("package:", "");
                    if (LocalAppManager.getInstance().getLocalAppPages() == null) {
                        LocalAppManager.getInstance().initLocalAppPages(context);
                    }
                    // Finds the pending install item by its real app id. The break right after
                    // removing it from the list keeps the for-each from throwing
                    // ConcurrentModificationException.
                    for (final AppItem appItem : LocalAppManager.getInstance().getToInstallApps()) {
                        if (appItem.getRealAppId().equals(packagename)) {
                            appItem.setInstalled(true);
                            // The version is first set to newVersion for an upgrade, then
                            // overwritten by the installed versionName when it can be read. For
                            // example, newVersion 2.1 with installed 2.1.3 gives 2.1.3.
                            if (appItem.isUpgrade() && !TextUtils.isEmpty(appItem.getNewVersion())) {
                                appItem.setVersion(appItem.getNewVersion());
                            }
                            String appVersion = PackageUtil.getAppVersion(context, packagename);
                            if (!TextUtils.isEmpty(appVersion)) {
                                appItem.setVersion(appVersion);
                                if (PortalEnv.getInstance().getNewVerInfo(appItem.getAppId()) != null) {
                                    PortalEnv.getInstance().removeVerInfo(appItem.getAppId());
                                }
                            }
                            // State 0 is set before the item is added back to, or updated in, the
                            // local pages.
                            appItem.setState(0);
                            if (!LocalAppManager.getInstance().containsApp(appItem)) {
                                LocalAppManager.getInstance().addAppItem(appItem);//增加到主屏幕应用
                            } else {
                                LocalAppManager.getInstance().updateAppItem(appItem);
                            }

                            LocalAppManager.getInstance().getToInstallApps().remove(appItem);//从待安装列表中移除
                            // The finished download is removed before the server is told about the
                            // install.
                            Downloader downloader = DownloadManager.getInstance().getDownload(appItem.getAppId());
                            DownloadManager.getInstance().removeDownload(downloader);

                            final Downloader mDownloader = downloader;
                            // Every outcome deletes the downloaded apk. Only onError also calls
                            // apkInstalled on the downloader.
                            HttpCallBack mCallback = new HttpCallBack() {
                                @Override
                                public void onError(AslpError error) {
                                    File file = new File(DownloadManager.getDefaultDownloadFolder(context) + appItem.getAppId() + ".apk");
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    mDownloader.apkInstalled();
                                }

                                @Override
                                public void onFailer(int errorCode, String errorMsg) {
                                    File file = new File(DownloadManager.getDefaultDownloadFolder(context) + appItem.getAppId() + ".apk");
                                    if (file.exists()) {
                                        file.delete();
                                    }

                                }

                                @Override
                                public void onSuccess(JSONObject json) {
                                    File file = new File(DownloadManager.getDefaultDownloadFolder(context) + appItem.getAppId() + ".apk");
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            };
                            // Reports the app id, device id and final version to the server.
                            RequestHelper.appInstalled(context,
                                    appItem.getAppId(), PortalEnv.getInstance().getDevice().getDeviceId(), appItem.getVersion(), mCallback);
                            break;
                        }
                    }
                    // The install event is posted for every package-added broadcast, whether or
                    // not a pending item matched.
                    MessageStringEvent appEvent = new MessageStringEvent("");
                    appEvent.setAction("com.evvalio.byod.portal.install");
                    EventBus.getDefault().post(appEvent);
                } else if (intent.getAction().equals(ACTION_INSTALL_APP)) {
                    Uri uri = intent.getData();
                    Intent rintent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is required to start an Activity from a non-Activity context, such
                    // as the application context used here.
                    rintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Typing the data as an Android package archive makes the system installer
                    // handle the view intent.
                    rintent.setDataAndType(uri, "application/vnd.android.package-archive");
                    getInstance().getmContext().startActivity(rintent);
                }
            } catch (Exception e) {

            }

        }
    }

    public void setAwsConversationCacheList(
            List<AwsConversation> awsConversationCacheList) {
        // Writes the cached list directly. logout and mobileUnRegister pass null here.
        this.awsConversationCacheList = awsConversationCacheList;
    }

    public void setOpenMipush(boolean openMipush) {
        this.openMipush = openMipush;
    }

    public void setOpenOppoPush(boolean openOppoPush) {
        this.openOppoPush = openOppoPush;
    }

    public void setOpenVivoPush(boolean openVivoPush) {
        this.openVivoPush = openVivoPush;
    }

    /**
     * Handler of the AWS_WORK thread. All the queued static wrappers post to it.
     */
    public Handler getmWorkHandler() {
        return mWorkHandler;
    }

    /**
     * Private, so only SingletonHolder creates the instance.
     */
    private AwsClient() {
        mHandler = new Handler(Looper.getMainLooper());
        // The worker thread is started here and this class never quits it, so it lives for the
        // rest of the process.
        HandlerThread handlerThread = new HandlerThread("AWS_WORK");
        handlerThread.start();
        mWorkHandler = new Handler(handlerThread.getLooper());
    }
}
