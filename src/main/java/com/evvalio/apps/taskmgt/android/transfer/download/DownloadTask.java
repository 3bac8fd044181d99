/*
 * Holds one download's state as a mutable bean: identity, source URL, MIME type, save path, byte
 * counts, speed, owning parent, task and project ids, and a status code. It orders tasks for
 * display through compareTo and identifies them through equals and hashCode, by URL plus name and
 * save path when those are set. It travels between Android components as a Parcelable, where
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.evvalio.apps.taskmgt.android.transfer.download;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadTask implements Comparable, Parcelable {
    /**
     * Key names, one per property, each prefixed with an underscore; this class itself never reads
     * them.
     */
    public static final String ID = "_id";

    public static final String NAME = "_name";

    public static final String MIMETYPE = "_mimetype";

    public static final String URL = "_url";

    public static final String SAVEPATH = "_savepath";

    public static final String FINISHEDSIZE = "_finishedsize";

    public static final String TOTALSIZE = "_totalsize";

    public static final String PARENTID = "_parentid";

    public static final String PROJECTID = "_projectid";

    public static final String TASKID = "_taskid";

    public static final String SPEED = "_speed";

    public static final String STATUS = "_status";

    /**
     * Status codes are distinct single bits: FINISHED 1, PENDDING 2, PAUSED 4, RUNNING 8, CANCELED
     * 16, ERROR 32, ENCODE 64; compareTo relies on their numeric order.
     */
    public static final int STATUS_PENDDING = 2;

    public static final int STATUS_PAUSED = STATUS_PENDDING << 1;

    public static final int STATUS_RUNNING = STATUS_PAUSED << 1;

    public static final int STATUS_FINISHED = 1;

    public static final int STATUS_CANCELED = STATUS_RUNNING << 1;

    public static final int STATUS_ERROR = STATUS_CANCELED << 1;

    public static final int STATUS_ENCODE = STATUS_ERROR << 1;

    /**
     * Android rebuilds instances from a Parcel through this public static CREATOR, which delegates
     * to the protected Parcel constructor.
     */
    public static final Creator<DownloadTask> CREATOR = new Creator<DownloadTask>() {
        public DownloadTask createFromParcel(Parcel in) {
            return new DownloadTask(in);
        }

        public DownloadTask[] newArray(int size) {
            return new DownloadTask[size];
        }
    };

    private String id;

    private String name;

    private String url;

    private String mimeType;

    private String downloadSavePath;

    private long downloadFinishedSize = 0;

    private long downloadTotalSize = 0;

    private String parentId;

    private String taskId;

    private String projectId;

    private long downloadSpeed;

    /**
     * New tasks start pending, with zero finished and total sizes.
     */
    private int status = STATUS_PENDDING;

    public DownloadTask() {
    }

    @Override
    public int compareTo(Object another) {
        DownloadTask dt = (DownloadTask) another;
        if (getStatus() == dt.getStatus()) {
            if (dt.getMimeType().equals("fold") && getMimeType().equals("fold")) {
                return 0;
            } else if (!dt.getMimeType().equals("fold") && !getMimeType().equals("fold")) {
                return 0;
            } else {
                // With the same status and exactly one of them "fold", the folder ranks earlier,
                // so this returns 1 when only the other task is a folder.
                return (dt.getMimeType().equals("fold")) ? 1 : -1;
            }
        } else {
            // Equal statuses were handled above, so this returns 1 exactly when this status is
            // lower.
            return getStatus() <= dt.getStatus() ? 1 : -1;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (!(o instanceof DownloadTask)) {
            return false;
        }

        DownloadTask dt = (DownloadTask) o;
        // With both name and save path set, identity is name, URL and save path together;
        // otherwise the URL alone decides.
        if (name != null && downloadSavePath != null) {
            return name.equals(dt.name) && url.equals(dt.url)
                    && downloadSavePath.equals(dt.downloadSavePath);
        } else {
            return url.equals(dt.url);
        }
    }

    public long getDownloadFinishedSize() {
        return downloadFinishedSize;
    }

    public String getDownloadSavePath() {
        return downloadSavePath;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public long getDownloadTotalSize() {
        return downloadTotalSize;
    }

    public String getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getProjectId() {
        return projectId;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Combines the name hash (0 when name is null) with the URL hash; the save path takes no
        // part.
        int result = name == null ? 0 : name.hashCode();
        result += url.hashCode();
        return result;
    }

    public void setDownloadFinishedSize(long downloadFinishedSize) {
        this.downloadFinishedSize = downloadFinishedSize;
    }

    public void setDownloadSavePath(String downloadSavePath) {
        this.downloadSavePath = downloadSavePath;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setDownloadTotalSize(long downloadTotalSize) {
        this.downloadTotalSize = downloadTotalSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one; adding or
     * moving a field here requires the same change there, or values shift into the wrong fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(mimeType);
        dest.writeString(downloadSavePath);
        dest.writeLong(downloadFinishedSize);
        dest.writeLong(downloadTotalSize);
        dest.writeString(parentId);
        dest.writeString(taskId);
        dest.writeString(projectId);
        dest.writeLong(downloadSpeed);
        dest.writeInt(status);
    }

    /**
     * Reads in exactly the writeToParcel order.
     */
    protected DownloadTask(Parcel in) {
        id = in.readString();
        name = in.readString();
        url = in.readString();
        mimeType = in.readString();
        downloadSavePath = in.readString();
        downloadFinishedSize = in.readLong();
        downloadTotalSize = in.readLong();
        parentId = in.readString();
        taskId = in.readString();
        projectId = in.readString();
        downloadSpeed = in.readLong();
        status = in.readInt();
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    public int describeContents() {
        return 0;
    }
}
