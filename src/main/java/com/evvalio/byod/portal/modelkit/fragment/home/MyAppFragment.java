/*
 * Shows the portal's home screen of the user's apps: a banner area on top and a paged
 * drag-and-drop grid of app tiles below, with an indicator under the grid. The grid's adapter
 * observes LocalAppManager, and LocalTimeTask loads the pages into the grid; recommended apps
 * fetched from the server are merged into that manager first. A tap on a tile goes to onClick,
 * which routes by resource type: web and weex apps open in in-app activities, and native packages
 * are downloaded, paused, resumed, installed or launched through DownloadManager. Initialization
 * runs once per instance, guarded by both pages and isInit, and appString is kept in saved state
 * so that a recreated fragment skips the network request.
 */
package com.evvalio.byod.portal.modelkit.fragment.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import ca.laplanete.mobile.pageddragdropgrid.OnPageChangedListener;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modelkit.BuildConfig;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.dragpage.AppDragDropAdapter;
import com.evvalio.byod.portal.modelkit.common.http.CallBackWithProgress;
import com.evvalio.byod.portal.modelkit.common.http.HttpCallBack;
import com.evvalio.byod.portal.modelkit.common.http.LocalTimeTask;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.listener.DialogCallBack;
import com.evvalio.byod.portal.modelkit.common.util.Const;
import com.evvalio.byod.portal.modelkit.common.util.DialogUtil;
import com.evvalio.byod.portal.modelkit.common.util.OAImageLoader;
import com.evvalio.byod.portal.modelkit.common.viewpagerindicator.LinePageIndicator;
import com.evvalio.byod.portal.modelkit.common.viewpagerindicator.PageIndicator;
import com.evvalio.byod.portal.modelkit.common.weex.WeexNavActivity;
import com.evvalio.byod.portal.modelkit.fragment.BaseFragment;
import com.evvalio.byod.portal.modelkit.other.ActivityCordovaWeb;
import com.evvalio.byod.portal.modelkit.other.ActivityWeb;
import com.evvalio.byod.portal.modelkit.widget.AppPopWindow;
import com.evvalio.byod.portal.modelkit.work.ActivityAppList2;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.download.DownloadManager;
import com.evvalio.byod.portal.modellib.download.Downloader;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.modellib.model.AppPage;
import com.evvalio.byod.portal.modellib.model.DownloadItem;
import com.evvalio.byod.portal.util.JsonUtil;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.UriUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered on the grid as its click listener, so every tile tap lands in onClick below. The host
 * activity also calls the public hooks onKeyUp, onRestoreInstanceState, onActivityPause and
 * onActivityFinish directly.
 */
public class MyAppFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Raw JSON text of the last recommended-apps response. While it is null or empty, initApp
     * requests the list from the server; a value restored from saved state skips that request.
     */
    private String appString;

    /**
     * Request codes sent with the package-installer intents. They go through
     * getActivity().startActivityForResult, so the result reaches the host activity's callback and
     * not this fragment's.
     */
    public static final int REQUEST_INSTALL      = 1;
    public static final int REQUEST_UNINSTALL    = 2;
    public static final int REQUEST_UPDATE       = 3;
    public static final int REQUEST_PASSWORD     = 4;

    /**
     * Root view, inflated once and reused whenever onCreateView runs again for the same instance.
     */
    private View         mView;
    private FrameLayout  divierText;
    private LinearLayout addAppLay;
    private Toolbar      toolbar;

    private ImageView topImageView;
    private BGABanner bannerView;
    private FrameLayout topLineView;

    /**
     * The paged grid and its line indicator are both bound to the same adapter in initApp, so page
     * counts and the current page stay in step.
     */
    private PagedDragDropGrid gridview;
    private PageIndicator     mIndicator;

    /**
     * Non-null exactly after the first initApp call. That makes this list the real guard against
     * wiring the adapter and observers twice.
     */
    private List<AppPage>      pages;
    private AppDragDropAdapter adapter;

    private ComponentName  componentName;

    public static int REQUEST_SETTING_CODE = 0x111;

    /**
     * Screen width in pixels. The banner and top-image heights are derived from it, so it must be
     * set before their posted runnables run.
     */
    int screenWidth = 0;

    /**
     * Bundle key for the grid's current page index, written in onSaveInstanceState and read in
     * onRestoreInstanceState.
     */
    private String CURRENT_PAGE_KEY = "CURRENT_PAGE_KEY";

    /**
     * Set at the end of the first initApp. onCreateView checks it, while onActivityCreated calls
     * initApp unconditionally and relies on the pages check inside.
     */
    private boolean isInit = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Stops LocalAppManager from notifying the adapter once the fragment leaves its activity.
     * onActivityFinish does the same removal for hosts that call it.
     */
    @Override
    public void onDetach() {
        LocalAppManager.getInstance().deleteObserver(adapter);
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Clearing the menu means this fragment adds no inflated menu items; the add and search
     * buttons live inside the custom toolbar layout instead.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Anchors the add-app popup to the divider view. That view is looked up in onActivityCreated,
     * so it is only set after that step has run.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_add_app) {
            AppPopWindow appPopWindow = new AppPopWindow(getActivity());
            appPopWindow.showPopupWindow(divierText);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the banner area and starts app loading. The top area is either a multi-image
     * BGABanner, when a banner config array is present, or a single image with an optional link.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_my_app, container, false);
        }
        // A view can have only one parent, so the cached root is detached from its previous
        // container before being returned again. Otherwise adding it back would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        topImageView = mView.findViewById(R.id.view_top_bg);
        bannerView = mView.findViewById(R.id.banner_guide_content);
        gridview = mView.findViewById(R.id.pageGridView);
        mIndicator = (LinePageIndicator) mView.findViewById(R.id.pageIndicator);
        addAppLay = mView.findViewById(R.id.add_lay);
        addAppLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (PortalEnv.getInstance().getDevice().isTable()) {
                    intent.setClass(getActivity(), ActivityAppList2.class);
                } else {
                    intent.setClass(getActivity(), ActivityAppList2.class);
                }
                startActivity(intent);
            }
        });

        // A non-empty config that parses to an empty array matches neither branch, so the banner
        // and top image keep the visibility set in the layout.
        if (!TextUtils.isEmpty(PortalEnv.getInstance().getBannerConfig())) {
            JSONArray jsonArray = JSON.parseArray(PortalEnv.getInstance().getBannerConfig());
            if (null != jsonArray && jsonArray.size() > 0) {
                topImageView.setVisibility(View.GONE);
                bannerView.setVisibility(View.VISIBLE);
                // Posting defers the sizing because screenWidth is only assigned at the end of
                // this method; a synchronous read here would still see its old value, 0 on first
                // creation. The height keeps a 1080:436 aspect, so a 1080 px screen gives 436 px
                // and a 720 px screen gives 720*436/1080 = 290 px after integer division.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int width1 = screenWidth;
                        int height = width1 * 436 / 1080;
                        ViewGroup.LayoutParams params = bannerView.getLayoutParams();
                        params.height = height;
                        bannerView.setLayoutParams(params);
                    }
                });
                // The images and links lists are filled in the same loop, so index i in each
                // refers to the same banner entry. A missing bannerLink becomes an empty string,
                // so the indexes never drift apart.
                List<String> images = new ArrayList<>();
                List<String> activitys = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String s =  jsonObject.getString("bannerUrl");
                    images.add(s);
                    if (jsonObject.containsKey("bannerLink")) {
                        activitys.add(jsonObject.getString("bannerLink"));
                    } else {
                        activitys.add("");
                    }
                }
                loadData(bannerView, images.size(), images, activitys);
            }
        } else {
            topImageView.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
            // Single-image mode: LISTENER4 sets the bitmap and resizes the view once loading
            // finishes. With no banner URL at all, the view stays visible but empty and gets no
            // click listener.
            if (!TextUtils.isEmpty(PortalEnv.getInstance().getBannerUrl())) {
                OAImageLoader.getInstance().loadImage(getActivity(), PortalEnv.getInstance().getBannerUrl(), LISTENER4);
                if (!TextUtils.isEmpty(PortalEnv.getInstance().getBannerLink())) {
                    topImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // When the link carries a sid query parameter, its value is replaced
                            // by the current session id before opening. String.replace swaps every
                            // occurrence of that old value anywhere in the link, so a query of
                            // sid=old becomes sid=<current sid>.
                            Uri uri = Uri.parse(PortalEnv.getInstance().getBannerLink());
                            String id = uri.getQueryParameter("sid");
                            if (TextUtils.isEmpty(id)) {
                                intent.setData(Uri.parse(PortalEnv.getInstance().getBannerLink()));
                            } else {
                                intent.setData(Uri.parse(PortalEnv.getInstance().getBannerLink().replace(id, PortalEnv.getInstance().getSid())));
                            }
                            intent.setClass(getActivity(), ActivityCordovaWeb.class);
                            intent.putExtra(ActivityWeb.TAG_TITLE, "");
                            intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
                            startActivity(intent);
                        }
                    });
                } else {
                    topImageView.setOnClickListener(null);
                }
            }
        }
        // Starts loading on the first creation only. On later creations the grid keeps its adapter
        // from the first pass.
        if (!isInit) {
            initApp(savedInstanceState);
        }
        // The same measurement is repeated in onActivityCreated, so screenWidth is current
        // whichever of the two ran last.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        return mView;
    }

    /**
     * Finishes the toolbar, which needs the activity to install it as the support action bar, and
     * then calls initApp again. That call does nothing if onCreateView already initialized.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        toolbar = mView.findViewById(R.id.toolbar);
        // Zeroing all content insets lets the custom title layout inside the toolbar start at its
        // left edge with no default gap.
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setContentInsetsRelative(0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        divierText = mView.findViewById(R.id.divier);
        ImageButton imgBtnSearch = (ImageButton) toolbar.findViewById(R.id.imgBtn_actionbar_search);
        ImageButton imgBtnOptionAdd = (ImageButton) toolbar.findViewById(R.id.imgBtn_actionbar_option_add);
        imgBtnSearch.setVisibility(View.INVISIBLE);
        imgBtnOptionAdd.setVisibility(View.VISIBLE);
        imgBtnOptionAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPopWindow appPopWindow = new AppPopWindow(getActivity());
                appPopWindow.showPopupWindow(divierText);
            }
        });

        topLineView = mView.findViewById(R.id.top_line);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // The built-in title and home/up affordances are switched off, so only the custom
        // common_title TextView shows the fixed title text set below.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        toolbar.setTitle("");
        TextView mTitle = (TextView) (toolbar.findViewById(R.id.common_title));
        mTitle.setText("工作");
        // Covers the case where onCreateView ran before isInit could be set. Because initApp
        // checks pages == null, the adapter is still created only once.
        initApp(savedInstanceState);
    }

    /**
     * Wires the grid, adapter and indicator, then loads pages. A LocalTimeTask is always posted,
     * and a second one runs either after the recommended-apps response has been merged or, when
     * appString is already known, from a second post.
     */
    private void initApp(Bundle savedInstanceState) {

        if (pages == null) {
            pages = new ArrayList<AppPage>();
            adapter = new AppDragDropAdapter(getActivity(), pages);
            // The adapter is registered as an observer of LocalAppManager, so changes made there
            // through addAppItem, updateAppItem or the merge can reach the grid. onDetach and
            // onActivityFinish remove it again.
            LocalAppManager.getInstance().addObserver(adapter);
            gridview.setAdapter(adapter);
            gridview.getDragDropGrid().setShowDivider(true);
            // The divider width is 0.7 dp converted to pixels and truncated by the int cast; on a
            // density-3.0 screen that gives 2.1, then 2 px.
            gridview.getDragDropGrid().setDividerWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.7f, getResources().getDisplayMetrics()));
            gridview.getDragDropGrid().setDividerColor(getActivity().getResources().getColor(R.color.line_divier_color));

            mIndicator.setPagedDragDropGridAdapter(adapter);
            mIndicator.setPagedDragDropGrid(gridview);
            gridview.setClickListener(this);

            mIndicator.setOnPageChangeListener(new OnPageChangedListener() {
                @Override
                public void scrollRightOnLastPage() {}

                @Override
                public void scrollLeftOnFistPage() {}

                @Override
                public void onPageChanged(PagedDragDropGrid pagedDragDropGrid, int page) {

                }
            });

            // Restoring the saved response text here makes the check below take the no-request
            // branch.
            if (savedInstanceState != null) {
                appString = savedInstanceState.getString("app");
            }

            // The task is posted, not run inline, so it starts after the current setup pass
            // returns, when the grid and indicator are fully bound. It runs on the pool executor,
            // so several such tasks may overlap.
            new android.os.Handler().post(new Runnable() {
                @Override
                public void run() {
                    new LocalTimeTask(getActivity(), adapter, gridview, mIndicator).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });

            // The network path: the response is kept as text for saved state, its apps are merged
            // into LocalAppManager, and the grid is then reloaded with a fresh LocalTimeTask.
            if(appString == null || appString.equals("")) {
                HttpCallBack httpCallBack = new HttpCallBack() {
                    @Override
                    public void onSuccess(final JSONObject data) {
                        appString = data.toJSONString();
                        initAppPages(data);
                        new LocalTimeTask(getActivity(), adapter, gridview, mIndicator).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                };
                RequestHelper.getRecommendApp(getActivity(), httpCallBack);
            } else {
                // No request is made in this branch; the saved appString only serves to skip the
                // fetch, and the pages come from what the task loads.
                new android.os.Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        new LocalTimeTask(getActivity(), adapter, gridview, mIndicator).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
            }
            // Set only inside the pages == null block, so it becomes true exactly once per
            // instance.
            isInit = true;
        }
    }

    /**
     * Parses the apps array and merges it into LocalAppManager's store. It returns the fragment's
     * own pages list untouched; callers see the merged apps only through the manager and the
     * LocalTimeTask started afterwards.
     */
    private List<AppPage> initAppPages(JSONObject data) {

        List<AppItem> remoteApps = jsonToList(data);
        LocalAppManager.getInstance().mergeRecommendApps(getActivity(), remoteApps);

        return pages;

    }

    /**
     * Delegates building pages from locally stored apps entirely to LocalAppManager.
     */
    private List<AppPage> initLocalPages() {
        return LocalAppManager.getInstance().initLocalAppPages(getActivity());
    }

    /**
     * Expects the response object to carry the app list under the key apps.
     */
    private List<AppItem> jsonToList(JSONObject jsonObject) {
        JSONArray appItems = jsonObject.getJSONArray("apps");
        return JsonUtil.jsonArrayToList(appItems);
    }

    /**
     * Leaves drag-and-drop edit mode. It is checked against null so the host may call it before
     * the view exists.
     */
    public void cancelEdits() {
        if (gridview != null && gridview.getDragDropGrid() != null) {
            gridview.getDragDropGrid().cancelEdition();
        }
    }

    /**
     * Asks the adapter to refresh, for example when message counts on tiles change. It does
     * nothing until both the grid and the adapter exist.
     */
    public void notifyAppMesCount() {
        if(gridview != null) {
            if(adapter != null) {
                adapter.setChanges();
            }
        }
    }

    /**
     * Every grid tile must carry its AppItem as the view tag, or the cast fails. A non-empty type
     * other than package or h5plus selects the web route; everything else takes the native or
     * html5 route in the else branch.
     */
    @Override
    public void onClick(View v) {
        final AppItem app = (AppItem) v.getTag();

        if (!TextUtils.isEmpty(app.getResourceType())
                && !app.getResourceType().equals("package")
                && !app.getResourceType().equals("h5plus")) {
            // For h5url apps, a pending version from PortalEnv triggers an update prompt. The
            // version strings are compared with equals, so any difference prompts, for example 1.2
            // against 1.10, not only a higher number.
            if (app.getResourceType().equals("h5url")) {
                AppItem newVer = PortalEnv.getInstance().getNewVerInfo(app.getAppId());
                if (newVer != null && !newVer.getVersion().equals(app.getVersion())) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("更新提示");
                    builder.setMessage(app.getName() + " 有新版本!是否更新?");
                    // Accepting copies the new metadata into the stored item, turning null strings
                    // into empty ones, and saves the pages. It then clears the pending version so
                    // the prompt does not return, and opens the new entry, not the tapped one.
                    builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setInstalled(true);
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setVersion(newVer.getVersion() == null ? "" : newVer.getVersion());
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setName(newVer.getName() == null ? "" : newVer.getName());
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setIconUrl(newVer.getIconUrl() == null ? "" : newVer.getIconUrl());
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setDownloadUrl(newVer.getDownloadUrl() == null ? "" : newVer.getDownloadUrl());
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setSso(newVer.isSso());
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setCascadeRemove(newVer.isCascadeRemove());
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setAutoDistribute(newVer.isAutoDistribute());
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setIconFontCode(newVer.getIconFontCode() == null ? "" : newVer.getIconFontCode());
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setIconFontColor(newVer.getIconFontColor() == null ? "" : newVer.getIconFontColor());
                            LocalAppManager.getInstance().saveLocalAppPages();
                            PortalEnv.getInstance().removeVerInfo(newVer.getAppId());
                            openH5Web(newVer);
                            dialog.dismiss();
                        }
                    });
                    // Declining opens the tapped item as it is, and the pending version stays
                    // recorded, so the next tap prompts again.
                    builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openH5Web(app);
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    openH5Web(app);
                }
                // Returning here keeps the weex check below from also running for an h5url app.
                return;
            }

            // Weex apps follow the same prompt-and-copy flow as h5url apps but open in
            // WeexNavActivity.
            if (app.getResourceType().equals("weex")) {
                AppItem newVer = PortalEnv.getInstance().getNewVerInfo(app.getAppId());
                if (newVer != null && !newVer.getVersion().equals(app.getVersion())) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("更新提示");
                    builder.setMessage(app.getName() + " 有新版本!是否更新?");
                    builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setInstalled(true);
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setVersion(newVer.getVersion() == null ? "" : newVer.getVersion());
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setName(newVer.getName() == null ? "" : newVer.getName());
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setIconUrl(newVer.getIconUrl() == null ? "" : newVer.getIconUrl());
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setDownloadUrl(newVer.getDownloadUrl() == null ? "" : newVer.getDownloadUrl());
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setSso(newVer.isSso());
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setCascadeRemove(newVer.isCascadeRemove());
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setAutoDistribute(newVer.isAutoDistribute());
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setIconFontCode(newVer.getIconFontCode() == null ? "" : newVer.getIconFontCode());
                            LocalAppManager.getInstance().getAppById(newVer.getAppId()).setIconFontColor(newVer.getIconFontColor() == null ? "" : newVer.getIconFontColor());
                            LocalAppManager.getInstance().saveLocalAppPages();
                            PortalEnv.getInstance().removeVerInfo(newVer.getAppId());
                            openWeexWeb(newVer);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openWeexWeb(app);
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    openWeexWeb(app);
                }
                // A non-empty resource type that is neither h5url nor weex reaches the end of this
                // branch with no action.
                return;
            }
        } else {
           // The html5 flag is checked before install state, so such an app opens in the web
           // activity even when its type is package or h5plus.
           if (app.isHtml5()) {
                Intent intent = new Intent();
                Uri uri = Uri.parse(app.getDownloadUrl());
                String id = uri.getQueryParameter("sid");
                if (TextUtils.isEmpty(id)) {
                    intent.setData(Uri.parse(app.getDownloadUrl()));
                } else {
                    intent.setData(Uri.parse(app.getDownloadUrl().replace(id, PortalEnv.getInstance().getSid())));
                }
                intent.setClass(getActivity(), ActivityCordovaWeb.class);
                // The real app id, when present, is the id passed to the web activity; otherwise
                // the portal's app id is used.
                String appId = TextUtils.isEmpty(app.getRealAppId()) ? app.getAppId() : app.getRealAppId();
                intent.putExtra(Const.APP_ID, appId);
                intent.putExtra(ActivityWeb.TAG_TITLE, app.getName());
                intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
                startActivity(intent);
            } else {
                // Installed packages: the download state decides first, so a tap on an app with an
                // active download pauses it instead of launching the app.
                if (PackageUtil.appInstalled(getActivity(), app)) {
                    // Pausing marks the item with state 3, the same value the next branch tests to
                    // resume on the following tap.
                    if (DownloadManager.getInstance().containsDownloader(app.getAppId()) && app.isDownloading()) {
                        Downloader downloader = DownloadManager.getInstance().getDownload(app.getAppId());
                        if (app.isDownloading()) {
                            downloader.pause();
                            app.setState(3);
                        }
                        gridview.notifyDataSetChanged();
                    } else if (app.getState() == 3) {
                        Downloader downloader = DownloadManager.getInstance().getDownload(app.getAppId());
                        if (downloader != null) {
                            downloader.resume();
                            app.setState(2);
                            gridview.notifyDataSetChanged();
                        } else {
                            // A URL that does not pass verifyURL ends the tap silently, leaving
                            // the item's state unchanged.
                            URL url = DownloadManager.verifyURL(app.getDownloadUrl());
                            if (url == null) {
                                return;
                            }
                            String fileName;
                            if (!TextUtils.isEmpty(app.getResourceType()) && app.getResourceType().equals("h5plus")) {
                                fileName = app.getAppId() + ".zip";
                            } else {
                                fileName = DownloadManager.getFileName(app.getAppId());
                            }
                            downloader = DownloadManager.getInstance().createDownload(getActivity(),
                                    app.getAppId(),
                                    url,
                                    DownloadManager.getDefaultDownloadFolder(getActivity()),
                                    fileName,
                                    0,
                                    app);
                            downloader.setFileSize((int) app.getSize());
                            downloader.download();
                            app.setState(2);
                            gridview.notifyDataSetChanged();
                        }
                    } else if (!app.isSso()) {
                        if (app.getRealAppId() != null) {
                            startAppByPackageName(app.getRealAppId());
                        }
                    } else {
                        // SSO packages: if the installed package already reports the pending
                        // version, the app opens directly. If the stored local version differs
                        // from the pending one, an update prompt appears; otherwise the app opens.
                        AppItem newVer = PortalEnv.getInstance().getNewVerInfo(app.getAppId());
                        AppItem localApp = LocalAppManager.getInstance().getAppById(app.getAppId());
                        String appId = TextUtils.isEmpty(app.getRealAppId()) ? app.getAppId() : app.getRealAppId();
                        if (!TextUtils.isEmpty(app.getResourceType()) && app.getResourceType().equals("package") && newVer != null && newVer.getVersion().equals(PackageUtil.getAppVersion(getActivity(), appId))) {
                            openApp(app);
                        } else if (newVer != null && localApp != null && !newVer.getVersion().equals(localApp.getVersion())) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("更新提示");
                            builder.setMessage(app.getName() + " 有新版本!是否更新?");
                            builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // After the user accepts the update and confirms the network
                                    // dialog, an item in state 4 whose downloaded file is still on
                                    // disk goes straight to the installer. Any other case
                                    // downloads the new version's package.
                                    DialogUtil.showNetDialog(getActivity(), new DialogCallBack() {
                                        @Override
                                        public void onContinueButton() {
                                            if (app.getState() == 4) {
                                                Downloader downloader = DownloadManager.getInstance().getDownload(app.getAppId());
                                                if (downloader != null) {
                                                    String filePath = downloader.getOutputFolder() + downloader.getFileName();
                                                    File file = new File(filePath);
                                                    if (file.exists()) {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.setDataAndType(UriUtils.getFileUri(MyApplication.getInstance(), new File(downloader.getOutputFolder() + downloader.getFileName())), "application/vnd.android.package-archive");
                                                        // The grant flag lets the receiving installer read
                                                        // the content URI; it is added only on Android 7 and
                                                        // above, where files are shared as granted URIs.
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                        }
                                                        LocalAppManager.getInstance().addToInstallApp(app);
                                                        // The app is recorded as pending install before the
                                                        // installer starts, so the result for REQUEST_UPDATE
                                                        // can be matched to it.
                                                        getActivity().startActivityForResult(intent, REQUEST_UPDATE);
                                                    } else {
                                                        downLoadApp(newVer);
                                                    }
                                                } else {
                                                    downLoadApp(newVer);
                                                }
                                            } else {
                                                downLoadApp(newVer);
                                            }
                                        }

                                        @Override
                                        public void onCancelButton() {}
                                    });
                                }
                            });
                            builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openApp(app);
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        } else {
                            openApp(app);
                        }
                    }
                } else {
                    // Packages not installed: with no downloader, the user confirms a network
                    // dialog and a download starts; otherwise the downloader's own state decides
                    // the action.
                    Downloader downloader = DownloadManager.getInstance().getDownload(app.getAppId());
                    if (downloader == null) {
                        DialogUtil.showNetDialog(getActivity(), new DialogCallBack() {
                            @Override
                            public void onContinueButton() {

                                downLoadApp(app);
                            }

                            @Override
                            public void onCancelButton() {}
                        });
                    } else if (downloader.getState() == 2) {
                        // A downloader in state 2 whose file exists opens the installer, using
                        // REQUEST_UPDATE for upgrades and REQUEST_INSTALL otherwise. If the file
                        // is gone, the download resumes instead.
                        String filePath = downloader.getOutputFolder() + downloader.getFileName();
                        File file = new File(filePath);
                        if (file.exists()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(UriUtils.getFileUri(MyApplication.getInstance(), new File(downloader.getOutputFolder() + downloader.getFileName())), "application/vnd.android.package-archive");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            LocalAppManager.getInstance().addToInstallApp(app);
                            getActivity().startActivityForResult(intent, app.isUpgrade() ? REQUEST_UPDATE : REQUEST_INSTALL);
                        } else {
                            app.setState(2);
                            downloader.resume();
                            gridview.notifyDataSetChanged();
                        }
                    } else if (downloader.getState() == 0) {
                        // Downloader state 0 toggles to paused and the item is marked 3; every
                        // other downloader state resumes the download and marks the item 2.
                        app.setState(3);
                        downloader.pause();
                        gridview.notifyDataSetChanged();
                    } else {
                        app.setState(2);
                        downloader.resume();
                        gridview.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * Starts a package by its first launcher activity. An unknown package logs the exception and
     * returns, and a package with no launcher activity also does nothing.
     */
    private void startAppByPackageName(String packageName) {
        PackageInfo packageinfo = null;
        try {
            packageinfo = getActivity().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        // Limiting the query to this package with CATEGORY_LAUNCHER finds only the activities that
        // appear in the home-screen launcher.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        List<ResolveInfo> resolveinfoList = getActivity().getPackageManager().queryIntentActivities(resolveIntent, 0);

        if (resolveinfoList.size() > 0) {
            ResolveInfo resolveinfo = resolveinfoList.iterator().next();
            if (resolveinfo != null) {
                String pkgName = resolveinfo.activityInfo.packageName;
                String className = resolveinfo.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName(pkgName, className));
                startActivity(intent);
            }
        }

    }

    /**
     * Launches an installed native app with session data attached. One specific app id is started
     * through its launcher activity with no extras, and every other package gets an explicit
     * intent whose action and package are both the real app id.
     */
    private void openApp(final AppItem app) {
        if (app.getResourceType() != null && !app.getResourceType().equals("package")) {
            // non-package apps are not launched here
            app.getResourceType().equals("h5plus");
        } else if (app.getAppId().equals("com.evvalio.apps.wpswork.android")) {
            // A null or empty real id means nothing is launched for this app.
            if (!TextUtils.isEmpty(app.getRealAppId())) {
                startAppByPackageName(app.getRealAppId());
            }
        } else {
            Intent intent = new Intent(app.getRealAppId());
            intent.setPackage(app.getRealAppId());
            // The extras repeat the same values under several keys: the domain as domain and
            // server, and the session id as token, sid and tokenId. This lets receiving apps read
            // whichever key they expect.
            intent.putExtra("domain", PortalEnv.getInstance().getDomain(getActivity()));
            intent.putExtra("token", PortalEnv.getInstance().getSid());
            intent.putExtra("server", PortalEnv.getInstance().getDomain(getActivity()));
            intent.putExtra("sid", PortalEnv.getInstance().getSid());
            intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
            intent.putExtra("secretKey", generateSecretKey(app.getAppId()));
            intent.putExtra("tokenId", PortalEnv.getInstance().getSid());
            intent.putExtra("cookie", PreferenceHelper.getWebCookie(MyApplication.getInstance()));
            intent.putExtra("username", PortalEnv.getInstance().getUser().getUserName());
            // startActivity and the usage report share one try block, so a failed launch, such as
            // no matching activity, also skips the report.
            try {
                startActivity(intent);
                // The success toast appears only in debug builds. On failure, code 772 sets the
                // pause flag and message, code 773 sets the uninstall flag and message, and both
                // are saved through updateAppItem; other codes are ignored.
                CallBackWithProgress callBackWithProgress = new CallBackWithProgress(getActivity()) {
                    @Override
                    protected void onSuccess(JSONObject data) {
                        if (BuildConfig.DEBUG) {
                            Toast.makeText(getActivity(), R.string.portal_app_use, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void onFail(int errorCode, String errorMsg) {
                        if (errorCode == 772) {
                            app.setPause(true);
                            app.setPauseErrorMessage(errorMsg);
                            LocalAppManager.getInstance().updateAppItem(app);
                        } else if (errorCode == 773) {
                            app.setUninstall(true);
                            app.setUninstallErrorMessage(errorMsg);
                            LocalAppManager.getInstance().updateAppItem(app);
                        }
                    }
                };
                RequestHelper.appUsed(getActivity(), app.getAppId(), PortalEnv.getInstance().getDevice().getDeviceId(), app.getVersion(), callBackWithProgress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The key is derived per app and per device: the app id concatenated with the device id is
     * hashed with MD5_32, then encrypted by Crypto with the app id. The same app on the same
     * device therefore always feeds the same hash input.
     */
    private String generateSecretKey(String appId) {
        String uuid = PortalEnv.getInstance().getDevice().getDeviceId();
        String token = MD5.MD5_32(appId + uuid);
        return Crypto.encrypt(getActivity(), appId, token);
    }

    /**
     * Starts a fresh download of the item's package from offset 0 into the default folder and
     * marks the item with state 2. The grid is then refreshed so the tile shows progress.
     */
    private void downLoadApp(final AppItem app) {
        URL url = DownloadManager.verifyURL(app.getDownloadUrl());

        // An unverifiable URL returns before any downloader is created or state is changed.
        if (url == null) {
            return;
        }
        // h5plus packages are saved as the app id plus .zip, so an id of a.b gives a.b.zip; other
        // types take their name from DownloadManager.getFileName.
        String fileName;
        if (!TextUtils.isEmpty(app.getResourceType()) && app.getResourceType().equals("h5plus")) {
            fileName = app.getAppId() + ".zip";
        } else {
            fileName = DownloadManager.getFileName(app.getAppId());
        }
        Downloader downloader = DownloadManager.getInstance().createDownload(getActivity(),
                app.getAppId(),
                url,
                DownloadManager.getDefaultDownloadFolder(getActivity()),
                fileName,
                0,
                app);
        downloader.setFileSize((int) app.getSize());
        downloader.download();
        app.setState(2);
        DownloadItem down = new DownloadItem();
        down.setAppId(app.getAppId());
        down.setDownloadUrl(app.getDownloadUrl());
        gridview.notifyDataSetChanged();
    }

    /**
     * Opens a weex page from the item's download URL, after swapping in the current sid the same
     * way the banner links do. No extras are added.
     */
    private void openWeexWeb(final AppItem app) {
        Intent intent = new Intent();
        Uri uri = Uri.parse(app.getDownloadUrl());
        String id = uri.getQueryParameter("sid");
        if (TextUtils.isEmpty(id)) {
            intent.setData(Uri.parse(app.getDownloadUrl()));
        } else {
            intent.setData(Uri.parse(app.getDownloadUrl().replace(id, PortalEnv.getInstance().getSid())));
        }
        intent.setClass(getActivity(), WeexNavActivity.class);
        startActivity(intent);
    }

    /**
     * Opens an H5 app in the Cordova web activity. It first makes sure the app is present and
     * flagged as installed in LocalAppManager: a new item is added, and an existing stored one is
     * updated and saved.
     */
    private void openH5Web(final AppItem app) {
        if (!LocalAppManager.getInstance().containsApp(app)) {
            app.setInstalled(true);
            LocalAppManager.getInstance().addAppItem(app);
        } else {
            LocalAppManager.getInstance().getAppById(app.getAppId()).setInstalled(true);
            LocalAppManager.getInstance().saveLocalAppPages();
        }

        // The sid substitution matches the banner and html5 paths, so every web entry point
        // carries the current session id in place of the one stored in the URL.
        Intent intent = new Intent();
        Uri uri = Uri.parse(app.getDownloadUrl());
        String id = uri.getQueryParameter("sid");
        PortalEnv.getInstance().getSid();
        if (TextUtils.isEmpty(id)) {
            intent.setData(Uri.parse(app.getDownloadUrl()));
        } else {
            intent.setData(Uri.parse(app.getDownloadUrl().replace(id, PortalEnv.getInstance().getSid())));
        }
        intent.setClass(getActivity(), ActivityCordovaWeb.class);
        String appId = TextUtils.isEmpty(app.getRealAppId()) ? app.getAppId() : app.getRealAppId();
        intent.putExtra(Const.APP_ID, appId);
        intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
        intent.putExtra(ActivityWeb.TAG_TITLE, app.getName());
        startActivity(intent);
    }

    // 保存数据
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the response text lets a recreated fragment skip the recommended-apps request.
        // The page index falls back to 0 when the grid is not yet built.
        outState.putString("app", appString);
        if (gridview != null) {
            outState.putInt(CURRENT_PAGE_KEY, gridview.currentPage());
        } else {
            outState.putInt(CURRENT_PAGE_KEY, 0);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Not a Fragment lifecycle callback; the host calls it. It needs the grid to exist, and a
     * bundle without the key restores page 0.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        int currentPage = savedInstanceState.getInt(CURRENT_PAGE_KEY);
        gridview.restoreCurrentPage(currentPage);
    }

    /**
     * The grid gets the key first and may consume it. Otherwise Back is turned into a jump to the
     * home screen, so the portal's task is moved behind the launcher instead of the activity
     * finishing.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (gridview.onKeyUp(keyCode, event)) {
            return true;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
        return true;
    }

    /**
     * Host hook that leaves edit mode when the activity pauses, so an unfinished drag does not
     * survive the pause.
     */
    public void onActivityPause() {
        if (gridview != null && gridview.getDragDropGrid() != null) {
            gridview.getDragDropGrid().cancelEdition();
        }
    }

    /**
     * Host hook that removes the adapter from LocalAppManager's observers, matching the removal in
     * onDetach.
     */
    public void onActivityFinish() {
        LocalAppManager.getInstance().deleteObserver(adapter);
    }

    /**
     * Created together with the fragment and shared by the banner sizing runnable and LISTENER4,
     * so their view updates are queued on this handler's thread.
     */
    private final Handler      handler = new Handler();

    /**
     * Sizes the single top image to the screen width while keeping the bitmap's aspect ratio. For
     * example, a 750x300 image on a 1080 px screen gives 1080*300/750 = 432 px.
     */
    private final ImageLoadingListener LISTENER4 = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
            // View changes are posted through the handler instead of being made directly in the
            // loader callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int width = loadedImage.getWidth();
                    int height = loadedImage.getHeight();

                    int height1 = screenWidth * height / width;
                    android.view.ViewGroup.LayoutParams params =  topImageView.getLayoutParams();
                    params.height = height1;
                    topImageView.setLayoutParams(params);
                    topImageView.setImageBitmap(loadedImage);
                }
            });

        }
    };

    /**
     * 初始化Banner的各项设置以及加载数据
     */
    private void loadData(BGABanner bannerGuideContent, int size, List<String> images, List<String> links) {
        // Auto-play is turned on only when there is more than one image, so a single banner stays
        // still.
        bannerGuideContent.setAutoPlayAble(size > 1);
        bannerGuideContent.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Loads through the application context, so the request is not tied to this
                // fragment's lifecycle. The banner drawable appears both while loading and when a
                // load fails.
                Glide.with(MyApplication.getInstance()).load(model).apply(new RequestOptions().error(R.drawable.banner).placeholder(R.drawable.banner)).into(itemView);
            }
        });
        bannerGuideContent.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // Position indexes the links list filled alongside the images, and an empty link
                // makes the tap do nothing. Parse or launch errors are caught and printed, so a
                // bad link cannot crash the home screen.
                if (!TextUtils.isEmpty(links.get(position))) {
                    try {
                        Intent intent = new Intent();
                        Uri uri = Uri.parse(links.get(position));
                        String id = uri.getQueryParameter("sid");
                        if (TextUtils.isEmpty(id)) {
                            intent.setData(Uri.parse(links.get(position)));
                        } else {
                            intent.setData(Uri.parse(links.get(position).replace(id, PortalEnv.getInstance().getSid())));
                        }
                        intent.setClass(getActivity(), ActivityCordovaWeb.class);
                        intent.putExtra(ActivityWeb.TAG_TITLE, "");
                        intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Only images are supplied; the tips argument is null, so no captions are shown.
        bannerGuideContent.setData(images, null);
    }
}
