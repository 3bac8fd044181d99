/*
 * Plain holder for one reply: the qid it belongs to, the reply text, and the replying user's id
 * and user name, all strings with a getter and setter each.
 */
package com.evvalio.apps.vote.android.bean;

public class Reply {
	private String qid;
	private String reply;
	private String voteUser;

	private String voteUserName;

	public String getQid() {
		return this.qid;
	}

	public String getReply() {
		return this.reply;
	}

	public String getVoteUser() {
		return this.voteUser;
	}

	public String getVoteUserName() {
		return this.voteUserName;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public void setVoteUser(String voteUser) {
		this.voteUser = voteUser;
	}

	public void setVoteUserName(String voteUserName) {
		this.voteUserName = voteUserName;
	}
}
