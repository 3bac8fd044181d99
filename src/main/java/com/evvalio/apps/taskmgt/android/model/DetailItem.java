/*
 * Bundles the data for one detail entry: a DetailType, optional task, time item, comment,
 * attachment, file, check and label objects, a free text string, and three ints. No method links
 * or checks these fields, so the code that builds and reads each item decides which ones are
 * filled and what type and commonType mean. Any reference left unset stays null, and any int left
 * unset stays 0.
 */
package com.evvalio.apps.taskmgt.android.model;

import java.util.List;

public class DetailItem {

	private DetailType detailType;//详情item
	private Task task;
	private TaskModel taskModel;
	private TaskTimeItem item;

	private Comment comment;
	private CommentModel commentModel;
   private AttachModel attach;

	private FileModel fileModel;
	private CheckModel checkModel;
	private CheckDetailModel checkDetailModel;

	private String common;

	private int type;
	private int commonType;
	/**
	 * The setter stores the caller's list reference as passed and the getter returns that same
	 * reference, so changes made through either side show up in this item.
	 */
	private List<LabelModel> labels;

	/**
	 * Defaults to 0 until setIconId runs; nothing in this class checks the value.
	 */
	private int iconId;

	public AttachModel getAttach() {
		return attach;
	}

	public CheckDetailModel getCheckDetailModel() {
		return checkDetailModel;
	}

	public CheckModel getCheckModel() {
		return checkModel;
	}

	public Comment getComment() {
		return comment;
	}

	public CommentModel getCommentModel() {
		return commentModel;
	}

	public String getCommon() {
		return common;
	}

	public int getCommonType() {
		return commonType;
	}

	public DetailType getDetailType() {
		return detailType;
	}

	public FileModel getFileModel() {
		return fileModel;
	}

	public int getIconId() {
		return iconId;
	}

	public TaskTimeItem getItem() {
		return item;
	}

	public List<LabelModel> getLabels() {
		return labels;
	}

	public Task getTask() {
		return task;
	}

	public TaskModel getTaskModel() {
		return taskModel;
	}

	public int getType() {
		return type;
	}

	public void setAttach(AttachModel attach) {
		this.attach = attach;
	}

	public void setCheckDetailModel(CheckDetailModel checkDetailModel) {
		this.checkDetailModel = checkDetailModel;
	}

	public void setCheckModel(CheckModel checkModel) {
		this.checkModel = checkModel;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	public void setCommentModel(CommentModel commentModel) {
		this.commentModel = commentModel;
	}

	public void setCommon(String common) {
		this.common = common;
	}

	public void setCommonType(int commonType) {
		this.commonType = commonType;
	}

	public void setDetailType(DetailType detailType) {
		this.detailType = detailType;
	}

	public void setFileModel(FileModel fileModel) {
		this.fileModel = fileModel;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setItem(TaskTimeItem item) {
		this.item = item;
	}

	public void setLabels(List<LabelModel> labels) {
		this.labels = labels;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	public void setTaskModel(TaskModel taskModel) {
		this.taskModel = taskModel;
	}

	public void setType(int type) {
		this.type = type;
	}

}
