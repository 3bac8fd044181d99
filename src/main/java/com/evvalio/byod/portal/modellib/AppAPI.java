/*
 * Exposes the portal's app operations (listing, installing, downloading, pausing, resuming and
 * deleting apps) as static calls on one lazily created instance. Each call goes through
 * LocalAppManager for the on-device app list, through DownloadManager and Downloader for package
 * and h5plus files, and through RequestHelper to report installs and uninstalls to the server.
 * Most operations run on AwsClient's work handler, and results and errors reach the caller through
 * AwsClient callbacks. LocalAppManager and AwsClient.appMaps are shared state that every path
 * reads and updates. Listeners added with addAppitemListener receive LocalAppManager change
 * notifications until deleteAppitemListener removes them.
 */
package com.evvalio.byod.portal.modellib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.common.ItemChange;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.download.DownloadManager;
import com.evvalio.byod.portal.modellib.download.Downloader;
import com.evvalio.byod.portal.modellib.http.BackGroundAppTask;
import com.evvalio.byod.portal.modellib.http.BackGroundAslpCallBack;
import com.evvalio.byod.portal.modellib.http.HttpCallBack;
import com.evvalio.byod.portal.modellib.http.RequestHelper;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.H5PlusAppHelper;
import com.evvalio.byod.portal.util.JsonUtil;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.UriUtils;
import com.evvalio.byod.portal.util.ZipUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * App开放API
 */

public class AppAPI {
    /**
     * Holder idiom: the JVM initialises this nested class, and so creates the single AppAPI, only
     * on first access, and class initialisation makes that creation thread-safe without locking.
     */
    private static class SingletonHolder {
        static AppAPI appInstance = new AppAPI();
    }

    /**
     * The static API methods reach the instance through SingletonHolder directly; inside this
     * class only installAppPri goes through this accessor, and both give the same object.
     */
    public static AppAPI getInstance() {
        return SingletonHolder.appInstance;
    }

    /**
     * Private so that the holder's instance is the only one.
     */
    private AppAPI() {}

    /**
     * @功能 应用状态变化监听
     * @param listener
     */
    public static void addAppitemListener(
            AwsClient.AppitemStatusListener listener) {
        // Delegates to the instance; a listener stays registered with LocalAppManager until
        // deleteAppitemListener is called with the same object.
        SingletonHolder.appInstance.addAppitemListenerSDK(listener);
    }

    /**
     * A null listener is ignored rather than registered, so callers may pass null without effect.
     */
    private void addAppitemListenerSDK(AwsClient.AppitemStatusListener listener) {
        if (null != listener) {
            LocalAppManager.getInstance().addObserver(listener);
        }
    }

    /**
     * The callback must be non-null for package, h5url, weex and h5plus items, because every
     * server reply is forwarded to it without a check.
     */
    public static void deleteApp(AppItem item,
                                 AwsClient.DeleteAppCallback callback) {
        SingletonHolder.appInstance.deleteAppSDK(item, callback);
    }

    /**
     * Runs on the caller's thread, unlike the list and install calls, and picks the removal steps
     * by resource type. For an empty or "package" type it may open the system uninstaller; for
     * h5plus it also deletes local files. Any other non-empty resource type matches no branch, so
     * nothing is removed or reported and the callback is never called.
     */
    private void deleteAppSDK(final AppItem appItem,
                              final AwsClient.DeleteAppCallback callback) {
        // The system package name is realAppId when it is non-empty and appId otherwise; the
        // server report still uses appId.
        String realAppId = "";
        if (!TextUtils.isEmpty(appItem.getRealAppId())) {
            realAppId = appItem.getRealAppId();
        } else {
            realAppId = appItem.getAppId();
        }
        // TextUtils.isEmpty short-circuits, so equals is never called on a null type; in the else
        // branch the type is known to be non-empty.
        if (TextUtils.isEmpty(appItem.getResourceType())
                || appItem.getResourceType().equals("package")) {
            // An html5 item has no system package, so it is only dropped from the local list.
            if (appItem.isHtml5()) {
                LocalAppManager.getInstance().removeAppItem(appItem);
            } else {
                // The system uninstall screen is opened only when realAppId is not a key of
                // AwsClient.appMaps; when it is a key, only the local removal and server report
                // below happen.
                final boolean appDownloadInstall = AwsClient.appMaps.containsKey(realAppId);
                if (!appDownloadInstall) {
                    // ACTION_DELETE with a "package:" URI, for example "package:com.example.app",
                    // asks the system to uninstall that package and shows its confirmation screen.
                    Uri packageUri = Uri.parse("package:"
                            + realAppId);
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
                            packageUri);
                    // The item is handed to LocalAppManager before the uninstall screen opens, so
                    // that pending uninstall is recorded before the user answers.
                    LocalAppManager.getInstance().setToUninstallApp(appItem);
                    // started from the application context
                    uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The context comes from AwsClient; starting an activity from a non-activity
                    // context needs FLAG_ACTIVITY_NEW_TASK, which is why the flag is added first.
                    AwsClient.getInstance().getmContext()
                            .startActivity(uninstallIntent);
                }
            }
            // Adapts the server reply to the caller's callback: onFailer becomes onFail, and
            // onSuccess hands back the deleted AppItem rather than the response JSON.
            HttpCallBack httpCallBack = new HttpCallBack() {
                @Override
                public void onError(AslpError error) {
                    callback.onError(error);
                }

                @Override
                public void onFailer(int errorCode, String msg) {
                    callback.onFail(errorCode, msg);
                }

                @Override
                public void onSuccess(JSONObject jobj) {
                    callback.onSuccess(appItem);
                }
            };
            // The report is asynchronous; the local removal on the next line does not wait for it,
            // so the item leaves the local list even when the server reply is a failure or an
            // error.
            RequestHelper.appUninstalled(AwsClient.getInstance()
                            .getmContext(), appItem.getAppId(),
                    PortalEnv.getInstance().getDevice().getDeviceId(),
                    httpCallBack);
            LocalAppManager.getInstance().removeAppItem(appItem);
        } else {
            // Same adaptation as the package branch; it is built before the type checks, so it
            // goes unused when the type is neither h5url, weex nor h5plus.
            HttpCallBack httpCallBack = new HttpCallBack() {

                @Override
                public void onError(AslpError error) {
                    callback.onError(error);
                }

                @Override
                public void onFailer(int errorCode, String msg) {
                    callback.onFail(errorCode, msg);
                }

                @Override
                public void onSuccess(JSONObject jobj) {
                    callback.onSuccess(appItem);
                }
            };
            // Web-page and weex items have nothing stored on the device, so they are only reported
            // and removed from the local list.
            if (appItem.getResourceType().equals("h5url")
                    || appItem.getResourceType().equals("weex")) {
                RequestHelper.appUninstalled(AwsClient.getInstance()
                                .getmContext(), appItem.getAppId(),
                        PortalEnv.getInstance().getDevice().getDeviceId(),
                        httpCallBack);
                LocalAppManager.getInstance().removeAppItem(appItem);
            } else if (appItem.getResourceType().equals("h5plus")) {

                // For h5plus, after the report and the list removal, H5PlusAppHelper also deletes
                // the app's unpacked files, keyed by appId.
                RequestHelper.appUninstalled(AwsClient.getInstance()
                                .getmContext(), appItem.getAppId(),
                        PortalEnv.getInstance().getDevice().getDeviceId(),
                        httpCallBack);
                LocalAppManager.getInstance().removeAppItem(appItem);
                H5PlusAppHelper.deleteApp(AwsClient.getInstance().getmContext(), appItem.getAppId());
            }


        }
    }

    /**
     * Counterpart of addAppitemListener; pass the same listener instance that was registered.
     */
    public static void deleteAppitemListener(
            AwsClient.AppitemStatusListener listener) {
        SingletonHolder.appInstance.deleteAppitemListenerSDK(listener);
    }

    /**
     * A null listener is ignored, matching addAppitemListenerSDK.
     */
    private void deleteAppitemListenerSDK(
            AwsClient.AppitemStatusListener listener) {
        if (null != listener) {
            LocalAppManager.getInstance().deleteObserver(listener);
        }
    }

    /**
     * Delivers the server's full app list, after refreshing matching local items, through the
     * callback on the work handler.
     */
    public static void getAllApps(
            final AwsClient.ResultCallback<List<AppItem>> callback) {
        SingletonHolder.appInstance.getAllAppsSDK(callback);
    }

    /**
     * The request itself is started from the work handler. A reply whose JSON is null never
     * reaches the callback, so the caller gets neither success nor error.
     */
    private void getAllAppsSDK(
            final AwsClient.ResultCallback<List<AppItem>> resultCallback) {
        AwsClient.getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // onFailer is turned into an AslpError, so callers only need to handle onError for
                // both kinds of failure.
                HttpCallBack httpCallBack = new HttpCallBack() {

                    @Override
                    public void onError(AslpError error) {
                        resultCallback.onError(error);
                    }

                    @Override
                    public void onFailer(int errorCode, String msg) {
                        resultCallback
                                .onError(new AslpError(errorCode, msg));

                    }

                    @Override
                    public void onSuccess(JSONObject jobj) {
                        if (jobj != null) {
                            // The time of the last list read is stored before the "apps" array is
                            // parsed, so it is updated even if parsing or reconciling fails later.
                            PreferenceHelper.setLatestReadApplist(
                                    AwsClient.getInstance().getmContext(),
                                    System.currentTimeMillis());
                            JSONArray arr = jobj.getJSONArray("apps");
                            // fastjson maps each element of "apps" to an AppItem; this parsed list
                            // is what the caller finally receives, not the local items.
                            final List<AppItem> otherCatItems = JSON
                                    .parseArray(arr.toString(), AppItem.class);
                            // Reconciling runs on a new thread, so the work handler stays free
                            // while package versions are looked up for every item.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    // Only server items that already exist locally are reconciled;
                                    // the rest are skipped here but are still in the list returned
                                    // to the caller.
                                    for (int i = 0; i < otherCatItems.size(); i++) {
                                        AppItem item = otherCatItems.get(i);
                                        final AppItem existItem = LocalAppManager
                                                .getInstance().getAppById(
                                                        item.getAppId());
                                        if (existItem == null) {
                                            continue;
                                        }
                                        // Set by any difference below; one notification is sent
                                        // per item at the end, however many fields changed.
                                        boolean Changed = false;
                                        // Only package-type items are compared with the system
                                        // package manager; their real package is realAppId when
                                        // non-empty, else appId.
                                        if (TextUtils.isEmpty(item.getResourceType())
                                                || item.getResourceType().equals("package")) {
                                            String realAppId = "";
                                            if (!TextUtils.isEmpty(item.getRealAppId())) {
                                                realAppId = item.getRealAppId();
                                            } else {
                                                realAppId = item.getAppId();
                                            }
                                            // An empty version means the package is not installed
                                            // on the device.
                                            String version = PackageUtil.getAppVersion(AwsClient.getInstance().getmContext(), realAppId);
                                            // 未安装
                                            if (TextUtils.isEmpty(version)) {
                                                // Installed is flipped only when realAppId is not a
                                                // key of AwsClient.appMaps; the WithoutNotify setter
                                                // avoids notifying now, since the notification is
                                                // sent once at the end.
                                                if (!AwsClient.appMaps.containsKey(realAppId)
                                                        && existItem.isInstalled()) {
                                                    existItem.setInstalledWithoutNotify(false);
                                                    Changed = true;
                                                }
                                            }
                                            // 已安装
                                            else {
                                                // Installed on the device: marked installed unless
                                                // realAppId is a key of AwsClient.appMaps, which
                                                // blocks the change here as in the branch above.
                                                if (!AwsClient.appMaps.containsKey(realAppId)
                                                        && !existItem.isInstalled()) {
                                                    existItem.setInstalledWithoutNotify(true);
                                                    Changed = true;
                                                }
                                                // 更新版本
                                                if (!version.equals(existItem.getVersion())) {
                                                    // Example: local version "1.0", device version
                                                    // "1.2", and realAppId not in appMaps gives local
                                                    // version "1.2" and a notification.
                                                    if (!AwsClient.appMaps.containsKey(realAppId)) {
                                                        existItem.setVersion(version);
                                                        Changed = true;
                                                    }
                                                }
                                            }
                                        }
                                        // 下载地址发生变化
                                        if (!existItem.getDownloadUrl().equals(item.getDownloadUrl())) {
                                            existItem.setDownloadUrl(item.getDownloadUrl());
                                            Changed = true;
                                        }
                                        // 更新图标
                                        if (!existItem.getIconUrl().equals(item.getIconUrl())) {
                                            existItem.setIconUrl(item.getIconUrl());
                                            Changed = true;
                                        }
                                        if (!existItem.getIconFontCode().equals(item.getIconFontCode())) {
                                            existItem.setIconFontCode(item.getIconFontCode());
                                            Changed = true;
                                        }
                                        if (!existItem.getIconFontColor().equals(item.getIconFontColor())) {
                                            existItem.setIconFontColor(item.getIconFontColor());
                                            Changed = true;
                                        }
                                        if (!existItem.getName().equals(
                                                item.getName())) {
                                            existItem.setName(item.getName());
                                            Changed = true;
                                        }
                                        // A local item that is not installed takes the server's
                                        // size, download URL and version, and always counts as
                                        // changed, so each refresh notifies every not-installed
                                        // item it finds.
                                        if (!existItem.isInstalled()) {
                                            existItem
                                                    .setSize(item.getSize());
                                            existItem.setDownloadUrl(item
                                                    .getDownloadUrl());
                                            existItem.setVersion(item
                                                    .getVersion());
                                            Changed = true;
                                        }
                                        // Notifications are posted to the work handler, so
                                        // observers receive them on that thread rather than on the
                                        // reconciling thread.
                                        if (Changed) {
                                            // 将对应item状态设置成最新状态
                                            AwsClient.getInstance()
                                                    .getmWorkHandler()
                                                    .post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            LocalAppManager.getInstance().notifyDataSetChanged(new ItemChange(existItem, 3));
                                                        }
                                                    });
                                        }
                                    }
                                    // Posted after the loop, so it comes after every item
                                    // notification the loop posted; the caller gets the parsed
                                    // server list on the work handler.
                                    AwsClient.getInstance().getmWorkHandler()
                                            .post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    resultCallback
                                                            .onSuccess(otherCatItems);
                                                }
                                            });
                                }
                            }).start();
                        }
                    }
                };

                // Wraps httpCallBack for a background request; the override only calls super, so
                // its behaviour is the base class's.
                BackGroundAslpCallBack backGroundCallBack = new BackGroundAslpCallBack(
                        AwsClient.getInstance().getmContext(), httpCallBack) {
                    @Override
                    public void onSuccess(String jstr) {
                        super.onSuccess(jstr);
                    }
                };
                // Fetches the list in the background; the replies arrive through
                // backGroundCallBack and then httpCallBack.
                RequestHelper.getAppListBackgtound(AwsClient.getInstance().getmContext(), 2, 1, null, null, backGroundCallBack);
            }
        });
    }

    /**
     * Returns the download state for package and h5plus items: -2 when none is in progress and -1
     * for other resource types.
     */
    public static int getApkDownloadAppState(AppItem item) {
        return SingletonHolder.appInstance.getDownloadAppStateSDK(item);
    }

    public static void getApp(String appId,
                              final AwsClient.ResultCallback<AppItem> callback) {
        SingletonHolder.appInstance.getAppSDK(appId, callback);
    }

    /**
     * The lookup runs on the work handler; for an unknown appId the callback gets null as a
     * success, not an error.
     */
    private void getAppSDK(final String appId,
                           final AwsClient.ResultCallback<AppItem> resultCallback) {
        AwsClient.getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                AppItem appById = LocalAppManager.getInstance().getAppById(appId);
                resultCallback.onSuccess(appById);
            }
        });
    }

    /**
     * Querying also calls setState(2) on package and h5plus items, so this read changes the item
     * even when no download exists.
     */
    private int getDownloadAppStateSDK(AppItem item) {
        if (TextUtils.isEmpty(item.getResourceType())
                || item.getResourceType().equals("package")
                || item.getResourceType().equals("h5plus")) {
            Downloader download = DownloadManager.getInstance().getDownload(item.getAppId());
            item.setState(2);
            if (null != download) {
                return download.getState();
            } else {
                // -2 separates a downloadable type with no downloader from -1, a type that never
                // downloads.
                return -2;
            }
        }
        return -1;
    }

    public static void getH5InstalledApps(final AwsClient.ResultCallback<List<AppItem>> callback) {
        SingletonHolder.appInstance.getH5IntalledAppsSDK(callback);
    }

    /**
     * Reads installed H5 apps from LocalAppManager on the work handler; a null callback is allowed
     * and skips delivery.
     */
    private void getH5IntalledAppsSDK(final AwsClient.ResultCallback<List<AppItem>> resultCallback) {
        AwsClient.getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                List<AppItem> h5InstalledApp = LocalAppManager.getInstance().getH5InstalledApp();
                if (resultCallback != null) {
                    resultCallback.onSuccess(h5InstalledApp);
                }
            }
        });
    }

    /**
     * 类型：获取我的应用
     *
     * @param callback
     */
    public static void getMyApps(
            final AwsClient.ResultCallback<List<AppItem>> callback) {
        // Fetches the user's recommended apps; if the request fails, the locally cached categories
        // are delivered instead.
        SingletonHolder.appInstance.getMyAppsSDK(callback);
    }

    /**
     * Starts the request on the caller's thread. On success the result comes from
     * BackGroundAppTask; on error or failure it is built here from local data and still delivered
     * through onSuccess, so callers never see an error.
     */
    private void getMyAppsSDK(
            final AwsClient.ResultCallback<List<AppItem>> resultCallback) {
        // Flattens local categories into one list with a header item before each group. Example:
        // [[a,b],[c]] where a has no category and c is in "Tools" gives header(app_other), a, b,
        // header("Tools"), c.
        HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            public void onError(AslpError error) {
                List<List<AppItem>> tempLocalAppItems = LocalAppManager
                        .getInstance().getCategoryLocalAppItems(
                                AwsClient.getInstance().getmContext());
                // The categories are copied into a new outer list before iterating; the inner
                // lists are still LocalAppManager's.
                List<List<AppItem>> localAppItems = new ArrayList<>();
                localAppItems.addAll(tempLocalAppItems);
                List<AppItem> tempApps = new ArrayList<>();
                for (List<AppItem> list : localAppItems) {
                    // Header items are blank AppItems carrying only a category and a recycler item
                    // type of "CAT_" plus that category, such as "CAT_Tools".
                    AppItem item = new AppItem();
                    // Null or empty groups add nothing, not even a header; a group's name comes
                    // from its first item only.
                    if (list != null && list.size() > 0) {
                        // 无分类的归为其他类
                        item.setCategory(TextUtils.isEmpty(list.get(0)
                                .getCategory()) ? AwsClient.getInstance()
                                .getmContext().getString(R.string.app_other)
                                : list.get(0).getCategory());
                        item.setRecylerItemType("CAT_" + item.getCategory());
                        tempApps.add(item);
                        tempApps.addAll(list);
                    }
                }
                resultCallback.onSuccess(tempApps);
            }

            @Override
            public void onFailer(int errorCode, String msg) {
                // Same local fallback as onError; the failure code and message are dropped and the
                // caller gets onSuccess with cached data.
                List<List<AppItem>> tempLocalAppItems = LocalAppManager
                        .getInstance().getCategoryLocalAppItems(
                                AwsClient.getInstance().getmContext());
                List<List<AppItem>> localAppItems = new ArrayList<>();
                localAppItems.addAll(tempLocalAppItems);
                List<AppItem> tempApps = new ArrayList<>();
                for (List<AppItem> list : localAppItems) {
                    AppItem item = new AppItem();
                    if (list != null && list.size() > 0) {
                        // 无分类的归为其他类
                        item.setCategory(TextUtils.isEmpty(list.get(0)
                                .getCategory()) ? AwsClient.getInstance()
                                .getmContext().getString(R.string.app_other)
                                : list.get(0).getCategory());
                        item.setRecylerItemType("CAT_" + item.getCategory());
                        tempApps.add(item);
                        tempApps.addAll(list);
                    }
                }
                resultCallback.onSuccess(tempApps);
            }

            @Override
            public void onSuccess(JSONObject jobj) {
                // The raw response is saved before merging, so the stored copy holds the server's
                // JSON.
                PreferenceHelper.setRecommendApps(AwsClient.getInstance()
                        .getmContext(), jobj.toJSONString());
                List<AppItem> tempAppItems = JsonUtil.jsonArrayToList(jobj
                        .getJSONArray("apps"));
                // Server apps are merged into local state first; BackGroundAppTask then builds and
                // delivers the result to resultCallback.
                LocalAppManager.getInstance().mergeRecommendApps(
                        AwsClient.getInstance().getmContext(), tempAppItems);
                BackGroundAppTask backGroundAppTask = new BackGroundAppTask(AwsClient.getInstance().getmContext(), resultCallback);
                backGroundAppTask.execute();
            }
        };
        RequestHelper.getRecommendApp(AwsClient.getInstance().getmContext(),
                httpCallBack);
    }

    /**
     * Installs, downloads or registers the item depending on its resource type; progress and
     * results go to the callback.
     */
    public static void installApp(AppItem item,
                                  AwsClient.InstallAppCallback callback) {
        SingletonHolder.appInstance.installAppPri(item, callback);
    }

    private void installAppPri(AppItem item,
                               AwsClient.InstallAppCallback callback) {
        // Routes through getInstance, which returns the same singleton as SingletonHolder.
        AppAPI.getInstance().installAppSDK(item, callback);

    }

    /**
     * All work is posted to the work handler. The path depends on resource type and whether
     * realAppId is a key of AwsClient.appMaps. A package or h5plus app that is not a key is driven
     * through its Downloader, which may start, resume or finish a download. Any other resource
     * type matches no branch, and the callback is never called.
     */
    private void installAppSDK(final AppItem appItem,
                               final AwsClient.InstallAppCallback callback) {

        AwsClient.getInstance().getmWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appItem.getResourceType()) || appItem.getResourceType().equals("package")
                        || appItem.getResourceType().equals("h5plus")) {
                    // An html5 item is added and reported only when not yet in the local list; if
                    // it already is, nothing happens and the callback is never called.
                    if (appItem.isHtml5()) {
                        if (!LocalAppManager.getInstance().containsApp(appItem)) {
                            appItem.setInstalled(true);
                            LocalAppManager.getInstance().addAppItem(appItem);
                            HttpCallBack httpCallBack = new HttpCallBack() {

                                @Override
                                public void onError(AslpError error) {
                                    callback.onError(error);

                                }

                                @Override
                                public void onFailer(int errorCode, String msg) {
                                    callback.onError(new AslpError(errorCode,
                                            msg));

                                }

                                @Override
                                public void onSuccess(JSONObject jobj) {
                                    callback.onSuccess(appItem);

                                }
                            };
                            RequestHelper
                                    .appInstalled(
                                            AwsClient.getInstance().getmContext(),
                                            appItem.getAppId(),
                                            PortalEnv.getInstance().getDevice()
                                                    .getDeviceId(), appItem.getVersion(),
                                            httpCallBack);
                        }
                    } else {
                        // Falls back to appId only when realAppId is null; an empty realAppId is
                        // used as is, unlike deleteAppSDK, which also treats empty as missing.
                        final String realAppId = appItem.getRealAppId() != null ? appItem
                                .getRealAppId() : appItem.getAppId();
                        boolean installed = AwsClient.appMaps
                                .containsKey(realAppId);
                        // When realAppId is a key of AwsClient.appMaps, no download is made: the
                        // local item is created or refreshed and the server is told.
                        if (installed) {
                            // A new item is marked installed, added and saved at once.
                            if (!LocalAppManager.getInstance().containsApp(appItem)) {
                                appItem.setInstalled(true);
                                LocalAppManager.getInstance().addAppItem(appItem);
                                LocalAppManager.getInstance().saveLocalAppPages();
                            } else {
                                // An existing local item takes the incoming fields, with null
                                // strings stored as "", before updateAppItem and a save.
                                appItem.setInstalled(true);
                                LocalAppManager.getInstance().getAppById(appItem.getAppId()).setInstalled(true);
                                LocalAppManager.getInstance().getAppById(appItem.getAppId())
                                        .setVersion(appItem.getVersion() == null ? "" : appItem.getVersion());
                                LocalAppManager.getInstance().getAppById(appItem.getAppId())
                                        .setName(appItem.getName() == null ? "" : appItem.getName());
                                LocalAppManager.getInstance().getAppById(appItem.getAppId())
                                        .setIconUrl(appItem.getIconUrl() == null ? "" : appItem.getIconUrl());
                                LocalAppManager.getInstance().getAppById(appItem.getAppId())
                                        .setDownloadUrl(appItem.getDownloadUrl() == null ? "" : appItem.getDownloadUrl());
                                LocalAppManager.getInstance().getAppById(appItem.getAppId())
                                        .setSso(appItem.isSso());
                                LocalAppManager.getInstance().getAppById(appItem.getAppId())
                                        .setCascadeRemove(appItem.isCascadeRemove());
                                LocalAppManager.getInstance().getAppById(appItem.getAppId())
                                        .setAutoDistribute(appItem.isAutoDistribute());
                                LocalAppManager.getInstance().getAppById(appItem.getAppId())
                                        .setIconFontCode(appItem.getIconFontCode() == null ? "" : appItem.getIconFontCode());
                                LocalAppManager.getInstance().getAppById(appItem.getAppId())
                                        .setIconFontColor(appItem.getIconFontColor() != null ? appItem.getIconFontColor() : "");
                                LocalAppManager.getInstance().updateAppItem(LocalAppManager.getInstance().getAppById(appItem.getAppId()));
                                LocalAppManager.getInstance().saveLocalAppPages();
                            }
                            HttpCallBack httpCallBack = new HttpCallBack() {
                                @Override
                                public void onError(AslpError error) {
                                    callback.onError(error);
                                }

                                @Override
                                public void onFailer(int errorCode, String msg) {
                                    callback.onError(new AslpError(errorCode, msg));
                                }

                                @Override
                                public void onSuccess(JSONObject jobj) {
                                    callback.onSuccess(appItem);
                                }
                            };
                            // The server report is sent after local state is saved, so a failed
                            // report does not undo the local change.
                            RequestHelper.appInstalled(AwsClient.getInstance().getmContext(), appItem.getAppId(), PortalEnv.getInstance().getDevice().getDeviceId(), appItem.getVersion(), httpCallBack);
                        } else {
                            // realAppId is not a key of AwsClient.appMaps, so the app is driven
                            // through its Downloader for appId.
                            Downloader download = DownloadManager
                                    .getInstance().getDownload(
                                            appItem.getAppId());
                            // State 2 is set before the downloader is checked, so every branch
                            // below starts from it.
                            appItem.setState(2);
                            if (null != download) {
                                // State 0 only attaches the callback as an observer; nothing else
                                // changes.
                                if (download.getState() == 0) {
                                    download.addObserver(callback);
                                } else if (download.getState() == 1) {
                                    download.addObserver(callback);
                                    if (!LocalAppManager.getInstance()
                                            .containsApp(appItem))
                                        LocalAppManager.getInstance()
                                                .addAppItem(appItem);
                                    else
                                        LocalAppManager.getInstance()
                                                .updateAppItem(
                                                        appItem);
                                    appItem.setState(2);
                                    download.resume();
                                } else if (download.getState() == 2) {
                                    download.addObserver(callback);
                                    if (TextUtils.isEmpty(appItem.getResourceType()) || appItem.getResourceType().equals("package")) {
                                        //应用已经下载过且已下载完成
                                        Intent installIntent = new Intent(
                                                Intent.ACTION_VIEW);
                                        installIntent
                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // The APK path is the default download folder plus appId
                                        // plus ".apk", so a folder of "/d/" and appId "abc" gives
                                        // "/d/abc.apk".
                                        installIntent.setDataAndType(
                                                UriUtils.getFileUri(
                                                        AwsClient.getInstance()
                                                                .getmContext(),
                                                        new File(
                                                                DownloadManager
                                                                        .getDefaultDownloadFolder(
                                                                                AwsClient
                                                                                        .getInstance()
                                                                                        .getmContext())
                                                                        + appItem
                                                                        .getAppId()
                                                                        + ".apk")),
                                                "application/vnd.android.package-archive");
                                        // From API 24 the installer reads the file through the
                                        // given URI, so read permission is granted on it.
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        }
                                        // State 4 is set before the installer opens; the callback
                                        // was attached as an observer, and onSuccess is not called
                                        // here.
                                        appItem.setState(4);
                                        AwsClient.getInstance().getmContext()
                                                .startActivity(installIntent);

                                        // The item is recorded as awaiting install, and the
                                        // finished download is dropped, so a later call finds no
                                        // downloader and takes the new-download path.
                                        LocalAppManager.getInstance().addToInstallApp(appItem);
                                        DownloadManager.getInstance().removeDownload(
                                                DownloadManager.getInstance().getDownload(
                                                        appItem.getAppId()));
                                    } else if (appItem.getResourceType().equals("h5plus")) {
                                        try {
                                            // Metadata from the downloader's AppItem replaces the
                                            // caller's copy, so the installed item matches what
                                            // was downloaded.
                                            AppItem astcItem = download.getAppItem();
                                            if (astcItem != null) {
                                                // The local item found by appId must exist here; its
                                                // version is updated before the unzip.
                                                LocalAppManager.getInstance().getAppById(appItem.getAppId()).setVersion(astcItem.getVersion());
                                                appItem.setVersion(astcItem.getVersion());
                                                appItem.setName(astcItem.getName() == null ? "" : astcItem.getName());
                                                appItem.setIconUrl(astcItem.getIconUrl() == null ? "" : astcItem.getIconUrl());
                                                appItem.setIconFontCode(astcItem.getIconFontCode() == null ? "" : astcItem.getIconFontCode());
                                                appItem.setIconFontColor(astcItem.getIconFontColor() == null ? "" : astcItem.getIconFontColor());
                                                appItem.setDownloadUrl(astcItem.getDownloadUrl() != null ? astcItem.getDownloadUrl() : "");
                                                appItem.setSso(astcItem.isSso());
                                                appItem.setCascadeRemove(astcItem.isCascadeRemove());
                                                LocalAppManager.getInstance().saveLocalAppPages();
                                            }
                                            // The zip sits in the downloader's output folder as
                                            // appId plus ".zip" and is unpacked into the H5+ app
                                            // root; appInstalled then checks the result.
                                            ZipUtil.unzip(download.getOutputFolder() + appItem.getAppId() + ".zip", H5PlusAppHelper.getAppRoot(AwsClient.getInstance().getmContext()), false);
                                            if (H5PlusAppHelper.appInstalled(AwsClient.getInstance().getmContext(), appItem)) {
                                                // After a successful unpack, version info for appId
                                                // is removed and the item is marked installed before
                                                // the server is told.
                                                PortalEnv.getInstance().removeVerInfo(appItem.getAppId());
                                                appItem.setInstalled(true);
                                                HttpCallBack httpCallBack = new HttpCallBack() {
                                                    @Override
                                                    public void onError(AslpError error) {
                                                        callback.onError(error);
                                                    }

                                                    @Override
                                                    public void onFailer(int errorCode, String msg) {
                                                        callback.onError(new AslpError(errorCode, msg));
                                                    }

                                                    @Override
                                                    public void onSuccess(JSONObject jobj) {
                                                        // After the server confirms, the download record and
                                                        // its file are removed before the callback; if the
                                                        // download was already removed, the callback is not
                                                        // called.
                                                        appItem.setState(0);
                                                        Downloader download = DownloadManager.getInstance().getDownload(appItem.getAppId());
                                                        if (download == null) {
                                                            return;
                                                        }
                                                        DownloadManager.getInstance().removeDownload(download);
                                                        download.removePhysicalFile();
                                                        callback.onSuccess(appItem);
                                                    }
                                                };
                                                RequestHelper.appInstalled(AwsClient.getInstance().getmContext(), appItem.getAppId(), PortalEnv.getInstance().getDevice().getDeviceId(), appItem.getVersion(), httpCallBack);
                                            } else {
                                                // If the first unpack is not recognised, it is
                                                // retried once, with its exceptions caught; if still
                                                // not recognised, nothing is reported and the
                                                // callback is never called.
                                                try {
                                                    ZipUtil.unzip(download.getOutputFolder() + appItem.getAppId() + ".zip", H5PlusAppHelper.getAppRoot(AwsClient.getInstance().getmContext()), false);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (H5PlusAppHelper.appInstalled(AwsClient.getInstance().getmContext(), appItem)) {
                                                    PortalEnv.getInstance().removeVerInfo(appItem.getAppId());
                                                    appItem.setInstalled(true);
                                                    HttpCallBack httpCallBack = new HttpCallBack() {
                                                        @Override
                                                        public void onError(AslpError error) {
                                                            callback.onError(error);
                                                        }

                                                        @Override
                                                        public void onFailer(int errorCode, String msg) {
                                                            callback.onError(new AslpError(errorCode, msg));
                                                        }

                                                        @Override
                                                        public void onSuccess(JSONObject jobj) {
                                                            callback.onSuccess(appItem);
                                                        }
                                                    };
                                                    RequestHelper.appInstalled(AwsClient.getInstance().getmContext(), appItem.getAppId(), PortalEnv.getInstance().getDevice().getDeviceId(), appItem.getVersion(), httpCallBack);
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Any exception in the h5plus path, including from the
                                            // first unzip, is only printed, and the callback is
                                            // not called.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        appItem.setState(4);
                                        callback.onSuccess(appItem);
                                    }
                                }
                            } else {
                                // With no downloader, a leftover .apk is deleted only when the
                                // "downLoadInfo" preferences hold no entry for appId, because
                                // without that entry it cannot be resumed.
                                File file = new File(
                                        DownloadManager
                                                .getDefaultDownloadFolder(AwsClient
                                                        .getInstance()
                                                        .getmContext())
                                                + appItem.getAppId() + ".apk");
                                if (file.exists() && AwsClient.getInstance().getmContext()
                                        .getSharedPreferences("downLoadInfo", Context.MODE_PRIVATE)
                                        .getString(appItem.getAppId(), null) == null) {
                                    file.delete();
                                }
                                // An invalid download URL ends the call silently, without
                                // notifying the callback.
                                URL url = DownloadManager
                                        .verifyURL(appItem.getDownloadUrl());
                                if (null == url) {
                                    return;
                                }
                                // "downLoadInfo" maps appId to a JSON record whose downloadSize is
                                // the resume offset.
                                SharedPreferences preferences = AwsClient
                                        .getInstance().getmContext()
                                        .getSharedPreferences("downLoadInfo",
                                                Context.MODE_PRIVATE);
                                String downLoadInfo = preferences
                                        .getString(appItem.getAppId(),
                                                null);
                                String filename = "";
                                // With a saved record the download resumes from its offset.
                                // Example: {"downloadSize":4096} creates a downloader starting at
                                // byte 4096. A JSONException is ignored, leaving download null so
                                // a fresh one is created below.
                                if (downLoadInfo != null) {
                                    try {
                                        if (!TextUtils.isEmpty(appItem.getResourceType())
                                                && appItem.getResourceType().equals("h5plus")) {
                                            // h5plus files are saved as appId plus ".zip"; other
                                            // types take their name from
                                            // DownloadManager.getFileName.
                                            filename = appItem.getAppId() + ".zip";
                                        } else {
                                            filename = DownloadManager
                                                    .getFileName(appItem.getAppId());
                                        }
                                        long downloadSize = JSON
                                                .parseObject(downLoadInfo)
                                                .getLong("downloadSize");
                                        download = DownloadManager
                                                .getInstance().createDownload(
                                                        AwsClient.getInstance()
                                                                .getmContext(),
                                                        appItem.getAppId(),
                                                        url,
                                                        DownloadManager
                                                                .getDefaultDownloadFolder(AwsClient
                                                                        .getInstance()
                                                                        .getmContext()),
                                                        filename, downloadSize,
                                                        appItem);
                                    } catch (JSONException e) {
                                    }
                                }
                                // The file name is computed again for the fresh-download case,
                                // with the same rule as above.
                                filename = "";
                                if (!TextUtils.isEmpty(appItem.getResourceType())
                                        && appItem.getResourceType().equals("h5plus")) {
                                    filename = appItem.getAppId() + ".zip";
                                } else {
                                    filename = DownloadManager
                                            .getFileName(appItem.getAppId());
                                }
                                // A fresh download starts at offset 0 when there was no saved
                                // record or it could not be parsed.
                                if (null == download) {
                                    download = DownloadManager
                                            .getInstance().createDownload(
                                                    AwsClient.getInstance()
                                                            .getmContext(),
                                                    appItem.getAppId(),
                                                    url,
                                                    DownloadManager
                                                            .getDefaultDownloadFolder(AwsClient
                                                                    .getInstance()
                                                                    .getmContext()),
                                                    filename, 0L, appItem);
                                }
                                // The item size is narrowed to int for the downloader.
                                download.setFileSize((int) appItem
                                        .getSize());
                                // The observer is attached before download() so the callback sees
                                // progress from the start.
                                download.addObserver(callback);
                                download.download();
                                // If the app is already listed, the local item is marked as
                                // upgrading only when it is installed, and its state is set on
                                // that stored item, not on appItem.
                                if (LocalAppManager.getInstance()
                                        .containsApp(appItem)) {
                                    final AppItem item = LocalAppManager
                                            .getInstance().getAppById(
                                                    appItem.getAppId());
                                    if (item.isInstalled()) {
                                        item.setUpgrade(true);
                                        item.setNewVersion(appItem.getVersion());
                                    }
                                    item.setState(2);
                                } else
                                    LocalAppManager.getInstance()
                                            .addAppItem(appItem);
                            }
                        }
                    }

                } else if (appItem.getResourceType().equals("h5url")
                        || appItem.getResourceType().equals("weex")) {
                    // Web-page and weex apps need no files: a new item is marked installed, added
                    // and saved; an existing one is refreshed with null strings stored as "".
                    if (!LocalAppManager.getInstance().containsApp(appItem)) {
                        appItem.setInstalled(true);
                        LocalAppManager.getInstance().addAppItem(appItem);
                        LocalAppManager.getInstance().saveLocalAppPages();
                    } else {
                        LocalAppManager.getInstance().getAppById(appItem.getAppId()).setInstalled(true);
                        LocalAppManager.getInstance().getAppById(appItem.getAppId()).setVersion(appItem.getVersion() == null ? "" : appItem.getVersion());
                        LocalAppManager.getInstance().getAppById(appItem.getAppId()).setName(appItem.getName() == null ? "" : appItem.getName());
                        LocalAppManager.getInstance().getAppById(appItem.getAppId())
                                .setIconUrl(appItem.getIconUrl() == null ? "" : appItem.getIconUrl());
                        LocalAppManager.getInstance().getAppById(appItem.getAppId())
                                .setDownloadUrl(appItem.getDownloadUrl() == null ? "" : appItem.getDownloadUrl());
                        LocalAppManager.getInstance().getAppById(appItem.getAppId())
                                .setSso(appItem.isSso());
                        LocalAppManager.getInstance().getAppById(appItem.getAppId())
                                .setCascadeRemove(appItem.isCascadeRemove());
                        LocalAppManager.getInstance().getAppById(appItem.getAppId())
                                .setAutoDistribute(appItem.isAutoDistribute());
                        LocalAppManager.getInstance().getAppById(appItem.getAppId())
                                .setIconFontCode(appItem.getIconFontCode() == null ? "" : appItem.getIconFontCode());
                        LocalAppManager.getInstance().getAppById(appItem.getAppId())
                                .setIconFontColor(appItem.getIconFontColor() != null ? appItem.getIconFontColor() : "");
                        LocalAppManager.getInstance().saveLocalAppPages();
                        // Version info is removed only when refreshing an existing item, not when
                        // adding a new one.
                        PortalEnv.getInstance().removeVerInfo(appItem.getAppId());
                    }

                    // Errors and failures both arrive through onError; success returns the
                    // caller's appItem.
                    HttpCallBack httpCallBack = new HttpCallBack() {

                        @Override
                        public void onError(AslpError error) {
                            callback.onError(error);

                        }

                        @Override
                        public void onFailer(int errorCode, String msg) {
                            callback.onError(new AslpError(errorCode, msg));

                        }

                        @Override
                        public void onSuccess(JSONObject jobj) {
                            callback.onSuccess(appItem);

                        }
                    };
                    // Reported with appId, the device ID and appItem's version after local state
                    // is saved.
                    RequestHelper.appInstalled(AwsClient.getInstance()
                                    .getmContext(), appItem.getAppId(),
                            PortalEnv.getInstance().getDevice().getDeviceId(), appItem.getVersion(),
                            httpCallBack);
                }
            }
        });

    }

    /**
     * Pauses only a download currently in state 0; otherwise the call does nothing except set the
     * item's state to 2.
     */
    public static void pauseDownloadingApp(AppItem item,
                                           AwsClient.InstallAppCallback callback) {
        SingletonHolder.appInstance.pauseDownloadingAppSDK(item, callback);
    }

    private void pauseDownloadingAppSDK(AppItem item,
                                        AwsClient.InstallAppCallback callback) {
        Downloader download = DownloadManager.getInstance().getDownload(
                item.getAppId());
        // State 2 is set first, so a call that cannot pause still leaves the item at 2.
        item.setState(2);
        if (null != download) {
            // Only state 0 is paused; the callback, if given, is attached and the item set to 3
            // before pause() is called.
            if (download.getState() == 0) {
                if (callback != null)
                    download.addObserver(callback);
                //添加下载中的暂停状态
                item.setState(3);
                download.pause();
            }
        }
    }

    /**
     * Resumes only a download currently in state 1; otherwise only the item's state is set to 2.
     */
    public static void resumeDownloadApp(AppItem item,
                                         AwsClient.InstallAppCallback callback) {
        SingletonHolder.appInstance.resumeDownloadAppSDK(item, callback);
    }

    private void resumeDownloadAppSDK(AppItem item,
                                      AwsClient.InstallAppCallback callback) {
        Downloader download = DownloadManager.getInstance().getDownload(
                item.getAppId());
        item.setState(2);
        if (null != download) {
            // Only state 1 is resumed; a non-null callback is attached first so it sees the
            // resumed progress.
            if (download.getState() == 1) {
                if (callback != null)
                    download.addObserver(callback);
                // The item is added to the local list or updated there before resuming, so it
                // shows up while the download runs.
                if (!LocalAppManager.getInstance().containsApp(item))
                    LocalAppManager.getInstance().addAppItem(item);
                else
                    LocalAppManager.getInstance().updateAppItem(item);
                item.setState(2);
                download.resume();
            }
        }
    }

}
