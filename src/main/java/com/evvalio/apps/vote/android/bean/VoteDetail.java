/*
 * Groups everything shown for one vote: the VoteBean summary, the vote totals, the questions, all
 * options of all questions in one flat list, and a list of Replys.
 * VoteDetailAdapterBean.parseVoteDetail reads both the question and option lists and expects them
 * to be non-null.
 */
package com.evvalio.apps.vote.android.bean;

import java.util.List;

public class VoteDetail {
	private List<Replys> replysList;
	private VoteBean vote;
	private int voteAnonymityCounts;
	private int voteCounts;
	private List<Question> voteQList;
	/**
	 * Not split per question. Options are matched to their questions later by comparing qId with
	 * Question.id.
	 */
	private List<QuestionOption> voteQOList;
	
	public List<Replys> getReplysList() {
		return this.replysList;
	}

	public VoteBean getVote() {
		return this.vote;
	}

	public int getVoteAnonymityCounts() {
		return this.voteAnonymityCounts;
	}

	public int getVoteCounts() {
		return this.voteCounts;
	}

	public List<Question> getVoteQList() {
		return this.voteQList;
	}

	public List<QuestionOption> getVoteQOList() {
		return this.voteQOList;
	}

	public void setReplysList(List<Replys> replysList) {
		this.replysList = replysList;
	}

	public void setVote(VoteBean vote) {
		this.vote = vote;
	}

	public void setVoteAnonymityCounts(int voteAnonymityCounts) {
		this.voteAnonymityCounts = voteAnonymityCounts;
	}

	public void setVoteCounts(int voteCounts) {
		this.voteCounts = voteCounts;
	}

	public void setVoteQList(List<Question> voteQList) {
		this.voteQList = voteQList;
	}

	public void setVoteQOList(List<QuestionOption> voteQOList) {
		this.voteQOList = voteQOList;
	}
}
