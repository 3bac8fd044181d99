/*
 * Loads the saved app pages on a worker thread. On the main thread it hands them to the adapter
 * and refreshes the paged grid and its page indicator.
 */
package com.evvalio.byod.portal.modelkit.common.http;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvalio.byod.portal.modelkit.common.dragpage.AppDragDropAdapter;
import com.evvalio.byod.portal.modelkit.common.viewpagerindicator.PageIndicator;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.model.AppPage;

import java.util.List;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

/**
 * 在后台读取本机保存的应用页, 然后刷新"我的应用"网格和页码指示。
 */
public class LocalTimeTask extends AsyncTask<Void, Void, List<AppPage>> {
    private final Activity activity;
    private final AppDragDropAdapter adapter;
    private final PagedDragDropGrid grid;
    private final PageIndicator indicator;

    public LocalTimeTask(Activity activity, AppDragDropAdapter adapter, PagedDragDropGrid grid, PageIndicator indicator) {
        this.activity = activity;
        this.adapter = adapter;
        this.grid = grid;
        this.indicator = indicator;
    }

    @Override
    protected List<AppPage> doInBackground(Void... params) {
        // A null activity yields null, which onPostExecute treats as nothing to show.
        return activity == null ? null : LocalAppManager.getInstance().initLocalAppPages(activity);
    }

    @Override
    protected void onPostExecute(List<AppPage> pages) {
        // The null check comes first, so a null activity never reaches isFinishing; a finishing
        // screen gets no refresh.
        if (pages == null || activity.isFinishing()) {
            return;
        }
        // The adapter receives the pages before the grid and indicator redraw, so both read the
        // new list.
        adapter.setPages(pages);
        grid.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
    }
}
