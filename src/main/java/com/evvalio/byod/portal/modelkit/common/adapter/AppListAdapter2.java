/*
 * Binds a list of AppItem rows and keeps each row's install button in step with downloads and
 * installed apps. onBindView draws the icon (icon-font glyph or a Glide image whose sid is swapped
 * for the current one), the name, version, size and a collapsible description. It then picks the
 * button state from, in order: an installed package, a live Downloader, the local app record, and
 * an interrupted-download record in SharedPreferences. A ViewClickListener per download id is kept
 * in listenerMap and observes its Downloader; its update posts a Message to handler, which
 * repaints the button on the handler's thread. Tags on each row view record which downloader and
 * listener it is tied to, so rebinding and destroy can detach observers.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.listener.DialogCallBack;
import com.evvalio.byod.portal.modelkit.common.util.DialogUtil;
import com.evvalio.byod.portal.modelkit.common.util.GlideSidUrl;
import com.evvalio.byod.portal.modelkit.common.util.LogUtil;
import com.evvalio.byod.portal.modelkit.widget.ProgressButton;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.download.DownloadManager;
import com.evvalio.byod.portal.modellib.download.Downloader;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;

/**
 * 应用列表适配器2
 */
public class AppListAdapter2 extends BaseAdapter<AppItem, AppListAdapter2.ViewHolder> {

    /**
     * The log tag is taken from AppListAdapter's simple name, so this adapter's log lines appear
     * under that tag.
     */
    private final String TAG = AppListAdapter.class.getSimpleName();

    /**
     * Max lines for a collapsed description; ensureExpandView measures truncation at line index 1,
     * which is the last visible line at this value.
     */
    public static final int defultLines = 2; // 默认两行
    /**
     * Max lines for an expanded description, so every line is shown.
     */
    public static final int maxLine = Integer.MAX_VALUE; //全部显示行数

    // 每个下载做监听的控件map
    HashMap<String, ViewClickListener> listenerMap = new HashMap<String, ViewClickListener>();

    /**
     * Expansion flags keyed by adapter position, not by view, so a recycled view shows the right
     * state; a position with no entry reads as false (collapsed).
     */
    SparseBooleanArray expaned = new SparseBooleanArray();//默认收缩

    /**
     * Used for Glide, asset fonts and SharedPreferences; the first-download confirmation dialog is
     * shown only when this is an Activity.
     */
    private Context mContext = null;

    public AppListAdapter2(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the adapter. Each message carries a ViewClickListener in obj, the downloader state in what
     * and the progress percent in arg1.
     */
    private Handler handler = new Handler() {// 定义一个Handler，用于处理下载线程与UI间通讯
        @Override
        public void handleMessage(Message msg) {
            ViewClickListener viewClickListener = (ViewClickListener) msg.obj;
            AppListAdapter2.ViewHolder holder = viewClickListener.viewHolder;
            AppItem appItem = viewClickListener.appItem;

            // Maps the downloader state to a button look: 0 downloading with percentage, 1 paused
            // ("continue"), 4 retry, 3 install. Every other value, including 2, takes the default
            // "complete" branch.
            switch (msg.what) {
                case 0:
                    // 下载

                    holder.btnInstall.setShowingPercentage(true);
                    holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources()
                            .getColor(R.color.down_gray));
                    holder.btnInstall.setOnClickListener(viewClickListener);
                    holder.btnInstall.setProgress(msg.arg1);
                    break;

                case 1:
                    // 继续
                    holder.btnInstall.setShowingPercentage(false);
                    holder.btnInstall.setText(R.string.do_continue);
                    holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources()
                            .getColor(R.color.down_green));
                    holder.btnInstall.setOnClickListener(viewClickListener);
                    break;

                case 4:
                    // 重试
                    holder.btnInstall.setText(R.string.try_again);
                    holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources()
                            .getColor(R.color.down_green));
                    holder.btnInstall.setOnClickListener(viewClickListener);

                    break;

                case 3:
                    // 重新安装
                    holder.btnInstall.setText(R.string.install);
                    holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources()
                            .getColor(R.color.down_green));
                    holder.btnInstall.setOnClickListener(viewClickListener);

                    break;

                default:
                    holder.btnInstall.setShowingPercentage(false);
                    holder.btnInstall.resetProgress();
                    holder.btnInstall.setText(R.string.complete);
                    holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources()
                            .getColor(R.color.down_green));

                    // Marks the item as finished so later logic sees state 4 whatever the
                    // downloader reported.
                    appItem.setState(4);

                    // A finished h5plus resource needs no separate install, so it is shown as
                    // installed, grey, and the click listener is removed.
                    if (appItem.getResourceType() != null && appItem.getResourceType().equals("h5plus")) {
                        holder.btnInstall.setText(R.string.installed);
                        holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources()
                                .getColor(R.color.down_gray));
                        holder.btnInstall.setOnClickListener(null);
                    }
                    break;
            }
        }

    };

    /**
     * 移除所有下载的观察者
     */
    public void destroy() {
        // The installAppCallback and the observer added in setView of each listener are removed.
        Iterator<String> iterator = listenerMap.keySet().iterator();
        // Only listeners whose download still exists in the manager are detached; listenerMap
        // itself is left as it is.
        DownloadManager manager = DownloadManager.getInstance();
        while (iterator.hasNext()) {
            String appId = iterator.next();
            ViewClickListener listener = listenerMap.get(appId);
            // The Downloader is an Observable, so both callbacks are removed with deleteObserver.
            Observable download = manager.getDownload(appId);
            if (download != null) {
                download.deleteObserver(listener.installAppCallback);
                download.deleteObserver(listener.progressObserver);
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Positions never toggled report false.
     */
    public boolean isItemExpand(int position) {
        return expaned.get(position, false);
    }

    public void setPositionExpaned(int position, boolean isExpand) {
        expaned.put(position, isExpand);
    }

    /**
     * 点击展开
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Walks two parents up from the "more" label to the row view whose tag holds the
            // ViewHolder, so this relies on the label being nested exactly two levels below the
            // row root.
            ViewParent viewParent = v.getParent();
            ViewParent itemViewParent = viewParent.getParent();
            View view = (View) itemViewParent;
            AppListAdapter2.ViewHolder holder = (AppListAdapter2.ViewHolder) view.getTag();
            // Recording the flag lets later binds of this position stay expanded through
            // ensureExpandView.
            expaned.put(holder.position, true);

            holder.descriptionMore.setVisibility(View.GONE);

            // Expands at once to 100 lines; on later binds ensureExpandView uses maxLine because
            // the position is now marked expanded.
            holder.lblDescription.setMaxLines(100);


        }
    };

    @Override
    public void onBindView(final ViewHolder holder, AppItem data, int position) {

        String appid = TextUtils.isEmpty(data.getRealAppId()) ? data.getAppId() : data.getRealAppId();
        // Start time for the timing logs written during this bind.
        long s_time = System.currentTimeMillis();

        //防止View与观察者的绑定关系错乱
        Downloader previousDownloader = (Downloader) holder.getView().getTag(R.id.downloader);
        // A recycled view may still be observed by the download of the app it showed before.
        // Detaching both callbacks first stops that download's events from repainting this row.
        // The two tags are always set together, so the listener tag is present whenever the
        // downloader tag is.
        if (previousDownloader != null) {
            previousDownloader.deleteObserver(((ViewClickListener) holder.getView().getTag(R.id.download_observer)).installAppCallback);
            previousDownloader.deleteObserver(((ViewClickListener) holder.getView().getTag(R.id.download_observer)).progressObserver);
            holder.getView().setTag(R.id.download_observer, null);
            holder.getView().setTag(R.id.downloader, null);
        }

        // Stored for the expand logic and the "more" click handler, which read the position from
        // the holder.
        holder.position = position;
        //数据
        AppItem data1 = getItem(position);
        //字体图标加载
        if (TextUtils.isEmpty(data1.getIconFontCode())) {
            // Without an icon-font code the image icon is shown and the font block hidden.
            holder.iconfontAllLay.setVisibility(View.GONE);
            holder.imgApp.setVisibility(View.VISIBLE);
        } else {
            holder.imgApp.setVisibility(View.GONE);
            holder.iconfontAllLay.setVisibility(View.VISIBLE);
            // The code is parsed as HTML so an entity-style code becomes the glyph; the font is
            // read from assets on every bind.
            holder.iconfontText.setText(Html.fromHtml(data1.getIconFontCode()));
            Typeface iconfont = Typeface.createFromAsset(mContext.getAssets(), "iconfont/iconfont1.ttf");
            holder.iconfontText.setTypeface(iconfont);

            // Color.parseColor accepts strings such as "#RRGGBB"; an empty colour falls back to
            // blue.
            if (!TextUtils.isEmpty(data1.getIconFontColor())) {
                // The cast requires the block's background in the layout to be a GradientDrawable
                // so its fill can be recoloured.
                GradientDrawable myGrad = (GradientDrawable) holder.iconfontAllLay.getBackground();
                myGrad.setColor(Color.parseColor(data1.getIconFontColor()));
            } else {
                GradientDrawable myGrad = (GradientDrawable) holder.iconfontAllLay.getBackground();
                myGrad.setColor(Color.BLUE);
            }
        }
        // The image is loaded even when the icon-font block is shown. If the URL carries a sid
        // query parameter, its value is replaced by the current session sid, e.g.
        // "...icon?sid=abc" becomes "...icon?sid=<current sid>". replaceAll treats the old value
        // as a regular expression and replaces every occurrence in the URL.
        String oldSid = Uri.parse(data1.getIconUrl()).getQueryParameter("sid");// 获取原来资源地址的sid
        RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(
                DiskCacheStrategy.ALL);
        if (oldSid == null) {// 没有sid时直接加载
            GlideSidUrl glideSidUrl = new GlideSidUrl(data1.getIconUrl());
            Glide.with(mContext).load(glideSidUrl).apply(options).into(holder.imgApp);
        } else {// 替换为当前sid
            GlideSidUrl glideSidUrl = new GlideSidUrl(data1.getIconUrl().replaceAll(oldSid, PortalEnv.getInstance().getSid()));
            Glide.with(mContext).load(glideSidUrl).apply(options).into(holder.imgApp);
        }

        holder.lblAppName.setText(data1.getName());
        holder.lblVersion.setText(data1.getVersion());
        // A size of zero hides both the size label and its value.
        if (data1.getSize() == 0) {
            holder.lblSizeKey.setVisibility(View.GONE);
            holder.lblSize.setText(StringUtil.longToSize(data1.getSize()));
            holder.lblSize.setVisibility(View.GONE);
        } else {
            holder.lblSizeKey.setVisibility(View.VISIBLE);
            holder.lblSize.setText(StringUtil.longToSize(data1.getSize()));
            holder.lblSize.setVisibility(View.VISIBLE);
        }

        // Plain newlines are turned into <br /> because Html.fromHtml does not keep them as line
        // breaks.
        holder.lblDescription.setText(Html.fromHtml(data1.getDescription().replace("\n", "<br />")));
        // 应用描述说明 根据内容是否超过两行决定来确定是否可以展开行数 隐藏"点击展开"
        holder.descriptionMore.setVisibility(View.VISIBLE);
        // Every bind starts collapsed; ensureExpandView then decides whether to expand or hide the
        // "more" label.
        holder.lblDescription.setMaxLines(defultLines);
        // A TextView has a Layout only after it has been laid out (for example a recycled row), so
        // truncation can be measured now. Otherwise the check waits for the next global layout,
        // with the "more" label hidden until then.
        if (holder.lblDescription.getLayout() != null) {
            ensureExpandView(holder);
        } else {
            holder.lblDescription.setMaxLines(defultLines);
            final TextView textAbstract = holder.lblDescription;
            final TextView Description = holder.descriptionMore;
            Description.setVisibility(View.GONE);
            holder.lblDescription.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The holder is looked up from the row's tag at layout time rather
                            // than captured, so it matches whatever is bound then. The listener
                            // removes itself, so it runs once per registration.
                            ViewParent viewParent = textAbstract.getParent();
                            ViewParent itemView = viewParent.getParent();
                            View view = (View) itemView;
                            AppListAdapter2.ViewHolder ho = (AppListAdapter2.ViewHolder) view.getTag();
                            textAbstract.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            ensureExpandView(ho);
                        }
                    });
        }

        // Looked up by appId, not realAppId; the same id keys listenerMap through
        // downloader.getId().
        Downloader downloader = DownloadManager.getInstance().getDownload(data1.getAppId());//得到下载器

        LogUtil.d(TAG, "getView->position->" + position + "->getDownload():" + (System.currentTimeMillis() - s_time));

        AppItem oldApp = null;

        // The local app record is read only when no download is active.
        if (downloader == null) {
            //本地已经安装的app
            oldApp = LocalAppManager.getInstance().getAppById(data1.getAppId());
            LogUtil.d(TAG, "getView->position->" + position + "->getAppById():" + (System.currentTimeMillis() - s_time));
        }

        // package 原生应用类型
        //是否安装
        String appId = data1.getRealAppId() != null ? data1.getRealAppId() : data1.getAppId();
        // Counts as installed only if the local manager knows the app, the package is on the
        // device, and its version equals the item's version, found by realAppId or else appId. The
        // button is then grey with no click action.
        if (LocalAppManager.getInstance().containsApp(data1) && PackageUtil.appInstalled(MyApplication.getInstance(), data1) && data1.getVersion().equals(PackageUtil.getAppVersion(MyApplication.getInstance(), appId))) {
            //安装过
            holder.btnInstall.resetProgress();
            holder.btnInstall.setShowingPercentage(false);
            holder.btnInstall.setText(R.string.installed);
            holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources()
                    .getColor(R.color.down_gray));
            holder.btnInstall.setOnClickListener(null);
        } else {

            // States 0 (downloading), 1 (paused) and 2 (downloaded, awaiting install) are drawn
            // here; any other state changes no button appearance in this branch.
            if (downloader != null) {//当前处在下载中
                if (downloader.getState() == 0) {
                    holder.btnInstall.setShowingPercentage(true);
                    holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources()
                            .getColor(R.color.down_gray));
                    holder.btnInstall.setProgress((int) downloader.getProgress());
                } else if (downloader.getState() == 1) {
                    holder.btnInstall.setShowingPercentage(false);
                    holder.btnInstall.setText(R.string.do_continue);
                    holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources()
                            .getColor(R.color.down_green));
                    holder.btnInstall.setProgress((int) downloader.getProgress());
                } else if (downloader.getState() == 2) {
                    holder.btnInstall.setShowingPercentage(false);
                    holder.btnInstall.resetProgress();
                    holder.btnInstall.setText(R.string.install);
                    holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources()
                            .getColor(R.color.down_green));
                }
                // One listener is kept per download id and shared by every bind of that app; reuse
                // calls setView to retarget it to this row.
                ViewClickListener clickListener = listenerMap.get(downloader.getId());
                if (clickListener == null) {
                    clickListener = new ViewClickListener(data1, holder.getView());
                    listenerMap.put(downloader.getId(), clickListener);
                } else {

                    clickListener.setView(holder.getView(), data1);
                }
                // 加入观察者
                downloader.addObserver(clickListener.installAppCallback);
                // These tags are what the top of the next bind reads to detach the observers from
                // this view.
                holder.getView().setTag(R.id.downloader, downloader);
                holder.getView().setTag(R.id.download_observer, clickListener);
                holder.btnInstall.setOnClickListener(clickListener);//设置监听

            } else if (oldApp != null && oldApp.isInstalled()) {//本地已经安装过
                // A differing version offers an update with a yellow button and a fresh listener.
                if (oldApp.getVersion().equals(data1.getVersion())) {//同一版本
                    holder.btnInstall.resetProgress();
                    holder.btnInstall.setShowingPercentage(false);
                    holder.btnInstall.setText(R.string.installed);
                    holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources()
                            .getColor(R.color.down_gray));
                    holder.btnInstall.setOnClickListener(null);
                } else {//更新
                    holder.btnInstall.resetProgress();
                    holder.btnInstall.setShowingPercentage(false);
                    holder.btnInstall.setText(R.string.update);
                    holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources()
                            .getColor(R.color.down_yellow));
                    holder.btnInstall.setOnClickListener(
                            new ViewClickListener(data1, holder.getView()));
                }
            } else {// 未安装过
                // Mode 0 is MODE_PRIVATE. An entry under the appId holds JSON with downloadSize
                // and total from an interrupted download.
                SharedPreferences sp = getContext().getSharedPreferences("downLoadInfo", 0);
                String value = sp.getString(data1.getAppId(), null);
                if (value != null) {//是否在本地中断过
                    try {
                        JSONObject obj = JSON.parseObject(value);
                        long downloadSize = obj.getLong("downloadSize");
                        int total = obj.getIntValue("total");
                        // Percent done, e.g. downloadSize 2500000 and total 10000000 give 0.25 *
                        // 100 = 25.
                        int p = (int) ((((float) downloadSize / (float) total) * 100f));
                        holder.btnInstall.setShowingPercentage(false);
                        holder.btnInstall.setText(R.string.do_continue);
                        holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources()
                                .getColor(R.color.down_gray));

                        holder.btnInstall.setOnClickListener(
                                new ViewClickListener(data1, holder.getView()));
                        holder.btnInstall.setProgress(p);
                    } catch (JSONException e) {
                        // A malformed entry is removed, so later binds take the not-interrupted
                        // branch; this bind leaves the button as it was.
                        sp.edit().remove(data1.getAppId()).commit();//防错 清除无用sp
                    }

                } else {
                    // SSO apps are never shown as installed here, even when the package is
                    // present.
                    if (!data1.isSso() && PackageUtil.appInstalled(getContext(), data1)) {
                        //已安装过
                        holder.btnInstall.resetProgress();
                        holder.btnInstall.setShowingPercentage(false);
                        holder.btnInstall.setText(R.string.installed);
                        holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources()
                                .getColor(R.color.down_gray));
                        holder.btnInstall.setOnClickListener(null);
                    } else {
                        //未安装
                        holder.btnInstall.setShowingPercentage(false);
                        holder.btnInstall.setText(R.string.install);
                        holder.btnInstall.resetProgress();
                        holder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources()
                                .getColor(R.color.down_green));
                        holder.btnInstall.setOnClickListener(
                                new ViewClickListener(data1, holder.getView()));
                    }
                }

            }
        }
        // Logs the total time spent binding this position.
        LogUtil.d(TAG, "getView->position->" + position + ":" + (System.currentTimeMillis() - s_time));

    }

    /**
     * 根据描述是否被省略及展开状态设置行数和"点击展开"
     */
    private void ensureExpandView(final ViewHolder holder) {
        final TextView textAbstract = holder.lblDescription;
        final TextView descriptionMore = holder.descriptionMore;
        // getEllipsisCount(1) counts characters cut from the second line, so a value above zero
        // means the text is longer than the collapsed view. It needs a non-null Layout, which both
        // callers ensure.
        boolean ellipsizeable = textAbstract.getLayout().getEllipsisCount(1) > 0 ? true
                : false;
        boolean isExpand = expaned.get(holder.position, false);

        // Four combinations of the expand flag and truncation. Only collapsed text that is
        // truncated shows the "more" label.
        if (isExpand && ellipsizeable) {//开放且可展开
            textAbstract.setMaxLines(maxLine);
            descriptionMore.setVisibility(View.GONE);
        } else if (!isExpand && ellipsizeable) {//收缩且可展开
            textAbstract.setMaxLines(defultLines);
            descriptionMore.setVisibility(View.VISIBLE);
        } else if (isExpand && !ellipsizeable) {//展开且不可展开
            textAbstract.setMaxLines(maxLine);
            descriptionMore.setVisibility(View.GONE);
        } else {//收缩且不可展开
            descriptionMore.setVisibility(View.GONE);
        }
    }

    @Override
    public AppListAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new row gets the shared expand handler on its "more" label once, at creation time.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_app_3, parent, false));
        holder.descriptionMore.setOnClickListener(clickListener);
        return holder;
    }

    /**
     * Caches the row's child views; position is rewritten on each bind and read by the expand
     * logic.
     */
    static class ViewHolder extends BaseAdapter.ViewHolder {
        ImageView imgApp;

        TextView lblAppName;

        TextView lblVersion;

        TextView lblSizeKey;

        TextView lblSize;

        TextView lblDescription;

        ProgressButton btnInstall;

        TextView descriptionMore;

        int position;

        LinearLayout iconfontAllLay;

        TextView iconfontText;

        public ViewHolder(View view) {
            super(view);
            imgApp = (ImageView) view
                    .findViewById(R.id.imgApp);
            lblAppName = (TextView) view
                    .findViewById(R.id.lblAppName);
            lblVersion = (TextView) view
                    .findViewById(R.id.lblVersion);
            lblSizeKey = (TextView) view
                    .findViewById(R.id.lblSizeKey);
            lblSize = (TextView) view.findViewById(R.id.lblSize);
            lblDescription = (TextView) view
                    .findViewById(R.id.lblDescription);
            btnInstall = (ProgressButton) view
                    .findViewById(R.id.btnInstall);
            descriptionMore = (TextView) view.findViewById(R.id.Description_more);
            // The progress fill colour is set once per holder; binding changes only the background
            // colour.
            btnInstall.setProgressColor(MyApplication.getInstance().getResources()
                    .getColor(R.color.down_progress_bg));
            iconfontAllLay = (LinearLayout) view.findViewById(R.id.iconfont_lay);
            iconfontText = (TextView) view.findViewById(R.id.iconfont);
        }
    }

    /**
     * Every callback is empty, so passing an instance ignores all install and download events.
     */
    public class InstallResult extends AwsClient.InstallAppCallback {

        @Override
        public void onError(AslpError error) {

        }

        @Override
        public void onSuccess(AppItem appItem) {

        }

        @Override
        public void onDownloadingProgress(AppItem appItem,
                                          int progress) {

        }

        @Override
        public void onDownloadFailed(AppItem appItem,
                                     int percentage) {

        }

        @Override
        public void onDownloadCanceled(AppItem appItem) {

        }

        @Override
        public void onDownloadPaused(AppItem appItem, int percentage) {

        }

        @Override
        public void onDownloadComplete(AppItem appItem) {

        }

    }

    /**
     * 点击按钮
     */
    public class ViewClickListener implements View.OnClickListener {

        /**
         * The row this listener currently drives; update only posts when it is shown, and onClick
         * tags it.
         */
        private View view;

        private AppItem appItem;

        /**
         * Taken from the view's tag, so it always follows the most recent view given to the
         * constructor or setView.
         */
        private ViewHolder viewHolder;

        /**
         * Created only by setView while a download is running; it forwards every event to update
         * so the newly bound row keeps receiving progress.
         */
        private AwsClient.InstallAppCallback progressObserver;

        /**
         * Construction registers no observers; onBindView adds installAppCallback when a download
         * exists.
         */
        public ViewClickListener(AppItem appItem, View view) {
            this.appItem = appItem;
            this.view = view;
            viewHolder = (ViewHolder) view.getTag();
        }

        public void setView(View view, AppItem appItem) {
            this.view = view;
            this.appItem = appItem;
            this.viewHolder = (ViewHolder) view.getTag();

            // Looked up by the item's appId; onBindView calls setView only after finding a
            // downloader under that id.
            final Downloader downloader = DownloadManager.getInstance().getDownload(appItem.getAppId());

            if (downloader.getState() == 0) {
                // While downloading, one extra observer replaces the previous one and forwards
                // every event to update, so the newly bound row keeps receiving progress.
                downloader.deleteObserver(progressObserver);
                progressObserver = new AwsClient.InstallAppCallback() {
                    @Override
                    public void onError(AslpError error) {
                        ViewClickListener.this.update(downloader);
                    }

                    @Override
                    public void onSuccess(AppItem appItem) {
                        ViewClickListener.this.update(downloader);
                    }

                    @Override
                    public void onDownloadingProgress(AppItem appItem, int progress) {
                        ViewClickListener.this.update(downloader);

                    }

                    @Override
                    public void onDownloadFailed(AppItem appItem, int percentage) {
                        ViewClickListener.this.update(downloader);
                    }

                    @Override
                    public void onDownloadCanceled(AppItem appItem) {
                        ViewClickListener.this.update(downloader);
                    }

                    @Override
                    public void onDownloadPaused(AppItem appItem, int percentage) {
                        ViewClickListener.this.update(downloader);
                    }

                    @Override
                    public void onDownloadComplete(AppItem appItem) {
                        ViewClickListener.this.update(downloader);
                    }
                };
                downloader.addObserver(progressObserver);
                // Re-tags the view so the next bind can detach this observer pair.
                this.view.setTag(R.id.downloader, downloader);
                this.view.setTag(R.id.download_observer, this);
            }
        }

        @Override
        public void onClick(View v) {
            // Non-empty resource types other than package and h5plus take this branch; only h5url
            // and weex act, and any other type does nothing on click.
            if (!TextUtils.isEmpty(appItem.getResourceType()) && !appItem.getResourceType().equals("package") && !appItem.getResourceType().equals("h5plus")) {

                if (appItem.getResourceType().equals("h5url") || appItem.getResourceType().equals("weex")) {
                    // h5 url weex
                    if (!LocalAppManager.getInstance().containsApp(appItem)) {
                        appItem.setInstalled(true);
                        AwsClient.installApp(appItem, installAppCallback);
                        notifyDataSetChanged();
                    } else {
                        // 更新
                        LocalAppManager.getInstance().getAppById(appItem.getAppId()).setInstalled(true);
                        // An existing record is updated in place, each null string stored as "".
                        // The record is saved only after every field is set, then the old version
                        // info is removed.
                        LocalAppManager.getInstance().getAppById(appItem.getAppId()).setVersion(appItem.getVersion() == null ? "" : appItem.getVersion());
                        LocalAppManager.getInstance().getAppById(appItem.getAppId()).setName(appItem.getName() == null ? "" : appItem.getName());
                        LocalAppManager.getInstance().getAppById(appItem.getAppId()).setIconUrl(appItem.getIconUrl() == null ? "" : appItem.getIconUrl());
                        LocalAppManager.getInstance().getAppById(appItem.getAppId()).setDownloadUrl(appItem.getDownloadUrl() == null ? "" : appItem.getDownloadUrl());
                        LocalAppManager.getInstance().getAppById(appItem.getAppId()).setSso(appItem.isSso());
                        LocalAppManager.getInstance().getAppById(appItem.getAppId()).setCascadeRemove(appItem.isCascadeRemove());
                        LocalAppManager.getInstance().getAppById(appItem.getAppId()).setAutoDistribute(appItem.isAutoDistribute());
                        LocalAppManager.getInstance().getAppById(appItem.getAppId()).setIconFontCode(appItem.getIconFontCode() == null ? "" : appItem.getIconFontCode());
                        LocalAppManager.getInstance().getAppById(appItem.getAppId()).setIconFontColor(appItem.getIconFontColor() == null ? "" : appItem.getIconFontColor());
                        LocalAppManager.getInstance().saveLocalAppPages();
                        PortalEnv.getInstance().removeVerInfo(appItem.getAppId());//更新安装过的应用后移除老版本信息
                        LocalAppManager.getInstance().updateAppItem(LocalAppManager.getInstance().getAppById(appItem.getAppId()));

                        notifyDataSetChanged();
                    }
                }
            } else {

                // HTML5 apps install through AwsClient with a callback that refreshes the list
                // only on success or error, and skip the download logic below.
                if (appItem.isHtml5()) {//Html5应用类型
                    AwsClient.installApp(appItem, new AwsClient.InstallAppCallback() {

                        @Override
                        public void onSuccess(AppItem appItem) {
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onError(AslpError error) {
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onDownloadingProgress(AppItem appItem, int progress) {

                        }

                        @Override
                        public void onDownloadFailed(AppItem appItem, int percentage) {

                        }

                        @Override
                        public void onDownloadCanceled(AppItem appItem) {

                        }

                        @Override
                        public void onDownloadPaused(AppItem appItem, int percentage) {
                        }

                        @Override
                        public void onDownloadComplete(AppItem appItem) {
                        }
                    });
                    return;
                }

                // For a native package already installed at the same version, the item is only
                // added to the local manager, without downloading.
                if (TextUtils.isEmpty(appItem.getResourceType()) || appItem.getResourceType().equals("package")) {//原生apk
                    String appId = appItem.getRealAppId() != null ? appItem.getRealAppId() : appItem.getAppId();
                    if (PackageUtil.appInstalled(MyApplication.getInstance(), appItem) && PackageUtil.getAppVersion(MyApplication.getInstance(), appId).equals(appItem.getVersion())) {
                        LocalAppManager.getInstance().addAppItem(appItem);
                        notifyDataSetChanged();
                        return;
                    }
                }

                // Set before the download-state checks; the branches below overwrite it where
                // needed.
                appItem.setState(2);// 下载进度控件

                // -2 means no download has been made yet; confirmation is asked only through an
                // Activity, so with any other context the tap does nothing. -1 skips all branches.
                if (AwsClient.getApkDownloadAppState(appItem) == -2) {//第一次下载
                    // 请求下载
                    if (mContext instanceof Activity) {
                        DialogUtil.showNetDialog((Activity) mContext,
                                new DialogCallBack() {

                                    @Override
                                    public void onContinueButton() {
                                        AwsClient.installApp(appItem,
                                                installAppCallback);
                                        // Tagging after install starts lets the next bind find
                                        // this listener on the view.
                                        view.setTag(R.id.download_observer, ViewClickListener.this);
                                    }

                                    @Override
                                    public void onCancelButton() {
                                    }

                                });
                    }

                } else if (AwsClient.getApkDownloadAppState(appItem) != -1) {

                    if (AwsClient.getApkDownloadAppState(appItem) == 0) {
                        // 正在下载中,需要暂停下载
                        view.setEnabled(false);
                        // Blocks repeated taps while the pause is requested; setOnClickListener in
                        // the handler makes the button clickable again.
                        viewHolder.btnInstall.setClickable(false);
                        viewHolder.btnInstall.setText(R.string.do_pause);
                        viewHolder.btnInstall.setProgressBackgroundColor(MyApplication.getInstance().getResources()
                                .getColor(R.color.down_gray));//使用灰色

                        // State 3 marks the item as pausing until the downloader reports a new
                        // state.
                        appItem.setState(3);

                        AwsClient.pauseDownloadingApp(appItem, installAppCallback);


                    } else if (AwsClient
                            .getApkDownloadAppState(appItem) == 1) {
                        // 暂停下载中，需要继续下载
                        view.setEnabled(false);
                        viewHolder.btnInstall.setText(R.string.do_start);
                        viewHolder.btnInstall.setClickable(false);
                        appItem.setState(2);
                        AwsClient.resumeDownloadApp(appItem,
                                installAppCallback);


                    } else if (AwsClient.getApkDownloadAppState(appItem) == 2) {
                        // 已下载完成，非原生apk不需要安装
                        if (!TextUtils.isEmpty(appItem.getResourceType()) && !appItem.getResourceType().equals("package")) {
                            appItem.setState(4);
                        } else {
                            // 原生apk
                            AwsClient.installApp(appItem, installAppCallback);
                            appItem.setState(4);
                        }
                    }
                }
            }
        }

        /**
         * Success and error refresh the whole list; every download event looks up the current
         * downloader by appId and passes it to update.
         */
        AwsClient.InstallAppCallback installAppCallback = new AwsClient.InstallAppCallback() {
            @Override
            public void onSuccess(AppItem appItem) {
                notifyDataSetChanged();
            }

            @Override
            public void onError(AslpError arg0) {
                notifyDataSetChanged();
            }

            @Override
            public void onDownloadingProgress(AppItem appItem,
                                              int progress) {
                Downloader d = DownloadManager.getInstance().getDownload(appItem.getAppId());
                ViewClickListener.this.update(d);
            }

            @Override
            public void onDownloadFailed(AppItem appItem,
                                         int percentage) {
                Downloader d = DownloadManager.getInstance().getDownload(appItem.getAppId());
                ViewClickListener.this.update(d);
            }

            @Override
            public void onDownloadCanceled(AppItem appItem) {
                Downloader d = DownloadManager.getInstance().getDownload(appItem.getAppId());
                ViewClickListener.this.update(d);
            }

            @Override
            public void onDownloadPaused(AppItem appItem, int percentage) {
                Downloader d = DownloadManager.getInstance().getDownload(appItem.getAppId());
                ViewClickListener.this.update(d);
            }

            @Override
            public void onDownloadComplete(AppItem appItem) {
                //完成
                Downloader d = DownloadManager.getInstance().getDownload(appItem.getAppId());
                ViewClickListener.this.update(d);
            }

        };

        /**
         * 将下载状态和进度发送到主线程刷新按钮
         */
        private void update(Downloader d) {
            // Posts only while the row is on screen, so off-screen rows are redrawn at their next
            // bind. Sending a Message makes the button change happen on the handler's thread. For
            // example, state 0 with progress 42.7 gives what 0 and arg1 42, which case 0 draws as
            // 42%.
            if (view != null && view.isShown()) {
                int state = d.getState();
                Message msg = handler.obtainMessage();
                msg.what = state;
                msg.arg1 = (int) d.getProgress();
                msg.obj = ViewClickListener.this;
                handler.sendMessage(msg);
            }
        }

    }

}
