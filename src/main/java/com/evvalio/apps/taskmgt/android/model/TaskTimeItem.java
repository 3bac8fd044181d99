/*
 * Bundles an int type, a Task, a TaskModel, an end-time string and a selection flag into one
 * object that can be parcelled or serialized. The two nested objects are parcelled together with
 * their class names, so either one may be null.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TaskTimeItem implements Parcelable, Cloneable, Serializable {
    private int type;

    private Task task;

    private TaskModel taskModel;

    private String endTaskTime;

    private boolean isSelected;

    public TaskTimeItem() {
    }

    public String getEndTaskTime() {
        return endTaskTime;
    }

    public Task getTask() {
        return task;
    }

    public TaskModel getTaskModel() {
        return taskModel;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setEndTaskTime(String endTaskTime) {
        this.endTaskTime = endTaskTime;
    }

    /**
     * The setter is named setIsSelected while the getter is isSelected, so the two names do not
     * form a matching pair.
     */
    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public void setTaskModel(TaskModel taskModel) {
        this.taskModel = taskModel;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        // writeParcelable records the object's class name before its contents. A null task is
        // written as a null name and reads back as null, and a subclass instance keeps its own
        // class.
        dest.writeParcelable(this.task, flags);
        dest.writeParcelable(this.taskModel, flags);
        dest.writeString(this.endTaskTime);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected TaskTimeItem(Parcel in) {
        this.type = in.readInt();
        // The class loader lets readParcelable find the class named in the parcel and then that
        // class's CREATOR. The reads follow the exact order of writeToParcel: int, two
        // parcelables, string, then the byte.
        this.task = in.readParcelable(Task.class.getClassLoader());
        this.taskModel = in.readParcelable(TaskModel.class.getClassLoader());
        this.endTaskTime = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TaskTimeItem> CREATOR = new Parcelable.Creator<TaskTimeItem>() {
        @Override
        public TaskTimeItem createFromParcel(Parcel source) {
            return new TaskTimeItem(source);
        }

        @Override
        public TaskTimeItem[] newArray(int size) {
            return new TaskTimeItem[size];
        }
    };

}
