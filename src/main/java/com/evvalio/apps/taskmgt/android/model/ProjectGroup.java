/*
 * Holds one named group of tasks with a checked flag and flattens it into an Android Parcel,
 * either alone or inside a ProjectModel. writeToParcel and the private Parcel constructor handle
 * the fields in the same order: id, name, task list, flag. A Parcel is read back by position, so a
 * change on one side must be made on the other. The task list is written and rebuilt through the
 * Task type's own parcel code.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProjectGroup implements Parcelable {

    private String proGroupId;
    private String proGroupName;
    /**
     * Starts as an empty list so that the Parcel constructor can fill it in place with
     * readTypedList.
     */
    private List<Task> proGroupTasks=new ArrayList<>();
    private boolean isChecked;

    public String getProGroupId() {
        return proGroupId;
    }

    public String getProGroupName() {
        return proGroupName;
    }

    public List<Task> getProGroupTasks() {
        return proGroupTasks;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setProGroupId(String proGroupId) {
        this.proGroupId = proGroupId;
    }

    public void setProGroupName(String proGroupName) {
        this.proGroupName = proGroupName;
    }

    public void setProGroupTasks(List<Task> proGroupTasks) {
        this.proGroupTasks = proGroupTasks;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(proGroupId);
        dest.writeString(proGroupName);
        dest.writeTypedList(proGroupTasks);
        // The flag goes out as a one-element boolean array. The reader must pass an array of that
        // same length, one, or the read fails.
        dest.writeBooleanArray(new boolean[]{isChecked});

    }

    public static final Creator<ProjectGroup> CREATOR = new Creator<ProjectGroup>() {
        @Override
        public ProjectGroup createFromParcel(Parcel in) {
            return new ProjectGroup(in);
        }

        @Override
        public ProjectGroup[] newArray(int size) {
            return new ProjectGroup[size];
        }
    };

    public ProjectGroup() {

    }

    private ProjectGroup(Parcel in){
        this();
        this.proGroupId=in.readString();
        this.proGroupName=in.readString();
        in.readTypedList(proGroupTasks,Task.CREATOR);
        boolean[] booleans=new boolean[1];
        in.readBooleanArray(booleans);
        this.isChecked=booleans[0];


    }
}
