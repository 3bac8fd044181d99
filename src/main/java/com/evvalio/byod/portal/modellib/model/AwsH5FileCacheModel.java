/*
 * Records one cached H5 file (its name, local path, download URL, size, last download time and
 * server) as a Parcelable bean, with string constants naming a table and its columns. Every field
 * is a String, size and time included, so each one moves through the Parcel with
 * writeString/readString in a fixed order.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AwsH5FileCacheModel implements Parcelable {

    /**
     * Table and column names kept as constants. ID has no matching field in this class, while each
     * of the others lines up with a field of the same name.
     */
    public static final String TABLE_AWSH5FILESCACHE = "awsh5filecaches";

    public static final String ID = "id";
    public static final String FILE_NAME = "fileName";
    public static final String FILE_PATH = "filePath";
    public static final String FILE_DOWNLOAD_URL = "fileDownloadUrl";
    public static final String FILE_SIZE = "fileSize";
    public static final String FILE_LAST_DOWNLOADTIME = "fileLastDownloadTime";
    public static final String SERVER = "server";


    private String fileName;
    private String filePath;
    private String fileDownloadUrl;
    /**
     * Size and last download time are held as text, so a caller needing arithmetic or comparison
     * has to parse them, and null or empty strings pass through unchanged.
     */
    private String fileSize;
    private String fileLastDownloadTime;
    private String server;

    public String getFileDownloadUrl() {
        return fileDownloadUrl;
    }

    public String getFileLastDownloadTime() {
        return fileLastDownloadTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileDownloadUrl(String fileDownloadUrl) {
        this.fileDownloadUrl = fileDownloadUrl;
    }

    public void setFileLastDownloadTime(String fileLastDownloadTime) {
        this.fileLastDownloadTime = fileLastDownloadTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is fileName, filePath, fileDownloadUrl, fileSize, fileLastDownloadTime, server. The
     * protected constructor reads the same six strings in the same order, and null values
     * round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeString(this.fileDownloadUrl);
        dest.writeString(this.fileSize);
        dest.writeString(this.fileLastDownloadTime);
        dest.writeString(this.server);
    }

    public AwsH5FileCacheModel() {
    }

    protected AwsH5FileCacheModel(Parcel in) {
        this.fileName = in.readString();
        this.filePath = in.readString();
        this.fileDownloadUrl = in.readString();
        this.fileSize = in.readString();
        this.fileLastDownloadTime = in.readString();
        this.server = in.readString();
    }

    public static final Parcelable.Creator<AwsH5FileCacheModel> CREATOR = new Parcelable.Creator<AwsH5FileCacheModel>() {
        @Override
        public AwsH5FileCacheModel createFromParcel(Parcel source) {
            return new AwsH5FileCacheModel(source);
        }

        @Override
        public AwsH5FileCacheModel[] newArray(int size) {
            return new AwsH5FileCacheModel[size];
        }
    };
}
