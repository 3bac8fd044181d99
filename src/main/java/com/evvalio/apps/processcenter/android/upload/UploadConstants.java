/*
 * Process-wide static holder for the document being uploaded and its request and response state;
 * clearState resets every field except lastKey, strings to empty and objects to null.
 */
package com.evvalio.apps.processcenter.android.upload;

import cn.wps.moffice.client.OfficeInputStream;

import com.evvalio.apps.processcenter.android.net.FetchResponse;

import org.json.JSONObject;

public class UploadConstants {
    public static OfficeInputStream stream;
	public static String docId="";
	public static String docName="";
	public static String docPath="";
    public static byte[] bytes;
	public static JSONObject response;
	public static FetchResponse request;
	public static String lastKey="";
	
	public static void clearState(){
		docId="";
		docName="";
		response=null;
		docPath="";
		request=null;
		stream=null;
		bytes=null;
	}
}
