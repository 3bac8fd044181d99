/*
 * Turns a participants reply into a SendActivity launch. Each participant's uid, name, photo URL
 * and photo timestamp fill a ContactBean, and the other bean fields are set empty. The multiSelect
 * flags, hasUserTask, the chosen step and the task go into the intent as extras. A missing key or
 * malformed JSON is printed and no screen opens.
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

class ParticipantsCallback extends AslpProgressCallback {
	final Activity activity;
	final boolean hasUserTask;
	final TaskActivity nextActivity;
	final TodoTask todoTask;

	/**
	 * progressActivity goes to the progress base class; activity starts SendActivity.
	 */
	ParticipantsCallback(Activity progressActivity, int stringId,
			Activity activity, boolean hasUserTask,
			TaskActivity nextActivity, TodoTask todoTask) {
		super(progressActivity, stringId);
		this.activity = activity;
		this.hasUserTask = hasUserTask;
		this.nextActivity = nextActivity;
		this.todoTask = todoTask;
	}

	@Override
	public void onSuccess(String jsonStr) {
		// super.onSuccess runs before parsing, so it is reached even if parsing later fails.
		super.onSuccess(jsonStr);
		try {
			JSONObject json = new JSONObject(jsonStr);
			JSONObject data = json.getJSONObject("data");

			JSONArray participants = data.getJSONArray("participants");
			ArrayList<ContactBean> selectedContacts = new ArrayList<ContactBean>();
			for (int i = 0; i < participants.length(); i++) {
				ContactBean cb = new ContactBean();
				// getString throws for a missing key, so one incomplete participant abandons the
				// whole list and the launch.
				cb.setUserId(participants.getJSONObject(i).getString("uid"));
				cb.setUserName(participants.getJSONObject(i).getString("UserName"));
				cb.setUserPhoto(participants.getJSONObject(i).getString(
						"UserPhotoUrl"));
				cb.setPhotoLastModified(participants.getJSONObject(i).getString(
						"UserPhotoLastModify"));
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
			boolean multiSelectDisabledCheckBox = data
					.getBoolean("multiSelectDisabledCheckBox");

			Intent intent = new Intent(activity,
					SendActivity.class);
			intent.putExtra("defaultSelect", multiSelect);
			intent.putExtra("disableSelect", multiSelectDisabledCheckBox);
			intent.putExtra("hasUserTask", hasUserTask);
			// Both objects are put as extras, so putExtra needs them to be Serializable or
			// Parcelable.
			intent.putExtra("nextActivity", nextActivity);
			intent.putExtra("todoTask", todoTask);
			// With two participants and multiSelect true, the intent gets hideSearch plus
			// selectedUsers holding both; with false they go under toSelectedUsers; zero
			// participants add neither key.
			if (selectedContacts.size() > 0) {
				intent.putExtra("hideSearch", true);
				if(multiSelect){
					intent.putParcelableArrayListExtra("selectedUsers",
							selectedContacts);
				}else{
					intent.putParcelableArrayListExtra("toSelectedUsers",
							selectedContacts);
				}
			}
			activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
