/*
 * A plain Serializable record filled through setters. Equality and hashing use only the path, so
 * two records for the same file compare equal even when their name, size, type or time differ.
 */
package com.evvalio.byod.portal.modellib.model;

import java.io.Serializable;

/**
 * One file kept by the H5 pages (downloads and attachments) as the file manager lists it: name,
 * path, size in bytes, extension with its dot (".pdf", "" when none) and last-modified time.
 */
public class AwsH5SingleFile implements Serializable {

    private String fileName;
    private String filePath;
    private long fileSize;
    private String type;
    private long createTime;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object o) {
        // Compares paths only; a record with a null path equals nothing, so such records are never
        // merged in a set.
        return o instanceof AwsH5SingleFile && filePath != null && filePath.equals(((AwsH5SingleFile) o).filePath);
    }

    @Override
    public int hashCode() {
        // Hashes the path alone to match equals; a null path hashes to 0.
        return filePath == null ? 0 : filePath.hashCode();
    }
}
