package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Process entry passed between components as a Parcelable. Its six strings are written in
 * declaration order.
 */
public class MobileProcess implements Parcelable {
    String processId;
    String title;
    String category;
    String status;
    String createTime;
    String url;

    public static final Parcelable.Creator<MobileProcess> CREATOR = new MobileProcessCreator();

    @Override
    public int describeContents() {

        return 0;
    }

    /**
     * The order processId, title, category, status, createTime, url must match the reads in
     * MobileProcessCreator. Any of these strings may be null and is read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(processId);
        dest.writeString(title);
        dest.writeString(category);
        dest.writeString(status);
        dest.writeString(createTime);
        dest.writeString(url);
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public String getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }

    public String getCreateTime() {
        return createTime;
    }
}
