/*
 * Parses the approval-history reply into TaskDetail rows and appends them to the owner fragment's
 * adapter. The reply must be a JSON object whose "data" array holds one object per record. A
 * missing key or a wrong type stops parsing with a logged JSONException, and nothing is added
 * then, since rows reach the adapter only after the whole array is read.
 */
package com.evvalio.apps.processcenter.android.tasklist;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evvalio.apps.processcenter.android.model.TaskDetail;
import com.evvalio.apps.processcenter.android.util.AslpProgressCallback;

class HistoryOpinionCallback extends AslpProgressCallback {
	final ApprovalRecordFragment owner;

	HistoryOpinionCallback(ApprovalRecordFragment owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onSuccess(String result) {
		super.onSuccess(result);
		try {
			
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			List<TaskDetail> detailsList = new ArrayList<>();
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject json = jsonArray.getJSONObject(i);
				TaskDetail detail = new TaskDetail();
				// Each history field goes into a TaskDetail setter with an unrelated name, so
				// readers must use the same pairing, for example the user name through the title.
				detail.setDepartment(json.getString("ActionName"));//意见
				detail.setPosition(json.getString("Msg"));//意见内容
				detail.setAuthor(json.getString("ActivityName"));//节点名称
				detail.setEmail(json.getString("CreateDate"));//时间
				detail.setTitle(json.getString("UserName"));//处理人
				detail.setEndTime(json.getString("UserDepartmentName"));//部门
				detail.setSummary(json.getString("UserPhotoUrl"));//头像url
				detail.setCount(json.getInt("No"));
				detail.setStartTime(json.getString("UserPhotoLastModify"));
				detail.setRemark(json.getString("UserPositionName"));
				detailsList.add(detail);
			}
			owner.adapter.addAll(detailsList);
			owner.adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
