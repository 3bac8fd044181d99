/*
 * Parses the reply to a next-step request and takes one of two paths. When data holds
 * nextActivityDefIdList, each entry's id and name become a TaskActivity appended to the caller's
 * list, and onComplete is posted to the UI thread so the caller can show the choices. Otherwise
 * the reply describes a single assigned step: its id, name and participants are packed with the
 * select flags, hasUserTask and the task into an intent that opens SendActivity. A missing key or
 * bad JSON prints a stack trace and opens no screen.
 */
package com.evvalio.apps.processcenter.android.util;

import android.app.Activity;
import android.content.Intent;

import com.evvalio.apps.processcenter.android.SendActivity;
import com.evvalio.apps.processcenter.android.model.ContactBean;
import com.evvalio.apps.processcenter.android.model.TaskActivity;
import com.evvalio.apps.processcenter.android.model.TodoTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NextActivityCallback extends AslpProgressCallback {
	/**
	 * This list is shared with the caller, and entries are appended rather than replaced, so a
	 * reused list builds up items across calls.
	 */
	final ArrayList activities;
	final Runnable onComplete;
	final Activity activity;
	final boolean hasUserTask;
	final TodoTask todoTask;

	/**
	 * progressActivity goes to the progress base class; activity posts onComplete and starts
	 * the next screen.
	 */
	NextActivityCallback(Activity progressActivity, int stringId,
			ArrayList activities, Runnable onComplete, Activity activity,
			boolean hasUserTask, TodoTask todoTask) {
		super(progressActivity, stringId);
		this.activities = activities;
		this.onComplete = onComplete;
		this.activity = activity;
		this.hasUserTask = hasUserTask;
		this.todoTask = todoTask;
	}

	@Override
	public void onSuccess(String jsonStr) {
		super.onSuccess(jsonStr);
		try {
			JSONObject json = new JSONObject(jsonStr);
			JSONObject data = json.getJSONObject("data");
			if (data.has("nextActivityDefIdList")) {
				JSONArray actJsonArray = data
						.getJSONArray("nextActivityDefIdList");
				for (int i = 0; i < actJsonArray.length(); i++) {
					TaskActivity na = new TaskActivity();
					String idStr = actJsonArray.getJSONObject(i).getString("id");
					// The id is stored through setUrl; NextStepLoader later reads it back with
					// getUrl as nextUserTaskDefId.
					na.setUrl(idStr);
					String nameStr = actJsonArray.getJSONObject(i).getString(
							"name");
					na.setName(nameStr);
					activities.add(na);
				}
				// onComplete may be null; the list is still filled.
				if (onComplete != null) {
					activity.runOnUiThread(onComplete);
				}
			} else {// 支持指派审批
				String nextUserTaskActivityDefId = data
						.getString("nextUserTaskActivityDefId");
				String name = data.getString("name");
				TaskActivity nextActivity = new TaskActivity();
				nextActivity.setUrl(nextUserTaskActivityDefId);
				nextActivity.setName(name);
				JSONArray participants = data.getJSONArray("participants");
				ArrayList<ContactBean> selectedContacts = new ArrayList<ContactBean>();
				for (int i = 0; i < participants.length(); i++) {
					ContactBean cb = new ContactBean();
					cb.setUserId(participants.getJSONObject(i).getString("uid"));
					cb.setUserName(participants.getJSONObject(i).getString("UserName"));
					cb.setUserPhoto(participants.getJSONObject(i).getString(
							"UserPhotoUrl"));
					cb.setPhotoLastModified(participants.getJSONObject(i).getString(
							"UserPhotoLastModify"));
					// Fields the reply does not carry are set to empty strings, and selected is
					// set to false, rather than left unset.
					cb.setDepartmentId("");
					cb.setDepartmentName("");
					cb.setEmail("");
					cb.setSelected(false);
					cb.setIsOnline("");
					cb.setMobile("");
					cb.setOfficeTel("");
					cb.setPositionName("");
					cb.setPositionNo("");
					cb.setPreSpell("");
					cb.setUniqueId("");
					selectedContacts.add(cb);
				}
				boolean multiSelect = data.getBoolean("multiSelect");
				boolean multiSelectDisabledCheckBox = data.getBoolean("multiSelectDisabledCheckBox");

				Intent intent = new Intent(activity,
						SendActivity.class);
				intent.putExtra("defaultSelect", multiSelect);
				intent.putExtra("disableSelect", multiSelectDisabledCheckBox);
				intent.putExtra("hasUserTask", hasUserTask);
				intent.putExtra("nextActivity", nextActivity);
				intent.putExtra("todoTask", todoTask);
				// When there are participants, search is hidden and the list goes under
				// selectedUsers if multiSelect is true, otherwise under toSelectedUsers; an empty
				// array adds neither key.
				if (selectedContacts.size() > 0) {
					intent.putExtra("hideSearch", true);
					if(multiSelect){
						intent.putParcelableArrayListExtra("selectedUsers", selectedContacts);
					}else{
						intent.putParcelableArrayListExtra("toSelectedUsers", selectedContacts);
					}
				}
				activity.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
