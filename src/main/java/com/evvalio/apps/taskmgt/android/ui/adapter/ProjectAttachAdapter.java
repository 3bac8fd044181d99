/*
 * Lists file attachments in a RecyclerView and keeps each file's download state current.
 * setFileList adopts the caller's list and attaches any download task that the DownloadManager
 * singleton already holds for a file's id. As a DownloadObserver, onDownloadTaskStatusChanged
 * later attaches updated tasks by the same id match and then refreshes the list. Every position
 * outside the base adapter's own types is reported as -1000, and those rows are created and bound
 * as FileViewHolder rows.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.FileModel;
import com.evvalio.apps.taskmgt.android.transfer.download.DownloadManager;
import com.evvalio.apps.taskmgt.android.transfer.download.DownloadObserver;
import com.evvalio.apps.taskmgt.android.transfer.download.DownloadTask;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.FileViewHolder;
import com.evvalio.apps.taskmgt.android.util.UIUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class ProjectAttachAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> implements DownloadObserver {
	public class Type {
		public static final int TYPE_HEADER = 111;
		public static final int TYPE_TASK = 112;
	}

	public LayoutInflater mLayoutInflater;
	public Context mContext;
	/**
	 * Null until setFileList runs; getAdapterItemCount treats null as zero rows.
	 */
	public List<FileModel> files;

	public ProjectAttachAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void clear() {
		clear(files);
	}

	@Override
	public int getAdapterItemCount() {
		return files == null ? 0 : files.size();
	}

	public FileModel getItem(int position) {
		return files.get(position);
	}

	@Override
	public int getItemCount() {
		return super.getItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		int type = super.getItemViewType(position);
		// 1, 2 and 3 are the base adapter's own header/footer view types
		if (type == 2 || type == 1 || type == 3) {
			return type;
		}
		// All content rows share the single type -1000, so one layout serves every file.
		return -1000;
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(View view) {
		return new UltimateRecyclerviewViewHolder(view);
	}

	public void insert(FileModel listItem, int position) {
		insert(files, listItem, position);
	}

	public void onBindHeaderViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only -1000 rows are bound. The cast holds because onCreateViewHolderType makes a
		// FileViewHolder for that type.
		int type = getItemViewType(position);
		switch (type) {
		case -1000:
			FileModel mItem = files.get(position);
			((FileViewHolder) holder).bindItemView(mItem,mContext);
			break;
		}
	}

	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolderType(ViewGroup parent, int viewType) {
		switch (viewType) {
			case 1:
				return super.onCreateViewHolder(parent, viewType);
			case 2:
				return super.onCreateViewHolder(parent, viewType);
			case 3:
				return super.onCreateViewHolder(parent, viewType);
			case -1000:
				View view = UIUtils.inflate(R.layout.task_iitem_project_attach, parent);
				return new FileViewHolder(view);
		}
		return null;
	}

	@Override
	public long generateHeaderId(int position) {
		return 0;
	}

	public void remove(int position) {
		remove(files, position);
	}

	@Override
	public void onDownloadTaskStatusChanged(DownloadTask task) {
		// Loops over the files list only, excluding any header or footer rows.
		for (int i = 0; i < getAdapterItemCount(); i++) {
			if (getItem(i) != null) {
				if(getItem(i).getId().equals(task.getId())){
					getItem(i).setDownloadTask(task);
					break;
				}
			}
		}
		notifyDataSetChanged();
	}


	public void setFileList(List<FileModel> files) {
		// The list must not be null, since size() is read before any check. The adapter keeps this
		// very list, so later edits by the caller show on the next refresh. Files with no known
		// task keep whatever task they already had.
		this.files=files;
		for(int i=0;i<files.size();i++){
			DownloadTask task = DownloadManager.getInstance().findDownloadTaskById(files.get(i).getId());
			if(task!=null){
				files.get(i).setDownloadTask(task);
			}
		}
		notifyDataSetChanged();
	}
}
