/*
 * Binds one AppItem into a cell of the app-customisation desk grid and fixes how the cell looks
 * and reacts to taps. The constructor caches every child view and reads the badge command
 * preference once; after that the adapter calls bindData for each position. bindData runs in a
 * fixed order: it resets the status icons, sizes the cell for tablets, wires clicks for edit or
 * normal mode, sets the update and download icons, then the unread badge, the iconfont or bitmap
 * icon, the download progress and finally the long-press handler. Shared state comes from the
 * adapter's edit list and its static observer map, and from the DownloadManager, KitInfo,
 * PortalEnv and AwsClient singletons.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.adapter.AppCustomRecylerAdapter;
import com.evvalio.byod.portal.modelkit.common.util.GlideSidUrl;
import com.evvalio.byod.portal.modelkit.common.util.KitInfo;
import com.evvalio.byod.portal.modelkit.common.util.PixelUtil;
import com.evvalio.byod.portal.modelkit.work.AppCustomActivity;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.download.DownloadManager;
import com.evvalio.byod.portal.modellib.download.Downloader;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.roundview.RoundTextView;
import com.flyco.tablayout.utils.UnreadMsgUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Holds two icon styles, a bitmap image and an iconfont glyph, and the glyph has a phone frame and
 * a tablet ("Pad") frame. Each style has its own red badge view, so bindData must show at most one
 * of them and hide the rest.
 */
public class AppCustomCommonDeskViewholder extends RecyclerView.ViewHolder {
    FrameLayout applay;
    ImageView icon;
    ProgressBar progressBar;
    TextView label;
    ImageView iconDelete;
    ImageView iconAdd;
    ImageView iconUpdate;
    ImageView iconDown;
    /**
     * Badge that shows a number (capped at 99), placed at the cell level rather than over a
     * particular icon.
     */
    RoundTextView redLay;
    private TextView iconfontTextview;
    private LinearLayout iconfontLay;
    private LinearLayout iconfontAlllay;
    /**
     * Dot-style badge drawn over the phone iconfont frame.
     */
    RoundTextView iconfontRedLay;
    FrameLayout iconAllLay;
    /**
     * Dot-style badge drawn over the bitmap icon frame.
     */
    RoundTextView iconRedLay;
    private FrameLayout iconfontFrameAlllay;

    /**
     * Tablet copies of the iconfont frame, glyph, coloured background and dot badge, used in place
     * of the phone set when the device reports isTable().
     */
    private FrameLayout iconfontPadFrameAlllay;
    private TextView iconfontPadTextview;
    private LinearLayout iconfontPadLay;
    RoundTextView iconfontPadRedLay;
    private Context context;
    AppCustomRecylerAdapter adapter;
    /**
     * Badge command preference. While it is empty the item's own unread count drives the badge;
     * otherwise the KitInfo badge maps drive it.
     */
    private String badgeStr;

    public AppCustomCommonDeskViewholder(View itemView, Context context, AppCustomRecylerAdapter adapter) {
        super(itemView);
        applay = (FrameLayout) itemView.findViewById(R.id.app_lay);
        icon = (ImageView) itemView.findViewById(R.id.imgApp);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressDownloading);
        label = (TextView) itemView.findViewById(R.id.lblAppName);
        iconDelete = (ImageView) itemView.findViewById(R.id.imgDelete);
        iconAdd = (ImageView) itemView.findViewById(R.id.imgAdd);
        iconUpdate = (ImageView) itemView.findViewById(R.id.imgUpdate);
        iconDown = (ImageView) itemView.findViewById(R.id.imgDown);
        redLay = (RoundTextView) itemView.findViewById(R.id.rtv_msg_tip);
        iconfontTextview = (TextView) itemView.findViewById(R.id.iconfont);
        iconfontLay = (LinearLayout) itemView.findViewById(R.id.iconfont_lay);
        iconfontAlllay = (LinearLayout) itemView.findViewById(R.id.iconfont_alllay);
        iconfontRedLay = (RoundTextView) itemView.findViewById(R.id.dot_rtv_msg_tip);
        iconAllLay = (FrameLayout) itemView.findViewById(R.id.icon_img_lay);
        iconRedLay = (RoundTextView) itemView.findViewById(R.id.dotimg_rtv_msg_tip);
        iconfontFrameAlllay = (FrameLayout) itemView.findViewById(R.id.iconfont_frame_alllay);

        iconfontPadFrameAlllay = (FrameLayout) itemView.findViewById(R.id.iconfont_frame_alllay_pad);
        iconfontPadTextview = (TextView) itemView.findViewById(R.id.iconfont_pad);
        iconfontPadLay = (LinearLayout) itemView.findViewById(R.id.iconfont_lay_pad);
        iconfontPadRedLay = (RoundTextView) itemView.findViewById(R.id.dot_rtv_msg_tip_pad);
        this.context = context;
        this.adapter = adapter;

        // Read only here, so a later change to the preference does not reach this holder until a
        // new one is built.
        badgeStr = PreferenceHelper.getBadgeCmd(context);
    }

    /**
     * The position is compared with the size of the adapter's edit list to decide whether the cell
     * belongs to the edit section. Every view is set explicitly on each call because a recycled
     * holder still carries the previous item's state.
     */
    public void bindData(final AppItem item, int position) {
        //--默认都不显示
        iconDelete.setVisibility(View.GONE);
        iconAdd.setVisibility(View.GONE);
        iconUpdate.setVisibility(View.GONE);
        iconDown.setVisibility(View.GONE);

        // On tablets the bitmap icon and its frame become 60x55 dp, and the tablet iconfont frame
        // replaces the phone one. These sizes are applied again on every bind.
        if (PortalEnv.getInstance().getDevice().isTable()) {
            ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
            layoutParams.height = PixelUtil.dip2px(context, 55);
            layoutParams.width = PixelUtil.dip2px(context, 60);
            icon.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams childLayoutParams = iconAllLay.getLayoutParams();
            childLayoutParams.height = PixelUtil.dip2px(context, 55);
            childLayoutParams.width = PixelUtil.dip2px(context, 60);
            iconAllLay.setLayoutParams(childLayoutParams);

            label.setTextSize(14);
            label.setTextSize(14);

            iconfontFrameAlllay.setVisibility(View.GONE);
            iconfontPadFrameAlllay.setVisibility(View.VISIBLE);
        }

        if (adapter.isEdit()) {
            // True when position <= size of the edit list. For example, with 3 edit items,
            // position 3 gives 2 > 2, which is false, so it is an edit item; position 4 gives 3 >
            // 2, which is true, so it is not.
            boolean isEditItem = position - 1  > adapter.getEditItems().size() - 1 ? false : true;

            // In the edit section both the delete icon and a tap on the whole cell remove the item
            // from the common list. The cell tap does this only when the context is an
            // AppCustomActivity.
            if (isEditItem) {
                if (adapter.isEdit()) {
                    iconDelete.setVisibility(View.VISIBLE);
                    iconDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.editDeleteCommonItem(item);//点击编辑模式下删除图标
                        }
                    });
                    applay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (context instanceof AppCustomActivity){
                                adapter.editDeleteCommonItem(item);//点击编辑模式下删除图标
                            }
                        }
                    });
                } else {
                    applay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (context instanceof AppCustomActivity) {
                                ((AppCustomActivity) context).onAppClick(item);
                            }
                        }
                    });
                }
            }
            else {
                // Cells past the edit section still show a delete icon if their item is already in
                // the edit list. Otherwise they show the add icon, and a tap adds the item through
                // editAddCommonItem.
                if (adapter.getEditItems().contains(item)) {
                    if (adapter.isEdit()) {
                        iconAdd.setVisibility(View.GONE);
                        iconDelete.setVisibility(View.VISIBLE);
                        iconDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adapter.editDeleteCommonItem(item);//点击编辑模式下删除图标
                            }
                        });
                        applay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (context instanceof AppCustomActivity){
                                    adapter.editDeleteCommonItem(item);//点击编辑模式下删除图标
                                }
                            }
                        });
                    }else {
                        applay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (context instanceof AppCustomActivity) {
                                    ((AppCustomActivity) context).onAppClick(item);
                                }
                            }
                        });
                    }
                }
                else{
                    if (adapter.isEdit()) {
                        iconAdd.setVisibility(View.VISIBLE);
                        iconDelete.setVisibility(View.GONE);
                        applay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adapter.editAddCommonItem(item);
                            }
                        });
                    }else {
                        applay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (context instanceof AppCustomActivity) {
                                    ((AppCustomActivity) context).onAppClick(item);
                                }
                            }
                        });
                    }
                }
            }

        }
        else{
            // Outside edit mode the delete handler is cleared and the icon is made INVISIBLE
            // rather than GONE, so it keeps its space in the layout.
            iconDelete.setOnClickListener(null);
            iconDelete.setVisibility(View.INVISIBLE);

            // An empty resource type is handled like "package". For these native types the install
            // check only runs when the item is not HTML5.
            if(TextUtils.isEmpty(item.getResourceType())||(item.getResourceType().equals("package"))||(item.getResourceType().equals("h5plus")))
            {
                if(!item.isHtml5()) {
                    if (PackageUtil.appInstalled(MyApplication.getInstance(), item)) {
                        AppItem upgradeInfo = PortalEnv.getInstance().getNewVerInfo(item.getAppId());
                        AppItem localAppItem = LocalAppManager.getInstance().getAppById(item.getAppId());
                        // The real app id, when present, is the package name checked on the
                        // device; otherwise the app id is used.
                        String localPackageName=TextUtils.isEmpty(item.getRealAppId())?item.getAppId():item.getRealAppId();
                        // An update is shown when there is both an upgrade record and a local
                        // record and their versions differ. The exception is a "package" item
                        // whose installed package version already equals the upgrade version.
                        // Example: upgrade 2.0, local record 1.0, installed 2.0 shows no icon;
                        // installed 1.0 shows the update icon.
                        boolean update = 
                                !(!TextUtils.isEmpty(item.getResourceType()) && item.getResourceType().equals("package") 
                                        && upgradeInfo != null && upgradeInfo.getVersion().equals( PackageUtil.getAppVersion(MyApplication.getInstance(), localPackageName ) ))
                                        && upgradeInfo != null && localAppItem != null && !upgradeInfo.getVersion().equals(localAppItem.getVersion());
                        if (update) {
                            iconUpdate.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A native app that is not installed gets the download icon instead.
                        iconDown.setVisibility(View.VISIBLE);
                    }


                }
            }
            else if(!TextUtils.isEmpty(item.getResourceType())&&(item.getResourceType().equals("h5url")))
            {

                // For h5url items there is no installed package, so the upgrade version is
                // compared directly with the item's own version.
                AppItem upgradeInfo = PortalEnv.getInstance().getNewVerInfo(item.getAppId());
                if (upgradeInfo != null && !upgradeInfo.getVersion().equals(item.getVersion()) ) {
                    iconUpdate.setVisibility(View.VISIBLE);

                }
            }
            else if(!TextUtils.isEmpty(item.getResourceType())&&(item.getResourceType().equals("weex")))
            {
                // Weex items use the same comparison as h5url items: the upgrade version against
                // the item's version.
                AppItem upgradeInfo = PortalEnv.getInstance().getNewVerInfo(item.getAppId());
                if (upgradeInfo != null && !upgradeInfo.getVersion().equals(item.getVersion()) ) {
                    iconUpdate.setVisibility(View.VISIBLE);
                }
            }


            // In normal mode a tap on the cell always opens the app through the hosting
            // AppCustomActivity.
            applay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof AppCustomActivity) {
                        ((AppCustomActivity) context).onAppClick(item);
                    }//点击应用图标
                }
            });
        }
        // Looked up here, before the badge code, and used later to drive the progress bar and
        // observer.
        final Downloader download = DownloadManager.getInstance().getDownload(item.getAppId());
        //角标设置的逻辑判断  标示位 来识别是否展示 角标
        if (TextUtils.isEmpty(badgeStr)) {//角标命令为空 就展示自定义的角标

            int unReadCount = item.getUnreadCount();
            if (unReadCount == 0) {
                redLay.setVisibility(View.GONE);
                iconfontRedLay.setVisibility(View.GONE);
                iconRedLay.setVisibility(View.GONE);
            } else {
                if (unReadCount <= 99) {
                    UnreadMsgUtils.show(redLay, unReadCount);
                } else {
                    UnreadMsgUtils.show(redLay, 99);
                }
                iconfontRedLay.setVisibility(View.GONE);
                iconRedLay.setVisibility(View.GONE);


            }
        } else {//使用角标命令
            // With a badge command, KitInfo maps keyed by app id decide the badge. If the display
            // flag is true and the count is above zero, a number is shown. If the flag is false
            // and the count is above zero, a dot is shown. Anything else hides all four badge
            // views.
            if (!TextUtils.isEmpty(item.getAppId())) {
                String appId = item.getAppId();

                if (KitInfo.getInstance().getDisplayNumberMap().containsKey(appId)) {
                    // Each map read follows a containsKey check on the same key; a missing key
                    // falls through to the branches that hide every badge.
                    boolean isdisplayBadgeNumber = KitInfo.getInstance().getDisplayNumberMap().get(appId);
                    if (KitInfo.getInstance().getBadgeNumbersMap().containsKey(appId)) {
                        int quotebadgeNumber = KitInfo.getInstance().getBadgeNumbersMap().get(appId);

                        // Same 99 cap as the custom badge path: a count of 250 shows 99.
                        if (isdisplayBadgeNumber && quotebadgeNumber > 0) {

                            if (quotebadgeNumber <= 99) {
                                UnreadMsgUtils.show(redLay, quotebadgeNumber);

                            } else {
                                UnreadMsgUtils.show(redLay, 99);
                            }
                            redLay.setVisibility(View.VISIBLE);
                            iconfontRedLay.setVisibility(View.GONE);
                            iconRedLay.setVisibility(View.GONE);
                            iconfontPadRedLay.setVisibility(View.GONE);
                        } else if (!isdisplayBadgeNumber && quotebadgeNumber > 0) {
                            redLay.setVisibility(View.GONE);
                            // The dot goes over whichever icon style this cell will show. With no
                            // iconfont code it sits on the bitmap icon; otherwise it sits on the
                            // phone or tablet iconfont frame.
                            if (TextUtils.isEmpty(item.getIconFontCode()) ){
                                iconfontRedLay.setVisibility(View.GONE);
                                redLay.setVisibility(View.GONE);
                                iconRedLay.setVisibility(View.VISIBLE);
                                UnreadMsgUtils.showFramRound(iconRedLay, 0);
                                iconfontPadRedLay.setVisibility(View.GONE);
                            }
                            else{
                                iconfontRedLay.setVisibility(View.VISIBLE);
                                redLay.setVisibility(View.GONE);
                                iconRedLay.setVisibility(View.GONE);

                                if (PortalEnv.getInstance().getDevice().isTable()){
                                    iconfontRedLay.setVisibility(View.GONE);
                                    iconfontPadRedLay.setVisibility(View.VISIBLE);
                                    UnreadMsgUtils.showFramRound(iconfontPadRedLay, 0);
                                }else{
                                    iconfontRedLay.setVisibility(View.VISIBLE);
                                    iconfontPadRedLay.setVisibility(View.GONE);
                                    UnreadMsgUtils.showFramRound(iconfontRedLay, 0);

                                }
                            }
                        } else {
                            redLay.setVisibility(View.GONE);
                            iconfontRedLay.setVisibility(View.GONE);
                            iconRedLay.setVisibility(View.GONE);
                            iconfontPadRedLay.setVisibility(View.GONE);
                        }
                    }
                    else{
                        redLay.setVisibility(View.GONE);
                        iconfontRedLay.setVisibility(View.GONE);
                        iconRedLay.setVisibility(View.GONE);
                        iconfontPadRedLay.setVisibility(View.GONE);
                    }
                }
                else{

                    // With no display flag for the app, a positive count is treated like a false
                    // flag and shows a dot, using the same icon-style choice as above.
                    if (KitInfo.getInstance().getBadgeNumbersMap().containsKey(appId)) {
                        int quotebadgeNumber = KitInfo.getInstance().getBadgeNumbersMap().get(appId);
                        if (quotebadgeNumber > 0) {
                            redLay.setVisibility(View.GONE);
                            if (TextUtils.isEmpty(item.getIconFontCode()) ){
                                iconfontRedLay.setVisibility(View.GONE);
                                redLay.setVisibility(View.GONE);
                                iconRedLay.setVisibility(View.VISIBLE);
                                UnreadMsgUtils.showFramRound(iconRedLay, 0);
                                iconfontPadRedLay.setVisibility(View.GONE);
                            }else{
                                iconfontRedLay.setVisibility(View.VISIBLE);
                                redLay.setVisibility(View.GONE);
                                iconRedLay.setVisibility(View.GONE);

                                if (PortalEnv.getInstance().getDevice().isTable()){
                                    iconfontRedLay.setVisibility(View.GONE);
                                    iconfontPadRedLay.setVisibility(View.VISIBLE);
                                    UnreadMsgUtils.showFramRound(iconfontPadRedLay, 0);
                                }else{
                                    iconfontRedLay.setVisibility(View.VISIBLE);
                                    iconfontPadRedLay.setVisibility(View.GONE);
                                    UnreadMsgUtils.showFramRound(iconfontRedLay, 0);
                                }
                            }


                        } else {
                            redLay.setVisibility(View.GONE);
                            iconfontRedLay.setVisibility(View.GONE);
                            iconRedLay.setVisibility(View.GONE);
                            iconfontPadRedLay.setVisibility(View.GONE);
                        }
                    } else {
                        redLay.setVisibility(View.GONE);
                        iconfontRedLay.setVisibility(View.GONE);
                        iconRedLay.setVisibility(View.GONE);
                        iconfontPadRedLay.setVisibility(View.GONE);
                    }
                }
            } else {
                redLay.setVisibility(View.GONE);
                iconfontRedLay.setVisibility(View.GONE);
                iconRedLay.setVisibility(View.GONE);
                iconfontPadRedLay.setVisibility(View.GONE);
            }

        }

        // An empty iconfont code shows the bitmap icon. Otherwise the HTML-decoded glyph is drawn
        // with the bundled icon font, and the bitmap frame is hidden.
        if (TextUtils.isEmpty(item.getIconFontCode())) {
            iconfontPadFrameAlllay.setVisibility(View.GONE);
            iconfontFrameAlllay.setVisibility(View.GONE);
            iconfontAlllay.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            iconAllLay.setVisibility(View.VISIBLE);

        }
        else{
            if (PortalEnv.getInstance().getDevice().isTable()){
                iconfontPadFrameAlllay.setVisibility(View.VISIBLE);
                iconfontFrameAlllay.setVisibility(View.GONE);
                iconAllLay.setVisibility(View.GONE);

                icon.setVisibility(View.GONE);


                iconfontPadTextview.setText(Html.fromHtml(item.getIconFontCode()));
                // The font is loaded from assets on every bind of an iconfont cell.
                final Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont1.ttf");
                iconfontPadTextview.setTypeface(iconfont);

                if (!TextUtils.isEmpty(item.getIconFontColor())) {
                    // The background is cast to GradientDrawable, so the layout must give this
                    // view a shape background. Its fill is the item's colour string as read by
                    // Color.parseColor, or blue when none is set.
                    GradientDrawable drawable = (GradientDrawable) iconfontPadLay.getBackground();
                    drawable.setColor(Color.parseColor(item.getIconFontColor()));
                } else {
                    GradientDrawable drawable = (GradientDrawable) iconfontPadLay.getBackground();
                    drawable.setColor(Color.BLUE);
                }

                
            }else {
                iconfontPadFrameAlllay.setVisibility(View.GONE);
                iconfontFrameAlllay.setVisibility(View.VISIBLE);
                iconAllLay.setVisibility(View.GONE);

                icon.setVisibility(View.GONE);
                iconfontAlllay.setVisibility(View.VISIBLE);
                iconfontFrameAlllay.setVisibility(View.VISIBLE);

                iconfontTextview.setText(Html.fromHtml(item.getIconFontCode()));
                final Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont1.ttf");
                iconfontTextview.setTypeface(iconfont);

                if (!TextUtils.isEmpty(item.getIconFontColor())) {
                    GradientDrawable drawable = (GradientDrawable) iconfontLay.getBackground();
                    drawable.setColor(Color.parseColor(item.getIconFontColor()));
                } else {
                    GradientDrawable drawable = (GradientDrawable) iconfontLay.getBackground();
                    drawable.setColor(Color.BLUE);
                }
            }

            
        }

        // The bitmap icon is loaded even when the iconfont is displayed, because only visibility
        // is switched. If the URL has a sid query value, every occurrence of that value in the URL
        // is replaced with the current PortalEnv sid before loading.
        Uri uri = Uri.parse(item.getIconUrl());
        String sid = uri.getQueryParameter("sid");
        // centerCrop fills the image view, and DiskCacheStrategy.ALL caches both the original and
        // the transformed image.
        RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);

        GlideSidUrl glideSidUrl ;
        if (sid == null) {
            glideSidUrl = new GlideSidUrl(item.getIconUrl());
            Glide.with(context).load(glideSidUrl).apply(options).into(icon);
        } else {
            glideSidUrl = new GlideSidUrl(item.getIconUrl().replaceAll(sid, PortalEnv.getInstance().getSid()));
            Glide.with(context).load(glideSidUrl).apply(options).into(icon);
        }

        label.setTag("text");
        label.setText(item.getName());
        // Hidden by default; only the download branches below make it visible.
        progressBar.setVisibility(View.INVISIBLE);


        // Progress handling applies to items without an app id or not listed in AwsClient.appMaps.
        // Items in that map instead have their update and download icons forced off.
        if (TextUtils.isEmpty(item.getAppId()) || !AwsClient.appMaps.containsKey(item.getAppId())) {

            // A known download in any state other than 2 shows a 0–100 progress bar and swaps the
            // label for the downloading text.
            if (download != null && download.getState() != 2) {
                progressBar.setMax(100);
                progressBar.setVisibility(View.VISIBLE);
                // Observers live in a static map keyed by app id and shared across holders. A
                // recycled or new holder redirects the existing observer to its own label and bar
                // instead of registering a second observer on the same download.
                AppCustomRecylerAdapter.DownloadObserver observer = AppCustomRecylerAdapter.observerHashMap.get(item.getAppId());
                if (observer != null) {
                    observer.setView(label, progressBar);
                } else {
                    // An inner-class instance of the adapter. It is created and added to the
                    // download only once per app id, and the map entry stops later binds from
                    // doing it again.
                    observer = adapter.new DownloadObserver(download, item, label, progressBar);
                    AppCustomRecylerAdapter.observerHashMap.put(item.getAppId(), observer);
                    download.addObserver(observer);
                }
                // The bar's max is 100, so the download's progress value is shown as a percent,
                // truncated to int.
                progressBar.setProgress((int) download.getProgress());
                label.setText(R.string.portal_app_downing);

            }
            // A paused item overrides any earlier label text. Its progress comes from the live
            // download if there is one, or else from the JSON saved under the app id in the
            // "downLoadInfo" preferences.
            if (item.isDownloadPause()) {
                label.setText(R.string.portal_app_contain);
                if (download != null) {
                    progressBar.setProgress((int) download.getProgress());
                } else {
                    SharedPreferences preferences = context.getSharedPreferences("downLoadInfo", Context.MODE_PRIVATE);
                    String downloadcontrolStatus = preferences.getString(item.getAppId(), null);
                    if (downloadcontrolStatus != null) {
                        try {
                            JSONObject statusJo = JSON.parseObject(downloadcontrolStatus);
                            final long current = statusJo.getLong("downloadSize");
                            // A total of 0 shows no progress.
                            final int total = statusJo.getIntValue("total");
                            // The multiplication is done in long before dividing, so large byte
                            // counts cannot overflow int. Example: downloadSize 30 and total 120
                            // give 30*100/120 = 25.
                            progressBar.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
                        } catch (JSONException e) {

                        }
                    }
                }
            }
        }
        else{
            if (AwsClient.appMaps.containsKey(item.getAppId())) {
                //--屏蔽升级及更新图标
                iconUpdate.setVisibility(View.GONE);
                iconDown.setVisibility(View.GONE);
            }
            
        }
        
        // A work tab setting of "2" disables long-press. Otherwise a long-press switches the
        // adapter into edit mode, and returning true consumes the event so the normal click does
        // not also fire.
        if (PreferenceHelper.getWorktab(MyApplication.getInstance()).equals("2")){
            applay.setOnLongClickListener(null);
        }else {
            applay.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    adapter.openEdit();  //长按进入编辑模式
                    return true;
                }
            });
        }
    }

    /**
     * 是否允许编辑
     */
    public boolean isEditable(AppItem item) {
        // An item counts as editable unless LocalAppManager marks it as a recommended app.
        return !LocalAppManager.getInstance().isRecommendApp(item);
    }
}
