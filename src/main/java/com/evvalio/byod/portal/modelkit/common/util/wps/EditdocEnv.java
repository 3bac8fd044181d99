package com.evvalio.byod.portal.modelkit.common.util.wps;

import cn.wps.moffice.client.OfficeInputStream;

import org.json.JSONObject;

public class EditdocEnv {

	public static String downloadUrl = "";
	public static String uploadUrl = "";
	public static JSONObject savaJson;
	public static String fileName = "";
	public static OfficeInputStream uploadStream;
	public static byte[] uploadStreamBytes;
	public static String path = "";

	/**
	 * Clears every field except path, which keeps its value from one session to the next.
	 */
	public static void init(){
		downloadUrl = "";
		uploadUrl = "";
		savaJson = null;
		fileName = "";
		uploadStream = null;
		uploadStreamBytes = null;
	}
	
}
