/*
 * Supplies a paged drag-and-drop grid with app icons taken from a list of AppPage objects, and
 * applies the grid's delete, move and swap requests to those pages and to LocalAppManager. When
 * view builds an icon whose app has a live Downloader, it attaches a DownloadObserver, kept per
 * app id in the static observerHashMap, so later rebuilds reuse it and only point it at the new
 * label and progress bar. Each Downloader notification is packed into a Message and handled on a
 * Handler, where the download state sets the label, the progress bar and the item state. One state
 * also starts the APK install or unpacks an h5plus archive. As an Observer, the adapter saves the
 * pages and passes each notification it receives on to its own observers.
 */
package com.evvalio.byod.portal.modelkit.common.dragpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGridAdapter;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.util.PortalImageLoader;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.common.ItemChange;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.download.DownloadManager;
import com.evvalio.byod.portal.modellib.download.Downloader;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.modellib.model.AppPage;
import com.evvalio.byod.portal.util.H5PlusAppHelper;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.UriUtils;
import com.evvalio.byod.portal.util.ZipUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jauker.widget.BadgeView;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays two roles: it is the grid's adapter over the shared pages list, and an Observable that
 * relays saves to whoever registers through registerObserver. The list is held by reference, so
 * setPages swaps what every later grid call sees.
 */
public class AppDragDropAdapter extends Observable implements PagedDragDropGridAdapter, Observer {

    /**
     * Ties one Downloader to one AppItem and to the label and progress bar now showing that item.
     */
    class DownloadObserver implements Observer {
        /**
         * A Handler built without a Looper argument binds to the Looper of the thread that creates
         * the observer, so every view and item change in handleMessage runs there and not on the
         * thread that calls update.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // State 2 fills the bar to 100 and restores the app name. The install or
                    // unpack runs only while this observer is still in observerHashMap, and the
                    // entry is removed first, so a repeated state-2 message skips it.
                    case 2:
                        progressBar.setVisibility(View.INVISIBLE);
                        progressBar.setProgress(100);
                        appItem.setState(4);
                        textView.setText(appItem.getName());
                        if (observerHashMap.containsKey(appItem.getAppId())) {
                            observerHashMap.remove(appItem.getAppId());
                            downloader.deleteObserver(DownloadObserver.this);
                            // An empty or "package" resource type is treated as an APK: the file
                            // at output folder plus file name goes to the system installer.
                            if (TextUtils.isEmpty(appItem.getResourceType()) || appItem.getResourceType().equals("package")) {
                                Intent install = new Intent(Intent.ACTION_VIEW);
                                Uri uri = UriUtils.getFileUri(MyApplication.getInstance(), new File(downloader.getOutputFolder() + downloader.getFileName()));
                                install.setDataAndType(uri, "application/vnd.android.package-archive");
                                // On API 24 and later the installer gets read access to the file
                                // URI through this flag.
                                if (Build.VERSION.SDK_INT >= 24) {
                                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                int setReqCode;
                                // The item is recorded with LocalAppManager as being installed
                                // before the installer opens.
                                LocalAppManager.getInstance().addToInstallApp(appItem);
                                PackageUtil.getAppVersion(context, appItem.getAppId());
                                // Request code 3 marks an upgrade and 1 a fresh install. Only an
                                // Activity can receive a result, so any other context falls back
                                // to a plain startActivity.
                                if (appItem.isUpgrade()) {
                                    setReqCode = 3;
                                } else {
                                    setReqCode = 1;
                                }
                                if (context instanceof Activity) {
                                    ((Activity) context).startActivityForResult(install, setReqCode);
                                } else {
                                    context.startActivity(install);
                                }
                            } else {
                                // For h5plus, version, name, icon, download URL, SSO and cascade
                                // flags are copied from the downloader's AppItem onto the
                                // displayed item, and the version onto the stored local item.
                                // Missing strings become "", and the pages are saved before the
                                // archive is unpacked into the H5+ app root.
                                if (appItem.getResourceType().equals("h5plus")) {
                                    try {
                                        AppItem downloadItem = downloader.getAppItem();
                                        if (downloadItem != null) {
                                            AppItem localItem = LocalAppManager.getInstance().getAppById(appItem.getAppId());
                                            localItem.setVersion(downloadItem.getVersion());
                                            appItem.setVersion(downloadItem.getVersion());
                                            appItem.setName(downloadItem.getName() == null ? "" : downloadItem.getName());
                                            appItem.setIconUrl(downloadItem.getIconUrl() == null ? "" : downloadItem.getIconUrl());
                                            appItem.setDownloadUrl(downloadItem.getDownloadUrl() == null ? "" : downloadItem.getDownloadUrl());
                                            appItem.setSso(downloadItem.isSso());
                                            appItem.setCascadeRemove(downloadItem.isAutoDistribute());
                                            LocalAppManager.getInstance().saveLocalAppPages();
                                        }
                                        ZipUtil.unzip(downloader.getOutputFolder() + downloader.getFileName(), H5PlusAppHelper.getAppRoot(context), false);

                                        // Only when H5PlusAppHelper reports the app installed is
                                        // the cached version info dropped, the item marked
                                        // installed and the server told the device id and version.
                                        if (H5PlusAppHelper.appInstalled(context, appItem)) {
                                            PortalEnv.getInstance().removeVerInfo(appItem.getAppId());
                                            appItem.setInstalled(true);
                                            RequestHelper.appInstalled(context, appItem.getAppId(),
                                                    PortalEnv.getInstance().getDevice().getDeviceId(), appItem.getVersion());
                                        }
                                        // The item returns to state 0 whether or not installation
                                        // was confirmed. Then the download record and its file are
                                        // removed, or the method returns if DownloadManager no
                                        // longer holds one.
                                        appItem.setState(0);
                                        Downloader download = DownloadManager.getInstance().getDownload(appItem.getAppId());
                                        if (download == null) {
                                            return;
                                        }
                                        DownloadManager.getInstance().removeDownload(download);
                                        download.removePhysicalFile();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                    // State 1 shows the "contain" label, sets item state 3 and keeps the bar
                    // visible at the reported percentage.
                    case 1:
                        textView.setText(R.string.portal_app_contain);
                        appItem.setState(3);
                        if (progressBar.getVisibility() != View.VISIBLE)
                            progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(msg.arg1);
                        break;
                    // State 0 shows the downloading label, sets item state 2 and shows the bar at
                    // arg1.
                    case 0:
                        textView.setText(R.string.portal_app_downing);
                        appItem.setState(2);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(msg.arg1);
                        break;
                    // State 4 shows the error label and sets item state 5. The observer leaves
                    // both the map and the downloader, and any upgrade flag and new version are
                    // cleared so the item no longer reads as an upgrade.
                    case 4:
                        textView.setText(R.string.portal_app_err);
                        appItem.setState(5);
                        if (observerHashMap.containsKey(appItem.getAppId())) {
                            observerHashMap.remove(appItem.getAppId());
                        }
                        if (appItem.isUpgrade()) {
                            appItem.setUpgrade(false);
                            appItem.setNewVersion(null);
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        progressBar.setProgress(0);
                        downloader.deleteObserver(DownloadObserver.this);
                        break;
                    // State 3 resets like the error case but restores the name and item state 0.
                    // HashMap.remove on a missing key just returns null, so the unconditional
                    // remove is fine when the entry is already gone.
                    case 3:
                        observerHashMap.remove(appItem.getAppId());
                        textView.setText(appItem.getName());
                        appItem.setState(0);
                        progressBar.setVisibility(View.INVISIBLE);
                        progressBar.setProgress(0);
                        if (appItem.isUpgrade()) {
                            appItem.setUpgrade(false);
                            appItem.setNewVersion(null);
                        }
                        downloader.deleteObserver(DownloadObserver.this);
                        break;
                }
            }
        };
        private TextView textView;
        private AppItem appItem;
        private Downloader downloader;
        private ProgressBar progressBar;

        /**
         * The views are those of the icon built when the observer was created. setView replaces
         * them when the grid inflates a new view for the same app.
         */
        public DownloadObserver(Downloader downloader, AppItem appItem, TextView textView, ProgressBar progressBar) {
            this.textView = textView;
            this.appItem = appItem;
            this.downloader = downloader;
            this.progressBar = progressBar;
        }

        public void setView(TextView textView, ProgressBar progressBar) {
            this.textView = textView;
            this.progressBar = progressBar;
        }

        @Override
        public void update(Observable observable, Object data) {
            // The Observable is cast to Downloader, so this observer may only be added to
            // Downloader instances. The progress is cast to int to fit arg1.
            Downloader download = (Downloader) observable;
            // Message.obtain takes a message from the shared pool instead of allocating one for
            // every progress tick.
            Message message = Message.obtain();
            message.what = download.getState();
            message.arg1 = (int) download.getProgress();
            handler.sendMessage(message);
        }
    }

    private Context context;

    private List<AppPage> pages;

    private Handler progressHandler = new Handler();

    public AppDragDropAdapter(Context context, List<AppPage> pages) {
        this.context = context;
        this.pages = pages;
    }

    /**
     * Static, so the observers outlive any one adapter instance and are shared across adapters by
     * app id. view consults this map so that one downloader gets one observer however often its
     * icon is rebuilt. Entries are removed on states 3 and 4, and on the first state-2 message.
     */
    static HashMap<String, DownloadObserver> observerHashMap = new HashMap<>();

    /**
     * Goes through itemsInPage, so a page index past the end gives an empty list, and get then
     * throws for any itemNumber.
     */
    private AppItem getItem(int pageNumber, int itemNumber) {
        return itemsInPage(pageNumber).get(itemNumber);
    }

    private AppPage getPage(int pageNumber) {
        return pages.get(pageNumber);
    }

    /**
     * A page index at or past the end yields an empty list, so itemCountInPage returns 0 for it.
     */
    private List<AppItem> itemsInPage(int pageNumber) {
        if (pages.size() > pageNumber)
            return pages.get(pageNumber).getItems();
        else
            return Collections.emptyList();
    }

    @Override
    public int columnCount() {
        // Column and row counts come from LocalAppManager, so the grid shape follows its settings
        // rather than anything stored in the pages.
        return LocalAppManager.getInstance().getColumnCount();
    }

    @Override
    public boolean disableZoomAnimationsOnChangePage() {
        return true;
    }

    @Override
    public void deleteItem(Object item) {
        // The resource type picks the removal path. HTML5 package items and h5url or weex items
        // are removed from LocalAppManager at once. Native packages go through the system
        // uninstall screen. h5url, weex and h5plus report the uninstall to the server with the
        // device id, and h5plus also deletes its files. Any other type removes nothing but still
        // posts the event.
        AppItem appItem = (AppItem) item;
        if (TextUtils.isEmpty(appItem.getResourceType())
                || appItem.getResourceType().equals("package")) {
            if (appItem.isHtml5()) {
                LocalAppManager.getInstance().removeAppItem(appItem);
            } else {

                // SSO apps, and apps without a real package id, are uninstalled by app id. Other
                // apps use the real package id.
                Uri packageUri = !appItem.isSso() && !TextUtils.isEmpty(appItem.getRealAppId()) ? Uri.parse("package:"
                        + appItem.getRealAppId()) : Uri.parse("package:"
                        + appItem.getAppId());
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
                        packageUri);
                // The item is only marked for uninstall here. Request code 2 lets an Activity pick
                // up the result of the uninstall screen.
                LocalAppManager.getInstance().setToUninstallApp(appItem);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(uninstallIntent, 2);
                } else {
                    context.startActivity(uninstallIntent);
                }
            }
        } else if (appItem.getResourceType().equals("h5url")
                || appItem.getResourceType().equals("weex")) {
            // 移动应用取消安装时，需要通知服务器
            RequestHelper.appUninstalled(context, appItem.getAppId(),
                    PortalEnv.getInstance().getDevice().getDeviceId());
            LocalAppManager.getInstance().removeAppItem(appItem);
        } else if (appItem.getResourceType().equals("h5plus")) {
            RequestHelper.appUninstalled(context, appItem.getAppId(),
                    PortalEnv.getInstance().getDevice().getDeviceId());
            LocalAppManager.getInstance().removeAppItem(appItem);
            H5PlusAppHelper.deleteApp(context, appItem.getAppId());
        }

        //发送事件通知应用界面取消编辑状态
        MessageStringEvent messageStringEvent = new MessageStringEvent("AppFragmenCancelEdit");
        // The event is posted after every branch, including those that remove nothing.
        messageStringEvent.setAction("com.evvalio.byod.portal.app.fragment.click.action");
        EventBus.getDefault().post(messageStringEvent);
    }

    @Override
    public Object getItemAt(int pageNumber, int itemNumber) {
        // Unlike itemCountInPage, this reads the page directly, so an out-of-range page or item
        // index throws.
        return getPage(pageNumber).getItems().get(itemNumber);
    }

    @Override
    public int getPageWidth(int pageNumber) {
        return 0;
    }

    @Override
    public boolean isEditable(Object item) {
        // Recommended apps are not editable, so the grid will not let them be dragged or deleted.
        return !LocalAppManager.getInstance().isRecommendApp((AppItem) item);
    }

    @Override
    public int itemCountInPage(int pageNumber) {
        return itemsInPage(pageNumber).size();
    }

    @Override
    public void moveItemToNextPage(int fromPageNumber, int itemNumber) {
        // The move happens only when a next page exists. With 3 pages, fromPageNumber 2 gives 3 <
        // 3, which is false, so nothing moves. Unlike swapItems, moves do not save the pages.
        if (fromPageNumber + 1 < this.pageCount()) {
            AppPage page = getPage(fromPageNumber);
            AppPage nextPage = getPage(fromPageNumber + 1);
            // The item is taken out of the source page first, then handed to the target page's
            // addItem.
            AppItem appItem = page.removeItem(itemNumber);
            nextPage.addItem(appItem);
        }
    }

    @Override
    public void moveItemToPreviousPage(int fromPageNumber, int itemNumber) {
        // Moving left from page 0 is a no-op.
        if (fromPageNumber - 1 >= 0) {
            AppPage page = getPage(fromPageNumber);
            AppPage previousPage = getPage(fromPageNumber - 1);
            AppItem appItem = page.removeItem(itemNumber);
            previousPage.addItem(appItem);
        }
    }

    @Override
    public int pageCount() {
        return pages.size();
    }


    public void printLayout(){
        for (AppPage appPage : pages)
        {
            List<AppItem> appItems = appPage.getItems();
            for (AppItem item : appItems) {
            }
        }
    }

    @Override
    public void registerObserver(Observer observer) {
        addObserver(observer);
    }

    public int deleteDropZoneLocation() {
        return 2;
    }

    @Override
    public int rowCount() {
        return LocalAppManager.getInstance().getRowCount();
    }

    /**
     * Finds an item whose app id is in AwsClient.appMaps and notifies LocalAppManager with an
     * ItemChange of type 3 for it. The break leaves only the inner loop, so scanning continues
     * over later pages, and the last page holding a match decides, using its first match. With
     * matches at page 0 item 1 and page 2 item 4, page 2 item 4 is chosen.
     */
    public void setChanges() {
        if (pages != null && pages.size() > 0) {
            int changeIndexOfPage = -1;
            int changeIndexOfItem = -1;
            for (int i = 0; i < pages.size(); i++) {
                if(pages.get(i).getItems() != null) {
                    for (int j = 0; j < pages.get(i).getItems().size(); j++) {
                        AppItem item = pages.get(i).getItems().get(j);
                        if(!TextUtils.isEmpty(item.getAppId())) {
                            if(AwsClient.appMaps.containsKey(item.getAppId())) {
                                changeIndexOfPage = i;
                                changeIndexOfItem = j;
                                break;
                            }
                        }
                    }
                }
            }
            if(changeIndexOfPage != -1 && changeIndexOfItem != -1) {
                LocalAppManager.getInstance().notifyDataSetChanged(new ItemChange(getItem(changeIndexOfPage, changeIndexOfItem), 3));
            }
        }
    }

    @Override
    public boolean showRemoveDropZone() {
        return true;
    }

    @Override
    public void swapItems(int pageNumber, int item1, int item2) {
        AppPage currentPage = getPage(pageNumber);
        // A swap is persisted at once through saveLocalAppPages.
        currentPage.swapItems(item1, item2);
        LocalAppManager.getInstance().saveLocalAppPages();
    }

    public void setPages(List<AppPage> appPages) {
        this.pages = appPages;
    }

    public void unregisterObserver(Observer observer) {
        deleteObserver(observer);
    }

    @Override
    public void update(Observable observable, Object data) {
        // The pages are saved before observers hear of the change. setChanged is needed because
        // Observable.notifyObservers does nothing unless the changed flag is set. The data object
        // is passed through unchanged.
        LocalAppManager.getInstance().saveLocalAppPages();
        setChanged();
        notifyObservers(data);
    }

    @Override
    public View view(int pageNumber, int itemNumber) {

        // A fresh view is inflated with no parent on every call, so any state on an older view of
        // this item, such as the observer's targets, must be moved to the new one.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_app_desktop, null);
        AppItem item = getItem(pageNumber, itemNumber);
        // 处理下载的应用程序
        Downloader downloader = DownloadManager.getInstance().getDownload(item.getAppId());
        ImageView imageView = ((ImageView) view.findViewById(R.id.imgApp));
        if (!TextUtils.isEmpty(item.getAppId())) {
            // Items whose id is in AwsClient.appMaps get a red badge. The count is queried for the
            // fixed id given below, not for the item's own id, so every badged icon shows the same
            // number. The number is capped at 99, so 130 shows 99.
            if (AwsClient.appMaps.containsKey(item.getAppId())) {
                BadgeView badge = new BadgeView(context);
                badge.setTargetView(imageView);
                badge.setBackground(9, context.getResources().getColor(R.color.dot_red));
                int messageNums = MessageDao.getInstance(context).listMessageCountByAppId("com.evvalio.apps.workbench", 2);
                if (messageNums <= 99) {
                    badge.setBadgeCount(messageNums);
                } else {
                    badge.setBadgeCount(99);
                }
            }
        }
//计算图标的url中sid参数值
        String sid = Uri.parse(item.getIconUrl()).getQueryParameter("sid");
        // With no sid parameter the icon URL is used as it is. Otherwise every occurrence of the
        // old sid value is replaced by the current session sid, and replaceAll reads that old
        // value as a regular expression.
        if(sid == null){
            PortalImageLoader.getInstance().displayImage(context, item.getIconUrl(), imageView);
        } else {
            PortalImageLoader.getInstance().displayImage(context, item.getIconUrl().replaceAll(sid,PortalEnv.getInstance().getSid()), imageView);
        }
        final ImageView imageViewDelete = ((ImageView) view.findViewById(R.id.imgDelete));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageViewDelete.getLayoutParams();
        // The left margin is set in raw pixels, 20 here, with no density scaling.
        lp.leftMargin = 10 * 2;
        imageViewDelete.setLayoutParams(lp);
        final TextView textView = ((TextView) view.findViewById(R.id.lblAppName));
        textView.setTag("text");
        textView.setText(item.getName());
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressDownloading);
        progressBar.setVisibility(View.INVISIBLE);
        // An observer is attached only when a downloader exists and is not in state 2. An existing
        // observer is pointed at the new label and bar so its updates reach the visible icon;
        // otherwise a new one is created, stored in the map and subscribed. The bar is seeded with
        // the current progress because the observer changes it only on the next notification.
        if (downloader != null && downloader.getState() != 2) {
            // 设置视图
            progressBar.setMax(100);
            progressBar.setVisibility(View.VISIBLE);

            DownloadObserver ob = observerHashMap.get(item.getAppId());
            if (ob != null) {
                ob.setView(textView, progressBar);
            } else {
                ob = new DownloadObserver(downloader, item, textView, progressBar);
                observerHashMap.put(item.getAppId(), ob);
                downloader.addObserver(ob);
            }
            progressBar.setProgress((int) downloader.getProgress());
            textView.setText("正在下载");
        }
        // A paused item with no live downloader takes its progress from the saved "downLoadInfo"
        // record. For example, downloadSize 512 and total 2048 give 512*100/2048 = 25. A total of
        // 0 shows no progress.
        if (item.isDownloadPause()) {
            textView.setText("继续下载");
            // A live downloader's progress takes precedence over the saved record.
            if (downloader != null) {
                progressBar.setProgress((int) downloader.getProgress());
            } else {
                SharedPreferences preferences = context.getSharedPreferences("downLoadInfo"
                        , Context.MODE_PRIVATE);
                String sValue = preferences.getString(item.getAppId(), null);
                if (sValue != null) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(sValue);
                        progressBar.setProgress(jsonObject.getIntValue("total") > 0 ? (int) (jsonObject.getLong("downloadSize") * 100 /
                                (jsonObject.getIntValue("total"))) : 0);
                    } catch (JSONException e) {

                    }
                }
            }
        }
        // The AppItem is stored as the view's tag, so the item can be read back from the view.
        view.setTag(item);
        return view;
    }
}
