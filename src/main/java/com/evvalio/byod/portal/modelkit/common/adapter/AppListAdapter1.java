/*
 * Binds AppItem records into list rows that show icon, name, version, size and an HTML
 * description, and drives a per-row install button through install, pause, continue, update and
 * installed labels. onCreateViewHolder inflates a row and wires the description toggle. onBindView
 * then fills the row, detaches any download observer left from the row's previous item, and picks
 * the button state from a live Downloader, a local app record, saved partial-download info or the
 * package check. ViewClickListener handles button clicks and, as an Observer of a Downloader,
 * forwards state and progress through the handler so that button changes run on the handler's
 * thread. Expansion state lives in a position-keyed array shared by the toggle, ensureExpandView
 * and the public accessors, and destroy unregisters the stored listeners from their downloaders.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.util.LogUtil;
import com.evvalio.byod.portal.modelkit.common.util.PortalImageLoader;
import com.evvalio.byod.portal.modelkit.widget.ProgressButton;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.download.DownloadManager;
import com.evvalio.byod.portal.modellib.download.Downloader;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.StringUtil;
import com.evvalio.byod.portal.util.UriUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

public class AppListAdapter1 extends BaseAdapter<AppItem, AppListAdapter1.ViewHolder> {
    private final String TAG = AppListAdapter.class.getSimpleName();
    /**
     * Listeners kept per downloader id, so rebinding a row for the same download reuses one
     * observer instead of creating a new one each time; destroy walks this map to unregister them.
     */
    HashMap<String, ViewClickListener> listenerMap = new HashMap<>();
    /**
     * Collapsed description height in lines; ensureExpandView also uses defultLines - 1 as the
     * index of the last collapsed line when it checks for ellipsis.
     */
    public static final int defultLines = 2;
    /**
     * Line limit for an expanded description, which in effect sets no limit.
     */
    public static final int maxLine = Integer.MAX_VALUE;
    /**
     * Expansion flag per adapter position; a missing key reads as collapsed, and because the key
     * is the position, the flag stays with the position rather than the item if the data changes.
     */
    SparseBooleanArray expaned = new SparseBooleanArray();
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toggle sits two levels below the row root, whose tag holds the ViewHolder; the
            // position stored in the holder is what records this row as expanded, so a later bind
            // of the same position keeps it open.
            AppListAdapter1.ViewHolder holder = (AppListAdapter1.ViewHolder) ((View) v.getParent().getParent()).getTag();
            expaned.put(holder.position, true);
           // There is no collapse action, so the toggle is hidden once the text is expanded.
           holder.descriptionMore.setVisibility(View.GONE);
            holder.lblDescription.setMaxLines(100);
        }
    };

    /**
     * Caches the row's child views and the adapter position last bound to it; the constructor also
     * sets the install button's progress fill colour once per inflated row.
     */
    static class ViewHolder extends BaseAdapter.ViewHolder {
        /**
         * Set by onBindView; the toggle click and the layout callback read it to find this row's
         * expansion flag.
         */
        int position;
        ImageView imgApp;
        TextView lblAppName;
        TextView lblVersion;
        TextView lblSizeKey;
        TextView lblSize;
        TextView lblDescription;
        ProgressButton btnInstall;
        ImageView descriptionMore;

        public ViewHolder(View itemView) {
            super(itemView);
            imgApp = (ImageView) itemView.findViewById(R.id.imgApp);
            lblAppName = (TextView) itemView.findViewById(R.id.lblAppName);
            lblVersion = (TextView) itemView.findViewById(R.id.lblVersion);
            lblSizeKey = (TextView) itemView.findViewById(R.id.lblSizeKey);
            lblSize = (TextView) itemView.findViewById(R.id.lblSize);
            lblDescription = (TextView) itemView.findViewById(R.id.lblDescription);
            btnInstall = (ProgressButton) itemView.findViewById(R.id.btnInstall);
            descriptionMore= (ImageView) itemView.findViewById(R.id.Description_more);
            btnInstall.setProgressColor(MyApplication.getInstance().getResources().getColor(R.color.down_progress_bg));
        }
    }

    private Context mContext;


    /**
     * The context is used for image loading, preference lookups, package checks and the download
     * folder.
     */
    public AppListAdapter1(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Chooses between the collapsed and expanded description and sets the toggle's visibility. It
     * reads the TextView's Layout, so it must run only after the text has been laid out;
     * onBindView calls it directly when a layout exists and otherwise from a one-shot global
     * layout callback.
     */
    private void ensureExpandView(AppListAdapter1.ViewHolder holder) {
        Layout layout = holder.lblDescription.getLayout();
        boolean expand = expaned.get(holder.position, false);
        // A positive ellipsis count on line index 1, the second line, means the text was cut at
        // the two-line limit; for example five lines of text collapsed to two give a count above
        // zero, so the toggle is needed.
        boolean canEllipsize = layout.getEllipsisCount(defultLines - 1) > 0;

        // 展开的，且 能够ellipsize; 隐藏展开按钮
        if (expand && canEllipsize) {
            holder.lblDescription.setMaxLines(maxLine);
           holder.descriptionMore.setVisibility(View.GONE);
        }
        // 不展开的，且 能够ellipsize； 应该显示加号
        else if (!expand && canEllipsize) {
            holder.lblDescription.setMaxLines(defultLines);
           holder.descriptionMore.setVisibility(View.VISIBLE);
        }
        // 展开的，且 不能ellipsize；不应该显示任何符号
        else if (expand && !canEllipsize) {
            holder.lblDescription.setMaxLines(maxLine);
            holder.descriptionMore.setVisibility(View.GONE);
        }
        // 不展开的，且 不能ellipsize； 不应该显示任何符号
        else if (!expand && !canEllipsize) {
           // Collapsed text that fits leaves the current line limit unchanged and only hides the
           // toggle.
           holder.descriptionMore.setVisibility(View.GONE);
        }
    }
    /**
     * Unregisters each stored listener from the downloader currently held under the same id, so
     * downloads that outlive the list stop calling back into these rows; ids with no current
     * downloader are skipped.
     */
    public void destroy(){
        Iterator<String> iterator=listenerMap.keySet().iterator();
        DownloadManager downloadManager = DownloadManager.getInstance();
        while (iterator.hasNext()){
            String key=iterator.next();
            ViewClickListener listener=listenerMap.get(key);
            Observable downloader=downloadManager.getDownload(key);

            if(downloader!=null) {
                downloader.deleteObserver(listener);
            }
        }

    }

    public Context getContext() {
        return mContext;
    }
    /**
     * Expansion accessors for callers outside the adapter; both use the same position-keyed array
     * that the toggle writes.
     */
    public boolean isItemExpand(int position){
        return expaned.get(position,false);
    }
    public void setPositionExpaned(int position,boolean isExpaned){
        expaned.put( position,  isExpaned);
    }
    @Override
    public void onBindView(final ViewHolder holder, final AppItem t, final int position) {

        long startTime = System.currentTimeMillis();
        // A recycled row may still be observed by the downloader of the item it showed before;
        // removing that observer and clearing both tags stops progress for the old item from
        // repainting this row.
        Downloader oldDownloader = (Downloader) holder.getView().getTag(R.id.downloader);
        if (oldDownloader != null) {
            oldDownloader.deleteObserver((Observer) holder.getView().getTag(R.id.download_observer));
            holder.getView().setTag(R.id.download_observer, null);
            holder.getView().setTag(R.id.downloader, null);
        }
        holder.position = position;
        final AppItem item = getItem(position);
        PortalImageLoader.getInstance().displayImage(getContext(), item.getIconUrl(), holder.imgApp);
        holder.lblAppName.setText(item.getName());
        holder.lblVersion.setText(item.getVersion());
        // A zero size hides both the size caption and its value.
        if (item.getSize() == 0) {
            holder.lblSizeKey.setVisibility(View.GONE);
            holder.lblSize.setText(StringUtil.longToSize(item.getSize()));
            holder.lblSize.setVisibility(View.GONE);
        } else {
            holder.lblSizeKey.setVisibility(View.VISIBLE);
            holder.lblSize.setText(StringUtil.longToSize(item.getSize()));
            holder.lblSize.setVisibility(View.VISIBLE);
        }
        // Newlines become <br /> before HTML parsing because Html.fromHtml treats a plain newline
        // as whitespace; "Line A\nLine B" then shows on two lines instead of one.
        String desc=item.getDescription().replace("\n", "<br />");
        holder.lblDescription.setText(Html.fromHtml(desc));
        // Tablets get a fixed two-line description with no toggle; phones get the expandable
        // layout below.
        if (PortalEnv.getInstance().getDevice().isTable()) {
            holder.descriptionMore.setVisibility(View.GONE);
            holder.lblDescription.setLines(defultLines);
        } else {
            holder.descriptionMore.setVisibility(View.VISIBLE);
            holder.lblDescription.setMaxLines(defultLines);
            // A recycled TextView may already have a Layout, but a fresh one has none until it is
            // measured, so the toggle is hidden and the decision waits for the next global layout
            // pass.
            if (holder.lblDescription.getLayout() != null) {
                ensureExpandView(holder);
            } else {
                holder.lblDescription.setMaxLines(defultLines);
                final TextView textAbstract=holder.lblDescription;
                holder.descriptionMore.setVisibility(View.GONE);

                holder.lblDescription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The holder is read again from the row tag when the callback fires, and
                        // the listener removes itself, so the check runs once per bind rather than
                        // on every later layout pass.
                        ViewHolder holder = (ViewHolder) ((View) textAbstract.getParent().getParent()).getTag();
                        textAbstract.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ensureExpandView(holder);
                    }
                });
            }
        } //手机
        // A downloader for this app id takes priority; the local app record is looked up only when
        // none exists.
        Downloader downloader = DownloadManager.getInstance().getDownload(item.getAppId());
        LogUtil.d(TAG, "getView->position->" + position + "->getDownload():" + (System.currentTimeMillis() - startTime));
        AppItem appItemValue = null;
        if (downloader == null) {
            appItemValue = LocalAppManager.getInstance().getAppById(item.getAppId());
            LogUtil.d(TAG, "getView->position->" + position + "->getAppById():" + (System.currentTimeMillis() - startTime));
        }

        if (downloader != null) {
            // Downloader state 0 shows a live percentage on grey, state 1 shows continue with the
            // current progress, and state 2 clears the progress and offers install.
            if (downloader.getState() == 0) {
                holder.btnInstall.setShowingPercentage(true);
                holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_gray));
                holder.btnInstall.setProgress((int) (downloader.getProgress()));
            } else if (downloader.getState() == 1) {
                holder.btnInstall.setShowingPercentage(false);
                holder.btnInstall.setText(R.string.do_continue);
                holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_green));
                holder.btnInstall.setProgress((int) (downloader.getProgress()));
            } else if (downloader.getState() == 2) {
                holder.btnInstall.setShowingPercentage(false);
                holder.btnInstall.resetProgress();
                holder.btnInstall.setText(R.string.install);
                holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_green));
            }
            // Reuses the listener stored for this download id and points it at the current row and
            // item, or else creates and stores a new one; the same object then observes the
            // download, sits in the row tags for the next bind to detach, and handles button
            // clicks.
            ViewClickListener listener=listenerMap.get(downloader.getId());
            if(listener==null) {
                listener=new ViewClickListener(item, holder.getView());
                listenerMap.put(downloader.getId(),listener);
            }else{
                listener.setView(holder.getView(),item);
            }
            // java.util.Observable ignores an observer that is already registered, so adding it
            // here after setView has added it does not double the callbacks.
            downloader.addObserver(listener);
            holder.getView().setTag(R.id.downloader, downloader);
            holder.getView().setTag(R.id.download_observer,listener);
            holder.btnInstall.setOnClickListener(listener);

        } else {
            // For a local record marked installed, an equal version string shows a grey installed
            // label with no click action, and a different one offers update; the check is plain
            // string equality, so "1.0" and "1.0.0" count as different.
            if (appItemValue != null && appItemValue.isInstalled()) { // 根据是否已经安装了改应用
                if (appItemValue.getVersion().equals(item.getVersion())) {
                    holder.btnInstall.resetProgress();
                    holder.btnInstall.setShowingPercentage(false);
                    holder.btnInstall.setText(R.string.installed);
                    holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_gray));
                    holder.btnInstall.setOnClickListener(null);

                } else {
                    holder.btnInstall.resetProgress();
                    holder.btnInstall.setShowingPercentage(false);
                    holder.btnInstall.setText(R.string.update);
                    holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_yellow));
                    holder.btnInstall.setOnClickListener(new ViewClickListener(item, holder.getView()));
                }

            } else {
                // Without an installed local record, an entry under the app id in the downLoadInfo
                // preferences marks an interrupted download.
                SharedPreferences downLoadInfo = getContext().getSharedPreferences("downLoadInfo", Context.MODE_PRIVATE);
                String downLoadInfoValue = downLoadInfo.getString(item.getAppId(), null);
                if (downLoadInfoValue != null) {//需要断点

                    try {
                        JSONObject jsonObject = JSON.parseObject(downLoadInfoValue);
                        // The percent is saved bytes over total: a downloadSize of 2,500,000 with
                        // a total of 10,000,000 gives 0.25 * 100 = 25, truncated to an int.
                        int percent = (int) (((float) jsonObject.getLong("downloadSize") / (float) jsonObject.getIntValue("total")) * 100);
                        holder.btnInstall.setShowingPercentage(false);
                        holder.btnInstall.setText(R.string.do_continue);
                        holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_gray));
                        holder.btnInstall.setOnClickListener(new ViewClickListener(item, holder.getView()));
                        holder.btnInstall.setProgress(percent);
                    } catch (JSONException e) {
                        // An entry that does not parse as JSON is removed, so later binds fall
                        // through to the installed or install checks.
                        downLoadInfo.edit().remove(item.getAppId()).commit();
                    }
                } else {
                    // SSO items skip the installed-package check and get the install button.
                    if (!item.isSso() && PackageUtil.appInstalled(getContext(), item)) {
                        holder.btnInstall.resetProgress();
                        holder.btnInstall.setShowingPercentage(false);
                        holder.btnInstall.setText(R.string.installed);
                        holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_gray));
                        holder.btnInstall.setOnClickListener(null);
                    } else {
                        holder.btnInstall.setShowingPercentage(false);
                        holder.btnInstall.setText(R.string.install);
                        holder.btnInstall.resetProgress();
                        holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_green));
                        holder.btnInstall.setOnClickListener(new ViewClickListener(item, holder.getView()));
                    }
                }
            }

        }
        // Total bind time is logged from the same start time as the two checkpoints above.
        long endTime = System.currentTimeMillis();
        LogUtil.d(TAG, "getView->position->" + position + ":" + (endTime - startTime));
    }

    /**
     * Serves as both the install button's click handler and the Observer of one Downloader;
     * setView swaps its view, item and holder when the row is rebound, so callbacks paint
     * whichever row currently shows that download.
     */
    public class ViewClickListener implements View.OnClickListener, Observer {

        private AppItem appItem;
        private View view;
        private AppListAdapter1.ViewHolder viewHolder;


        public ViewClickListener(AppItem appItem, View v) {
            this.appItem = appItem;
            this.view = v;
            // The row tag must already hold the ViewHolder, because later clicks and handler
            // messages go through this holder.
            viewHolder = (AppListAdapter1.ViewHolder) v.getTag();
        }

        @Override
        public void onClick(View v) {

            // Resource types that are non-empty and not package are not downloaded: h5url is added
            // to the local app list or marked installed there, the list is refreshed, and the
            // install is reported with the device id and version.
            if (!TextUtils.isEmpty(appItem.getResourceType()) && (!appItem.getResourceType().equals("package"))) {
                if (appItem.getResourceType().equals("h5url")) {
                    if (!LocalAppManager.getInstance().containsApp(appItem)) {
                        appItem.setInstalled(true);
                        LocalAppManager.getInstance().addAppItem(appItem);
                        AppListAdapter1.this.notifyDataSetChanged();
                    } else {
                        AppItem item = LocalAppManager.getInstance().getAppById(appItem.getAppId());
                        item.setInstalled(true);
                        LocalAppManager.getInstance().saveLocalAppPages();
                        AppListAdapter1.this.notifyDataSetChanged();
                    }
                    RequestHelper.appInstalled(MyApplication.getInstance(), appItem.getAppId(), PortalEnv.getInstance().getDevice().getDeviceId(), appItem.getVersion());
                } else if (appItem.getResourceType().equals("h5plus")) {

                }
            } else {
                // Html5 items of the package or empty resource type are only added to the local
                // list, and nothing is downloaded for them.
                if (appItem.isHtml5()) {
                    if (!LocalAppManager.getInstance().containsApp(appItem)) {
                        appItem.setInstalled(true);
                        LocalAppManager.getInstance().addAppItem(appItem);
                        AppListAdapter1.this.notifyDataSetChanged();
                    }
                    return;
                }
                // With an existing downloader, state 0 pauses it, state 1 re-registers this
                // observer and resumes it, and state 2 hands the finished file to the system
                // package installer; in the first two cases the row is disabled and the button
                // made unclickable while the change takes effect.
                Downloader downloader = DownloadManager.getInstance().getDownload(appItem.getAppId());
                appItem.setState(2);//添加下载
                if (downloader != null) {
                    if (downloader.getState() == 0) {
                        view.setEnabled(false);
                        viewHolder.btnInstall.setClickable(false);
                        viewHolder.btnInstall.setText(R.string.do_pause);
                        viewHolder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_gray));
                        appItem.setState(3);//暂停
                        downloader.pause();
                    } else if (downloader.getState() == 1) {
                        view.setEnabled(false);
                        viewHolder.btnInstall.setText(R.string.do_start);
                        viewHolder.btnInstall.setClickable(false);
                        downloader.addObserver(this);
                        view.setTag(R.id.downloader, downloader);
                        view.setTag(R.id.download_observer, this);
                        if (!LocalAppManager.getInstance().containsApp(appItem)) {
                            LocalAppManager.getInstance().addAppItem(appItem);
                        } else {
                            LocalAppManager.getInstance().updateAppItem(appItem);
                        }
                        appItem.setState(2);//添加下载
                        downloader.resume();
                    } else if (downloader.getState() == 2) {
                        Intent newIntent = new Intent(Intent.ACTION_VIEW);
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // The APK path is the default download folder plus the app id plus .apk;
                        // on Android 7.0 and later the read grant lets the installer open the URI
                        // that UriUtils returns.
                        newIntent.setDataAndType(
                                UriUtils.getFileUri(MyApplication.getInstance(), new File(DownloadManager.getDefaultDownloadFolder(AppListAdapter1.this.getContext()) + appItem.getAppId() + ".apk")),
                                "application/vnd.android.package-archive");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        appItem.setState(4);//安装
                        view.getContext().startActivity(newIntent);

                        LocalAppManager.getInstance().addToInstallApp(appItem);
                    }
                } else {
                    // Without a downloader, a URL that fails verification leaves the click with no
                    // effect.
                    URL url = DownloadManager.verifyURL(appItem.getDownloadUrl());
                    if (url != null) {
                        SharedPreferences downLoadInfo = AppListAdapter1.this.getContext().getSharedPreferences("downLoadInfo", Context.MODE_PRIVATE);
                        String downLoadInfoValue = downLoadInfo.getString(appItem.getAppId(), null);
                        // Saved partial info lets the new download start at the stored
                        // downloadSize offset; if the JSON cannot be parsed, downloader stays null
                        // and the block below starts a fresh download at offset 0.
                        if (downLoadInfoValue != null) {//需要断点
                            try {
                                String fileName = null;
                                if (!TextUtils.isEmpty(appItem.getResourceType()) && appItem.getResourceType().equals("h5plus")) {
                                    fileName = appItem.getAppId() + ".zip";
                                } else {
                                    fileName = DownloadManager.getFileName(appItem.getAppId());
                                }
                                JSONObject jsonObject = JSON.parseObject(downLoadInfoValue);
                                downloader = DownloadManager.getInstance().createDownload(AppListAdapter1.this.getContext(), appItem.getAppId(), url, DownloadManager.getDefaultDownloadFolder(AppListAdapter1.this.getContext()),
                                        fileName, jsonObject.getLong("downloadSize"), appItem);
                            } catch (JSONException e) {

                            }
                        }
                        if (downloader == null) {
                            downloader = DownloadManager.getInstance().createDownload(AppListAdapter1.this.getContext(), appItem.getAppId(), url, DownloadManager.getDefaultDownloadFolder(AppListAdapter1.this.getContext()),
                                    DownloadManager.getFileName(appItem.getAppId()), 0, appItem);
                        }
                        downloader.setFileSize((int) appItem.getSize());
                        downloader.download();
                        // A local record that is already installed is flagged for upgrade with the
                        // new version rather than replaced; an item not yet known is added
                        // instead.
                        if (LocalAppManager.getInstance().containsApp(appItem)) {
                            AppItem oldItem = LocalAppManager.getInstance().getAppById(appItem.getAppId());
                            if (oldItem.isInstalled()) {
                                oldItem.setUpgrade(true);
                                oldItem.setNewVersion(appItem.getVersion());
                            }
                            oldItem.setState(2);//添加下载
                        } else {
                            LocalAppManager.getInstance().addAppItem(appItem);
                        }
                        // Registering as observer and tagging the row lets progress reach this row
                        // and lets onBindView detach the observer when the row is recycled.
                        downloader.addObserver(this);
                        view.setTag(R.id.downloader, downloader);
                        view.setTag(R.id.download_observer, this);

                    }
                }
            }
        }

        /**
         * Rebinds this listener to a recycled row and its item; it looks the download up by app
         * id, expects one to exist, and registers for updates here only when the download's state
         * is 0.
         */
        public void setView(View view, AppItem item) {
            this.view = view;
            appItem = item;
            this.viewHolder = (ViewHolder) view.getTag();
            Downloader download = DownloadManager.getInstance().getDownload(item.getAppId());
            if (download.getState() == 0) {
                download.addObserver(this);
                this.view.setTag(R.id.downloader, download);
                this.view.setTag(R.id.download_observer, this);
            }
        }

        @Override
        public void update(Observable o, Object arg) {
            // Only the state and the progress are packed into a message, and the handler applies
            // them on its own thread; rows whose view is not shown are skipped and get their
            // button set again on the next bind.
            if (view != null && view.isShown()) {
                Downloader downloader = (Downloader) o;
                int state = downloader.getState();
                Message msg = handler.obtainMessage();
                msg.what = state;
                msg.arg1 = (int) downloader.getProgress();
                msg.obj = (Object) this;
                handler.sendMessage(msg);
            }


        }

    }

    /**
     * Created with the looper of the thread that builds the adapter, so button changes from
     * observer callbacks run there; msg.what is the downloader state and arg1 the progress
     * percent.
     */
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            ViewClickListener listener = (ViewClickListener) msg.obj;
            ViewHolder viewHolder = listener.viewHolder;
            AppItem appItem = listener.appItem;

            // Downloader state to button: 0 gives a live percentage, 1 continue, 3 install and 4
            // try again, while any other value clears progress, shows complete and marks the item
            // state 4; every branch but the last re-attaches the listener for clicks.
            switch (msg.what) {
                case 0:
                    viewHolder.btnInstall.setShowingPercentage(true);
                    viewHolder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_gray));
                    viewHolder.btnInstall.setOnClickListener(listener);
                    viewHolder.btnInstall.setProgress(msg.arg1);
                    break;
                case 3:
                    viewHolder.btnInstall.setText(R.string.install);
                    viewHolder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_green));
                    viewHolder.btnInstall.setOnClickListener(listener);
                    break;
                case 4:
                    viewHolder.btnInstall.setText(R.string.try_again);
                    viewHolder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_green));
                    viewHolder.btnInstall.setOnClickListener(listener);
                    break;
                case 1:
                    viewHolder.btnInstall.setShowingPercentage(false);
                    viewHolder.btnInstall.setText(R.string.do_continue);
                    viewHolder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_green));
                    viewHolder.btnInstall.setOnClickListener(listener);
                    break;
                default:
                    viewHolder.btnInstall.setShowingPercentage(false);
                    viewHolder.btnInstall.resetProgress();
                    viewHolder.btnInstall.setText(R.string.complete);
                    viewHolder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_green));
                    appItem.setState(4);//安装完成
                    break;
            }
        }

    };


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates without attaching to the parent so the list adds the row itself; the toggle
        // listener is set once here because it finds its row through the view tag.
        AppListAdapter1.ViewHolder holder = new AppListAdapter1.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_1, parent, false));
        holder.descriptionMore.setOnClickListener(clickListener);
        return holder;
    }


}
