/*
 * Pairs an end-time string with a list of Task objects and a list of TaskModel objects, and moves
 * all three through a Parcel. Unlike TaskModel and TaskTimeItem, it is neither Serializable nor
 * Cloneable.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TaskTimes implements Parcelable {
    private String endTaskTime;

    /**
     * taskList starts as an empty ArrayList, while taskModels starts as null. The Parcel
     * constructor relies on taskList already existing.
     */
    private List<Task> taskList = new ArrayList<>();

    private List<TaskModel> taskModels;

    public String getEndTaskTime() {
        return endTaskTime;
    }

    public List<Task> getTaskList() {
        return taskList;
    }

    public List<TaskModel> getTaskModels() {
        return taskModels;
    }

    public void setEndTaskTime(String endTaskTime) {
        this.endTaskTime = endTaskTime;
    }

    public void setTaskList(List<Task> taskList) {
        this.taskList = taskList;
    }

    public void setTaskModels(List<TaskModel> taskModels) {
        this.taskModels = taskModels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.endTaskTime);
        // Both lists are written as a size followed by each element's contents; a null list is
        // written with size -1.
        dest.writeTypedList(this.taskList);
        dest.writeTypedList(this.taskModels);
    }

    public TaskTimes() {
    }

    private TaskTimes(Parcel in) {
        // taskList must already be a list here because readTypedList fills an existing list
        // instead of creating one. The field initializer, run through this(), provides the empty
        // ArrayList.
        this();
        this.endTaskTime = in.readString();
        in.readTypedList(this.taskList, Task.CREATOR);
        // Unlike the call above, createTypedArrayList makes a new list, and it returns null when
        // the list was written as null.
        this.taskModels = in.createTypedArrayList(TaskModel.CREATOR);
    }

    public static final Parcelable.Creator<TaskTimes> CREATOR = new Parcelable.Creator<TaskTimes>() {
        @Override
        public TaskTimes createFromParcel(Parcel source) {
            return new TaskTimes(source);
        }

        @Override
        public TaskTimes[] newArray(int size) {
            return new TaskTimes[size];
        }
    };
}
