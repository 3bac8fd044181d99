/*
 * A plain mutable holder of three independent strings; nothing here checks that the path exists or
 * that the address is set.
 */
package com.evvalio.byod.portal.modellib.model;

/**
 * A file to upload: its local path, the name to send and the upload address.
 */
public class UploadFile {
    /**
     * May differ from the last segment of filePath.
     */
    private String fileName;
    private String uploadUrl;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
