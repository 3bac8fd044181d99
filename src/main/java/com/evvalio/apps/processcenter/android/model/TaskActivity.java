/*
 * Holds an activity's name and URL and passes it through a Parcel as two strings, name first,
 * which TaskActivityCreator reads back in the same order.
 */
package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskActivity implements Parcelable {
    String name;
    String url;

    public static final Parcelable.Creator<TaskActivity> CREATOR = new TaskActivityCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match TaskActivityCreator.
        dest.writeString(name);
        dest.writeString(url);

    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
