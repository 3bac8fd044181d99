/*
 * Holds one process entry from the process list and passes it between screens as a Parcel. Six
 * string fields are parcelled in a fixed order that MobileProcessCreator reads back. The named
 * setters below store the server's fields in those same six slots, so both setter families write
 * to shared fields.
 */
package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;
import android.os.Parcelable;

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match MobileProcessCreator. appId and processGroupId are not written, so
        // they are null after a round trip.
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

    /*
     * The process list parser names the server's fields; the list rows show them from the fields
     * above: the app name in category (title row), the version name in createTime, the group name
     * in url (explain row), the definition id in processId, the version in title.
     */
    String appId;
    String processGroupId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Writes category, so getCategory returns the app name.
     */
    public void setAppName(String appName) {
        this.category = appName;
    }

    public void setProcessGroupName(String processGroupName) {
        this.url = processGroupName;
    }

    /**
     * Shares processId with setProcessId: after setProcessId("a") then setProcessDefId("b"), both
     * getProcessDefId and the parcel carry "b".
     */
    public void setProcessDefId(String processDefId) {
        this.processId = processDefId;
    }

    public String getProcessDefId() {
        return processId;
    }

    public String getProcessGroupId() {
        return processGroupId;
    }

    public void setVersion(String version) {
        this.title = version;
    }

    public void setProcessVersionName(String processVersionName) {
        this.createTime = processVersionName;
    }
}
