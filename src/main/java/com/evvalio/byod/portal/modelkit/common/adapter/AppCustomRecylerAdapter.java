package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.AppCustomCommonDeskViewholder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.AppCustomDeskViewholder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.CategoryCustomViewholder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.CategoryFirstCustomViewholder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.WebCustomCordovaViewholder;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.download.Downloader;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter of the screen that edits the work page's common apps (AppCustomActivity). Row 0 is the
 * "common apps" header (type first_cat_), then the common apps (COMMON_), then every installed app
 * under its category header (CAT_, APP_). In edit mode apps are added to or removed from a working
 * copy of the common list (getEditItems), which can be reordered by dragging; saveEdit stores it.
 */
public class AppCustomRecylerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * appId to download observer, shared with the view holders that start downloads.
     */
    public static HashMap<String, DownloadObserver> observerHashMap = new HashMap<>();
    /** Most apps the common list can hold. */
    public static final int COMMON_LIMIT = 11;
    private static final int TYPE_APP = 130;
    private static final int TYPE_CAT = 132;
    private static final int TYPE_COMMON = 136;
    private static final int TYPE_FIRST_CAT = 137;

    private final List<AppItem> appItems = new ArrayList<AppItem>();
    private final List<AppItem> editItems = new ArrayList<AppItem>();
    private final LayoutInflater inflater;
    private final Context context;
    private final Handler handler = new Handler();
    private boolean isEdit = false;
    private boolean isWebRefrush = true;
    private WebCustomCordovaViewholder webCordovaViewholder;

    AwsClient.AppitemStatusListener appitemStatusListener = new AwsClient.AppitemStatusListener() {
        @Override
        public void onAppItemAdd(AppItem appItem) {
            setChanges();
        }

        @Override
        public void onAppItemChange(AppItem appItem) {
            setChanges();
        }

        @Override
        public void onAppItemDelete(AppItem appItem) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    allUpdate();
                }
            });
        }

        @Override
        public void onCommonAppItemsChange(List<AppItem> list) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isEdit) {
                        allUpdate();
                    }
                }
            });
        }
    };

    public AppCustomRecylerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        AwsClient.addAppItemStatusListener(appitemStatusListener);
        editItems.addAll(LocalAppManager.getInstance().getCommonAppItems());
        allUpdate();
    }

    /** Rebuilds the rows from the working common list and the installed apps. */
    public synchronized void allUpdate() {
        appItems.clear();
        AppItem first = new AppItem();
        first.setCategory(context.getString(R.string.app_common));
        first.setRecylerItemType("first_cat_");
        appItems.add(first);
        for (AppItem item : editItems) {
            // a row object of its own: the same app also stands below in its category as an APP_ row
            AppItem row = JSON.parseObject(JSON.toJSONString(item), AppItem.class);
            row.setRecylerItemType("COMMON_");
            appItems.add(row);
        }
        LocalAppManager.getInstance().initLocalAppPages(context);
        for (List<AppItem> items : LocalAppManager.getInstance().getCategoryLocalAppItems(context)) {
            if (items == null || items.isEmpty()) {
                continue;
            }
            AppItem cat = new AppItem();
            cat.setCategory(TextUtils.isEmpty(items.get(0).getCategory()) ? context.getString(R.string.app_other) : items.get(0).getCategory());
            cat.setRecylerItemType("CAT_" + cat.getCategory());
            appItems.add(cat);
            for (AppItem item : items) {
                item.setRecylerItemType("APP_");
                appItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public synchronized List<AppItem> getAppItems() {
        return appItems;
    }

    public List<AppItem> getEditItems() {
        return editItems;
    }

    private int indexOf(AppItem item) {
        for (int i = 0; i < editItems.size(); i++) {
            if (editItems.get(i).getAppId() != null && editItems.get(i).getAppId().equals(item.getAppId())) {
                return i;
            }
        }
        return -1;
    }

    /** Adds the app to the working common list (once, and only while it has room). */
    public void editAddCommonItem(AppItem item) {
        if (indexOf(item) >= 0) {
            return;
        }
        if (editItems.size() >= COMMON_LIMIT) {
            android.widget.Toast.makeText(context, context.getString(R.string.app_common_full, COMMON_LIMIT), android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        editItems.add(item);
        allUpdate();
    }

    public void editDeleteCommonItem(AppItem item) {
        int index = indexOf(item);
        if (index >= 0) {
            editItems.remove(index);
            allUpdate();
        }
    }

    /** Moves a common app to position index of the working list (after a drag). */
    public void swapItem(AppItem item, int index) {
        int from = indexOf(item);
        if (from < 0 || index < 0 || index >= editItems.size()) {
            return;
        }
        editItems.add(index, editItems.remove(from));
    }

    /** Stores the working list as the user's common apps. */
    public void saveEdit() {
        PreferenceHelper.setCommonApps(context, LocalAppManager.commonAppsJson(editItems));
        LocalAppManager.getInstance().initCommonAppItems();
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void openEdit() {
        isEdit = true;
        notifyDataSetChanged();
    }

    /** Leaves edit mode, dropping the unsaved changes. */
    public void cancelEdit() {
        isEdit = false;
        editItems.clear();
        editItems.addAll(LocalAppManager.getInstance().getCommonAppItems());
        allUpdate();
    }

    public AwsClient.AppitemStatusListener getAppitemStatusListener() {
        return appitemStatusListener;
    }

    public boolean isWebRefrush() {
        return isWebRefrush;
    }

    public void setWebRefrush(boolean webRefrush) {
        isWebRefrush = webRefrush;
    }

    public void setWebCordovaViewholder(WebCustomCordovaViewholder webCordovaViewholder) {
        this.webCordovaViewholder = webCordovaViewholder;
    }

    /** Refreshes on the main thread; may be called from any thread. */
    public void setChanges() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return appItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        String type = appItems.get(position).getRecylerItemType();
        if (type == null) {
            return TYPE_APP;
        }
        if (type.startsWith("first_cat_")) {
            return TYPE_FIRST_CAT;
        }
        if (type.startsWith("CAT_")) {
            return TYPE_CAT;
        }
        if (type.startsWith("COMMON_")) {
            return TYPE_COMMON;
        }
        return TYPE_APP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FIRST_CAT:
                return new CategoryFirstCustomViewholder(inflater.inflate(R.layout.adapter_category, parent, false), context, this);
            case TYPE_CAT:
                return new CategoryCustomViewholder(inflater.inflate(R.layout.adapter_category, parent, false), context, this);
            case TYPE_COMMON:
                return new AppCustomCommonDeskViewholder(inflater.inflate(R.layout.adapter_app_desktop, parent, false), context, this);
            default:
                return new AppCustomDeskViewholder(inflater.inflate(R.layout.adapter_app_desktop, parent, false), context, this);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppItem item = appItems.get(position);
        switch (getItemViewType(position)) {
            case TYPE_FIRST_CAT:
                ((CategoryFirstCustomViewholder) holder).bindData(item);
                break;
            case TYPE_CAT:
                ((CategoryCustomViewholder) holder).bindData(item);
                break;
            case TYPE_COMMON:
                ((AppCustomCommonDeskViewholder) holder).bindData(item, position);
                break;
            default:
                ((AppCustomDeskViewholder) holder).bindData(item, position);
                break;
        }
    }

    /**
     * Observer for one app download. Each callback posts its UI work to the handler created with
     * this observer, and all of them update the item state and the bound views.
     */
    public class DownloadObserver extends AwsClient.InstallAppCallback {
        private Downloader downloader;
        private TextView textView;
        private ProgressBar progressBar;
        private AppItem appItem;
        private Handler handler=new Handler();
        public DownloadObserver(Downloader downloader, AppItem appItem, TextView textView, ProgressBar progressBar) {
            this.textView = textView;
            this.appItem = appItem;
            this.downloader = downloader;
            this.progressBar = progressBar;
        }

        @Override
        public void onDownloadCanceled(final AppItem appItem) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    observerHashMap.remove(appItem.getAppId());
                    textView.setText(appItem.getName());
                    appItem.setState(0);
                    progressBar.setVisibility(View.INVISIBLE);
                    progressBar.setProgress(0);
                    // A cancelled or failed upgrade clears the upgrade flag and the new version,
                    // so the item goes back to its installed state.
                    if (appItem.isUpgrade()) {
                        //升级取消，重置参数
                        appItem.setUpgrade(false);
                        appItem.setNewVersion(null);
                    }
                    downloader.deleteObserver(DownloadObserver.this);
                }
            });
        }

        @Override
        public void onDownloadComplete(final AppItem appItem) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.INVISIBLE);
                    progressBar.setProgress(100);
                    appItem.setState(4);
                    textView.setText(appItem.getName());
                    // Install starts only if this appId is still in observerHashMap. Removing the
                    // entry first means a repeated complete callback does not install twice.
                    if (observerHashMap.containsKey(appItem.getAppId())) {
                        observerHashMap.remove(appItem.getAppId());
                        downloader.deleteObserver(DownloadObserver.this);
                        AwsClient.installApp(appItem, DownloadObserver.this);
                    }
                }
            });
        }


        @Override
        public void onDownloadFailed(final AppItem appItem,final  int percentage) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    textView.setText(R.string.portal_app_err);
                    appItem.setState(5);
                    if (observerHashMap.containsKey(appItem.getAppId())) {
                        observerHashMap.remove(appItem.getAppId());
                    }
                    if (appItem.isUpgrade()) {
                        //升级失败，重置参数
                        appItem.setUpgrade(false);
                        appItem.setNewVersion(null);
                    }
                    progressBar.setVisibility(View.INVISIBLE);
                    progressBar.setProgress(0);
                    downloader.deleteObserver(DownloadObserver.this);
                }
            });
        }

        @Override
        public void onDownloadPaused(final AppItem appItem, final int percentage) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    textView.setText(R.string.portal_app_contain);
                    appItem.setState(3);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(percentage);
                }
            });
        }

        @Override
        public void onDownloadingProgress(final AppItem appItem, final int percentage) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    textView.setText(R.string.portal_app_downing);
                    appItem.setState(2);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(percentage);
                }
            });
        }

        @Override
        public void onError(AslpError aslpError) {

        }

        @Override
        public void onSuccess(AppItem appItem) {

        }

        /**
         * Rebinds the progress views, for example when a recycled row now shows this download.
         */
        public void setView(TextView textView, ProgressBar progressBar) {
            this.textView = textView;
            this.progressBar = progressBar;
        }
    }
}
