/*
 * Wraps one listing entry: an int type, a title string, a ProjectModel reference and a Project
 * reference, and either reference may be null. It is written to a Parcel in the fixed order type,
 * ProjectModel, Project, title. The protected constructor must read in that same order so that
 * each value lands in the right field.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ProjectItem implements Parcelable,Cloneable,Serializable{

    private int type;

    //项目对象
    private ProjectModel project;
    //分组对象
    private Project pro;
    //标记，根据ProjectStatus来分类
    private String typeTitle;

    public ProjectItem() {

    }

    public Project getPro() {
        return pro;
    }

    public ProjectModel getProject() {
        return project;
    }

    public int getType() {
        return type;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setPro(Project pro) {
        this.pro = pro;
    }

    public void setProject(ProjectModel project) {
        this.project = project;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(type);
        // writeParcelable also records each object's class name, and writes a null marker when the
        // field is null. The reader can then restore the object with the matching class loader.
        dest.writeParcelable(project, flags);
        dest.writeParcelable(pro, flags);
        dest.writeString(typeTitle);

    }

    public static final Creator<ProjectItem> CREATOR = new Creator<ProjectItem>() {

        @Override
        public ProjectItem createFromParcel(Parcel source) {
            return new ProjectItem(source);
        }

        @Override
        public ProjectItem[] newArray(int size) {
            return new ProjectItem[size];
        }
    };

    protected ProjectItem(Parcel in) {
        this.type = in.readInt();
        this.project = in.readParcelable(ProjectModel.class.getClassLoader());
        this.pro = in.readParcelable(Project.class.getClassLoader());
        this.typeTitle = in.readString();
    }
}
