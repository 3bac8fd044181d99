/*
 * Holds one selectable option of a question plus the user's current choice. qId ties it to
 * Question.id for grouping, and checked is the flag counted by VoteDetailAdapterBean's submit
 * checks. setVoteImage turns a non-empty image path into a URL through AslpUtil.toFullUrl.
 */
package com.evvalio.apps.vote.android.bean;

import com.evvalio.apps.vote.android.http.aslp.AslpUtil;

public class QuestionOption {
	private int checkId;
	private String description;
	private String id;
	private int orderIndex;
	private String qId;
	private String voteCount;
	private String voteImage;
	private int voteOptionCounts;
	/**
	 * Selection state kept on the client. It starts false and only setChecked changes it.
	 */
	private boolean checked;
	public boolean isVotePost() {
		return isVotePost;
	}

	public void setVotePost(boolean isVotePost) {
		this.isVotePost = isVotePost;
	}

	private boolean isVotePost;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getCheckId() {
		return this.checkId;
	}

	public String getDescription() {
		return this.description;
	}

	public String getId() {
		return this.id;
	}

	public int getOrderIndex() {
		return this.orderIndex;
	}

	public String getQId() {
		return this.qId;
	}

	public String getVoteCount() {
		return this.voteCount;
	}

	public String getVoteImage() {
		return this.voteImage;
	}

	public int getVoteOptionCounts() {
		return this.voteOptionCounts;
	}

	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public void setQId(String qId) {
		this.qId = qId;
	}

	public void setVoteCount(String voteCount) {
		this.voteCount = voteCount;
	}

	/**
	 * Null and empty input both store null, so a caller can test getVoteImage() for null alone to
	 * know whether an image exists. A non-empty value is stored only in its converted form.
	 */
	public void setVoteImage(String voteImage) {
		if ((voteImage != null) && (!voteImage.isEmpty()))
			this.voteImage = AslpUtil.toFullUrl(voteImage);
		else
			this.voteImage = null;
	}

	public void setVoteOptionCounts(int voteOptionCounts) {
		this.voteOptionCounts = voteOptionCounts;
	}
}
