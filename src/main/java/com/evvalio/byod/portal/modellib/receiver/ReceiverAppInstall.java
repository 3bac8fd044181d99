/*
 * Reacts to three broadcasts: a package removal, a package installation, and the portal's own
 * request to install an APK. On removal it checks with the package manager that the package is
 * really gone, drops it from the local app list unless it is a recommended app, and reports the
 * uninstall to the server. On install it finds the matching pending entry, records it as installed
 * with its real version, stores it in the local list, drops its download task, reports the install
 * and deletes the downloaded APK. Both package paths first make sure the local app pages are
 * loaded.
 */
package com.evvalio.byod.portal.modellib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.download.DownloadManager;
import com.evvalio.byod.portal.modellib.download.Downloader;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.http.HttpCallBack;
import com.evvalio.byod.portal.modellib.http.RequestHelper;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReceiverAppInstall extends BroadcastReceiver {

	/**
	 * Custom action whose intent data is the APK location; it is handled by opening the system
	 * package installer.
	 */
	public static final String ACTION_INSTALL_APP = "com.evvalio.byod.portal.action.install_app";

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) { // 应用被删除
			// The data string has the form "package:<name>", so stripping the scheme leaves the
			// bare name, e.g. "package:com.example.app" becomes "com.example.app".
			String packageName = intent.getDataString().replace("package:", "");
			// The lookups below need the local app pages, so they are loaded on demand if nothing
			// has loaded them yet.
			if (LocalAppManager.getInstance().getLocalAppPages() == null) {
				LocalAppManager.getInstance().initLocalAppPages(context);
			}
			// PACKAGE_REMOVED is also sent while a package is being replaced, so the app is only
			// treated as uninstalled when the package manager no longer knows it.
			if (!appInstalled(context, packageName)) {//未能获取到包信息说明不存在
				final AppItem appItem = LocalAppManager.getInstance().getAppById(packageName);
				// 推荐的不删除数据库数据
				if (!LocalAppManager.getInstance().isRecommendApp(appItem)) {
					// 本地应用列表删除此App
					LocalAppManager.getInstance().removeAppItem(appItem);
				}
				// The server's answer is not used; all three callbacks are empty.
				HttpCallBack hcb = new HttpCallBack() {
					@Override
					public void onSuccess(JSONObject json) {
					}

					@Override
					public void onFailer(int status, String msg) {

					}

					@Override
					public void onError(AslpError error) {
					}
				};
				// 通知服务端应用卸载
				RequestHelper.appUninstalled(context, packageName, PortalEnv.getInstance().getDevice().getDeviceId(), hcb);
			}
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) { // 应用被安装
			String packageName = intent.getDataString().replace("package:", "");
			if (LocalAppManager.getInstance().getLocalAppPages() == null) {
				LocalAppManager.getInstance().initLocalAppPages(context);
			}
			// Only apps the portal queued for install are matched; installing any other package
			// changes no local state but still posts the event below.
			List<AppItem> toInstallApps = LocalAppManager.getInstance().getToInstallApps();
			for (final AppItem appItem : toInstallApps) {
				if (appItem.getRealAppId().equals(packageName)) {
					appItem.setInstalled(true);
					// For an upgrade the target version is set first, then replaced by the version
					// read from the installed package whenever that read succeeds.
					if (appItem.isUpgrade() && !TextUtils.isEmpty(appItem.getNewVersion())) {
						appItem.setVersion(appItem.getNewVersion());
					}
					String version = PackageUtil.getAppVersion(context, packageName);
					if (!TextUtils.isEmpty(version)) {
						appItem.setVersion(version);
						// A stored new-version notice for this app is cleared once the installed
						// version is known.
						if (PortalEnv.getInstance().getNewVerInfo(appItem.getAppId()) != null)
							PortalEnv.getInstance().removeVerInfo(appItem.getAppId());
					}
					appItem.setState(0);
					// An app already in the local list is updated rather than added a second time.
					if (!LocalAppManager.getInstance().containsApp(appItem)) {
						LocalAppManager.getInstance().addAppItem(appItem);
					} else {
						LocalAppManager.getInstance().updateAppItem(appItem);
					}
					// 安装后从toInstallApps里删除此程序
					LocalAppManager.getInstance().getToInstallApps().remove(appItem);

					// 移除此应用的下载任务
					final Downloader downloader = DownloadManager.getInstance().getDownload(appItem.getAppId());
					// The downloader is held in a final variable because the error callback still
					// calls it after its task is removed.
					DownloadManager.getInstance().removeDownload(downloader);

					// Every outcome of the report deletes the APK saved as the download folder
					// plus the app id plus ".apk", e.g. id "abc" gives "<folder>abc.apk"; only the
					// error path also tells the downloader the APK was installed.
					HttpCallBack hcb = new HttpCallBack() {
						@Override
						public void onSuccess(JSONObject json) {
							File file = new File(DownloadManager.getDefaultDownloadFolder(context) + appItem.getAppId() + ".apk");
							if (file.exists()) {
								file.delete();
							}
						}

						@Override
						public void onFailer(int status, String msg) {
							File file = new File(DownloadManager.getDefaultDownloadFolder(context) + appItem.getAppId() + ".apk");
							if (file.exists()) {
								file.delete();
							}
						}

						@Override
						public void onError(AslpError error) {
							File file = new File(DownloadManager.getDefaultDownloadFolder(context) + appItem.getAppId() + ".apk");
							if (file.exists()) {
								file.delete();
							}
							downloader.apkInstalled();
						}
					};
					RequestHelper.appInstalled(context, appItem.getAppId(), PortalEnv.getInstance().getDevice().getDeviceId(), appItem.getVersion(), hcb);
					// The loop ends right after the entry is removed from the list it iterates, so
					// iteration never continues over the changed list and at most one entry is
					// handled per broadcast.
					break;
				}
			}
			// Posted for every installed package, matched or not.
			MessageStringEvent event = new MessageStringEvent("");
			event.setAction("com.evvalio.byod.portal.install");
			EventBus.getDefault().post(event);
		} else if (intent.getAction().equals(ACTION_INSTALL_APP)) {
			Uri uri = intent.getData(); //获取apk的路径
			Intent i = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is needed because the activity is started from a context that is not an
			// activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(uri, "application/vnd.android.package-archive");
			AwsClient.getInstance().getmContext().startActivity(i);
		}
	}
	/**
	 * Returns true when the package manager knows the package; an unknown name throws
	 * NameNotFoundException, leaving packageInfo null and giving false. Flags 0 ask for no extra
	 * details.
	 */
	private boolean appInstalled(Context context,String packageName){
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName,
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(packageInfo==null){
			return false;
		}else{
			return true;
		}
	}
}
