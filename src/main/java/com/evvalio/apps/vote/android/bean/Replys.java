/*
 * Plain holder pairing a question id with its reply list. When the list is null,
 * VoteDetailresultAdapter shows no reply rows.
 */
package com.evvalio.apps.vote.android.bean;

import java.util.ArrayList;

/**
 * The text replies given to one question (id = the question id).
 */
public class Replys {
	private String id;
	private ArrayList<Reply> replys;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ArrayList<Reply> getReplys() {
		return replys;
	}

	public void setReplys(ArrayList<Reply> replys) {
		this.replys = replys;
	}
}
