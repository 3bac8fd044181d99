/*
 * Shared string constants: one application identifier and six action names, each ACTION_ value
 * being a plain string.
 */
package com.evvalio.apps.vote.android.util;

public class ActionConfig {
	/**
	 * Equals the leading part of this class's package name.
	 */
	public static final String APP_ID = "com.evvalio.apps.vote.android";

	public static final String ACTION_GET_VOTE_LIST = "queryUnVoteMessageArray";
	public static final String ACTION_GET_VOTE_DETAILIFO = "queryUnVoteMessage";
	public static final String ACTION_GET_COMPLETE_VOTE_LIST = "queryVoteResultMessageArray";
	public static final String ACTION_GET_FINISH_VOTE_DETAILIFO = "queryVoteResultMessage";
	public static final String ACTION_SUBMIT_VOTE = "postVote";
	public static final String ACTION_QUERY_REPLY_LIST = "queryReplyList";
}
