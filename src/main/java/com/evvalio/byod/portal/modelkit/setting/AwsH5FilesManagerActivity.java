/*
 * Lists every file found under one folder, newest first, and lets the user preview, delete or
 * forward them. onCreate reads the folder from the "awsFile" extra and builds the views.
 * setupRecyclerView then scans the folder through getH5FolderFiles, which walks it recursively
 * with getFolderFiles, turns each file into an AwsH5SingleFile with convertH5File, sorts them with
 * H5FileComparator and hands the list to the adapter. Row taps come back as AwsH5FileClickEvent
 * posts, which onMessageStringEvent turns into a preview, a sheet menu, select mode or a selection
 * toggle. A delete posts an AwsFileClickEvent, and a forward starts TranActivity for a result.
 */
package com.evvalio.byod.portal.modelkit.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.AwsH5FileAdapter;
import com.evvalio.byod.portal.modelkit.message.AwsCustomCacheFilePreviewActivity;
import com.evvalio.byod.portal.modelkit.message.TranActivity;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modelkit.widget.PromptDialog;
import com.evvalio.byod.portal.modellib.eventbus.event.AwsFileClickEvent;
import com.evvalio.byod.portal.modellib.eventbus.event.AwsH5FileClickEvent;
import com.evvalio.byod.portal.modellib.model.AwsFile;
import com.evvalio.byod.portal.modellib.model.AwsH5SingleFile;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.modules.choosepersonmodule.ui.widget.DialogSheetMenu;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import io.rong.message.FileMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class AwsH5FilesManagerActivity extends BaseActivity {
    /**
     * Cleared and refilled in place on each scan, and passed to adapter.setDataList each time, so
     * it is the list the adapter is given.
     */
    ArrayList<AwsH5SingleFile> h5FileModels;
    /**
     * Request code given to TranActivity by sendFileMessages and matched in onActivityResult.
     */
    private static final int FORWARD_REQUEST = 0;
    // recycleview
    private RecyclerView rv;
    AwsH5FileAdapter adapter;
    TwinklingRefreshLayout refreshLayout;

    LinearLayout optLay;

    ImageButton delBtn;
    ImageButton transBtn;

    private LinearLayout emptyView;

    private Handler handlerUI;

    /**
     * Comes from the "awsFile" extra. Its file path is the root that is scanned and its app name
     * is the title, so onCreate and the refresh listener both read it.
     */
    AwsFile tranAwsFile;

    private TextView titleText;

    private Toolbar toolbar;

    /**
     * Rebuilt on each showMenuItem call, so it holds only the most recent sheet.
     */
    DialogSheetMenu menu;

    boolean isRef = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.gyf.immersionbar.ImmersionBar tintManager = com.gyf.immersionbar.ImmersionBar.with(this);
        tintManager.statusBarColor(R.color.white);
        tintManager.statusBarDarkFont(true);
        tintManager.fitsSystemWindows(false);
        tintManager.init();
        setContentView(R.layout.aws_activity_h5filesmangaer);
        final Intent intent = getIntent();
        if (intent.hasExtra("awsFile")) {
            tranAwsFile = intent.getParcelableExtra("awsFile");
        }
        h5FileModels = new ArrayList<>();
        final ActionBar bar = setUpToolBar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        bar.setTitle("");
        titleText = (TextView) findViewById(R.id.common_title);
        titleText.setText(tranAwsFile.getAppName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        optLay = (LinearLayout) findViewById(R.id.opt_lay);
        delBtn = (ImageButton) findViewById(R.id.bottom_delete);
        transBtn = (ImageButton) findViewById(R.id.bottom_trans);
        rv = (RecyclerView) findViewById(R.id.recyclerview);
        emptyView = (LinearLayout) findViewById(R.id.content_container);
        // Created on the main thread, so every Runnable posted through it runs on the main looper.
        handlerUI = new Handler();
        // Must come after the views and tranAwsFile are set, because it scans the folder at once
        // and then toggles rv and emptyView.
        setupRecyclerView();
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null argument means "delete the whole selection". A tap with nothing selected
                // does nothing.
                if (adapter.getSelectModels().size() > 0) {
                    popDeleteConfirmDialog(null);
                }
            }
        });
        transBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendFileMessages filters the selection itself and starts nothing if no file
                // qualifies.
                sendFileMessages(adapter.getSelectModels());
            }
        });
        // the rows' taps and the sheet menu's "more" come back through the bus
        EventBus.getDefault().register(this);
    }

    /**
     * 确认删除单个文件或已选中的文件
     */
    private void popDeleteConfirmDialog(AwsH5SingleFile singleFile) {
        // One dialog serves both the single-file delete from the sheet menu and the bulk delete
        // from the bottom bar.
        final PromptDialog dialog = PromptDialog.newInstance(this, "", getString(R.string.aws_delete_file_confirm_plurals), getResources().getString(R.string.aws_OK), getResources().getString(R.string.aws_cancel));
        dialog.setPromptButtonClickedListener(new PromptDialog.OnPromptButtonClickedListener() {
            @Override
            public void onPositiveButtonClicked() {
                dialog.dismiss();
                // A non-null file comes from the long-press menu. Only that file is cleared and
                // the current selection is left as it is. The else branch clears every selected
                // file and then leaves select mode.
                if (singleFile != null) {
                    adapter.clearAwsFileCache(singleFile);
                    updateView();
                    // 通知上一层刷新
                    AwsFileClickEvent awsEvent = new AwsFileClickEvent("FileManagerListUpdate");
                    awsEvent.setAction("FileManagerListUpdate");
                    EventBus.getDefault().post(awsEvent);
                } else {
                    adapter.clearSelectCache();
                    // Hides the bottom bar and empties the selection. updateView then shows the
                    // empty view if nothing is left.
                    changeSelectMode(false, null);
                    updateView();
                    // 通知上一层刷新
                    AwsFileClickEvent awsEvent = new AwsFileClickEvent("FileManagerListUpdate");
                    awsEvent.setAction("FileManagerListUpdate");
                    EventBus.getDefault().post(awsEvent);
                }
            }

            @Override
            public void onNegativeButtonClicked() {
                dialog.dismiss();
            }
        }).show();
    }

    private void setupRecyclerView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        if (h5FileModels == null) {
            h5FileModels = new ArrayList<>();
        }
        adapter = new AwsH5FileAdapter(this);
        adapter.setDataList(h5FileModels);
        rv.setAdapter(adapter);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setMaxHeadHeight(150);
        refreshLayout.setOverScrollBottomShow(false);
        // Pull-to-refresh starts out off. When a refresh is triggered, the listener below rescans
        // the same root folder.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The Handler binds to the thread that calls onRefresh, so the rescan runs after
                // this callback returns rather than inside it.
                Handler subHandler = new Handler();
                subHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getH5FolderFiles(new File(tranAwsFile.getFilePath()));
                    }
                });
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }
        });
        refreshLayout.setEnableLoadmore(false);
        // The first scan runs synchronously on the main thread during onCreate.
        getH5FolderFiles(new File(tranAwsFile.getFilePath()));
    }

    private void updateView() {
        if (refreshLayout != null) {
            // Ends any running refresh animation, since a rescan or delete always ends here.
            refreshLayout.finishRefreshing();
        }
        // Whichever of the list or the empty view matches the adapter's data is shown, and the
        // other is hidden.
        if (adapter.getDataList() != null && adapter.getDataList().size() > 0) {
            emptyView.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选择了选项
     */
    public void changeOptMode() {
        // Both buttons are enabled only while at least one file is selected.
        if (adapter.getSelectModels() == null || adapter.getSelectModels().size() == 0) {
            delBtn.setEnabled(false);
            transBtn.setEnabled(false);
        } else {
            delBtn.setEnabled(true);
            transBtn.setEnabled(true);
        }
        // Without a RongIM app key, forwarding is unavailable. Nothing in this class makes the
        // button visible again once it is hidden.
        if (TextUtils.isEmpty(PortalEnv.getInstance().getRongImAppKey())) {
            transBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the selection at once to just the given file, or to nothing. The view changes are
     * posted to handlerUI. Example: "more" on file A gives a selection of [A], then the bar
     * appears with A checked.
     */
    public void changeSelectMode(final boolean select, AwsH5SingleFile awsFileModel) {
        if (adapter.getSelectModels() == null) {
            adapter.setSelectModels(new ArrayList<AwsH5SingleFile>());
        } else {
            adapter.getSelectModels().clear();
        }
        if (awsFileModel != null) {
            adapter.getSelectModels().add(awsFileModel);
        }
        handlerUI.post(new Runnable() {
            @Override
            public void run() {
                // Only the entering branch refreshes the buttons. Leaving select mode just hides
                // the bar that holds them.
                if (select) {
                    optLay.setVisibility(View.VISIBLE);
                    adapter.setSelectMode(true);
                    adapter.notifyDataSetChanged();
                    changeOptMode();
                } else {
                    optLay.setVisibility(View.GONE);
                    adapter.setSelectMode(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves select mode. A later one closes the screen.
        if (adapter.isSelectMode()) {
            changeSelectMode(false, null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The type keeps the dot and only the last suffix. "report.pdf" gives ".pdf", "a.tar.gz" gives
     * ".gz", and ".hidden" gives ".hidden" because dotIndex is 0.
     */
    public AwsH5SingleFile convertH5File(File file) {
        AwsH5SingleFile singleFile = new AwsH5SingleFile();
        singleFile.setFileName(file.getName());
        singleFile.setFilePath(file.getAbsolutePath());
        singleFile.setFileSize(file.length());
        int dotIndex = file.getName().lastIndexOf(".");
        // files without an extension get an empty type
        singleFile.setType(dotIndex >= 0 ? file.getName().substring(dotIndex, file.getName().length()) : "");
        // Milliseconds of the last modification. H5FileComparator sorts on this value.
        singleFile.setCreateTime(file.lastModified());
        return singleFile;
    }

    /**
     * Depth-first walk that appends every regular file to h5FileModels. Empty subfolders are
     * deleted when met and never listed, but the root itself is never deleted. listFiles returns
     * null for a non-directory or an I/O error. The resulting exception is caught, which stops the
     * walk but keeps the files already collected.
     */
    public void getFolderFiles(File folder) {
        try {
            File fileList[] = folder.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    // The check runs before recursing, so a folder holding only empty folders
                    // survives this pass. Its children are removed, but it is deleted only on a
                    // later scan.
                    if (fileList[i].listFiles().length == 0) {
                        fileList[i].delete();
                        continue;
                    }
                    getFolderFiles(fileList[i]);
                } else {
                    h5FileModels.add(convertH5File(fileList[i]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The full reload path: reset the shared list, walk the folder, sort newest first, give the
     * list to the adapter and refresh the views.
     */
    public void getH5FolderFiles(File folder) {
        if (h5FileModels == null) {
            h5FileModels = new ArrayList<>();
        } else {
            h5FileModels.clear();
        }
        getFolderFiles(folder);
        Collections.sort(h5FileModels, new H5FileComparator());
        adapter.setDataList(h5FileModels);
        updateView();
        // The list and the empty view are updated immediately, while the row redraw is posted to
        // the main looper.
        handlerUI.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful forward the selection is dropped and the
        // buttons are re-evaluated.
        if (resultCode == RESULT_OK && requestCode == FORWARD_REQUEST) {
            // Leaving select mode clears the selection, and changeOptMode then disables both
            // buttons.
            if (adapter.isSelectMode()) {
                changeSelectMode(false, null);
                changeOptMode();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a closed screen stops receiving row events.
        EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageStringEvent(final AwsH5FileClickEvent event) {
        // Each branch needs action and event to carry the same string and a non-null object.
        // "More" enters select mode with that file, a tap opens the preview, a long press opens
        // the sheet menu, and a select click toggles the file.
        if (event.getAction().equals("H5FileMoreClick") && event.getEvent().equals("H5FileMoreClick") && event.getEventObject() != null) {
            AwsH5SingleFile eventObject = (AwsH5SingleFile) event.getEventObject();
            changeSelectMode(true, eventObject);
            changeOptMode();
        } else if (event.getAction().equals("H5FileAppCacheClick") && event.getEvent().equals("H5FileAppCacheClick") && event.getEventObject() != null) {
            AwsH5SingleFile eventObject = (AwsH5SingleFile) event.getEventObject();
            Intent intent = new Intent();
            intent.putExtra("path", eventObject.getFilePath());
            intent.setClass(this, AwsCustomCacheFilePreviewActivity.class);
            // Starts the preview as a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (event.getAction().equals("H5FileAppCacheLongClick") && event.getEvent().equals("H5FileAppCacheLongClick") && event.getEventObject() != null) {
            AwsH5SingleFile eventObject = (AwsH5SingleFile) event.getEventObject();
            showMenuItem(eventObject);
        } else if (event.getAction().equals("H5FileAppCacheSelectClick") && event.getEvent().equals("H5FileAppCacheSelectClick") && event.getEventObject() != null) {
            final AwsH5SingleFile finalAwsFile = (AwsH5SingleFile) event.getEventObject();
            // Posted so the toggle and the button update run after the current event delivery, in
            // the same order as other posted UI work.
            handlerUI.post(new Runnable() {
                @Override
                public void run() {
                    adapter.toggleSelectModel(finalAwsFile);
                    changeOptMode();
                }
            });

        }
    }

    /**
     * Compares rhs to lhs, so the order is descending. Times 1000 and 2000 put the 2000 file
     * first. Long.compareTo avoids the overflow a subtraction cast to int could give.
     */
    public static class H5FileComparator implements Comparator<AwsH5SingleFile> {
        @Override
        public int compare(AwsH5SingleFile lhs, AwsH5SingleFile rhs) {
            return Long.valueOf(rhs.getCreateTime()).compareTo(Long.valueOf(lhs.getCreateTime()));
        }
    }

    /**
     * 发送文件
     *
     * @param awsFiles 要发送的文件
     */
    public void sendFileMessages(ArrayList<AwsH5SingleFile> awsFiles) {
        ArrayList<Parcelable> fileMessages = new ArrayList<>();
        for (AwsH5SingleFile singleFile : awsFiles) {
            File file = new File(singleFile.getFilePath());
            if (file.exists() && file.canWrite()) {
                FileMessage fileMessage = FileMessage.obtain(Uri.parse("file://" + file.getAbsolutePath()));
                if (fileMessage != null) {
                    fileMessages.add(fileMessage);
                }

            }
        }
        // An empty selection, or one where no file passes the checks, starts nothing.
        if (fileMessages.size() > 0) {
            final Intent intent = new Intent();
            intent.putExtra("mul_file", true);
            intent.putExtra("filemessages", fileMessages);
            intent.setClass(this, TranActivity.class);
            // A RESULT_OK result with FORWARD_REQUEST lets onActivityResult drop the selection.
            startActivityForResult(intent, FORWARD_REQUEST);
        }
    }

    /**
     * With a RongIM app key the sheet offers delete, forward and more. Without one it offers
     * delete and more, matching the hidden forward button.
     */
    public void showMenuItem(final AwsH5SingleFile awsFile) {
        menu = new DialogSheetMenu(this);
        menu.builder().setCancelable(true).setCanceledOnTouchOutside(true);
        if (!TextUtils.isEmpty(PortalEnv.getInstance().getRongImAppKey())) {
            menu.addSheetItem(getString(R.string.aws_delete_opt), null, new DialogSheetMenu.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    popDeleteConfirmDialog(awsFile);

                }
            }).addSheetItem(getString(R.string.aws_transfer_picture), null, new DialogSheetMenu.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    ArrayList<AwsH5SingleFile> awsFiles = new ArrayList<>();
                    awsFiles.add(awsFile);
                    sendFileMessages(awsFiles);
                }
            }).addSheetItem(getString(R.string.aws_opt_more), null, new DialogSheetMenu.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // "More" goes through the bus, so onMessageStringEvent enters select mode with
                    // this file preselected, the same as the bus's other row events.
                    AwsH5FileClickEvent event = new AwsH5FileClickEvent("H5FileMoreClick");
                    event.setAction("H5FileMoreClick");
                    event.setEventObject(awsFile);
                    EventBus.getDefault().post(event);
                }
            });
        } else {
            menu.addSheetItem(getString(R.string.aws_delete_opt), null, new DialogSheetMenu.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    popDeleteConfirmDialog(awsFile);

                }
            }).addSheetItem(getString(R.string.aws_opt_more), null, new DialogSheetMenu.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    AwsH5FileClickEvent event = new AwsH5FileClickEvent("H5FileMoreClick");
                    event.setAction("H5FileMoreClick");
                    event.setEventObject(awsFile);
                    EventBus.getDefault().post(event);
                }
            });
        }
        // Shown after every item is added, with cancel on back or on an outside touch set by the
        // builder call above.
        menu.show();

    }
}
