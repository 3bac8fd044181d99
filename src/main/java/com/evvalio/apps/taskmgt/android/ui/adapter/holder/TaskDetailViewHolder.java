/*
 * Binds one row of the task-detail list to its layout, with the row kind fixed when the holder is
 * built. The constructor looks up only the views for that kind, so each bind method must run on a
 * holder built for the matching HolderType, or the fields it touches are null. The bindModel
 * methods read a DetailItem and set click handlers. These open TaskDetailActivity dialogs, start
 * DownLoaderService downloads, post a check-item status change through RequestHelper, or launch
 * other activities. Whether a row's action panel is open is kept in its model's mostAction flag,
 * so it survives view recycling. As an UploadListener, the holder redraws the attach row through
 * updateTask on every upload event.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.http.CallBackWithProgress;
import com.evvalio.apps.taskmgt.android.http.RequestHelper;
import com.evvalio.apps.taskmgt.android.model.AttachModel;
import com.evvalio.apps.taskmgt.android.model.CheckModel;
import com.evvalio.apps.taskmgt.android.model.Comment;
import com.evvalio.apps.taskmgt.android.model.CommentModel;
import com.evvalio.apps.taskmgt.android.model.DetailItem;
import com.evvalio.apps.taskmgt.android.model.FileModel;
import com.evvalio.apps.taskmgt.android.model.LabelModel;
import com.evvalio.apps.taskmgt.android.transfer.download.DownloadManager;
import com.evvalio.apps.taskmgt.android.transfer.download.DownloadTask;
import com.evvalio.apps.taskmgt.android.transfer.service.DownLoaderService;
import com.evvalio.apps.taskmgt.android.transfer.upload.UploadListener;
import com.evvalio.apps.taskmgt.android.transfer.upload.UploadManager;
import com.evvalio.apps.taskmgt.android.transfer.upload.UploadTask;
import com.evvalio.apps.taskmgt.android.transfer.util.OpenFileUtil;
import com.evvalio.apps.taskmgt.android.ui.Base.BaseActivity;
import com.evvalio.apps.taskmgt.android.ui.activity.ProjectTabActivity;
import com.evvalio.apps.taskmgt.android.ui.activity.TaskDetailActivity;
import com.evvalio.apps.taskmgt.android.ui.activity.TaskPrincipalActivity;
import com.evvalio.apps.taskmgt.android.ui.adapter.TaskDetailAdapter;
import com.evvalio.apps.taskmgt.android.ui.adapter.TaskDetailCommonAdapter;
import com.evvalio.apps.taskmgt.android.ui.widget.CustomDialog;
import com.evvalio.apps.taskmgt.android.ui.widget.DateFragment;
import com.evvalio.apps.taskmgt.android.util.FileType;
import com.evvalio.apps.taskmgt.android.util.MgtCacheUtil;
import com.evvalio.apps.taskmgt.android.util.OAImageLoader;
import com.evvalio.apps.taskmgt.android.util.PlatformInfo;
import com.evvalio.apps.taskmgt.android.util.ToastUtil;
import com.evvalio.apps.taskmgt.android.util.Util;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rey.material.widget.RadioButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

/**
 * Implements UploadListener so an attach row can pass itself to UploadManager.resumeUpload and
 * have its progress text and buttons redrawn by the upload callbacks.
 */
public class TaskDetailViewHolder extends RecyclerView.ViewHolder implements UploadListener{

	/**
	 * Row kind used only by the constructor; the bind methods switch on their own type argument,
	 * so a call whose argument does not match its case binds nothing.
	 */
	private int type;
	private TextView titleTextView;
	private ImageView iconImageView;
	//通用
	private LinearLayout commonLay;
	private ImageView iconCommonImageView;
	private TextView titleCommonTextView;
	private TextView commonTextView;
	//tag
	private TagGroup labelsGroup;
	private ImageView iconLabelImageView;
	private TextView titleLabelTextView;
	//checklist
	private RadioButton checkRadioButton;
	private TextView checkNameTextView;
	private ImageView mostImageView;
	private LinearLayout checkLay;
	private LinearLayout editCheckButton;
	private LinearLayout delCheckButton;
	private TextView checkUser;
	private TextView checkDate;
	private TextView checkLink;
	//上传附件
	private TextView attachNameTextview;
	private ImageView mostAttachImageView;
	private LinearLayout attachLay;
	private LinearLayout attachDownButton;
	private LinearLayout attachDelButton;
	private LinearLayout attachOpenButton;
	private TextView textProgress;
	private LinearLayout uploadResumeButton;
	private LinearLayout uploadDelButton;
	//comment
	private ImageView circleImageView;
	private TextView userNameTextView;
	private TextView contentTextview;
	private TextView commentAttachName;
	private TextView timeTextview;
	private ImageView mostCommentImageView;
	private LinearLayout commentLay;
	private LinearLayout commentAttachDownButton;
	private LinearLayout commentDelButton;
	private TextView textCommentProgress;
	private LinearLayout commentOpenButton;

	/**
	 * Written on each check-button click before the request is sent, and read again inside the
	 * request's success callback.
	 */
	String status = "1"; //1未完成 2已完成 默认是未完成

	/**
	 * Set only by bindModelAttachView when the file has an upload task.
	 */
	private TaskDetailCommonAdapter adapter;

	/**
	 * Looks up views once per holder; the fields for every other row kind stay null, and a type
	 * with no case leaves all view fields null.
	 */
	public TaskDetailViewHolder(View itemView, int type) {
		super(itemView);
		this.type = type;
		switch (type) {
			case HolderType.TYPE_COMMON:
				commonLay = (LinearLayout) itemView.findViewById(R.id.common_lay);
				commonTextView = (TextView) itemView.findViewById(R.id.common_title);
				iconCommonImageView = (ImageView) itemView.findViewById(R.id.icon_common);
				titleCommonTextView = (TextView) itemView.findViewById(R.id.title_common);
				break;
			case HolderType.TYPE_TAG:
				iconLabelImageView = (ImageView) itemView.findViewById(R.id.icon_common);
				titleLabelTextView = (TextView) itemView.findViewById(R.id.title_common);
				labelsGroup = (TagGroup) itemView.findViewById(R.id.label_group_large);
				break;
			case HolderType.TYPE_TYPE:
				iconImageView = (ImageView) itemView.findViewById(R.id.icon);
				titleTextView = (TextView) itemView.findViewById(R.id.title);
				break;
			case HolderType.TYPE_ATTACH:
				attachNameTextview = (TextView) itemView.findViewById(R.id.attach_name);
				mostAttachImageView = (ImageView)itemView.findViewById(R.id.most_attach_action);
				attachLay = (LinearLayout)itemView.findViewById(R.id.attach_lay);
				attachDownButton = (LinearLayout) itemView.findViewById(R.id.attach_download);
				attachDelButton = (LinearLayout) itemView.findViewById(R.id.attach_delete);
				attachOpenButton = (LinearLayout)itemView.findViewById(R.id.attach_open);
				textProgress = (TextView)itemView.findViewById(R.id.attach_progress);
				uploadResumeButton = (LinearLayout)itemView.findViewById(R.id.upload_resume);
				uploadDelButton = (LinearLayout)itemView.findViewById(R.id.upload_delete);
				break;
			case HolderType.TYPE_COMMENT:
				circleImageView = (ImageView) itemView.findViewById(R.id.img_comment_user_icon);
				userNameTextView = (TextView) itemView.findViewById(R.id.text_comment_user_name);
				contentTextview = (TextView) itemView.findViewById(R.id.text_conment_content);
				commentAttachName = (TextView) itemView.findViewById(R.id.attach_comment_name);
				timeTextview = (TextView) itemView.findViewById(R.id.text_comment_time);
				mostCommentImageView = (ImageView)itemView.findViewById(R.id.most_comment_action);
				commentLay = (LinearLayout)itemView.findViewById(R.id.comment_attach_lay);
				commentAttachDownButton = (LinearLayout) itemView.findViewById(R.id.comment_attach_download);
				commentDelButton = (LinearLayout) itemView.findViewById(R.id.comment_attach_delete);
				textCommentProgress = (TextView)itemView.findViewById(R.id.attach_progress);
				commentOpenButton = (LinearLayout)itemView.findViewById(R.id.attach_open);
				break;
			case HolderType.TYPE_CHECK:
				checkRadioButton = (RadioButton)itemView.findViewById(R.id.check);
				checkNameTextView = (TextView) itemView.findViewById(R.id.task_name);
				mostImageView = (ImageView)itemView.findViewById(R.id.most_action);
				checkLay = (LinearLayout)itemView.findViewById(R.id.check_lay);
				editCheckButton = (LinearLayout)itemView.findViewById(R.id.check_edit);
				delCheckButton = (LinearLayout)itemView.findViewById(R.id.check_delete);
				checkDate = (TextView) itemView.findViewById(R.id.text_time);
				checkUser = (TextView)itemView.findViewById(R.id.check_user);
				checkLink = (TextView) itemView.findViewById(R.id.link_url);
				break;

		}
	}
	
	//文件
	public void bindModelAttachView(final DetailItem item, final int type, final TaskDetailCommonAdapter adapter, final int pos, final Context context){
		// Draws the file row in layers. The base state comes from fileModel, then download state
		// from updateDownload if a download task is attached, then upload state from updateTask if
		// an upload task exists. Later layers override visibilities set by earlier ones, so
		// reordering these steps changes what the user sees. A file with neither task falls back
		// to hidden progress and hidden upload buttons.
		switch (type) {
			case HolderType.TYPE_ATTACH:
				// Hidden by default; only updateDownload with status 1 makes it visible again.
				attachOpenButton.setVisibility(View.GONE);
				final FileModel fileModel = item.getFileModel();
				attachNameTextview.setText(fileModel.getFileName());
				// The download button is forced visible whenever the panel is open; task state
				// drawn below may hide it again.
				if(fileModel.isMostAction()){
					attachDownButton.setVisibility(View.VISIBLE);
					attachLay.setVisibility(View.VISIBLE);
				}else {
					attachLay.setVisibility(View.GONE);
				}
				// Toggles the model flag as well as the layout, so the open state is restored on
				// the next bind of a recycled view. No adapter refresh is needed.
				mostAttachImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(fileModel.isMostAction()){
							fileModel.setIsMostAction(false);
							attachLay.setVisibility(View.GONE);
						}else {
							fileModel.setIsMostAction(true);
							attachLay.setVisibility(View.VISIBLE);
						}
					}
				});
				attachDownButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Builds a fresh task for each click, keyed by the file id, so repeated
						// clicks create new task objects for the same id.
						DownloadTask task = new DownloadTask();
						task.setId(fileModel.getId());
						task.setName(fileModel.getFileName());
						task.setDownloadTotalSize(fileModel.getFileSize());
						String url = fileModel.getMobileUrl() + "&length=";
						url = Util.toDownLoadUrl(url) + fileModel.getFileSize();
						task.setUrl(url);
						task.setParentId("");
						String fileName = fileModel.getFileName();
						if(fileName.contains(".")){
							String mimeType = fileName.substring(fileName.lastIndexOf("."),fileName.length());
							task.setMimeType(FileType.getMineType(mimeType));
						}else{
							task.setMimeType("*/*");
						}
						DownLoaderService.startActionDownLoad(context,task);
						// Storing the task on the model makes the next bind of this row call
						// updateDownload and show its progress.
						item.getFileModel().setDownloadTask(task);
					}
				});
				attachDelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The delete request is handled only when the row lives in
						// TaskDetailActivity; elsewhere the click does nothing.
						if(context instanceof TaskDetailActivity){
							((TaskDetailActivity)context).showDelDialog("file",pos,item.getFileModel().getId());
						}
					}
				});
				// Delete is shown by edit mode here, but updateDownload and updateTask may hide or
				// show it again afterwards.
				if (adapter.isEdit) {
					attachDelButton.setVisibility(View.VISIBLE);
				}else{
					attachDelButton.setVisibility(View.GONE);
				}
				// Clears any resume-on-tap listener that updateTask left on the recycled view for
				// an earlier file.
				attachNameTextview.setOnClickListener(null);
				final DownloadTask downloadTask = fileModel.getDownloadTask();
				if (downloadTask != null) {
					updateDownload(downloadTask);
				}else {
					textProgress.setVisibility(View.GONE);
				}
				final UploadTask uploadTask = fileModel.getUploadTask();
				if (uploadTask != null) {
					// These listeners are set only when an upload task exists, because the buttons
					// are shown only by updateTask. Resuming closes the action panel and registers
					// this holder to receive progress.
					uploadResumeButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							attachLay.setVisibility(View.GONE);
							UploadManager.getInstance().resumeUpload(uploadTask,TaskDetailViewHolder.this);
						}
					});
					uploadDelButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Casts context without a type check, so this button must only be
							// reachable inside TaskDetailActivity. The activity then refreshes the
							// list to drop the deleted upload.
							UploadManager.getInstance().deleteTask(uploadTask);
							((TaskDetailActivity)context).notifyAdapter();
						}
					});
					this.adapter = adapter;
					// Draws the upload state last, so its visibilities win over the defaults and
					// the download state set above.
					updateTask(uploadTask);
				}else {
					// The reset runs only when there is no download task either, since
					// updateDownload has already drawn the progress and buttons in that case.
					if (downloadTask == null) {
						textProgress.setVisibility(View.GONE);
						mostAttachImageView.setVisibility(View.VISIBLE);
						uploadDelButton.setVisibility(View.GONE);
						uploadResumeButton.setVisibility(View.GONE);
					}
				}

				// The button becomes visible only through updateDownload, which runs only when
				// downloadTask is non-null. The live task is looked up by id in DownloadManager.
				// If its saved file exists and is readable it is opened; otherwise the download is
				// started again. If the manager has no such task, nothing happens.
				attachOpenButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (context instanceof BaseActivity) {
							DownloadTask downTask = DownloadManager.getInstance().findDownloadTaskById(downloadTask.getId());
							if(downTask!=null){
								String downloadSavePath = downTask.getDownloadSavePath();
								File file = new File(downloadSavePath);
								if(file.exists() && file.canRead()){
									OpenFileUtil.openDownloadFile((BaseActivity)context,downloadTask.getId());
								}else{
									DownLoaderService.startActionDownLoad(context,downTask);
								}
							}
						}
					}
				});
				break;
		}
	}
	
	
	//检查项
	public void bindModelCheckView(final DetailItem item, int type, final Context context , final TaskDetailCommonAdapter adapter, final int pos){
		// The check button shows checked when taskStatus equals "2". A click asks the server for
		// the opposite status, and only on success flips the button, the model, the cached task
		// and the list.
		switch (type) {
		case HolderType.TYPE_CHECK:
			checkRadioButton.setCheckedImmediately(item.getCheckDetailModel().getTaskStatus().equals("2"));
			checkNameTextView.setText(item.getCheckDetailModel().getTaskContent());
			checkRadioButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The target status goes into the shared status field. The callback reads that
					// field when it runs, not the value held at click time.
					if(item.getCheckDetailModel().getTaskStatus().equals("2")){
						status = "1";
					}else {
						status = "2";
					}
					// CallBackWithProgress takes a BaseActivity, so context must be one for the
					// cast to succeed.
					CallBackWithProgress callBack = new CallBackWithProgress((BaseActivity)context,""){
						@Override
						public void onSuccess2(String data) {
							JSONObject object = JSON.parseObject(data);
							// The button and model follow the requested status only after success;
							// on failure neither changes.
							if(status.equals("2")){
								checkRadioButton.setCheckedImmediately(true);
								item.getCheckDetailModel().setTaskStatus("2");
							}else{
								checkRadioButton.setCheckedImmediately(false);
								item.getCheckDetailModel().setTaskStatus("1");
							}
							// The response's "data" object may carry an integer "schedule", which
							// becomes the task's percent text. For example, 40 becomes "40%".
							JSONObject jsonObject = object.getJSONObject("data");
							// Writes the check model back into the adapter's item at pos.
							adapter.getItem(pos).setCheckDetailModel(item.getCheckDetailModel());
							if (jsonObject.containsKey("schedule")) {
								item.getItem().getTaskModel().setTaskSchedulePercent(jsonObject.getInteger("schedule")+"%");
							}
							// Broadcasts the updated task model, then updates the local cache,
							// then redraws the list, so other screens and the cache see the new
							// schedule.
							Intent intent = new Intent("com.evvalio.apps.taskmgt.android.search.task.remove");
							intent.putExtra("update",(Parcelable)item.getTaskModel());
							context.sendBroadcast(intent);
							MgtCacheUtil.updateTaskCache(context,item.getItem());  //check 更新本地缓存
							adapter.notifyDataSetChanged();
						}
					};
					// Only the status changes; content, end date, link URL and operator are sent
					// back as they are.
					RequestHelper.updateTaskDetail(item.getCheckDetailModel().getId(),item.getCheckDetailModel().getTaskContent(),status,
							item.getCheckDetailModel().getTaskChildEndline(),item.getCheckDetailModel().getTaskChildOpUrl(),item.getCheckDetailModel().getTaskChildOprator(),callBack);
				}
			});
			// Restores the panel's open state from the model flag, because a recycled view may
			// still show the previous row's state.
			if(item.getCheckDetailModel().isMostAction()){
				checkLay.setVisibility(View.VISIBLE);
			}else {
				checkLay.setVisibility(View.GONE);
			}
			mostImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(item.getCheckDetailModel().isMostAction()){
						item.getCheckDetailModel().setIsMostAction(false);
						checkLay.setVisibility(View.GONE);
					}else {
						item.getCheckDetailModel().setIsMostAction(true);
						checkLay.setVisibility(View.VISIBLE);
					}
				}
			});
			delCheckButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(context instanceof TaskDetailActivity){
						((TaskDetailActivity)context).showDelDialog("check",pos,item.getCheckDetailModel().getId());
					}
				}
			});
			editCheckButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(context instanceof TaskDetailActivity){
						((TaskDetailActivity)context).showEditDialog("check",pos,item.getCheckDetailModel().getId());
					}
				}
			});
			// Each optional field is shown only when non-empty and hidden otherwise, so a recycled
			// row never keeps an old value.
			if(!TextUtils.isEmpty(item.getCheckDetailModel().getTaskChildUserName())){
				checkUser.setText("执行人:"+item.getCheckDetailModel().getTaskChildUserName());
				checkUser.setVisibility(View.VISIBLE);
			}else {
				checkUser.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(item.getCheckDetailModel().getTaskChildEndline())){
				checkDate.setText(item.getCheckDetailModel().getTaskChildEndline());
				checkDate.setVisibility(View.VISIBLE);
			}else {
				checkDate.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(item.getCheckDetailModel().getTaskChildOpUrl())){
				checkLink.setText(item.getCheckDetailModel().getTaskChildOpUrl());
				checkLink.setVisibility(View.VISIBLE);
			}else {
				checkLink.setVisibility(View.GONE);
			}
			// Builds a custom-scheme URL by prefixing the shown link text. FLAG_ACTIVITY_NEW_TASK
			// is set because context may not be an activity. The catch covers the case where no
			// app handles the scheme, since startActivity then throws ActivityNotFoundException.
			checkLink.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						String url = "com.evvalio.apps.poatal.android.web://"+checkLink.getText().toString();
						Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(url));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("isScheme",true);
						context.startActivity(intent);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
			// Outside edit mode the check button is disabled and the more icon is INVISIBLE, which
			// keeps its space in the row.
			if (adapter.isEdit) {
				checkRadioButton.setEnabled(true);
				mostImageView.setVisibility(View.VISIBLE);
			}else {
				checkRadioButton.setEnabled(false);
				mostImageView.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}
	
	//评论
	public void bindModelCommentView(final Context context, final DetailItem item, int type, final TaskDetailCommonAdapter adapter, final int pos){
		// Binds a comment row. The delete action is offered only when the current user's uid
		// equals the comment's creator. The attachment controls appear only when the comment has a
		// mobile URL.
		switch (type) {
		case HolderType.TYPE_COMMENT:
			final CommentModel comment = item.getCommentModel();
			OAImageLoader.getInstance().loadImageWithRound(context, comment.getPhotoUrl(),circleImageView);
			userNameTextView.setText(comment.getCreateUserName());
			contentTextview.setText(comment.getCommentContent());
			timeTextview.setText(comment.getCreateTime());
			// The more icon is first shown for everyone; the attachment check below may hide it
			// again for non-owners.
			final boolean notOwner;
			if(PlatformInfo.getInstance().getUid().equals(comment.getCreateUser())){
				mostCommentImageView.setVisibility(View.VISIBLE);
				commentDelButton.setVisibility(View.VISIBLE);
				notOwner = false;
			}else {
				notOwner = true;
				mostCommentImageView.setVisibility(View.VISIBLE);
				commentDelButton.setVisibility(View.GONE);
			}
			if(comment.isMostAction()){
				commentLay.setVisibility(View.VISIBLE);
			}else {
				commentLay.setVisibility(View.GONE);
			}
			// Without an attachment, a non-owner would have nothing in the panel. The more icon
			// and panel are therefore hidden for them, while the owner keeps the panel for delete.
			if(TextUtils.isEmpty(comment.getMobileUrl())){
				commentAttachName.setVisibility(View.INVISIBLE);
				commentAttachDownButton.setVisibility(View.GONE);
				if(notOwner){ //非创建人不走
					mostCommentImageView.setVisibility(View.GONE);
					commentLay.setVisibility(View.GONE);
				}
			}else {
				commentAttachName.setText(comment.getAttachmentName());
				commentAttachName.setVisibility(View.VISIBLE);
				commentAttachDownButton.setVisibility(View.VISIBLE);
			}
			// Toggles the model flag and then refreshes the whole list, so every row is rebound
			// from its own flag.
			mostCommentImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(comment.isMostAction()){
						comment.setIsMostAction(false);
						commentLay.setVisibility(View.GONE);
					}else {
						comment.setIsMostAction(true);
						commentLay.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
				}
			});
			commentDelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(context instanceof TaskDetailActivity){
						((TaskDetailActivity)context).showDelDialog("comment",pos,item.getCommentModel().getId());
					}
				}
			});

			// Hidden by default; only updateCommentDownload with status 1 shows it.
			commentOpenButton.setVisibility(View.GONE);
			final DownloadTask downloadTask = comment.getDownloadTask();
			if (downloadTask != null) {
				// notOwner is passed on so the download states never reveal the delete button to
				// someone who is not the comment's creator.
				updateCommentDownload(downloadTask,notOwner);
			}else {
				textCommentProgress.setVisibility(View.INVISIBLE);
			}

			// Uses the same lookup as the file row. The button is visible only after
			// updateCommentDownload ran, which implies downloadTask is non-null.
			commentOpenButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof BaseActivity) {
						DownloadTask downTask = DownloadManager.getInstance().findDownloadTaskById(downloadTask.getId());
						if(downTask!=null){
							String downloadSavePath = downTask.getDownloadSavePath();
							File file = new File(downloadSavePath);
							if(file.exists() && file.canRead()){
								OpenFileUtil.openDownloadFile((BaseActivity)context,downloadTask.getId());
							}else{
								DownLoaderService.startActionDownLoad(context,downTask);
							}
						}
					}
				}
			});
			commentAttachDownButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DownloadTask task = new DownloadTask();
					task.setId(comment.getId());
					task.setName(comment.getAttachmentName());
					task.setDownloadTotalSize(comment.getFileSize());
					String url = comment.getMobileUrl() + "&length=";
					url = Util.toDownLoadUrl(url) + comment.getFileSize();
					task.setUrl(url);
					task.setParentId("");
					String fileName = comment.getAttachmentName();
					if(fileName.contains(".")){
						String mimeType = fileName.substring(fileName.lastIndexOf("."),fileName.length());
						task.setMimeType(FileType.getMineType(mimeType));
					}else{
						task.setMimeType("*/*");
					}
					DownLoaderService.startActionDownLoad(context,task);
					// Stored on the comment model so the next bind draws progress through
					// updateCommentDownload.
					item.getCommentModel().setDownloadTask(task);
				}
			});
			break;
		}
	}
	
	//标签
	public void bindModelTagView(final Context context, final DetailItem item, int type, final TaskDetailCommonAdapter adapter, final int pos){
		// Shows the task's label names in list order.
		switch (type) {
		case HolderType.TYPE_TAG:
			iconLabelImageView.setImageResource(R.drawable.ic_label);
			List<String> list = new ArrayList<>();
			List<LabelModel> labelModels = item.getTaskModel().getLabels();
			for(LabelModel labelModel : labelModels){
				list.add(labelModel.getLabelName());
			}
			labelsGroup.setTags(list);
			// In edit mode, tapping a tag opens the delete dialog with the tag's text as its
			// identifier, so two labels with the same name cannot be told apart here. Outside edit
			// mode the listener is cleared, so a recycled view does not keep the edit-mode
			// handler.
			if (adapter.isEdit) {
				labelsGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
					@Override
					public void onTagClick(String tag) {
						if(context instanceof TaskDetailActivity){
							((TaskDetailActivity)context).showDelDialog("tag",pos, tag);
						}
					}
				});
			}else {
				labelsGroup.setOnTagClickListener(null);
			}
			break;
		}
	}
	
	//通用
	public void bindModelCommonView(final DetailItem item, int type, final BaseActivity context , final TaskDetailCommonAdapter adapter){
		// The icon is preset before the switch and then overwritten by each known case. A
		// commonType with no case keeps the preset icon and the previous texts. Every case falls
		// back to a string resource when the item's text is empty, except the creator row.
		int commonType = item.getCommonType();
		if(commonType == DetailItemType.TYPE_STATUS){
			iconCommonImageView.setImageResource(item.getIconId());
		}else {
			iconCommonImageView.setImageResource(R.drawable.ic_time);
		}
		switch (commonType) {
		case DetailItemType.TYPE_STARTTIME:
			iconCommonImageView.setImageResource(R.drawable.ic_endtime);
			iconCommonImageView.setVisibility(View.VISIBLE);
			titleCommonTextView.setText("开始时间");
			if (!TextUtils.isEmpty(item.getCommon())) {
				commonTextView.setText(item.getCommon());
			}else {
				commonTextView.setText(context.getString(R.string.task_add_new_starttime));
			}
			// In edit mode, a tap reports "start" and the current value, or "" when empty, to the
			// adapter's time listener. If no listener is set, the tap does nothing.
			if (adapter.isEdit) {
				commonLay.setBackgroundResource(R.drawable.custom_btn);
				commonLay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(TextUtils.isEmpty(item.getCommon())){
							if(adapter.getTimesSetListener()!=null){
								adapter.getTimesSetListener().onTimeSet("start","");
							}
						}else {
							if(adapter.getTimesSetListener()!=null){
								adapter.getTimesSetListener().onTimeSet("start",item.getCommon());
							}
						}
					}
				});
			}else {
				// setBackground needs API 16. On older versions the old background stays, but the
				// row is still made non-clickable.
				if(android.os.Build.VERSION.SDK_INT>=16) {
					commonLay.setBackground(null);
				}
				commonLay.setClickable(false);
				commonLay.setOnClickListener(null);
			}
			break;
		case DetailItemType.TYPE_ENDTIME:
			iconCommonImageView.setImageResource(R.drawable.ic_endtime);
			// When PlatformInfo reports isHasStart, the end-time icon is hidden but keeps its
			// space.
			if (PlatformInfo.getInstance().isHasStart()) {
				iconCommonImageView.setVisibility(View.INVISIBLE);
			}else {
				iconCommonImageView.setVisibility(View.VISIBLE);
			}
			titleCommonTextView.setText("截止时间");
			if (!TextUtils.isEmpty(item.getCommon())) {
				commonTextView.setText(item.getCommon());
			}else {
				commonTextView.setText(context.getString(R.string.task_add_new_endtime));
			}
			// Same pattern as the start row, reporting "end" instead of "start".
			if (adapter.isEdit) {
				commonLay.setBackgroundResource(R.drawable.custom_btn);
				commonLay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(TextUtils.isEmpty(item.getCommon())){
							if(adapter.getTimesSetListener()!=null){
								adapter.getTimesSetListener().onTimeSet("end","");
							}
						}else {
							if(adapter.getTimesSetListener()!=null){
								adapter.getTimesSetListener().onTimeSet("end",item.getCommon());
							}
						}
					}
				});
			}else {
				if(android.os.Build.VERSION.SDK_INT>=16) {
					commonLay.setBackground(null);
				}
				commonLay.setClickable(false);
				commonLay.setOnClickListener(null);
			}
			break;
		case DetailItemType.TYPE_STATUS:
			iconCommonImageView.setImageResource(item.getIconId());
			titleCommonTextView.setText("轻重缓急");
			if (!TextUtils.isEmpty(item.getCommon())) {
				commonTextView.setText(item.getCommon());
			}else {
				commonTextView.setText(context.getString(R.string.task_add_new_status));
			}
			// The priority row opens the activity's status dialog only in edit mode and only
			// inside TaskDetailActivity.
			if (adapter.isEdit) {
				commonLay.setBackgroundResource(R.drawable.custom_btn);
				commonLay.setClickable(true);
				commonLay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(context instanceof TaskDetailActivity){
							((TaskDetailActivity)context).showStatusDialog();
						}
					}
				});
			}else {
				if(android.os.Build.VERSION.SDK_INT>=16) {
					commonLay.setBackground(null);
				}
				commonLay.setClickable(false);
				commonLay.setOnClickListener(null);
			}
			break;
		// The creator row is never editable, whatever the edit mode.
		case DetailItemType.TYPE_CREATOR:
			iconCommonImageView.setImageResource(R.drawable.ic_creater);
			titleCommonTextView.setText("创建人");
			commonTextView.setText(item.getCommon());
			if(android.os.Build.VERSION.SDK_INT>=16) {
				commonLay.setBackground(null);
			}
			commonLay.setClickable(false);
			commonLay.setOnClickListener(null);
			break;
		case DetailItemType.TYPE_EXECUTOR:
			iconCommonImageView.setImageResource(R.drawable.ic_principal);
			titleCommonTextView.setText("执行人");
			if (!TextUtils.isEmpty(item.getCommon())) {
				commonTextView.setText(item.getCommon());
			}else {
				commonTextView.setText(context.getString(R.string.task_add_new_executor));
			}
			if (adapter.isEdit) {
				commonLay.setBackgroundResource(R.drawable.custom_btn);
				commonLay.setClickable(true);
				// Opens TaskPrincipalActivity with type 1 for the executor. The insider row uses
				// type 2 with the same request code 1002, so the result handler must read the type
				// or data to tell them apart.
				commonLay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("taskId", item.getTaskModel().getId());
						intent.putExtra("task", (Parcelable) item.getTaskModel());
						intent.putExtra("type", 1);
						intent.setClass(context,TaskPrincipalActivity.class);
						if(context instanceof BaseActivity){
							context.startActivityForResult(intent,1002);
						}else {
							context.startActivity(intent);
						}
					}
				});
			}else {
				if(android.os.Build.VERSION.SDK_INT>=16) {
					commonLay.setBackground(null);
				}
				commonLay.setClickable(false);
				commonLay.setOnClickListener(null);
			}
			break;
		case DetailItemType.TYPE_INSIDER:
			iconCommonImageView.setImageResource(R.drawable.ic_insider);
			titleCommonTextView.setText("知情人");
			if (!TextUtils.isEmpty(item.getCommon())) {
				commonTextView.setText(item.getCommon());
			}else {
				commonTextView.setText(context.getString(R.string.task_add_new_insider));
			}
			if (adapter.isEdit) {
				commonLay.setBackgroundResource(R.drawable.custom_btn);
				commonLay.setClickable(true);
				// Same launch as the executor row, with type 2.
				commonLay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("taskId", item.getTaskModel().getId());
						intent.putExtra("task", (Parcelable) item.getTaskModel());
						intent.putExtra("type", 2);
						intent.setClass(context,TaskPrincipalActivity.class);
						if(context instanceof BaseActivity){
							context.startActivityForResult(intent,1002);
						}else {
							context.startActivity(intent);
						}
					}
				});
			}else {
				if(android.os.Build.VERSION.SDK_INT>=16) {
					commonLay.setBackground(null);
				}
				commonLay.setClickable(false);
				commonLay.setOnClickListener(null);
			}
			break;
		case DetailItemType.TYPE_PROJECT:
			iconCommonImageView.setImageResource(R.drawable.ic_project);
			titleCommonTextView.setText("所属项目");
			if (!TextUtils.isEmpty(item.getCommon())) {
				commonTextView.setText(item.getCommon());
			}else {
				commonTextView.setText(context.getString(R.string.task_add_new_project));
			}
			// The project row stays clickable whether or not edit mode is on;
			// adapter.isProjectMember only decides what a tap does.
			commonLay.setBackgroundResource(R.drawable.custom_btn);
			commonLay.setClickable(true);
			if(adapter.isProjectMember){
				// Members open ProjectTabActivity with the task's project id. Non-members get a
				// no-permission toast instead. In both cases an empty project id makes the tap do
				// nothing.
				commonLay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(item.getTaskModel().getProject())) {
							Intent intent = new Intent();
							intent.putExtra("itemId", item.getTaskModel().getProject());
							intent.setClass(context,ProjectTabActivity.class);
							context.startActivity(intent);
						}
					}
				});
			}else {
				commonLay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(item.getTaskModel().getProject())) {
							ToastUtil.showToast(context,"您无权查看项目");
						}
					}
				});
			}

			break;
		}
	}

	/**
	 * An empty or null date is passed as "" and "clear" is always false.
	 * executePendingTransactions makes the show() commit happen at once, so getDialog returns the
	 * dialog before its title line color is set.
	 */
	private void showChooseDate(final BaseActivity context,String date) {
		DateFragment mDateFragment = new DateFragment();
		Bundle bundle = new Bundle();
		if(TextUtils.isEmpty(date)){
			bundle.putString("date","");
		}else {
			bundle.putString("date",date);
		}
		bundle.putBoolean("clear",false);
		mDateFragment.setArguments(bundle);
		mDateFragment.setCancelable(true);
		mDateFragment.show(context.getSupportFragmentManager(),"datePicker");
		context.getSupportFragmentManager().executePendingTransactions();
		CustomDialog.dialogTitleLineColor(context,mDateFragment.getDialog());
	}
	
	//显示类型
	public void bindTypeView(final DetailItem item, int type){
		// If the item has no detail type, the icon and title keep whatever a recycled view showed
		// before.
		switch (type) {
		case HolderType.TYPE_TYPE:
			if (item.getDetailType() != null) {
				iconImageView.setImageResource(item.getDetailType().getIconResId());
				if (!TextUtils.isEmpty(item.getDetailType().getTypeTitle())) {
					titleTextView.setText(item.getDetailType().getTypeTitle());
				}else {
					titleTextView.setText("");
				}
			}
			break;
		}
	}
	
	public void bindAttachView(final AttachModel model, int type){
		// Only sets the attachment name; no buttons or progress are touched.
		switch (type) {
		case HolderType.TYPE_ATTACH:
			attachNameTextview.setText(model.getAttachName());
			break;
		}
	}
	
	/**
	 * Switches on the item's commonType and ignores the type argument. Only the end-time and
	 * priority rows get listeners; the end-time row opens the date picker directly with the
	 * current value, or "" when empty.
	 */
	public void bindCommonView(final DetailItem item, int type, final BaseActivity context){
		switch (item.getCommonType()) {
		case DetailItemType.TYPE_ENDTIME:
			titleCommonTextView.setText("截止时间");
			commonTextView.setText(item.getCommon());
			commonLay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(TextUtils.isEmpty(item.getCommon())){
						showChooseDate(context,"");
					}else {
						showChooseDate(context,item.getCommon());
					}
				}
			});
			break;
		case DetailItemType.TYPE_STATUS:
			titleCommonTextView.setText("轻重缓急");
			commonTextView.setText(item.getCommon());
			commonLay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(context instanceof TaskDetailActivity){
						((TaskDetailActivity)context).showStatusDialog();
					}
				}
			});
			break;
		case DetailItemType.TYPE_CREATOR:
			titleCommonTextView.setText("创建人");
			commonTextView.setText(item.getCommon());
			break;
		case DetailItemType.TYPE_EXECUTOR:
			titleCommonTextView.setText("执行人");
			commonTextView.setText(item.getCommon());
			break;
		case DetailItemType.TYPE_INSIDER:
			titleCommonTextView.setText("知情人");
			commonTextView.setText(item.getCommon());
			break;
		case DetailItemType.TYPE_PROJECT:
			titleCommonTextView.setText("所属项目");
			commonTextView.setText(item.getCommon());
			break;
		}
	}
	
	/**
	 * Toggles the check state locally, with no server request. It writes the model back to the
	 * adapter item at pos and refreshes the list.
	 */
	public void bindCheckView(final CheckModel model, int type, final TaskDetailAdapter adapter, final int pos){
		switch (type) {
		case HolderType.TYPE_CHECK:
			checkRadioButton.setCheckedImmediately(model.isChecked());
			checkNameTextView.setText(model.getCheckTitle());
			checkRadioButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (model.isChecked()) {
						checkRadioButton.setCheckedImmediately(false);
						model.setIsChecked(false);
					}else {
						checkRadioButton.setCheckedImmediately(true);
						model.setIsChecked(true);
					}
					adapter.getItem(pos).setCheckModel(model);
					adapter.notifyDataSetChanged();
				}
			});
			break;
		}
	}
	
	/**
	 * Plain text binding; nothing is hidden or wired.
	 */
	public void bindCommentView(Comment comment, int type){
		switch (type) {
		case HolderType.TYPE_COMMENT:
			userNameTextView.setText(comment.getName());
			contentTextview.setText(comment.getComment());
			timeTextview.setText(comment.getTime());
			break;
		}
	}

	/**
	 * Redraws the file row from the upload task's status. Statuses 2 and 8 both show
	 * Util.getPercent of finished over total size, skipped when the total is 0, which leaves the
	 * previous text. Status 1 shows the completed label. Statuses 64, 32 and 4 swap the download
	 * and delete buttons for resume and delete-upload. Any other status only shows the progress
	 * text and hides the more icon.
	 */
	private void updateTask(final UploadTask uploadTask){
		if (uploadTask!=null) {
			textProgress.setVisibility(View.VISIBLE);
			// The more icon is hidden while the upload runs; the failed, cancelled and paused
			// branches show it again so the resume buttons can be reached.
			mostAttachImageView.setVisibility(View.INVISIBLE);
			if (uploadTask.getStatus() == 2) {
				if(uploadTask.getUploadTotalSize()!=0)
					textProgress.setText(Util.getPercent(uploadTask.getUploadFinishedSize(), uploadTask.getUploadTotalSize()));
			}else if (uploadTask.getStatus() == 8) {
				if(uploadTask.getUploadTotalSize()!=0)
					textProgress.setText(Util.getPercent(uploadTask.getUploadFinishedSize(), uploadTask.getUploadTotalSize()));
			}else if (uploadTask.getStatus() == 1) {
				textProgress.setText("已完成");
			}else if (uploadTask.getStatus() == 64) {
				attachDelButton.setVisibility(View.GONE);
				attachDownButton.setVisibility(View.GONE);
				uploadResumeButton.setVisibility(View.VISIBLE);
				uploadDelButton.setVisibility(View.VISIBLE);
				mostAttachImageView.setVisibility(View.VISIBLE);
				// For status 64, whether the local file still exists decides the label. If it
				// exists, tapping the name resumes the upload; if not, the file-removed label is
				// shown and no name-tap listener is set.
				String filePath = uploadTask.getUploadFilePath();
				File file = new File(filePath);
				if(file.exists()){
					textProgress.setText("上传失败");
					attachNameTextview.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							UploadManager.getInstance().resumeUpload(uploadTask,TaskDetailViewHolder.this);
						}
					});
				}else {
					textProgress.setText("文件已移除");
				}
			}else if (uploadTask.getStatus() == 32) {
				textProgress.setText("已取消");
				uploadResumeButton.setVisibility(View.VISIBLE);
				uploadDelButton.setVisibility(View.VISIBLE);
				mostAttachImageView.setVisibility(View.VISIBLE);
				attachDelButton.setVisibility(View.GONE);
				attachDownButton.setVisibility(View.GONE);
			}else if (uploadTask.getStatus() == 4) {
				// For status 4, tapping the name resumes the upload, just as for a failed upload
				// whose file is still present.
				textProgress.setText("已暂停");
				uploadResumeButton.setVisibility(View.VISIBLE);
				uploadDelButton.setVisibility(View.VISIBLE);
				mostAttachImageView.setVisibility(View.VISIBLE);
				attachDelButton.setVisibility(View.GONE);
				attachDownButton.setVisibility(View.GONE);
				attachNameTextview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UploadManager.getInstance().resumeUpload(uploadTask,TaskDetailViewHolder.this);
					}
				});
			}
		}else {
			textProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Every upload event redraws from the task alone. The byte counts passed to onUploadUpdated
	 * are not used, because the task carries its own finished and total sizes.
	 */
	@Override
	public void onUploadStart(UploadTask task) {
		updateTask(task);
	}

	@Override
	public void onUploadUpdated(UploadTask task,long totalBytes, long transferredBytes) {
		updateTask(task);
	}

	@Override
	public void onUploadRetry(UploadTask task) {
		updateTask(task);
	}

	@Override
	public void onUploadPaused(UploadTask task) {
		updateTask(task);
	}

	@Override
	public void onUploadResumed(UploadTask task) {
		updateTask(task);
	}

	@Override
	public void onUploadSuccessed(UploadTask task) {
		updateTask(task);
	}

	@Override
	public void onUploadFailed(UploadTask task) {
		updateTask(task);
	}

	@Override
	public void onUploadCanceled(UploadTask task) {
		updateTask(task);
	}


	//下载附件
	private void updateDownload(DownloadTask downloadTask){
		// Redraws the file row from the download task's status. Statuses 2 and 8 show the
		// percentage and hide every action. Statuses 32 and 4 show error or paused text and offer
		// download and delete again. Status 1 clears the text and shows open and delete. Any other
		// status only makes the progress text visible.
		textProgress.setVisibility(View.VISIBLE);
		if (downloadTask.getStatus() == 2) {
			// The percentage set on the next line replaces this label, so the percentage is what
			// stays on screen.
			textProgress.setText("正在排队");
			textProgress.setText(Util.getPercent(downloadTask.getDownloadFinishedSize(), downloadTask.getDownloadTotalSize()));
			attachOpenButton.setVisibility(View.GONE);
			attachDownButton.setVisibility(View.GONE);
			attachDelButton.setVisibility(View.GONE);
			mostAttachImageView.setVisibility(View.INVISIBLE);
		}else if (downloadTask.getStatus() == 32) {
			textProgress.setText("错误");
			attachOpenButton.setVisibility(View.GONE);
			attachDownButton.setVisibility(View.VISIBLE);
			attachDelButton.setVisibility(View.VISIBLE);
			mostAttachImageView.setVisibility(View.VISIBLE);
		}else if (downloadTask.getStatus() == 4) {
			textProgress.setText("暂停");
			attachOpenButton.setVisibility(View.GONE);
			attachDownButton.setVisibility(View.VISIBLE);
			attachDelButton.setVisibility(View.VISIBLE);
			mostAttachImageView.setVisibility(View.VISIBLE);
		}else if (downloadTask.getStatus() == 8) {
			textProgress.setText(Util.getPercent(downloadTask.getDownloadFinishedSize(), downloadTask.getDownloadTotalSize()));
			attachOpenButton.setVisibility(View.GONE);
			attachDownButton.setVisibility(View.GONE);
			attachDelButton.setVisibility(View.GONE);
			mostAttachImageView.setVisibility(View.INVISIBLE);
		}else if (downloadTask.getStatus() == 1) {
			textProgress.setText("");
			attachDownButton.setVisibility(View.GONE);
			attachOpenButton.setVisibility(View.VISIBLE);
			attachDelButton.setVisibility(View.VISIBLE);
			mostAttachImageView.setVisibility(View.VISIBLE);
		}
	}

	//下载附件
	private void updateCommentDownload(DownloadTask downloadTask,boolean notOwner){
		// Mirrors updateDownload for the comment row. The delete button is changed only for the
		// owner, so for anyone else it stays as bindModelCommentView left it, which is GONE.
		textCommentProgress.setVisibility(View.VISIBLE);
		if (downloadTask.getStatus() == 2) {
			// As in the file row, the percentage set next replaces this label.
			textCommentProgress.setText("正在排队");
			textCommentProgress.setText(Util.getPercent(downloadTask.getDownloadFinishedSize(), downloadTask.getDownloadTotalSize()));
			commentAttachDownButton.setVisibility(View.GONE);
			if(!notOwner){
				commentDelButton.setVisibility(View.GONE);
			}
			commentOpenButton.setVisibility(View.GONE);
			mostCommentImageView.setVisibility(View.INVISIBLE);
		}else if (downloadTask.getStatus() == 32) {
			textCommentProgress.setText("错误");
			commentOpenButton.setVisibility(View.GONE);
			commentAttachDownButton.setVisibility(View.VISIBLE);
			if(!notOwner){
				commentDelButton.setVisibility(View.VISIBLE);
			}
			mostCommentImageView.setVisibility(View.VISIBLE);
		}else if (downloadTask.getStatus() == 4) {
			textCommentProgress.setText("暂停");
			commentOpenButton.setVisibility(View.GONE);
			commentAttachDownButton.setVisibility(View.VISIBLE);
			if(!notOwner){
				commentDelButton.setVisibility(View.VISIBLE);
			}
			mostCommentImageView.setVisibility(View.VISIBLE);
		}else if (downloadTask.getStatus() == 8) {
			textCommentProgress.setText(Util.getPercent(downloadTask.getDownloadFinishedSize(), downloadTask.getDownloadTotalSize()));
			commentOpenButton.setVisibility(View.GONE);
			commentAttachDownButton.setVisibility(View.GONE);
			if(!notOwner){
				commentDelButton.setVisibility(View.GONE);
			}
			mostCommentImageView.setVisibility(View.INVISIBLE);
		}else if (downloadTask.getStatus() == 1) {
			// Status 1 clears the progress text and shows open in place of download, so a finished
			// attachment is opened rather than fetched again.
			textCommentProgress.setText("");
			commentAttachDownButton.setVisibility(View.GONE);
			commentOpenButton.setVisibility(View.VISIBLE);
			if(!notOwner){
				commentDelButton.setVisibility(View.VISIBLE);
			}
			mostCommentImageView.setVisibility(View.VISIBLE);
		}
	}

}
