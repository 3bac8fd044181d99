/*
 * Plain holder for one question of a vote, with a getter and setter per field and no logic. Its id
 * is what QuestionOption.qId is matched against when VoteDetailAdapterBean groups options under
 * questions. That class also parses its two post number strings as the required and maximum
 * checked-option counts.
 */
package com.evvalio.apps.vote.android.bean;

public class Question {
	private String comment;
	private String id;
	private String optionType;
	private int orderIndex;
	/**
	 * Parsed with Integer.parseInt by VoteDetailAdapterBean.canMaxSubmit. Null or empty means no
	 * upper limit, and any other non-numeric text makes that call throw.
	 */
	private String postMaxNumber;
	/**
	 * Read by canSubmit as the number of checked options needed. Null or empty skips the check.
	 */
	private String postNumber;
	private String question;
	private String questionType;
	private String voteCount;
	private String voteId;
	private int voteOptionCounts;

	public String getComment() {
		return this.comment;
	}

	public String getId() {
		return this.id;
	}

	public String getOptionType() {
		return this.optionType;
	}

	public int getOrderIndex() {
		return this.orderIndex;
	}

	public String getPostMaxNumber() {
		return this.postMaxNumber;
	}

	public String getPostNumber() {
		return this.postNumber;
	}

	public String getQuestion() {
		return this.question;
	}

	public String getQuestionType() {
		return this.questionType;
	}

	public String getVoteCount() {
		return this.voteCount;
	}

	public String getVoteId() {
		return this.voteId;
	}

	public int getVoteOptionCounts() {
		return this.voteOptionCounts;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOptionType(String optionType) {
		this.optionType = optionType;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public void setPostMaxNumber(String postMaxNumber) {
		this.postMaxNumber = postMaxNumber;
	}

	public void setPostNumber(String postNumber) {
		this.postNumber = postNumber;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public void setVoteCount(String voteCount) {
		this.voteCount = voteCount;
	}

	public void setVoteId(String voteId) {
		this.voteId = voteId;
	}

	public void setVoteOptionCounts(int voteOptionCounts) {
		this.voteOptionCounts = voteOptionCounts;
	}
}
