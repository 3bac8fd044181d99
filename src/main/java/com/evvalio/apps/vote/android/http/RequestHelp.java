/*
 * RequestHelp's static helpers each build a JSON body for one ASLP action and install a global sid
 * listener. That listener stores any non-empty new sid as the PlatformInfo token. Each helper then
 * creates a task against the PlatformInfo domain with the current token, attaches the callback and
 * executes it. The five query methods take a BackGroundAslpCallBack, which shows no dialog.
 * submitVote takes a CallBackWithProgress and also hands it the task, so cancelling the dialog can
 * cancel the post.
 */
package com.evvalio.apps.vote.android.http;

import android.content.Context;
import android.text.TextUtils;

import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;
import com.evvalio.apps.tools.aslp.AslpUtil;
import com.evvalio.apps.vote.android.util.PlatformInfo;
import com.alibaba.fastjson.JSONObject;

/**
 * ASLP请求领域逻辑接口
 * 
 * 
 */
public class RequestHelp
{
	/**
	 * Asks for the result message of a single vote.
	 */
	public static void getCompleteVoteDetail(Context context, String voteId, BackGroundAslpCallBack backGroundAslpCallBack)
	{
		// The action URI selects the server operation; the body carries only voteId.
		String action = "aslp://com.evvalio.apps.vote/queryVoteResultMessage";
		JSONObject data = new JSONObject();
		data.put("voteId", voteId);
		// The listener is set through a static setter, so each call replaces the previous one.
		// Every method installs the same logic, so the last one wins with the same effect. An
		// empty sid is ignored, so the stored token is never blanked.
		AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener()
		{
			@Override
			public void onUpdate(String sid, String uid)
			{
				if ( !TextUtils.isEmpty(sid) )
				{
					PlatformInfo.getInstance().setToken(sid);
				}
			}
		});
		// The token is read when the task is created, so a sid refreshed by an earlier response is
		// used by every task created after it.
		AslpAsyncTask task = AslpUtil.createAslpTask(context, PlatformInfo.getInstance().getDomain(),
				"com.evvalio.apps.vote.android", action, data.toString(), PlatformInfo.getInstance().getToken());
		// The callback is attached before execute, so it is in place before the task runs.
		task.setCallBack(backGroundAslpCallBack);
		task.execute();
	}

	/**
	 * Pages through result messages. start and limit are sent as given, without checks.
	 */
	public static void getCompleteVoteList(Context context, int start, int limit,
			BackGroundAslpCallBack backGroundAslpCallBack)
	{
		String action = "aslp://com.evvalio.apps.vote/queryVoteResultMessageArray";
		JSONObject data = new JSONObject();
		data.put("start", start);
		data.put("limit", limit);
		AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener()
		{
			@Override
			public void onUpdate(String sid, String uid)
			{
				if ( !TextUtils.isEmpty(sid) )
				{
					PlatformInfo.getInstance().setToken(sid);
				}
			}
		});
		AslpAsyncTask task = AslpUtil.createAslpTask(context, PlatformInfo.getInstance().getDomain(),
				"com.evvalio.apps.vote.android", action, data.toString(), PlatformInfo.getInstance().getToken());
		task.setCallBack(backGroundAslpCallBack);
		task.execute();
	}

	/**
	 * Same flow as getCompleteVoteDetail, but for the action that returns the vote's unvoted
	 * message.
	 */
	public static void getVoteDetail(Context context, String voteId, BackGroundAslpCallBack backGroundAslpCallBack)
	{
		String action = "aslp://com.evvalio.apps.vote/queryUnVoteMessage";
		JSONObject data = new JSONObject();
		data.put("voteId", voteId);
		AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener()
		{
			@Override
			public void onUpdate(String sid, String uid)
			{
				if ( !TextUtils.isEmpty(sid) )
				{
					PlatformInfo.getInstance().setToken(sid);
				}
			}
		});
		AslpAsyncTask task = AslpUtil.createAslpTask(context, PlatformInfo.getInstance().getDomain(),
				"com.evvalio.apps.vote.android", action, data.toString(), PlatformInfo.getInstance().getToken());
		task.setCallBack(backGroundAslpCallBack);
		task.execute();
	}

	/**
	 * Pages through unvoted messages with start and limit, sent unchanged.
	 */
	public static void getVoteList(Context context, int start, int limit, BackGroundAslpCallBack backGroundAslpCallBack)
	{
		String action = "aslp://com.evvalio.apps.vote/queryUnVoteMessageArray";
		JSONObject data = new JSONObject();
		data.put("start", start);
		data.put("limit", limit);
		AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener()
		{
			@Override
			public void onUpdate(String sid, String uid)
			{
				if ( !TextUtils.isEmpty(sid) )
				{
					PlatformInfo.getInstance().setToken(sid);
				}
			}
		});
		AslpAsyncTask task = AslpUtil.createAslpTask(context, PlatformInfo.getInstance().getDomain(),
				"com.evvalio.apps.vote.android", action, data.toString(), PlatformInfo.getInstance().getToken());
		task.setCallBack(backGroundAslpCallBack);
		task.execute();
	}

	/**
	 * Pages through the replies for qid; all three values go into the body unchanged.
	 */
	public static void queryReplyList(Context context, String qid, int start, int limit,
			BackGroundAslpCallBack backGroundAslpCallBack)
	{
		String action = "aslp://com.evvalio.apps.vote/queryReplyList";
		JSONObject data = new JSONObject();
		data.put("qid", qid);
		data.put("start", start);
		data.put("limit", limit);
		AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener()
		{
			@Override
			public void onUpdate(String sid, String uid)
			{
				if ( !TextUtils.isEmpty(sid) )
				{
					PlatformInfo.getInstance().setToken(sid);
				}
			}
		});
		AslpAsyncTask task = AslpUtil.createAslpTask(context, PlatformInfo.getInstance().getDomain(),
				"com.evvalio.apps.vote.android", action, data.toString(), PlatformInfo.getInstance().getToken());
		task.setCallBack(backGroundAslpCallBack);
		task.execute();
	}

	/**
	 * Posts the user's vote, with rs holding the answer payload as given.
	 */
	public static void submitVote(Context context, String voteId, String anonymity, String rs, CallBackWithProgress call)
	{
		String action = "aslp://com.evvalio.apps.vote/postVote";
		JSONObject data = new JSONObject();
		data.put("rs", rs);
		data.put("voteId", voteId);
		// A null or empty anonymity leaves the key out of the body entirely.
		if ( !TextUtils.isEmpty(anonymity) )
		{
			data.put("anonymity", anonymity);
		}
		AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener()
		{
			@Override
			public void onUpdate(String sid, String uid)
			{
				if ( !TextUtils.isEmpty(sid) )
				{
					PlatformInfo.getInstance().setToken(sid);
				}
			}
		});
		AslpAsyncTask task = AslpUtil.createAslpTask(context, PlatformInfo.getInstance().getDomain(),
				"com.evvalio.apps.vote.android", action, data.toString(), PlatformInfo.getInstance().getToken());
		task.setCallBack(call);
		// Links the task to the callback before execute, so cancelling the progress dialog can
		// cancel this request.
		call.setAslpTask(task);
		task.execute();
	}

}
