package com.evvalio.apps.processcenter.android.util;

import android.app.Activity;

import com.evvalio.apps.processcenter.android.StringIds;
import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.processcenter.android.model.TaskActivity;
import com.evvalio.apps.processcenter.android.model.TodoTask;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.tools.aslp.AslpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NextStepLoader {

	public static void fetchNextActivities(
			Activity context,
			ArrayList<TaskActivity> nextActivities,
			TodoTask task, boolean hasUserTask, Runnable onComplete) {
		// A null list is rejected up front because the callback appends the parsed steps into it.
		if(nextActivities == null){
			throw new NullPointerException(
					"nextActivities 不能为空");
		}
		JSONObject data = new JSONObject();
		try {
			data.put("function", "@getNextActivityDefId");
			data.put("processInstId", task.getProcessInstId());
			data.put("taskInstId", task.getTaskInstId());
		} catch (JSONException e) {
			// A put failure is only printed; the request is still sent with the keys added so far.
			e.printStackTrace();
		}
		AslpUtil.setAslpSidUpdateListener(new SidUpdateListenerAlt());
		AslpUtil.setCookieListener(new ActivityCookieListener());
		String dataEncoded = "";
		try {
			// Every Java platform must support UTF-8, so this catch is not expected to run.
			dataEncoded = URLEncoder.encode(data.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		AslpAsyncTask aslpAsyncTask = AslpUtil.createAslpTask(context,
				AppConfig.getInstance().getUserId(),
				"com.evvalio.apps.processcenter.android", "aslp://com.evvalio.apps.workbench/ProcessOperateASLP", dataEncoded,
				AppConfig.getInstance().getUserName());
		// The same activity owns the progress display, posts onComplete and starts the next
		// screen.
		aslpAsyncTask.setCallBack(new NextActivityCallback(
				context, StringIds.submit_data, nextActivities,
				onComplete, context, hasUserTask, task));
		aslpAsyncTask.execute();
	}

	/**
	 * Asks for the participants of a chosen step; nextActivity.getUrl() supplies the step id that
	 * NextActivityCallback stored with setUrl.
	 */
	public static void fetchNextParticipants(Activity activity,
			TodoTask task, TaskActivity nextActivity, boolean hasUserTask) {
		JSONObject data = new JSONObject();
		try {
			data.put("function", "@getNextParticipants");
			data.put("processInstId", task.getProcessInstId());
			data.put("taskInstId", task.getTaskInstId());
			data.put("nextUserTaskDefId", nextActivity.getUrl());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AslpUtil.setAslpSidUpdateListener(new ParticipantsSidListener());
		AslpUtil.setCookieListener(new ParticipantsCookieListener());
		String dataEncoded = "";
		try {
			dataEncoded = URLEncoder.encode(data.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		AslpAsyncTask aslpAsyncTask = AslpUtil.createAslpTask(activity,
				AppConfig.getInstance().getUserId(),
				"com.evvalio.apps.processcenter.android", "aslp://com.evvalio.apps.workbench/ProcessOperateASLP", dataEncoded,
				AppConfig.getInstance().getUserName());
		aslpAsyncTask.setCallBack(new ParticipantsCallback(activity,
				StringIds.submit_data, activity, hasUserTask, nextActivity, task));
		aslpAsyncTask.execute();
	}

	/**
	 * Completes the task towards nextActivity: participants is passed on as one string and the
	 * step name is sent as title; on success, CompleteTaskCallback returns to the main tab.
	 */
	public static void completeTask(Activity activity, TodoTask task,
			String participants, TaskActivity nextActivity) {
		JSONObject data = new JSONObject();
		try {
			data.put("function", "@completeTaskInstance");
			data.put("processInstId", task.getProcessInstId());
			data.put("taskInstId", task.getTaskInstId());
			data.put("participants", participants);
			data.put("nextUserTaskDefId", nextActivity.getUrl());
			data.put("title", nextActivity.getName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AslpUtil.setAslpSidUpdateListener(new CompleteTaskSidListener());
		AslpUtil.setCookieListener(new CompleteTaskCookieListener());
		String dataEncoded = "";
		try {
			dataEncoded = URLEncoder.encode(data.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		AslpAsyncTask aslpAsyncTask = AslpUtil.createAslpTask(activity,
				AppConfig.getInstance().getUserId(),
				"com.evvalio.apps.processcenter.android", "aslp://com.evvalio.apps.workbench/ProcessOperateASLP", dataEncoded,
				AppConfig.getInstance().getUserName());
		aslpAsyncTask.setCallBack(new CompleteTaskCallback(activity,
				StringIds.submit_data, activity));
		aslpAsyncTask.execute();
	}

	/**
	 * The cc request differs from the others: it has no function key, posts to FormCCTaskASLP, and
	 * uses its own listener pair and PassReadCallback.
	 */
	public static void sendCcTask(Activity context, TodoTask task,
			String participants) {
		JSONObject data = new JSONObject();
		try {
			data.put("processInstId", task.getProcessInstId());
			data.put("taskInstId", task.getTaskInstId());
			data.put("ccTitle", task.getTitle());
			// Owner is getOwner() up to its last '|': "a|b|c" gives "a|b"; without '|' the owner key
			// is left out.
			if (task.getOwner() != null
					&& task.getOwner()
							.contains("|")) {
				data.put("owner", task.getOwner()
						.substring(
								0,
								task.getOwner().lastIndexOf(
										"|")));
			}
			data.put("participant", participants);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AslpUtil.setAslpSidUpdateListener(new SidUpdateListener());
		AslpUtil.setCookieListener(new CookieUpdateListener());
		String dataEncoded = "";
		try {
			dataEncoded = URLEncoder.encode(data.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		AslpAsyncTask aslpAsyncTask = AslpUtil.createAslpTask(context,
				AppConfig.getInstance().getUserId(),
				"com.evvalio.apps.processcenter.android", "aslp://com.evvalio.apps.workbench/FormCCTaskASLP", dataEncoded,
				AppConfig.getInstance().getUserName());
		aslpAsyncTask.setCallBack(new PassReadCallback(context,
				StringIds.submit_data, context));
		aslpAsyncTask.execute();
	}
}
