/*
 * Feeds a RecyclerView from one flat list of AppItem rows, where the prefix of each row's recyler
 * item type (APP_, BANNER_, CAT_, MARGIN_, WEB_, MORE_, COMMON_) picks a view type from 130 to
 * 136, and so the view holder and the layout. The constructor registers a status listener with
 * AwsClient. Add, change and delete events post allUpdate to the handler. allUpdate rebuilds the
 * list in place from LocalAppManager, either as a capped common-apps list or as category headers
 * followed by their apps. The edit flag and the web flag live here and are exposed to the holders,
 * each of which receives this adapter. The nested DownloadObserver mirrors one app's download into
 * a label and a progress bar, then passes the finished download to AwsClient.installApp.
 */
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
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.AppDeskViewholder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.BgabannerViewholder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.CategoryViewholder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.MarginViewholder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.MoreViewholder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.WebCordovaViewholder;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.download.Downloader;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.JsonUtil;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppRecylerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so it is shared by every adapter instance, and keyed by app id. A DownloadObserver
     * starts an install on completion only while its app id is still in this map; completion and
     * failure both remove the entry.
     */
    public static HashMap<String, DownloadObserver> observerHashMap = new HashMap<>();
    /**
     * Toggled by openEdit and cancelEdit, each of which rebinds every row.
     */
    private boolean isEdit = false;
    private List<AppItem> appItems;
    private LayoutInflater inflater;
    /**
     * Starts true and changes only through setWebRefrush.
     */
    private boolean isWebRefrush = true;
    private Context context;

    /**
     * Set only through setWebCordovaViewholder; onCreateViewHolder does not store the WEB_ holder
     * it creates.
     */
    private WebCordovaViewholder webCordovaViewholder;
    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the adapter; only setChanges uses it.
     */
    private Handler handler1=new Handler();

    public AppRecylerAdapter(List<AppItem> appItems, Context context) {
        this.appItems = appItems;
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Assigned before the listener is registered on the next line, so a callback that posts to
        // handler never finds it null.
        handler=new Handler();
        AwsClient.addAppItemStatusListener(appitemStatusListener);

    }
    Handler handler;
    /**
     * The add, change and delete callbacks post their work to handler and so run on the
     * constructing thread's looper. The common-items callback calls allUpdate and notifies
     * directly on the calling thread, without the tab check.
     */
    AwsClient.AppitemStatusListener appitemStatusListener=new AwsClient.AppitemStatusListener() {
        @Override
        public void onAppItemAdd(AppItem appItem) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    allUpdate();
                    /**
                     * 常用Tab下 allUpdate 已刷新，其他Tab在此刷新
                     */
                    if(PreferenceHelper.getWorktab(MyApplication.getInstance()).equals("2")){
                        return;
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onAppItemChange(AppItem appItem) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    allUpdate();
                    /**
                     * 常用Tab下 allUpdate 已刷新，其他Tab在此刷新
                     */
                    if(PreferenceHelper.getWorktab(MyApplication.getInstance()).equals("2")){
                        return;
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onAppItemDelete(AppItem appItem) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    allUpdate();
                    /**
                     * 常用Tab下 allUpdate 已刷新，其他Tab在此刷新
                     */
                    if(PreferenceHelper.getWorktab(MyApplication.getInstance()).equals("2")){
                        return;
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onCommonAppItemsChange(List<AppItem> list) {
            allUpdate();
            notifyDataSetChanged();
        }
    };
    /**
     * Reads the "apps" array of the given object and converts it to AppItems with JsonUtil.
     */
    private  List<AppItem> jsonToList(JSONObject jsonObject){
        JSONArray array=jsonObject.getJSONArray("apps");
        return JsonUtil.jsonArrayToList(array);
    }

    /**
     * Keeps only the BANNER_, WEB_ and MORE_ rows (rows with a null type are dropped as well),
     * then refills the list from LocalAppManager. On the common tab (worktab "2") it places the
     * common apps, trims the list to 11 APP_ rows and notifies the RecyclerView itself. On other
     * tabs it appends a CAT_ header plus the apps of each non-empty category group and leaves
     * notifying to the caller. It is synchronized on the same lock as getAppItems.
     */
    public synchronized void allUpdate() {
        LocalAppManager.getInstance().initLocalAppPages(context);
        // Iterator.remove lets entries be dropped during the walk itself.
        Iterator<AppItem> iterator=getAppItems().iterator();
        while (iterator.hasNext()) {
            AppItem item = iterator.next();
            if(item.getRecylerItemType()!=null){
                if(item.getRecylerItemType().startsWith("BANNER_")){
                    //再此数据还原了重复数据，需要先清空
                    continue;
                }
                if(item.getRecylerItemType().startsWith("WEB_")){
                    //再此数据还原了重复数据，需要先清空
                    continue;
                }
                if(item.getRecylerItemType().startsWith("MORE_")){
                    //再此数据还原了重复数据，需要先清空
                    continue;
                }
            }
            iterator.remove();
        }

        LocalAppManager.getInstance().initLocalAppPages(context);
        List<List<AppItem>> lists = LocalAppManager.getInstance().getCategoryLocalAppItems(context);
        List<AppItem> list = new ArrayList<>();
        // Common-tab cap: the trimming loop below keeps at most 11 rows whose type starts with
        // APP_.
        int limit=11;
        if(PreferenceHelper.getWorktab(MyApplication.getInstance()).equals("2")){
            //常用
            List<AppItem> appItems= LocalAppManager.getInstance().getAllAppItems();
           List<AppItem> commonAppItems=LocalAppManager.getInstance().getCommonAppItems();
           // Each common item is replaced in commonAppItems by the entry in the full app list that
           // has the same app id, so the row shows that entry's data; if several entries match,
           // the last one wins.
           for(int i=0;i<commonAppItems.size();i++){
               AppItem item= commonAppItems.get(i);
               for(AppItem app:appItems){
                   if(app.getAppId().equals(item.getAppId())){
                       commonAppItems.set(i,app);
                   }
               }

               if(i<limit){
                   list.add(item);
               }


           }
           // When retained banner, web or more rows exist, the common apps go in front of them; on
           // an empty list they are appended, which gives the same order.
           if (getAppItems().size() > 0 && PreferenceHelper.getWorktab(MyApplication.getInstance()).equals("2")) {
               getAppItems().addAll(0, commonAppItems);
           }else {
               getAppItems().addAll(commonAppItems);
           }

           // Counts APP_ rows from the top and removes each one past the limit. With 14 APP_ rows,
           // the 12th, 13th and 14th are removed, while banner, web and more rows are kept at any
           // position.
           Iterator<AppItem> iteratorApp=getAppItems().iterator();
            int appIndex=0;
           while (iteratorApp.hasNext()){
               AppItem item = iteratorApp.next();
               if(item.getRecylerItemType().startsWith("APP_")){
                   appIndex++;
                   if(appIndex>limit){
                       iteratorApp.remove();
                   }
               }
           }
            // The early return skips the category layout below.
            notifyDataSetChanged();
            return;
        }
        // Example: the groups [[a with category Office, b], [], [c with empty category]] append
        // CAT_Office, a, b, then a header named by R.string.app_other, then c. A null or empty
        // group adds nothing.
        for (List<AppItem> items : lists) {
            AppItem item = new AppItem();
            if (items != null&&items.size()>0) {
                item.setCategory(TextUtils.isEmpty(items.get(0).getCategory()) ? context.getString(R.string.app_other) : items.get(0).getCategory());
                item.setRecylerItemType("CAT_" + item.getCategory());
                getAppItems().add(item);
                getAppItems().addAll(items);
            }
        }
    }

    public void cancelEdit() {
        isEdit = false;
        notifyDataSetChanged();
    }

    /**
     * Calls AwsClient.deleteApp with callbacks that do nothing. It then posts the
     * AppFragmenCancelEdit event with the fragment click action through EventBus straight away,
     * without waiting for either callback.
     */
    public void deleteItem(AppItem appItem) {
        AwsClient.deleteApp(appItem, new AwsClient.DeleteAppCallback() {
            @Override
            public void onError(AslpError aslpError) {

            }

            @Override
            public void onSuccess(AppItem appItem) {

            }
        });
        MessageStringEvent messageStringEvent = new MessageStringEvent("AppFragmenCancelEdit");
        messageStringEvent.setAction("com.evvalio.byod.portal.app.fragment.click.action");
        EventBus.getDefault().post(messageStringEvent);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return appItems != null ? appItems.size() : 0;
    }

    /**
     * Maps the type prefix to a view type: APP_ 130, BANNER_ 131, CAT_ 132, MARGIN_ 133, WEB_ 134,
     * MORE_ 135, COMMON_ 136. A null item, an empty type or any other prefix falls back to 130;
     * for example, "XYZ" gives 130.
     */
    @Override
    public int getItemViewType(int position) {
        AppItem item = appItems.get(position);
        int type = 130;
        if (item != null) {
            if (!TextUtils.isEmpty(item.getRecylerItemType())) {
                if (item.getRecylerItemType().startsWith("APP_")) {
                    type = 130;
                } else if (item.getRecylerItemType().startsWith("BANNER_")) {
                    type = 131;
                } else if (item.getRecylerItemType().startsWith("CAT_")) {
                    type = 132;
                } else if (item.getRecylerItemType().startsWith("MARGIN_")) {
                    type = 133;
                } else if (item.getRecylerItemType().startsWith("WEB_")) {
                    type = 134;
                } else if (item.getRecylerItemType().startsWith("MORE_")) {
                    type = 135;
                } else if (item.getRecylerItemType().startsWith("COMMON_")) {
                    type = 136;
                }
            }
        }
        return type;
    }

    /**
     * Synchronized on the adapter, like allUpdate, so a caller waits here while a rebuild holds
     * the lock. It returns the adapter's own list reference, and callers modify it in place.
     */
    public synchronized List<AppItem> getAppItems() {
        return appItems;
    }

    public AwsClient.AppitemStatusListener getAppitemStatusListener() {
        return appitemStatusListener;
    }

    public WebCordovaViewholder getWebCordovaViewholder() {
        return webCordovaViewholder;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * The argument must be an AppItem, or the cast throws ClassCastException. An app is editable
     * only when LocalAppManager does not report it as a recommended app.
     */
    public boolean isEditable(Object o ) {
        AppItem item=(AppItem)o;
        return !LocalAppManager.getInstance().isRecommendApp(item);
    }

    public boolean isWebRefrush() {
        return isWebRefrush;
    }

    /**
     * Forces the given item's type to APP_ and stores it at every APP_ position whose app id
     * matches. It does not notify the RecyclerView.
     */
    public void itemUpdate(AppItem item) {
        item.setRecylerItemType("APP_");
        for(int i=0;i<getAppItems().size();i++){
            AppItem appItem=getAppItems().get(i);
            if (appItem.getRecylerItemType().startsWith("APP_")) {
                if (appItem.getAppId().equals(item.getAppId())) {
                    getAppItems().set(i,item);
                }
            }
        }

    }

    /**
     * Casts the holder to the class that onCreateViewHolder built for the same view type, so the
     * two switches must stay in step; types 130 and 136 both use AppDeskViewholder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppItem appItem = appItems.get(position);
        final int type = getItemViewType(position);
        switch (type) {
            /**
             * AppIten ViewHolder 用来绑定 ，每一行的完成逻辑处理
             */
            case 130:
                ((AppDeskViewholder) holder).bindData(appItem);
                break;
            case 132:
                ((CategoryViewholder) holder).bindData(appItem);
                break;
            case 133:
                ((MarginViewholder) holder).bindData(appItem);
                break;
            case 134:
                ((WebCordovaViewholder) holder).bindData(appItem);
                break;
            case 131:
                ((BgabannerViewholder) holder).bindData(appItem);
                break;
            case 135:
                ((MoreViewholder) holder).bindData(appItem);
                break;
            case 136:
                ((AppDeskViewholder) holder).bindData(appItem);
                break;
        }
    }

    /**
     * Type 135 pairs MoreViewholder with the desktop layout; type 136 and any unknown type get
     * AppDeskViewholder. Every holder is given this adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            /**
             * RecyclerView 内部绘制模板选择
             */
            case 130:
                holder = new AppDeskViewholder(inflater.inflate(R.layout.adapter_app_desktop, parent, false), context, AppRecylerAdapter.this);
                break;
            case 132:
                holder = new CategoryViewholder(inflater.inflate(R.layout.adapter_category, parent, false), context, AppRecylerAdapter.this);
                break;
            case 131:
                holder = new BgabannerViewholder(inflater.inflate(R.layout.adapter_bgabanner, parent, false), context, AppRecylerAdapter.this);
                break;
            case 133:
                holder = new MarginViewholder(inflater.inflate(R.layout.adapter_app_margin, parent, false), context, AppRecylerAdapter.this);
                break;
            case 134:
                holder = new WebCordovaViewholder(inflater.inflate(R.layout.adapter_cordova_web, parent, false), context, AppRecylerAdapter.this);
                break;
            case 135:
                holder = new MoreViewholder(inflater.inflate(R.layout.adapter_app_desktop, parent, false), context, AppRecylerAdapter.this);
                break;
            case 136:
                holder = new AppDeskViewholder(inflater.inflate(R.layout.adapter_app_desktop, parent, false), context, AppRecylerAdapter.this);
                break;
            default:
                holder = new AppDeskViewholder(inflater.inflate(R.layout.adapter_app_desktop, parent, false), context, AppRecylerAdapter.this);
                break;
        }
        return holder;
    }

    public void openEdit() {
        isEdit = true;
        notifyDataSetChanged();
    }

    /**
     * Posts the refresh through handler1, so it can be called from another thread and the notify
     * still runs on the constructing thread's looper.
     */
    public void setChanges() {
        handler1.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void setWebCordovaViewholder(WebCordovaViewholder webCordovaViewholder) {
        this.webCordovaViewholder = webCordovaViewholder;
    }

    public void setWebRefrush(boolean webRefrush) {
        isWebRefrush = webRefrush;
    }

    /**
     * Download callback for one app. Each event is posted to this observer's own handler and
     * updates the bound label, the progress bar and the item's state value: 0 on cancel, 2 on
     * progress, 3 on pause, 4 on completion, 5 on failure.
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

        /**
         * Restores the app name, state 0 and a hidden, zeroed bar. For an upgrade it also clears
         * the upgrade flag and the new version, then detaches from the downloader.
         */
        @Override
        public void onDownloadCanceled(final AppItem appItem) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    textView.setText(appItem.getName());
                    appItem.setState(0);
                    progressBar.setVisibility(View.INVISIBLE);
                    progressBar.setProgress(0);
                    if (appItem.isUpgrade()) {
                        //升级取消，重置参数
                        appItem.setUpgrade(false);
                        appItem.setNewVersion(null);
                    }
                    downloader.deleteObserver(DownloadObserver.this);
                }
            });
        }

        /**
         * Only if its app id is still in observerHashMap does it remove that entry, detach from
         * the downloader and pass itself to AwsClient.installApp as the install callback. Because
         * the entry is removed first, a repeated completion for that id only updates the views.
         */
        @Override
        public void onDownloadComplete(final AppItem appItem) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.INVISIBLE);
                    progressBar.setProgress(100);
                    appItem.setState(4);
                    textView.setText(appItem.getName());
                    if (observerHashMap.containsKey(appItem.getAppId())) {
                        observerHashMap.remove(appItem.getAppId());
                        downloader.deleteObserver(DownloadObserver.this);
                        AwsClient.installApp(appItem, DownloadObserver.this);
                    }
                }
            });
        }


        /**
         * Shows the error text and sets state 5. It removes the map entry so a later completion
         * cannot start an install, resets the upgrade fields and the bar, and detaches from the
         * downloader.
         */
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

        /**
         * Pause and progress events keep the bar visible at the reported percentage and leave the
         * observer attached to the downloader.
         */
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
         * Replaces the views that later callbacks write to; the downloader and the app item stay
         * the same.
         */
        public void setView(TextView textView, ProgressBar progressBar) {
            this.textView = textView;
            this.progressBar = progressBar;
        }
    }
}
