/*
 * Represents one stage of a project: its name, order, owning project ID, its tasks, a list of
 * TaskTimeItem objects and a checked flag. newEntry builds a separate ProjectEntry from an
 * existing one. writeToParcel and the protected Parcel constructor move an entry between Android
 * components using a shared field order. Project parcels its entries list through CREATOR, so
 * changing this order affects every parcelled Project.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 阶段实体
 */

@SuppressWarnings("all")
public class ProjectEntry implements Parcelable, Cloneable, Serializable {

    private String createTime; // 创建时间
    private String createUser; // 创建用户
    private String entryName; // 阶段名称
    private String id; // 阶段Id
    private int orderIndex; // 顺序排序，前端加入到末尾
    private String projectId; // 项目Id
    private String updateTime; // 更新时间
    private String updateUser; // 更新用户
    private List<TaskModel> tasks;
    //  这里是下面任务时间图
    private ArrayList<TaskTimeItem> taskModels;
    /**
     * Checked state carried with the stage. Both newEntry and the parcel code copy it, so a copied
     * or parcelled entry keeps its selection.
     */
    private boolean isChecked;

    /**
     * Builds a new ProjectEntry from the values of entry. Each reference is copied only when
     * non-null, which has the same effect as copying null because the new object's fields already
     * start null. The tasks and taskModels lists are assigned as the same list objects, not
     * copied, so a task added or removed through either entry is seen by both. A null entry throws
     * NullPointerException at the first getter.
     */
    public static ProjectEntry newEntry(ProjectEntry entry) {
        ProjectEntry projectEntry = new ProjectEntry();
        if (entry.getCreateTime() != null) {
            projectEntry.setCreateTime(entry.getCreateTime());
        }
        if (entry.getCreateUser() != null) {
            projectEntry.setCreateUser(entry.getCreateUser());
        }
        if (entry.getEntryName() != null) {
            projectEntry.setEntryName(entry.getEntryName());
        }
        if (entry.getId() != null) {
            projectEntry.setId(entry.getId());
        }
        // The int order index and, below, the checked flag cannot be null and are copied
        // unconditionally, so an entry with orderIndex 3 yields a copy with orderIndex 3.
        projectEntry.setOrderIndex(entry.getOrderIndex());
        if (entry.getProjectId() != null) {
            projectEntry.setProjectId(entry.getProjectId());
        }
        if (entry.getUpdateTime() != null) {
            projectEntry.setUpdateTime(entry.getUpdateTime());
        }
        if (entry.getUpdateUser() != null) {
            projectEntry.setUpdateUser(entry.getUpdateUser());
        }
        if (entry.getTasks() != null) {
            projectEntry.setTasks(entry.getTasks());
        }
        if (entry.getTaskModels() != null) {
            projectEntry.setTaskModels(entry.getTaskModels());
        }
        projectEntry.setIsChecked(entry.isChecked());
        return projectEntry;
    }

    public ArrayList<TaskTimeItem> getTaskModels() {
        return taskModels;
    }

    public void setTaskModels(ArrayList<TaskTimeItem> taskModels) {
        this.taskModels = taskModels;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getEntryName() {
        return entryName;
    }

    public String getId() {
        return id;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public List<TaskModel> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskModel> tasks) {
        this.tasks = tasks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the eight scalar fields, then the two typed lists, then isChecked as one byte;
        // the constructor below must read in this exact order.
        dest.writeString(this.createTime);
        dest.writeString(this.createUser);
        dest.writeString(this.entryName);
        dest.writeString(this.id);
        dest.writeInt(this.orderIndex);
        dest.writeString(this.projectId);
        dest.writeString(this.updateTime);
        dest.writeString(this.updateUser);
        // A null tasks or taskModels list is written as -1 and read back as null, not as an empty
        // list.
        dest.writeTypedList(this.tasks);
        dest.writeTypedList(this.taskModels);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Empty constructor; orderIndex starts at 0 and isChecked at false until set.
     */
    public ProjectEntry() {
    }

    protected ProjectEntry(Parcel in) {
        this.createTime = in.readString();
        this.createUser = in.readString();
        this.entryName = in.readString();
        this.id = in.readString();
        this.orderIndex = in.readInt();
        this.projectId = in.readString();
        this.updateTime = in.readString();
        this.updateUser = in.readString();
        // Each list needs its element type's CREATOR to rebuild its elements. createTypedArrayList
        // returns an ArrayList, which is why its result can go straight into the ArrayList-typed
        // taskModels field.
        this.tasks = in.createTypedArrayList(TaskModel.CREATOR);
        this.taskModels = in.createTypedArrayList(TaskTimeItem.CREATOR);
        this.isChecked = in.readByte() != 0;
    }

    /**
     * Used by Android and by Project's createTypedArrayList call to rebuild entries from a Parcel.
     */
    public static final Creator<ProjectEntry> CREATOR = new Creator<ProjectEntry>() {
        @Override
        public ProjectEntry createFromParcel(Parcel source) {
            return new ProjectEntry(source);
        }

        @Override
        public ProjectEntry[] newArray(int size) {
            return new ProjectEntry[size];
        }
    };
}
