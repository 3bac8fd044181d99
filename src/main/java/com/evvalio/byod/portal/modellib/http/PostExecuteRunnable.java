/*
 * Single-method callback that receives an org.json JSONObject, unlike HttpCallBack, which uses
 * fastjson's JSONObject.
 */
package com.evvalio.byod.portal.modellib.http;

import org.json.JSONObject;

public interface PostExecuteRunnable {
	public void postExecute(JSONObject json);
}
