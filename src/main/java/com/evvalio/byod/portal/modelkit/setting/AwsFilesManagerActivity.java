/*
 * Builds its list by scanning the H5 resource folder once the installed apps arrive, matching each
 * folder name against an app's id, and handing the result to the main thread through handlerUI.
 * Row actions arrive as AwsFileClickEvent. Select mode is state shared by the adapter and optLay:
 * it is entered from the long-press menu and left by back or after a batch delete. Deletion itself
 * happens in the adapter (clearAwsFileCache, clearSelectCache); this screen only confirms it and
 * updates visibility. A FileManagerListUpdate event triggers a fresh scan.
 */
package com.evvalio.byod.portal.modelkit.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.AwsFileAdapter;
import com.evvalio.byod.portal.modelkit.common.util.AwsFileManagerUtils;
import com.evvalio.byod.portal.modelkit.common.util.FileUtils;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modelkit.widget.PromptDialog;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.eventbus.event.AwsFileClickEvent;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.modellib.model.AwsFile;
import com.evvalio.modules.choosepersonmodule.ui.widget.DialogSheetMenu;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the H5 apps that downloaded files: one row for each installed H5 app (or this app) whose
 * folder under AwsFileManagerUtils.getH5ResourcePath() holds files, with its name, icon and total
 * size. A tap opens the app's files in AwsH5FilesManagerActivity; a long press deletes the app's
 * files or starts selecting apps for the bottom delete button. Reached from the settings tab.
 */
public class AwsFilesManagerActivity extends BaseActivity {
    private RecyclerView rv;
    AwsFileAdapter adapter;
    private View optLay;
    private View emptyView;
    /**
     * Created in onCreate on the main thread, so Runnables posted from the client's callback run
     * on the main thread.
     */
    private Handler handlerUI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a white status bar with dark icons; fitsSystemWindows(false) adds no padding for
        // the status bar.
        com.gyf.immersionbar.ImmersionBar tintManager = com.gyf.immersionbar.ImmersionBar.with(this);
        tintManager.statusBarColor(R.color.white);
        tintManager.statusBarDarkFont(true);
        tintManager.fitsSystemWindows(false);
        tintManager.init();
        // the H5 file manager's layout: title bar, list, empty text and the bottom buttons
        setContentView(R.layout.aws_activity_h5filesmangaer);
        // Must follow setContentView so the layout's toolbar is found; the action bar's own title
        // is blanked, and the visible title comes from common_title.
        setUpToolBar().setTitle("");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.common_title)).setText(R.string.setting_files);
        ((TwinklingRefreshLayout) findViewById(R.id.refresh)).setEnableRefresh(false);
        ((TwinklingRefreshLayout) findViewById(R.id.refresh)).setEnableLoadmore(false);
        optLay = findViewById(R.id.opt_lay);
        // The transfer button of the shared layout is hidden, leaving only delete.
        findViewById(R.id.bottom_trans).setVisibility(View.GONE);
        findViewById(R.id.bottom_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete with nothing ticked does nothing; null tells the dialog to delete the
                // selected apps.
                if (adapter.getSelectModels() != null && adapter.getSelectModels().size() > 0) {
                    popDeleteConfirmDialog(null);
                }
            }
        });
        emptyView = findViewById(R.id.content_container);
        handlerUI = new Handler();
        rv = (RecyclerView) findViewById(R.id.recyclerview);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AwsFileAdapter(this);
        // Starts with an empty list so getDataList and updateView work before the first scan ends.
        adapter.setDataList(new ArrayList<AwsFile>());
        rv.setAdapter(adapter);
        EventBus.getDefault().register(this);
        loadFiles();
    }

    /** Reads the installed H5 apps (on the client's work thread), then their folders; shows them on the main thread. */
    private void loadFiles() {
        AwsClient.getH5InstalledApps(new AwsClient.ResultCallback<List<AppItem>>() {
            @Override
            public void onSuccess(List<AppItem> apps) {
                final ArrayList<AwsFile> files = new ArrayList<>();
                // listFiles gives null when the folder is missing or unreadable; that case scans
                // nothing and leads to the empty view.
                File[] folders = new File(AwsFileManagerUtils.getH5ResourcePath()).listFiles();
                for (File folder : folders == null ? new File[0] : folders) {
                    AwsFile file = new AwsFile();
                    file.setAppId(folder.getName());
                    file.setFilePath(folder.getAbsolutePath());
                    file.setTotalSize(FileUtils.getFolderSize(folder));
                    // pages opened without an app id keep their files under this app's package name
                    file.setAppName(folder.getName().equals(getPackageName()) ? getString(R.string.app_name) : null);
                    for (AppItem app : apps) {
                        // An app matches through its real app id, or through its app id when it
                        // has no real one; a later match overwrites an earlier one.
                        if (folder.getName().equals(TextUtils.isEmpty(app.getRealAppId()) ? app.getAppId() : app.getRealAppId())) {
                            file.setAppName(app.getName());
                            file.setAppIcon(app.getIconUrl());
                        }
                    }
                    // A folder is kept only if it is a directory, has a name (this app's package
                    // or a matched app) and holds bytes; plain files, unknown folders and empty
                    // folders are dropped.
                    if (folder.isDirectory() && file.getAppName() != null && file.getTotalSize() > 0) {
                        files.add(file);
                    }
                }
                // The adapter is changed only on the main thread.
                handlerUI.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setDataList(files);
                        adapter.notifyDataSetChanged();
                        updateView();
                    }
                });
            }

            // A failed app fetch leaves the previous list as it was.
            @Override
            public void onError(AslpError e) {
            }
        });
    }

    private void updateView() {
        boolean empty = adapter.getDataList().isEmpty();
        // The empty view and the list are never shown together.
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        rv.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** Enters select mode with the given app ticked, or leaves it. */
    private void changeSelectMode(boolean select, AwsFile awsFile) {
        // A new selection list every time, so each switch starts with nothing ticked except
        // awsFile.
        adapter.setSelectModels(new ArrayList<AwsFile>());
        if (awsFile != null) {
            adapter.getSelectModels().add(awsFile);
        }
        adapter.setSelectMode(select);
        optLay.setVisibility(select ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /** Deletes the app's files, or those of the selected apps when awsFile is null, once confirmed. */
    private void popDeleteConfirmDialog(final AwsFile awsFile) {
        // The same confirmation text is used for deleting one app or several.
        final PromptDialog dialog = PromptDialog.newInstance(this, "", getString(R.string.aws_delete_file_confirm_plurals), getString(R.string.aws_OK), getString(R.string.aws_cancel));
        dialog.setPromptButtonClickedListener(new PromptDialog.OnPromptButtonClickedListener() {
            @Override
            public void onPositiveButtonClicked() {
                dialog.dismiss();
                if (awsFile != null) {
                    adapter.clearAwsFileCache(awsFile);
                } else {
                    adapter.clearSelectCache();
                    changeSelectMode(false, null);
                }
                // Re-checks the adapter's list afterwards, so removing the last row shows the
                // empty view.
                updateView();
            }

            @Override
            public void onNegativeButtonClicked() {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // In select mode, back only leaves that mode.
        if (adapter.isSelectMode()) {
            changeSelectMode(false, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Always registered in onCreate, since that method has no early return.
        EventBus.getDefault().unregister(this);
    }

    /** The rows' tap, long press and select tap (AwsFileViewHolder), and the H5 file manager's FileManagerListUpdate after a delete. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageStringEvent(AwsFileClickEvent event) {
        final AwsFile awsFile = (AwsFile) event.getEventObject();
        if ("FileManagerListUpdate".equals(event.getAction())) {
            loadFiles();
        } else if ("FileAppCacheClick".equals(event.getAction())) {
            // Hands the row's AwsFile to the per-app screen as the extra "awsFile".
            startActivity(new Intent(this, AwsH5FilesManagerActivity.class).putExtra("awsFile", awsFile));
        } else if ("FileAppCacheSelectClick".equals(event.getAction())) {
            adapter.toggleSelectModel(awsFile);
        } else if ("FileAppCacheLongClick".equals(event.getAction())) {
            DialogSheetMenu menu = new DialogSheetMenu(this);
            menu.builder().setCancelable(true).setCanceledOnTouchOutside(true);
            menu.addSheetItem(getString(R.string.aws_delete_opt), null, new DialogSheetMenu.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // Deleting one app's files this way does not enter select mode.
                    popDeleteConfirmDialog(awsFile);
                }
            }).addSheetItem(getString(R.string.aws_opt_more), null, new DialogSheetMenu.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // Enters select mode with the long-pressed app already ticked.
                    changeSelectMode(true, awsFile);
                }
            });
            menu.show();
        }
    }
}
