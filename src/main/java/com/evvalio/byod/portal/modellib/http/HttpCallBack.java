/*
 * Receives what BackGroundToolAslpCallBack forwards: the unwrapped data object, a transport error,
 * or a failure code and message.
 */
package com.evvalio.byod.portal.modellib.http;

import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.alibaba.fastjson.JSONObject;

public interface HttpCallBack {
	public void onSuccess(JSONObject json);

	public void onError(AslpError Error);

	public void onFailer(int errorCode, String errorMsg);
}
