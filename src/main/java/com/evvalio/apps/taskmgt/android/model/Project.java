/*
 * Carries one project's details, its stages, its members split into four role lists, and its
 * files, and makes the whole graph parcelable. writeToParcel flattens the strings first, then the
 * isManager flag as a byte, then six typed lists. The protected Parcel constructor reads them back
 * in that same order, using the CREATOR of ProjectEntry, Member or FileModel for each list.
 * Because a Parcel holds no field names, any field added or moved must be changed identically in
 * both methods.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("all")
public class Project implements Parcelable,Cloneable,Serializable {

    private String createTime; // 创建时间
    private String createUser; // 创建用户
    private String id; // 项目ID
    private String isCommon; // 是否默认项目
    private String memberType; // 成员类型，admin知识库管理员、creator创建者、common普通成员
    private String projectDesc; // 项目描述
    private String projectIcon; // 图标
    private String projectName; // 项目名称
    private String projectNo; // 项目编号
    private String projectStatus; // 状态
    private String projectType; // 项目类型
    private String updateTime; // 更新时间
    private String updateUser; // 更新用户
    private String favoriteFlag; // 收藏标记
    private String createUserName; // 创建人名字
    /**
     * Kept as a string and no setter checks its range, so a caller that needs a number must parse
     * and validate it.
     */
    private String ratio; // 项目进度0-100,100已完成
    /**
     * Set through setIsManager and parcelled as a single byte. Nothing here keeps it in sync with
     * memberType or with the member lists.
     */
    private boolean isManager;

    public boolean isManager() {
        return isManager;
    }

    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    public List<ProjectEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<ProjectEntry> entries) {
        this.entries = entries;
    }

    /**
     * Stages of the project. It is declared after the accessors that use it, which Java allows
     * because fields are visible throughout the class.
     */
    private List<ProjectEntry> entries;

    /**
     * Members grouped by role, one list per role. A member can be placed in any list, since no
     * check ties a list to the member's own memberType string.
     */
    private List<Member> managerList;
    private List<Member> createList;
    private List<Member> normalList;
    private List<Member> leaderList;

    /**
     * Attached files, parcelled last with FileModel.CREATOR.
     */
    private List<FileModel> files;


    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getId() {
        return id;
    }

    public String getIsCommon() {
        return isCommon;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getProjectDesc() {
        return projectDesc;
    }

    public String getProjectIcon() {
        return projectIcon;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectNo() {
        return projectNo;
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    public String getProjectType() {
        return projectType;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setIsCommon(String isCommon) {
        this.isCommon = isCommon;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public void setProjectDesc(String projectDesc) {
        this.projectDesc = projectDesc;
    }

    public void setProjectIcon(String projectIcon) {
        this.projectIcon = projectIcon;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectNo(String projectNo) {
        this.projectNo = projectNo;
    }

    public void setProjectStatus(String projectStatus) {
        this.projectStatus = projectStatus;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getFavoriteFlag() {
        return favoriteFlag;
    }

    public void setFavoriteFlag(String favoriteFlag) {
        this.favoriteFlag = favoriteFlag;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public List<Member> getCreateList() {
        return createList;
    }

    public List<Member> getLeaderList() {
        return leaderList;
    }

    public List<Member> getManagerList() {
        return managerList;
    }

    public List<Member> getNormalList() {
        return normalList;
    }

    public void setCreateList(List<Member> createList) {
        this.createList = createList;
    }

    public void setLeaderList(List<Member> leaderList) {
        this.leaderList = leaderList;
    }

    public void setManagerList(List<Member> managerList) {
        this.managerList = managerList;
    }

    public void setNormalList(List<Member> normalList) {
        this.normalList = normalList;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }



    public List<FileModel> getFiles() {
        return files;
    }

    public void setFiles(List<FileModel> files) {
        this.files = files;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The 16 string fields go first, in declaration order; null strings come back as null.
        dest.writeString(this.createTime);
        dest.writeString(this.createUser);
        dest.writeString(this.id);
        dest.writeString(this.isCommon);
        dest.writeString(this.memberType);
        dest.writeString(this.projectDesc);
        dest.writeString(this.projectIcon);
        dest.writeString(this.projectName);
        dest.writeString(this.projectNo);
        dest.writeString(this.projectStatus);
        dest.writeString(this.projectType);
        dest.writeString(this.updateTime);
        dest.writeString(this.updateUser);
        dest.writeString(this.favoriteFlag);
        dest.writeString(this.createUserName);
        dest.writeString(this.ratio);
        // Stored as one byte, 1 for true and 0 for false; the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.isManager ? (byte) 1 : (byte) 0);
        // Each typed list writes its size, then each element through its own writeToParcel. A null
        // list is written as -1 and comes back as null rather than an empty list, so readers of
        // these lists must still check for null.
        dest.writeTypedList(this.entries);
        dest.writeTypedList(this.managerList);
        dest.writeTypedList(this.createList);
        dest.writeTypedList(this.normalList);
        dest.writeTypedList(this.leaderList);
        dest.writeTypedList(this.files);
    }

    /**
     * Empty constructor for building a project through setters; all references start null and
     * isManager starts false.
     */
    public Project() {
    }

    protected Project(Parcel in) {
        this.createTime = in.readString();
        this.createUser = in.readString();
        this.id = in.readString();
        this.isCommon = in.readString();
        this.memberType = in.readString();
        this.projectDesc = in.readString();
        this.projectIcon = in.readString();
        this.projectName = in.readString();
        this.projectNo = in.readString();
        this.projectStatus = in.readString();
        this.projectType = in.readString();
        this.updateTime = in.readString();
        this.updateUser = in.readString();
        this.favoriteFlag = in.readString();
        this.createUserName = in.readString();
        this.ratio = in.readString();
        this.isManager = in.readByte() != 0;
        // The six lists are rebuilt in write order. Each needs its element type's CREATOR: entries
        // use ProjectEntry.CREATOR, the four role lists use Member.CREATOR and files use
        // FileModel.CREATOR.
        this.entries = in.createTypedArrayList(ProjectEntry.CREATOR);
        this.managerList = in.createTypedArrayList(Member.CREATOR);
        this.createList = in.createTypedArrayList(Member.CREATOR);
        this.normalList = in.createTypedArrayList(Member.CREATOR);
        this.leaderList = in.createTypedArrayList(Member.CREATOR);
        this.files = in.createTypedArrayList(FileModel.CREATOR);
    }

    /**
     * Android finds this static field by name to rebuild Project instances and arrays from a
     * Parcel.
     */
    public static final Creator<Project> CREATOR = new Creator<Project>() {
        @Override
        public Project createFromParcel(Parcel source) {
            return new Project(source);
        }

        @Override
        public Project[] newArray(int size) {
            return new Project[size];
        }
    };
}
