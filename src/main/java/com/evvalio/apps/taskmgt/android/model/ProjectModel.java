/*
 * Describes a project: id, name, an int progress value, an int type, explanation, creation time
 * and creator strings, a status held as both a string and an int id, and a list of ProjectGroup
 * objects. Parceling it writes a nested tree, because each group writes its own tasks in turn.
 * writeToParcel and the private Parcel constructor walk the fields in one fixed order that differs
 * from the declaration order. Any new field has to be added at the same position on both sides.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectModel implements  Parcelable, Cloneable, Serializable {


    private String projectId;
    private String projectName;
    private int projectPocess;
    private int projectType;
    private String projectExplain;
    private String projectCreateTime;
    private String projectCreator;
    private String projectStatus;
    private int projectStatusId;
    /**
     * Starts as an empty list so that the Parcel constructor has a list for readTypedList to fill
     * with ProjectGroup.CREATOR.
     */
    private List<ProjectGroup> projectGroups=new ArrayList<>();


    public String getProjectCreateTime() {
        return projectCreateTime;
    }

    public String getProjectCreator() {
        return projectCreator;
    }

    public String getProjectExplain() {
        return projectExplain;
    }

    public List<ProjectGroup> getProjectGroups() {
        return projectGroups;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public int getProjectPocess() {
        return projectPocess;
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    public int getProjectStatusId() {
        return projectStatusId;
    }

    public int getProjectType() {
        return projectType;
    }

    public void setProjectCreateTime(String projectCreateTime) {
        this.projectCreateTime = projectCreateTime;
    }

    public void setProjectCreator(String projectCreator) {
        this.projectCreator = projectCreator;
    }

    public void setProjectExplain(String projectExplain) {
        this.projectExplain = projectExplain;
    }

    public void setProjectGroups(List<ProjectGroup> projectGroups) {
        this.projectGroups = projectGroups;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectPocess(int projectPocess) {
        this.projectPocess = projectPocess;
    }

    public void setProjectStatus(String projectStatus) {
        this.projectStatus = projectStatus;
    }

    public void setProjectStatusId(int projectStatusId) {
        this.projectStatusId = projectStatusId;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(projectId);
        dest.writeString(projectName);
        dest.writeInt(projectPocess);
        dest.writeString(projectExplain);
        dest.writeString(projectCreateTime);
        dest.writeString(projectCreator);
        dest.writeString(projectStatus);
        dest.writeInt(projectStatusId);
        // The groups follow the status id, and each group carries its own tasks. For example, a
        // project with 2 groups of 3 tasks each writes 6 Task records inside this one call.
        dest.writeTypedList(projectGroups);
        // projectType is written last, after the groups list, and not next to projectPocess. The
        // Parcel constructor reads it last as well.
        dest.writeInt(projectType);

    }

    public static final Creator<ProjectModel> CREATOR = new Creator<ProjectModel>() {

        @Override
        public ProjectModel createFromParcel(Parcel in) {
            return new ProjectModel(in);
        }

        @Override
        public ProjectModel[] newArray(int size) {
            return new ProjectModel[size];
        }
    };

    public ProjectModel() {

    }

    private ProjectModel(Parcel in){

        // Calling the no-arg constructor runs the field initialisers, so projectGroups already
        // exists when it is filled below.
        this();
        this.projectId=in.readString();
        this.projectName=in.readString();
        this.projectPocess=in.readInt();
        this.projectExplain=in.readString();
        this.projectCreateTime=in.readString();
        this.projectCreator=in.readString();
        this.projectStatus=in.readString();
        this.projectStatusId=in.readInt();
        in.readTypedList(projectGroups,ProjectGroup.CREATOR);
        this.projectType=in.readInt();

    }

}
