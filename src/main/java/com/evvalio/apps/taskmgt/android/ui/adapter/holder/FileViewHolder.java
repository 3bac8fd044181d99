/*
 * Shows one attachment row with an icon from the file extension, the name, size, uploader and
 * time, plus a ProgressButton that both shows and drives the file's download. bindItemView fills
 * the texts, then paints the button through updateDownload from the item's DownloadTask status, or
 * as a fresh "下载" button when there is no task. A click goes to callProgressOnclick. Using the
 * same status codes, it pauses, resumes or opens the file through DownloadManager,
 * DownLoaderService and OpenFileUtil, or it creates a new DownloadTask and stores it on the
 * FileModel.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.FileModel;
import com.evvalio.apps.taskmgt.android.transfer.download.DownloadManager;
import com.evvalio.apps.taskmgt.android.transfer.download.DownloadTask;
import com.evvalio.apps.taskmgt.android.transfer.service.DownLoaderService;
import com.evvalio.apps.taskmgt.android.transfer.util.OpenFileUtil;
import com.evvalio.apps.taskmgt.android.ui.Base.BaseActivity;
import com.evvalio.byod.portal.modelkit.widget.ProgressButton;
import com.evvalio.apps.taskmgt.android.util.FileIconUtil;
import com.evvalio.apps.taskmgt.android.util.FileType;
import com.evvalio.apps.taskmgt.android.util.Util;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.io.File;

public class FileViewHolder extends UltimateRecyclerviewViewHolder {

    private ImageView imgAttach;
    private TextView attachName;
    private TextView attachSize;
    private TextView attachComeName;
    private TextView attachTime;
    private ProgressButton processView;

    public FileViewHolder(View itemView) {
        super(itemView);
        imgAttach = (ImageView) itemView.findViewById(R.id.imgAttach);
        attachName = (TextView) itemView.findViewById(R.id.attachName);
        attachSize = (TextView) itemView.findViewById(R.id.attachSize);
        attachComeName = (TextView) itemView.findViewById(R.id.attachComeName);
        attachTime = (TextView) itemView.findViewById(R.id.attachTime);
        processView = (ProgressButton) itemView.findViewById(R.id.btnInstall);
        // The progress fill colour is set once here; later bindings only change the background
        // colour, text, percentage and progress.
        processView.setProgressColor(MyApplication.getInstance().getResources().getColor(R.color.down_progress_bg));
    }


    /**
     * Acts on a click by task status: 2 and 8 pause through DownloadManager, 32 resumes, 4 shows
     * "准备中", disables the button and resumes, and 1 opens the saved file. Any other status does
     * nothing. With no task, it builds a new download and starts it.
     */
    private void callProgressOnclick(DownloadTask task, Context context, FileModel item) {
        if (task != null) {
            int status = task.getStatus();
            if (status == 2) {//暂停下载
                DownloadManager.getInstance().pauseDownload(task, null);
                // Repainting right after the manager call makes the button show whatever status
                // the task reports afterwards.
                updateDownload(task);
            } else if (status == 32) {//恢复下载
                DownloadManager.getInstance().resumeDownload(task, null);
                updateDownload(task);
            } else if (status == 4) {
                // Status 4 paints the button directly rather than through updateDownload. It stays
                // disabled until a repaint for some status other than 4 enables it again.
                processView.setText("准备中");
                processView.setEnabled(false);
                DownloadManager.getInstance().resumeDownload(task, null);
            } else if (status == 8) {//暂停下载
                DownloadManager.getInstance().pauseDownload(task, null);
                updateDownload(task);
            } else if (status == 1) {//打开
                if (context instanceof BaseActivity) {
                    DownloadTask downloadTask = DownloadManager.getInstance().findDownloadTaskById(task.getId());
                    if (task != null) {
                        String path = task.getDownloadSavePath();
                        File file = new File(path);
                        // If the saved file is gone or unreadable, the download is started again
                        // through the service, using the task looked up by id.
                        if (file.exists() && file.canRead()) {
                            OpenFileUtil.openDownloadFile((BaseActivity) context, task.getId());
                        } else {
                            DownLoaderService.startActionDownLoad(context, downloadTask);
                            updateDownload(task);
                        }
                    }
                }
            }
        } else {//添加下载任务
            // The new task takes its id, name and total size from the FileModel, with an empty
            // parent id.
            DownloadTask downTask = new DownloadTask();
            downTask.setId(item.getId());
            downTask.setName(item.getFileName());
            downTask.setDownloadTotalSize(item.getFileSize());
            downTask.setUrl(Util.toDownLoadUrl(item.getMobileUrl() + "&length=") + item.getFileSize());
            downTask.setParentId("");
            String name = item.getFileName();
            if (name.contains(".")) {
                downTask.setMimeType(FileType.getMineType(name.substring(name.lastIndexOf("."), name.length())));
            } else {
                downTask.setMimeType("*/*");
            }
            DownLoaderService.startActionDownLoad(context, downTask);
            // Storing the task on the item lets the next bindItemView paint its status instead of
            // a fresh button.
            item.setDownloadTask(downTask);
        }
    }

    /**
     * Paints the button for a task status. 2 and 8 show a grey percentage bar from finished and
     * total size. 32 shows "下载", 4 shows "继续" and 1 shows "打开" on yellow. Anything else resets
     * progress to a plain green "下载".
     */
    private void updateDownload(DownloadTask task) {
        int status = task.getStatus();
        if (status == 2) {
            processView.setEnabled(true);
            processView.setShowingPercentage(true);
            processView.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_gray));
            processView.setProgress(Util.getIntPercent(task.getDownloadFinishedSize(), task.getDownloadTotalSize()));
        } else if (status == 32) {
            processView.setEnabled(true);
            processView.setShowingPercentage(false);
            processView.setText("下载");
            processView.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_green));
        } else if (status == 4) {
            processView.setShowingPercentage(false);
            processView.setText("继续");
            processView.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_green));
        } else if (status == 8) {
            processView.setEnabled(true);
            processView.setShowingPercentage(true);
            processView.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_gray));
            processView.setProgress(Util.getIntPercent(task.getDownloadFinishedSize(), task.getDownloadTotalSize()));
        } else if (status == 1) {
            processView.setEnabled(true);
            processView.setShowingPercentage(false);
            processView.setText("打开");
            processView.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_yellow));
        } else {
            processView.setEnabled(true);
            processView.resetProgress();
            processView.setShowingPercentage(false);
            processView.setText("下载");
            processView.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_green));
        }
    }

    public void bindItemView(FileModel item, final Context context) {
        if (item.getFileName().contains(".")) {
            // Same extension lookup as for downloads, so "notes.txt" passes ".txt"; a name without
            // a dot shows the unknown-type icon.
            imgAttach.setImageResource(FileIconUtil.findResImageByType(FileType.getMineType(item.getFileName().substring(item.getFileName().lastIndexOf("."), item.getFileName().length()))));
        } else {
            imgAttach.setImageResource(R.drawable.ic_unkown_type_defualt);
        }
        attachName.setText(item.getFileName());
        attachSize.setText(Util.toStringSize(item.getFileSize()));
        attachComeName.setText(item.getCreateUserName());
        attachTime.setText(item.getCreateTime());
        final FileModel finaItem = item;
        final DownloadTask task = item.getDownloadTask();
        // Holders are recycled, so the button is fully repainted on every bind, either from the
        // task or back to the default state.
        if (task != null) {
            updateDownload(task);
        } else {
            processView.resetProgress();
            processView.setShowingPercentage(false);
            processView.setText("下载");
            processView.setProgressBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.down_green));
        }

        // The listener holds the task captured at this bind; a task that a click attaches to the
        // item reaches the listener only at the next bind.
        processView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callProgressOnclick(task, context,finaItem);
            }
        });
	}
}
