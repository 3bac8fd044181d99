/*
 * Holds one task's data as plain fields: mostly strings stored exactly as set, a few numbers and
 * booleans, and lists of files, check details, labels, comments, principal persons and insider
 * persons. It has no logic of its own. Every getter returns the stored value and every setter
 * overwrites it, so derived values such as the remaining-time text and the display names must be
 * filled in by whoever builds the object. Instances pass between Android components through
 * writeToParcel and the Parcel constructor, which must handle the same fields in the same order
 * and with the same types. The class can also go through standard Java serialization.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Parcelable and Serializable are two independent paths: the Parcel path follows the explicit
 * field order below, while Java serialization writes every non-transient field by its default
 * rules.
 */
public class TaskModel implements Parcelable, Cloneable, Serializable {
    /**
     * Identifier and text strings are kept as given; nothing in this class checks their format or
     * that they are non-null.
     */
    private String appId;
    private String completeTime;
    private String createTime;
    private String createUser;
    private String deadline;
    private String entryId;
    private String entryName;
    private String id;
    private String insider;
    /**
     * orderIndex is the only int in this first block and is 0 when never set; it is parcelled with
     * writeInt, not as a string.
     */
    private int orderIndex;
    private String principal;
    private String priority;
    private String project;
    private String projectName;
    private String sourceId;
    private String taskContent;
    private String taskDesc;
    private String taskSchedule;
    private String taskSign;
    private String taskStatus;
    private String type;
    private String updateTime;
    private String updateUser;
    /**
     * projectIsActive, like isMember below, is a String rather than a boolean, so it can be null
     * and is parcelled with writeString, unlike the byte-encoded booleans.
     */
    private String projectIsActive;
    private String createrlName;
    private String userPhoto;

    /**
     * 任务的截止时间戳
     */
    private long deadlineTime;

    /**
     * 计算的剩余时间
     */
    private String deadlineDetail;

    /**
     * 计算的剩余时间精度
     */
    private int timeMilestone;

    /**
     * 负责人名字
     */
    private String principalNameStr;
    /**
     * 列表负责人显示
     */
    private String principalName;

    /**
     * 列表参与人显示
     */
    private String insiderName;

    /**
     * 是否有负责人列表数据
     */
    private boolean isPrincipal;

    /**
     * 是否有参与人列表数据
     */
    private boolean isInsider;

    /**
     * 优先级名称
     */
    private String priorityName;

    /**
     * 收藏标签
     */
    private String favoriteFlag;

    private String taskSchedulePercent;

    /**
     * A long like deadlineTime that defaults to 0; taskStartDateTime is a separate string that
     * this class never derives from it.
     */
    private long taskStartTime;

    private String taskStartDateTime;

    private String deadlineDateTime;

    private String isMember;

    private String role;

    /**
     * All six lists start as null, not empty, on a new instance.
     */
    private List<FileModel> files;

    private List<CheckDetailModel> details;

    private List<LabelModel> labels;

    private List<CommentModel> comments;

    private List<PrincipalPerson> principalData;

    private List<InsiderPerson> insiderData;

    /**
     * Written and read last in the parcel, after all the lists, so a new field added after it must
     * also come after it on both sides.
     */
    private boolean editable;

    /**
     * Leaves every field at its Java default: null strings and lists, 0 for numbers, false for
     * booleans.
     */
    public TaskModel() {
    }

    public String getAppId() {
        return appId;
    }

    /**
     * List getters return the stored list itself, not a copy, so changes a caller makes to it show
     * up in this model.
     */
    public List<CommentModel> getComments() {
        return comments;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreaterlName() {
        return createrlName;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getDeadlineDateTime() {
        return deadlineDateTime;
    }

    public String getDeadlineDetail() {
        return deadlineDetail;
    }

    public long getDeadlineTime() {
        return deadlineTime;
    }

    public List<CheckDetailModel> getDetails() {
        return details;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getEntryName() {
        return entryName;
    }

    public String getFavoriteFlag() {
        return favoriteFlag;
    }

    public List<FileModel> getFiles() {
        return files;
    }

    public String getId() {
        return id;
    }

    public String getInsider() {
        return insider;
    }

    public List<InsiderPerson> getInsiderData() {
        return insiderData;
    }

    public String getInsiderName() {
        return insiderName;
    }

    public String getIsMember() {
        return isMember;
    }

    public List<LabelModel> getLabels() {
        return labels;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public String getPrincipal() {
        return principal;
    }

    public List<PrincipalPerson> getPrincipalData() {
        return principalData;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public String getPrincipalNameStr() {
        return principalNameStr;
    }

    public String getPriority() {
        return priority;
    }

    public String getPriorityName() {
        return priorityName;
    }

    public String getProject() {
        return project;
    }

    public String getProjectIsActive() {
        return projectIsActive;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getRole() {
        return role;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public String getTaskSchedule() {
        return taskSchedule;
    }

    public String getTaskSchedulePercent() {
        return taskSchedulePercent;
    }

    public String getTaskSign() {
        return taskSign;
    }

    public String getTaskStartDateTime() {
        return taskStartDateTime;
    }

    public long getTaskStartTime() {
        return taskStartTime;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public int getTimeMilestone() {
        return timeMilestone;
    }

    public String getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Because the field name itself starts with "is", the boolean accessors are named isIsInsider
     * and isIsPrincipal, with setters setIsInsider and setIsPrincipal.
     */
    public boolean isIsInsider() {
        return isInsider;
    }

    public boolean isIsPrincipal() {
        return isPrincipal;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * List setters keep the caller's reference without copying, so the caller and this model share
     * one list from then on.
     */
    public void setComments(List<CommentModel> comments) {
        this.comments = comments;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setCreaterlName(String createrlName) {
        this.createrlName = createrlName;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setDeadlineDateTime(String deadlineDateTime) {
        this.deadlineDateTime = deadlineDateTime;
    }

    public void setDeadlineDetail(String deadlineDetail) {
        this.deadlineDetail = deadlineDetail;
    }

    public void setDeadlineTime(long deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public void setDetails(List<CheckDetailModel> details) {
        this.details = details;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public void setFavoriteFlag(String favoriteFlag) {
        this.favoriteFlag = favoriteFlag;
    }

    public void setFiles(List<FileModel> files) {
        this.files = files;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInsider(String insider) {
        this.insider = insider;
    }

    public void setInsiderData(List<InsiderPerson> insiderData) {
        this.insiderData = insiderData;
    }

    public void setInsiderName(String insiderName) {
        this.insiderName = insiderName;
    }

    public void setIsInsider(boolean isInsider) {
        this.isInsider = isInsider;
    }

    public void setIsMember(String isMember) {
        this.isMember = isMember;
    }

    public void setIsPrincipal(boolean isPrincipal) {
        this.isPrincipal = isPrincipal;
    }

    public void setLabels(List<LabelModel> labels) {
        this.labels = labels;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public void setPrincipalData(List<PrincipalPerson> principalData) {
        this.principalData = principalData;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public void setPrincipalNameStr(String principalNameStr) {
        this.principalNameStr = principalNameStr;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setPriorityName(String priorityName) {
        this.priorityName = priorityName;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setProjectIsActive(String projectIsActive) {
        this.projectIsActive = projectIsActive;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public void setTaskSchedule(String taskSchedule) {
        this.taskSchedule = taskSchedule;
    }

    public void setTaskSchedulePercent(String taskSchedulePercent) {
        this.taskSchedulePercent = taskSchedulePercent;
    }

    public void setTaskSign(String taskSign) {
        this.taskSign = taskSign;
    }

    public void setTaskStartDateTime(String taskStartDateTime) {
        this.taskStartDateTime = taskStartDateTime;
    }

    public void setTaskStartTime(long taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTimeMilestone(int timeMilestone) {
        this.timeMilestone = timeMilestone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only special content flag the
     * Parcelable contract defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel stores no field names, so the constructor reads values back by position alone.
     * Swapping two lines, dropping one, or changing a write method on one side only shifts every
     * later read and fills the rebuilt object with wrong values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.completeTime);
        dest.writeString(this.createTime);
        dest.writeString(this.createUser);
        dest.writeString(this.deadline);
        dest.writeString(this.entryId);
        dest.writeString(this.entryName);
        dest.writeString(this.id);
        dest.writeString(this.insider);
        // orderIndex is the first non-string value and must stay writeInt here to match readInt at
        // the same position in the constructor.
        dest.writeInt(this.orderIndex);
        dest.writeString(this.principal);
        dest.writeString(this.priority);
        dest.writeString(this.project);
        dest.writeString(this.projectName);
        dest.writeString(this.sourceId);
        dest.writeString(this.taskContent);
        dest.writeString(this.taskDesc);
        dest.writeString(this.taskSchedule);
        dest.writeString(this.taskSign);
        dest.writeString(this.taskStatus);
        dest.writeString(this.type);
        dest.writeString(this.updateTime);
        dest.writeString(this.updateUser);
        dest.writeString(this.projectIsActive);
        dest.writeString(this.createrlName);
        dest.writeString(this.userPhoto);
        // deadlineTime goes out as a long, and the matching readLong must sit at the same position
        // when the object is read back.
        dest.writeLong(this.deadlineTime);
        dest.writeString(this.deadlineDetail);
        dest.writeInt(this.timeMilestone);
        dest.writeString(this.principalNameStr);
        dest.writeString(this.principalName);
        dest.writeString(this.insiderName);
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isPrincipal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isInsider ? (byte) 1 : (byte) 0);
        dest.writeString(this.priorityName);
        dest.writeString(this.favoriteFlag);
        dest.writeString(this.taskSchedulePercent);
        dest.writeLong(this.taskStartTime);
        dest.writeString(this.taskStartDateTime);
        dest.writeString(this.deadlineDateTime);
        dest.writeString(this.isMember);
        dest.writeString(this.role);
        // Each typed list is written as its size followed by each element's own writeToParcel
        // output, with no class names. A null list is written as size -1.
        dest.writeTypedList(this.files);
        dest.writeTypedList(this.details);
        dest.writeTypedList(this.labels);
        dest.writeTypedList(this.comments);
        dest.writeTypedList(this.principalData);
        dest.writeTypedList(this.insiderData);
        dest.writeByte(this.editable ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds a model by reading the fields in exactly the order writeToParcel wrote them.
     * CREATOR calls it, and being protected it can also be called from subclasses and from this
     * package.
     */
    protected TaskModel(Parcel in) {
        this.appId = in.readString();
        this.completeTime = in.readString();
        this.createTime = in.readString();
        this.createUser = in.readString();
        this.deadline = in.readString();
        this.entryId = in.readString();
        this.entryName = in.readString();
        this.id = in.readString();
        this.insider = in.readString();
        this.orderIndex = in.readInt();
        this.principal = in.readString();
        this.priority = in.readString();
        this.project = in.readString();
        this.projectName = in.readString();
        this.sourceId = in.readString();
        this.taskContent = in.readString();
        this.taskDesc = in.readString();
        this.taskSchedule = in.readString();
        this.taskSign = in.readString();
        this.taskStatus = in.readString();
        this.type = in.readString();
        this.updateTime = in.readString();
        this.updateUser = in.readString();
        this.projectIsActive = in.readString();
        this.createrlName = in.readString();
        this.userPhoto = in.readString();
        this.deadlineTime = in.readLong();
        this.deadlineDetail = in.readString();
        this.timeMilestone = in.readInt();
        this.principalNameStr = in.readString();
        this.principalName = in.readString();
        this.insiderName = in.readString();
        // Any nonzero byte reads back as true, so true round-trips as 1 to true and false as 0 to
        // false.
        this.isPrincipal = in.readByte() != 0;
        this.isInsider = in.readByte() != 0;
        this.priorityName = in.readString();
        this.favoriteFlag = in.readString();
        this.taskSchedulePercent = in.readString();
        this.taskStartTime = in.readLong();
        this.taskStartDateTime = in.readString();
        this.deadlineDateTime = in.readString();
        this.isMember = in.readString();
        this.role = in.readString();
        // Each list is rebuilt with its element class's CREATOR, so non-null elements come back as
        // that class. A size of -1 yields null, and a size of 0 yields an empty ArrayList.
        this.files = in.createTypedArrayList(FileModel.CREATOR);
        this.details = in.createTypedArrayList(CheckDetailModel.CREATOR);
        this.labels = in.createTypedArrayList(LabelModel.CREATOR);
        this.comments = in.createTypedArrayList(CommentModel.CREATOR);
        this.principalData = in.createTypedArrayList(PrincipalPerson.CREATOR);
        this.insiderData = in.createTypedArrayList(InsiderPerson.CREATOR);
        this.editable = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by name to rebuild TaskModel objects from a
     * Parcel; createFromParcel simply delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<TaskModel> CREATOR = new Parcelable.Creator<TaskModel>() {
        @Override
        public TaskModel createFromParcel(Parcel source) {
            return new TaskModel(source);
        }

        @Override
        public TaskModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null, to be filled by the
            // caller.
            return new TaskModel[size];
        }
    };

}
