/*
 * Mutable holder for an upload's target URL, multipart field name and local file path, read by the
 * upload tasks through getters; every field stays null until its setter runs.
 */
package com.evvalio.apps.processcenter.android.upload;

import cn.wps.moffice.client.OfficeInputStream;

/**
 * 上传请求参数
 *
 */
public class UploadParams {
    private String url;
    private String fieldName;
    private String filePath;
    private OfficeInputStream stream;
    
	public String getFieldName() {
		return fieldName;
	}
	public String getFilePath() {
		return filePath;
	}
	public String getUrl() {
		return url;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setStream(OfficeInputStream stream) {
		this.stream = stream;
	}
}
