/*
 * Recreates a TaskActivity by reading name and then url, matching TaskActivity.writeToParcel;
 * swapping the two reads would silently exchange the values.
 */
package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;
import android.os.Parcelable;

class TaskActivityCreator implements Parcelable.Creator<TaskActivity> {

    @Override
    public TaskActivity createFromParcel(Parcel source) {
        TaskActivity activity = new TaskActivity();
        activity.name = source.readString();
        activity.url = source.readString();
        return activity;
    }

    @Override
    public TaskActivity[] newArray(int size) {

        return new TaskActivity[size];
    }

}
