/*
 * Acts as the process-wide Application: it installs MultiDex, keeps a weak static reference to
 * itself and one shared handler, and registers itself for activity lifecycle events. Those events
 * track the current activity and a foreground flag that drops only when no resume follows a pause
 * within CHECK_DELAY. For RongIM it answers user, group and group-member lookups from the local
 * UserDao and GroupDao while requesting a remote refresh of the same id. It also builds a Device
 * description with an id persisted in preferences, and holds setup routines for image loading,
 * image picking, push and Weex. getInstance and getHandler need onCreate to have run first.
 */
package com.evvalio.byod.portal.modelkit.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modelkit.BuildConfig;
import com.evvalio.byod.portal.modellib.http.RongMessageHttps;
import com.evvalio.byod.portal.modelkit.common.util.GlideImageLoader;
import com.evvalio.byod.portal.modelkit.common.weex.extend.PlayDebugAdapter;
import com.evvalio.byod.portal.modelkit.common.weex.extend.component.RichText;
import com.evvalio.byod.portal.modelkit.common.weex.extend.component.WXComponentSyncTest;
import com.evvalio.byod.portal.modelkit.common.weex.extend.module.GeolocationModule;
import com.evvalio.byod.portal.modelkit.common.weex.extend.module.Hub;
import com.evvalio.byod.portal.modelkit.common.weex.extend.module.RefreshMainPage;
import com.evvalio.byod.portal.modelkit.common.weex.extend.module.RenderModule;
import com.evvalio.byod.portal.modelkit.common.weex.extend.module.SyncTestModule;
import com.evvalio.byod.portal.modelkit.common.weex.extend.module.WXEventModule;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.db.GroupDao;
import com.evvalio.byod.portal.modellib.db.UserDao;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.modellib.model.Device;
import com.evvalio.byod.portal.modellib.model.GroupModel;
import com.evvalio.byod.portal.util.AndtoidRomUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.weex1.commons.adapter.DefaultWebSocketAdapterFactory;
import com.alibaba.weex1.commons.adapter.ImageAdapter;
import com.alibaba.weex1.commons.adapter.JSExceptionAdapter;
import com.amap.api.location.AMapLocationClient;
import com.huawei.hms.api.HuaweiApiClient;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.xiaomi.mipush.sdk.MiPushClient;

import com.facebook.drawee.backends.pipeline.Fresco;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Implements RongIM's three info-provider interfaces, each answering from the local database and
 * starting a remote query for the same id.
 */
@SuppressLint("NewApi")
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks,RongIM.UserInfoProvider, RongIM.GroupInfoProvider, RongIM.GroupUserInfoProvider {
    /**
     * Set in onCreate; getInstance dereferences it without a check, so calling that earlier throws
     * NullPointerException.
     */
    private static WeakReference<MyApplication> instance;
    /**
     * A pause stores a reference to null, so between one activity pausing and the next resuming
     * there is no current activity.
     */
    private WeakReference<Activity> sCurrentActivityWeakRef;

    // 高德地图
    public AMapLocationClient mAMapLocationManager;
    /**
     * Its handleMessage is empty, so only Runnables posted to it have any effect.
     */
    private static EvvalioHandler sHandler;

    private boolean paused;
    public static int quit = -1;
    private Handler handler = new Handler();
    /**
     * Set true only on resume and false only by the delayed check, which also needs paused to
     * still be true; it starts false.
     */
    private boolean foreground;
    // 暂停后延迟多久才判定应用进入后台（毫秒）
    private  final int CHECK_DELAY = 550;
    /**
     * Pending background check from the last pause; a resume cancels it, e.g. activity B resuming
     * 120 ms after A paused removes it before its 550 ms run, so switching screens keeps
     * foreground true.
     */
    private Runnable check;

    /**
     * Filled only by addActivity; onActivityDestroyed removes one matching entry, so an activity
     * added twice leaves a second entry behind.
     */
    private List<Activity> activityList = new LinkedList<>();

    //hua wei client
    private HuaweiApiClient client;


    /**
     * Runs after super so the base context exists, and before onCreate so secondary dex classes
     * are loadable during startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    public static MyApplication getInstance(){

        return MyApplication.instance.get();
    }

    /**
     * 添加activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // Holds strong references; entries are removed when the activity is destroyed.
        activityList.add(activity);
    }

    /**
     * 退出app
     */
    public void exitApp() {
        // Finishes every added activity not yet destroyed; the list is not cleared afterwards.
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

    /**
     * Returns null until onCreate has created the handler.
     */
    public static EvvalioHandler getHandler() {
        return sHandler;
    }

    public static class EvvalioHandler extends Handler {
        private Context context;

        public EvvalioHandler(Context context) {
            this.context = context;
        }

        public void handleMessage(Message msg) {

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built on the main thread, so the Handler binds to the main looper; the null check keeps
        // an existing handler.
        if (sHandler == null)
            sHandler = new EvvalioHandler(getApplicationContext());

        instance = new WeakReference<>(this);
        // From here on every activity's resume and pause passes through the callbacks below.
        registerActivityLifecycleCallbacks(this);
    }
    /**
     * Puts android.max_aspect = 2.1 into the manifest meta-data Bundle; a failed package lookup is
     * printed and then thrown as IllegalArgumentException.
     */
    public void setMaxAspect() {
        ApplicationInfo info = null;
        try {
            info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info == null) {
            throw new IllegalArgumentException(" get application info = null, has no meta data! ");
        }
        Bundle metaData = info.metaData;
            metaData.putString("android.max_aspect", "2.1");
    }

    /**
     *  高德地图定位
     */
    private void initGDLoaction() {
        if(mAMapLocationManager == null){
        }
    }


    /**
     *  百度定位
     */
    private void initBDLoaction() {
    }

    public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback lastLocationCallback) {
        mLastLocationCallback = lastLocationCallback;
    }

    /**
     * Plain holder: the setter stores a callback and the getter returns it unchanged.
     */
    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;

    private void setInputProvider() {
    }

    /**
     * Any non-null id triggers RongMessageHttps.queryUserInfo; a contact cached in UserDao is
     * returned at once as name plus photo Uri, otherwise null. Example: an uncached u1 returns
     * null now, but its data is still requested.
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        if (userId != null) {
            UserDao mUserDao = UserDao.getInstance(getApplicationContext());

            ContactBean userData = mUserDao.getUserBean(userId);

            if (userData != null)
            {
                UserInfo userinfo = new UserInfo(userId, userData.getUserName(), Uri.parse(userData.getUserPhoto()));
                RongMessageHttps.queryUserInfo(this,null,null,null,userId);
                return userinfo;
            } else
            {
                RongMessageHttps.queryUserInfo(this,null,null,null,userId);
            }
        }

        return null;
    }

    /**
     * 得到群组信息。
     *
     * @param groupId
     *            群组 id。
     * @return 群组信息。
     */
    @Override
    public Group getGroupInfo(String groupId) {

        if (groupId != null) {
            GroupModel queryGroup = GroupDao.getInstance(this).getGroupModel(groupId);
            if (queryGroup != null) {
                // The group id fills both the id and the name; a null icon gives a null Uri.
                Group group = new Group(groupId, groupId, queryGroup.getGroupIcon() == null ? null : Uri.parse(queryGroup.getGroupIcon()));

                AwsClient.getGroupInfoAndMembers(groupId, new AwsClient.ResultCallback<GroupModel>() {
                    @Override
                    public void onSuccess(GroupModel result) {

                    }

                    @Override
                    public void onError(AslpError error){

                    }
                });
                return group;
            } else {
                AwsClient.getGroupInfoAndMembers(groupId, new AwsClient.ResultCallback<GroupModel>() {
                    @Override
                    public void onSuccess(GroupModel result) {

                    }

                    @Override
                    public void onError(AslpError error) {

                    }
                });

            }
        }
        return null;
    }

    @Override
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        if (userId != null) {
            UserDao mUserDao = UserDao.getInstance(getApplicationContext());

            ContactBean userData = mUserDao.getUserBean(userId);

            if (userData != null) {
                GroupUserInfo groupUserInfo=new GroupUserInfo(groupId,userId,userData.getUserName());
                RongMessageHttps.queryUserInfo(this,null,null,groupId,userId);
                return groupUserInfo;
            }
            else {
                RongMessageHttps.queryUserInfo(this,null,null,groupId,userId);
            }
        }
        return null;
    }

    /**
     * 选择图片
     */
    private void initImagePicker()
    {
        // Sets up the shared ImagePicker: Glide loading, camera entry and cropping off, at most 9
        // images, crop box and output sizes in pixels.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);                         //显示拍照按钮
        imagePicker.setCrop(false);                         //允许裁剪添加
        imagePicker.setSaveRectangle(true);                          //选中后是否要裁剪
        imagePicker.setSelectLimit(9);                           //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);            //裁剪框宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                         //裁剪框高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }
    /**
     * Logging follows BuildConfig.DEBUG, false in this release build, before JPush is started with
     * the application context.
     */
    private void initJPush() {
        JPushInterface.setDebugMode(BuildConfig.DEBUG);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(getApplicationContext());
    }
    /**
     * Registers Xiaomi push only when shouldInit confirms the main process, so secondary processes
     * skip it.
     */
    private void initMiJPush(Context context) {
        boolean isInit = shouldInit(context);
        if(isInit) {
            MiPushClient.registerPush(context, "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
        }
    }
    /**
     * True only if a running process has our pid and the package name as its name; the do-while
     * tests hasNext first, so an exhausted list gives false. Example: a process named package +
     * ":push" fails the name test.
     */
    private boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfos.iterator();

        ActivityManager.RunningAppProcessInfo info;
        do {
            if(!iterator.hasNext()) {
                return false;
            }

            info = iterator.next();
        } while(info.pid != myPid || !mainProcessName.equals(info.processName));

        return true;
    }
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Runs RongIM.init only in the main process or the io.rong.push process; other processes, or a
     * null process name, skip it.
     */
    private void initRongIm() {
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) ||
                "io.rong.push".equals(getCurProcessName(getApplicationContext()))) {

            RongIM.init(this);
        }
    }

    /**
     * Memory and disk caching, 5 threads, a 314572800-byte (300 × 1024 × 1024) disk cache, and
     * file names from toImageLoaderKey.
     */
    private void initImageLoader() {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
                // 线程池内加载的数量
                .threadPoolSize(5)
                .discCacheSize(314572800)
                .discCacheFileNameGenerator(new FileNameGenerator() {
                    @Override
                    public String generate(String url) {

                        return toImageLoaderKey(url);
                    }
                })
                .defaultDisplayImageOptions(options).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Removes every occurrence of the sid query value before hashing, so URLs differing only in
     * sid share a cache file. Example: img?id=7&sid=abc becomes img?id=7&sid= and is returned as
     * its decimal hashCode; null or empty input gives an empty string.
     */
    public String toImageLoaderKey(String url) {
        if (TextUtils.isEmpty(url)){
            return "";
        } else {
            String key = url;
            Uri uri = Uri.parse(url);
            String sid = uri.getQueryParameter("sid");
            if (sid != null){
                key = url.replace(sid,"");
            }

            return String.valueOf(key.hashCode());
        }
    }

    /**
     * SCREENLAYOUT_SIZE_MASK keeps only the size class: small 1, normal 2, large 3, xlarge 4.
     */
    public Device getDevice() {
        Device device = new Device();
        device.setDeviceBrand(Build.BRAND);
        device.setDeviceModel(Build.MODEL);
        int deviceScreen = this.getResources().getConfiguration().screenLayout;
        deviceScreen = deviceScreen & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Below large gives type 1, otherwise type 2; setTable uses the same test, so type 2
        // always goes with table true, as for a size-3 tablet.
        if(deviceScreen < 3){
            device.setDeviceType(1);
        }else{
            device.setDeviceType(2);
        }
        device.setOsName("Android " + Build.VERSION.RELEASE);
        device.setDeviceId(getDeviceUUID(this));
        device.setTable((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        return device;
    }
    /**
     * True only when the top task's top activity belongs to this package; an empty task list gives
     * false.
     */
    private boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        String packageName = getPackageName();

        List<ActivityManager.RunningTaskInfo> appProcesses = activityManager
                .getRunningTasks(1);

        if (appProcesses.size() > 0){
            if (packageName.equals(appProcesses.get(0).topActivity
                    .getPackageName()))
                return true;
            else{
                return false;
            }
        } else{
            return false;
        }
    }

    /**
     * A stored id of 40 or more characters that is not rejected below is returned as is; otherwise
     * a new id is derived, saved and returned, so a stored 32-character id is rebuilt.
     */
    public String getDeviceUUID(Context context) {
        String DeviceUUID = PreferenceHelper.getDeviceId(context);

        // These two stored values count as absent.
        if(DeviceUUID != null &&
                DeviceUUID.equals("5284047f4ffb4e04824a2fd1d1f0cd624ffb4e04")){
            DeviceUUID = null;
        }
        if(DeviceUUID != null &&
                DeviceUUID.equals("1e4a1b03d1b6cd8a174a826f76e009f4d1b6cd8a")){
            DeviceUUID = null;
        }


        // The new id is MD5.MD5_40 of the telephony device id, or of a random UUID if that id is
        // all zeros; with no device id, including when getDeviceId throws, ANDROID_ID is used.
        if ( DeviceUUID == null || DeviceUUID.length() < 40) {

            TelephonyManager tm = null;
            String DeviceOnlyCode = null;
            try {
                tm = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE);
                DeviceOnlyCode = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(DeviceOnlyCode != null){
                if("0000000000000000".equals(DeviceOnlyCode)){
                    DeviceUUID = MD5.MD5_40(UUID.randomUUID().toString());
                }else{
                    DeviceUUID = MD5.MD5_40(DeviceOnlyCode);
                }

            } else {
                String androidSecureId = Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
                // This value and an all-zero ANDROID_ID fall back to a random UUID, which stays
                // stable on later calls because the result is saved.
                if("9774d56d682e549c".equals(androidSecureId)){
                    DeviceUUID = MD5.MD5_40(UUID.randomUUID().toString());
                }else if(androidSecureId != null && androidSecureId.equals("0000000000000000")){
                    DeviceUUID = MD5.MD5_40(UUID.randomUUID().toString());
                }else{
                    DeviceUUID = MD5.MD5_40(androidSecureId);
                }

            }

            PreferenceHelper.setDeviceId(context, DeviceUUID.toString());

        }
        return DeviceUUID;
    }

    /**
     * Sets debug flags and custom options, initializes Weex with image, debug, WebSocket and
     * JS-exception adapters, then Fresco, then registers components and modules by name.
     */
    private void initWeex() {
        // do any necessary initialization for Weex SDK
        String debugServerHost="192.168.1.100";
        initDebugEnvironment(true,false,debugServerHost);
        WXSDKEngine.addCustomOptions("appName", "123");
        WXSDKEngine.addCustomOptions("appGroup", "456");

        WXSDKEngine.initialize(this,
                new InitConfig.Builder()
                        .setImgAdapter(new ImageAdapter())
                        // use PlayDebugAdapter for debugging
                        .setDebugAdapter(new PlayDebugAdapter())
                        .setWebSocketAdapterFactory(new DefaultWebSocketAdapterFactory())
                        .setJSExceptionAdapter(new JSExceptionAdapter()).build());

        // One try covers every registration, so a WXException is printed and all registrations
        // after it are skipped.
        try {
            Fresco.initialize(this);
            WXSDKEngine.registerComponent("synccomponent", WXComponentSyncTest.class);
            WXSDKEngine.registerComponent("richtext", RichText.class);
            WXSDKEngine.registerModule("render", RenderModule.class);
            WXSDKEngine.registerModule("event", WXEventModule.class);
            WXSDKEngine.registerModule("syncTest", SyncTestModule.class);
            WXSDKEngine.registerModule("Hub", Hub.class);
            WXSDKEngine.registerModule("RefreshMainPage", RefreshMainPage.class);
            WXSDKEngine.registerModule("geolocation", GeolocationModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }
    private void initDebugEnvironment(boolean isDebug, boolean isRemote, String host) {
        if(!"DEBUG_SERVER_HOST".equals(host)) {
            WXEnvironment.sDebugServerConnectable = isDebug;
            WXEnvironment.sRemoteDebugMode = isRemote;
            WXEnvironment.sDebugMode = isRemote;
            WXEnvironment.sRemoteDebugProxyUrl = "ws://" + host + ":8088/debugProxy/native";
        }
    }
    public HuaweiApiClient getClient() {
        return client;
    }

    public void setClient(HuaweiApiClient client) {
        this.client = client;
    }

    /**
     * On MIUI only, registers Xiaomi push with the application context and sets the PortalEnv
     * device id as the alias.
     */
    public static void reInitMiPush(Context context) {

        if (AndtoidRomUtil.isMIUI()) {
            MiPushClient.registerPush(context.getApplicationContext(), "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
            MiPushClient.setAlias(context, PortalEnv.getInstance().getDevice().getDeviceId(), null);
        }

    }

    /**
     * Matches our pid against the running processes; null when none matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
    /**
     * Lifecycle callbacks exist only from API 14, so older devices query the top task instead of
     * the flag.
     */
    public boolean isForeground() {

        if(Build.VERSION.SDK_INT < 14) {

            return isAppOnForeground();

        }else
            return foreground;
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Marks the app as in the foreground and cancels any background check left by the previous
     * pause.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        setCurrentActivity(activity);
        paused = false;
        foreground = true;

        if(check != null)
            handler.removeCallbacks(check);
    }

    /**
     * Replaces any pending check with a new one; if nothing resumes within 550 ms, as after
     * pressing Home, foreground turns false.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        setCurrentActivity(null);
        paused = true;

        if(check != null)
            handler.removeCallbacks(check);

        handler.postDelayed(check = new Runnable(){
            @Override
            public void run() {
                // Re-reads paused when the check runs, so foreground is cleared only if no resume
                // has happened since the pause.
                if(foreground && paused) {
                    foreground = false;
                }
            }
        }, CHECK_DELAY);
    }

    /**
     * Drops the first matching entry; an activity never added leaves the list unchanged.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        activityList.remove(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * Null before the first resume, after any pause, or once the activity has been collected.
     */
    public Activity getCurrentActivity() {
        return sCurrentActivityWeakRef != null?sCurrentActivityWeakRef.get():null;
    }

    public void setCurrentActivity(Activity currentActivity) {
        sCurrentActivityWeakRef = new WeakReference<Activity>(currentActivity);
    }

    /**
     * Plain flag and id with accessors and no logic in this class.
     */
    private boolean  curFormRefrush = false;

    public boolean isCurFormRefrush() {
        return curFormRefrush;
    }

    public void setCurFormRefrush(boolean curFormRefrush) {
        this.curFormRefrush = curFormRefrush;
    }

    public String getRefrushId() {
        return refrushId;
    }

    public void setRefrushId(String refrushId) {
        this.refrushId = refrushId;
    }

    private String refrushId;
}
