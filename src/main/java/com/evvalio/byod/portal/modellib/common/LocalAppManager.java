/*
 * Keeps the in-memory app state of the portal and persists it through PreferenceHelper. Grid pages
 * load lazily in initLocalAppPages. Changes to pages are not written by themselves: callers must
 * call saveLocalAppPages, though swapAppItems and mergeRecommendApps save on their own. Common-app
 * changes are written at once. Lists change under the instance lock, while observers are notified
 * after the lock is released, on the caller's thread.
 */
package com.evvalio.byod.portal.modellib.common;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.modellib.model.AppPage;
import com.evvalio.byod.portal.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * The apps kept on this device: the home grid pages (saved as JSON in PreferenceHelper's local
 * apps), the user's common apps, the server's recommended apps, the queue of apps waiting for the
 * system installer and the app being uninstalled. Observers (the app grids, AwsClient's
 * AppitemStatusListener) get an ItemChange for each add, delete, property change or common-list
 * change.
 */
public class LocalAppManager extends Observable {

    /**
     * A page holds COLUMN_COUNT * ROW_COUNT = 16 apps, the limit addAppItem uses before it opens a
     * new page.
     */
    private static final int COLUMN_COUNT = 4;
    private static final int ROW_COUNT = 4;

    /**
     * Created lazily under the class lock, so there is one manager per process.
     */
    private static LocalAppManager instance;

    /**
     * Null until initLocalAppPages runs and again after clear; the methods that do not load it
     * return early or treat it as empty.
     */
    private List<AppPage> localAppPages;
    /**
     * Null until the first getCommonAppItems or initCommonAppItems call.
     */
    private List<AppItem> commonAppItems;
    private List<AppItem> recommendApps = new ArrayList<AppItem>();
    /**
     * Final and cleared in place, so the list returned by getToInstallApps stays the live one.
     */
    private final List<AppItem> toInstallApps = new LinkedList<AppItem>();
    private AppItem toUninstallApp;

    public static synchronized LocalAppManager getInstance() {
        if (instance == null) {
            instance = new LocalAppManager();
        }
        return instance;
    }

    /**
     * Uses the application context, so calls not tied to a screen can still read and write
     * preferences.
     */
    private Context context() {
        return MyApplication.getInstance();
    }

    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    public int getRowCount() {
        return ROW_COUNT;
    }

    /** Loads the grid pages saved on this device (once); returns them. */
    public synchronized List<AppPage> initLocalAppPages(Context context) {
        // Only the first call reads preferences, and later calls return the same list whatever
        // context they pass. If parsing fails, the list stays empty, and a later save writes that
        // empty list over the stored pages.
        if (localAppPages == null) {
            localAppPages = new ArrayList<AppPage>();
            String saved = PreferenceHelper.getLocalApps(context);
            if (!TextUtils.isEmpty(saved)) {
                try {
                    List<AppPage> pages = JSON.parseArray(saved, AppPage.class);
                    if (pages != null) {
                        localAppPages.addAll(pages);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return localAppPages;
    }

    /**
     * Returns null while the pages are not loaded.
     */
    public List<AppPage> getLocalAppPages() {
        return localAppPages;
    }

    /**
     * Writes nothing while the pages are unloaded, so a save after clear does not wipe the stored
     * pages.
     */
    public synchronized void saveLocalAppPages() {
        if (localAppPages != null) {
            PreferenceHelper.setLocalApps(context(), JSON.toJSONString(localAppPages));
        }
    }

    /** Forgets every app in memory (on server change and logout). */
    public synchronized void clear() {
        // Preferences are untouched; the next initLocalAppPages call reloads the pages from them.
        localAppPages = null;
        commonAppItems = null;
        recommendApps = new ArrayList<AppItem>();
        toInstallApps.clear();
        toUninstallApp = null;
    }

    /** Every app of every page, in page order. */
    public synchronized List<AppItem> getAllAppItems() {
        // The list is new, so changing it leaves the pages alone, but it holds the same AppItem
        // objects.
        List<AppItem> all = new ArrayList<AppItem>();
        if (localAppPages != null) {
            for (AppPage page : localAppPages) {
                if (page.getItems() != null) {
                    all.addAll(page.getItems());
                }
            }
        }
        return all;
    }

    /** The local apps grouped by category (apps without one go together), in first-seen order. */
    public List<List<AppItem>> getCategoryLocalAppItems(Context context) {
        initLocalAppPages(context);
        Map<String, List<AppItem>> groups = new LinkedHashMap<String, List<AppItem>>();
        for (AppItem item : getAllAppItems()) {
            // A null category becomes the key "", so uncategorised apps share a group with any app
            // whose category is "".
            String key = item.getCategory() == null ? "" : item.getCategory();
            List<AppItem> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<AppItem>();
                groups.put(key, group);
            }
            group.add(item);
        }
        // For example, A(x), B(null), C(x) give [[A, C], [B]], in the order each key was first
        // seen.
        return new ArrayList<List<AppItem>>(groups.values());
    }

    /** The installed HTML5 apps (resource type h5url or h5plus, or flagged html5). */
    public List<AppItem> getH5InstalledApp() {
        // Does not load pages; before initLocalAppPages this returns an empty list.
        List<AppItem> list = new ArrayList<AppItem>();
        for (AppItem item : getAllAppItems()) {
            boolean h5 = item.isHtml5() || "h5url".equals(item.getResourceType()) || "h5plus".equals(item.getResourceType());
            if (h5 && item.isInstalled()) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Returns the first match in page order. An item whose appId is null never matches.
     */
    public synchronized AppItem getAppById(String appId) {
        if (appId == null || localAppPages == null) {
            return null;
        }
        for (AppPage page : localAppPages) {
            if (page.getItems() == null) {
                continue;
            }
            for (AppItem item : page.getItems()) {
                if (appId.equals(item.getAppId())) {
                    return item;
                }
            }
        }
        return null;
    }

    public boolean containsApp(AppItem item) {
        return item != null && getAppById(item.getAppId()) != null;
    }

    /** True when the app is on the grid and marked installed. */
    public boolean appInstalled(AppItem item) {
        AppItem local = item == null ? null : getAppById(item.getAppId());
        return local != null && local.isInstalled();
    }

    /** Puts an app on the last page, opening a new page when that one is full. */
    public void addAppItem(AppItem item) {
        if (item == null) {
            return;
        }
        // The check and the insert share the lock, so two threads adding the same app cannot both
        // insert it. The pages are not saved here.
        synchronized (this) {
            initLocalAppPages(context());
            if (containsApp(item)) {
                return;
            }
            AppPage last = localAppPages.isEmpty() ? null : localAppPages.get(localAppPages.size() - 1);
            // For example, if the last page already holds 16 apps, the 17th app starts a new page;
            // an empty grid also starts one.
            if (last == null || last.getItems().size() >= COLUMN_COUNT * ROW_COUNT) {
                last = new AppPage();
                localAppPages.add(last);
            }
            last.addItem(item);
        }
        notifyDataSetChanged(new ItemChange(item, ItemChange.TYPE_ADD));
    }

    /** Replaces the stored copy of an app with this one. */
    public void updateAppItem(AppItem item) {
        // Does nothing if the pages are unloaded. The property-change notice is sent even when no
        // entry matched.
        if (item == null || localAppPages == null) {
            return;
        }
        synchronized (this) {
            for (AppPage page : localAppPages) {
                List<AppItem> items = page.getItems();
                for (int i = 0; items != null && i < items.size(); i++) {
                    // Every slot with this appId is replaced, not only the first.
                    if (items.get(i).getAppId() != null && items.get(i).getAppId().equals(item.getAppId())) {
                        items.set(i, item);
                    }
                }
            }
        }
        notifyDataSetChanged(new ItemChange(item, ItemChange.TYPE_PROPERTY_CHANGE));
    }

    public void removeAppItem(AppItem item) {
        if (item == null || localAppPages == null) {
            return;
        }
        // The break leaves only the inner loop: each page loses at most its first match, and the
        // scan goes on through the later pages.
        boolean removed = false;
        synchronized (this) {
            for (AppPage page : localAppPages) {
                List<AppItem> items = page.getItems();
                for (int i = 0; items != null && i < items.size(); i++) {
                    if (items.get(i).getAppId() != null && items.get(i).getAppId().equals(item.getAppId())) {
                        items.remove(i);
                        removed = true;
                        break;
                    }
                }
            }
        }
        // The common list is pruned even when the app was not on the grid; that call sends its own
        // notice.
        removeCommonListAppitem(item);
        if (removed) {
            notifyDataSetChanged(new ItemChange(item, ItemChange.TYPE_DELETE));
        }
    }

    /** Swaps two apps of the grid (a drag in the work-page list) and saves the pages. */
    public void swapAppItems(Context context, AppItem target, AppItem from) {
        // Flattens the pages, swaps the two apps, then writes them back in order while keeping
        // each page's size. Apps can therefore move across pages: with page1 [A, B] and page2 [C],
        // swapping A and C gives [C, B] and [A].
        initLocalAppPages(context);
        List<AppItem> all = getAllAppItems();
        int a = indexOf(all, target);
        int b = indexOf(all, from);
        // If either app is missing, nothing changes and nothing is saved.
        if (a < 0 || b < 0) {
            return;
        }
        Collections.swap(all, a, b);
        synchronized (this) {
            int k = 0;
            for (AppPage page : localAppPages) {
                List<AppItem> items = page.getItems();
                for (int i = 0; items != null && i < items.size(); i++) {
                    // k stays in step because the flat list was built from the same pages in the
                    // same order.
                    items.set(i, all.get(k++));
                }
            }
        }
        saveLocalAppPages();
    }

    private static int indexOf(List<AppItem> list, AppItem item) {
        // A null item returns -1 at once, because the loop condition fails.
        for (int i = 0; item != null && i < list.size(); i++) {
            if (list.get(i).getAppId() != null && list.get(i).getAppId().equals(item.getAppId())) {
                return i;
            }
        }
        return -1;
    }

    /** Tells the observers of one change. */
    public void notifyDataSetChanged(ItemChange change) {
        // Observable.notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        notifyObservers(change);
    }

    /** Called by AppItem when its state or installed flag changes. */
    public void notifyItemChange(ItemChange change) {
        // Skips the notice when nobody observes.
        if (countObservers() > 0) {
            notifyDataSetChanged(change);
        }
    }

    // ---- recommended apps (pushed by the server, cannot be removed by the user) ----

    public synchronized void initRecommendApp(Context context) {
        // Each call replaces the list; a failed parse leaves it empty.
        String saved = PreferenceHelper.getRecommendApps(context);
        recommendApps = new ArrayList<AppItem>();
        if (!TextUtils.isEmpty(saved)) {
            try {
                recommendApps.addAll(JSON.parseArray(saved, AppItem.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches by appId only.
     */
    public synchronized boolean isRecommendApp(AppItem item) {
        if (item == null) {
            return false;
        }
        for (AppItem r : recommendApps) {
            if (r.getAppId() != null && r.getAppId().equals(item.getAppId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the server's recommended apps: stores them, adds the new ones to the grid and
     * refreshes the stored copies of the ones already there.
     */
    public void mergeRecommendApps(Context context, List<AppItem> apps) {
        if (apps == null) {
            return;
        }
        initLocalAppPages(context);
        synchronized (this) {
            // Holds a copy of the caller's list, with the same item objects.
            recommendApps = new ArrayList<AppItem>(apps);
        }
        PreferenceHelper.setRecommendApps(context, JSON.toJSONString(apps));
        for (AppItem app : apps) {
            // New apps go through addAppItem and send an add notice. Apps already on the grid get
            // only their name, icon, download URL and category copied, in place and without a
            // notice; their other fields, such as the installed flag, are kept.
            AppItem local = getAppById(app.getAppId());
            if (local == null) {
                addAppItem(app);
            } else {
                local.setName(app.getName());
                local.setIconUrl(app.getIconUrl());
                local.setDownloadUrl(app.getDownloadUrl());
                local.setCategory(app.getCategory());
            }
        }
        // One save at the end covers both the added apps and the in-place edits.
        saveLocalAppPages();
    }

    // ---- common apps (the user's favourites on the work page) ----

    public synchronized List<AppItem> initCommonAppItems() {
        // Always rereads preferences and replaces the list in memory. A missing "apps" key or a
        // failed parse leaves the list empty.
        commonAppItems = new ArrayList<AppItem>();
        String saved = PreferenceHelper.getCommonApps(context());
        if (!TextUtils.isEmpty(saved)) {
            try {
                // stored as {"apps": [...]} (AppCustomFragment, the organisation switch)
                commonAppItems.addAll(JSON.parseArray(JSON.parseObject(saved).getJSONArray("apps").toJSONString(), AppItem.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return commonAppItems;
    }

    /** The stored form of the common apps: {"apps": [...]}. */
    public static String commonAppsJson(List<AppItem> apps) {
        // Produces the {"apps": [...]} form that initCommonAppItems parses.
        com.alibaba.fastjson.JSONObject saved = new com.alibaba.fastjson.JSONObject();
        saved.put("apps", apps);
        return saved.toJSONString();
    }

    public synchronized List<AppItem> getCommonAppItems() {
        // Loads lazily on first use.
        if (commonAppItems == null) {
            initCommonAppItems();
        }
        return commonAppItems;
    }

    /** Refreshes the common-list copy of an app and saves the list. */
    public void updateCommonAppItem(AppItem item) {
        if (item == null) {
            return;
        }
        // The live field list is edited in place.
        List<AppItem> list = getCommonAppItems();
        synchronized (this) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAppId() != null && list.get(i).getAppId().equals(item.getAppId())) {
                    list.set(i, item);
                }
            }
            // The list is saved, and the notice carrying the whole list is sent, even when no
            // entry matched.
            PreferenceHelper.setCommonApps(context(), commonAppsJson(list));
        }
        notifyDataSetChanged(new ItemChange(list, ItemChange.TYPE_COMMONLIST_CHANGE));
    }

    public void removeCommonListAppitem(AppItem item) {
        if (item == null) {
            return;
        }
        List<AppItem> list = getCommonAppItems();
        boolean removed = false;
        synchronized (this) {
            // Walks backwards so a removal does not skip the next index; every duplicate of the
            // appId is removed.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getAppId() != null && list.get(i).getAppId().equals(item.getAppId())) {
                    list.remove(i);
                    removed = true;
                }
            }
            // Preferences are written and observers notified only when something was removed.
            if (removed) {
                PreferenceHelper.setCommonApps(context(), commonAppsJson(list));
            }
        }
        if (removed) {
            notifyDataSetChanged(new ItemChange(list, ItemChange.TYPE_COMMONLIST_CHANGE));
        }
    }

    // ---- apps handed to the system installer / uninstaller ----

    public synchronized void addToInstallApp(AppItem item) {
        // Duplicates, found by equals, are skipped.
        if (item != null && !toInstallApps.contains(item)) {
            toInstallApps.add(item);
        }
    }

    /**
     * Returns the live list without taking the lock.
     */
    public List<AppItem> getToInstallApps() {
        return toInstallApps;
    }

    /** The app most recently handed to the installer, or null. */
    public synchronized AppItem getTopToInstallApp() {
        // The list works like a stack: the last one added is the top. This class removes entries
        // only in clear.
        return toInstallApps.isEmpty() ? null : toInstallApps.get(toInstallApps.size() - 1);
    }

    /**
     * Holds one pending uninstall; a new call replaces the old one. It is not locked.
     */
    public void setToUninstallApp(AppItem item) {
        this.toUninstallApp = item;
    }

    public AppItem getToUninstallApp() {
        return toUninstallApp;
    }
}
