/*
 * Groups an int type with a list of ProjectModel objects and a list of Project objects. Neither
 * list is created here, so both stay null until their setters are called. It implements
 * Serializable but not Parcelable.
 */
package com.evvalio.apps.taskmgt.android.model;

import java.io.Serializable;
import java.util.List;

public class ProjectTypes implements Cloneable,Serializable{

    private int type;
    private List<ProjectModel> projects;
    private List<Project> pros;

    public List<ProjectModel> getProjects() {
        return projects;
    }

    public List<Project> getPros() {
        return pros;
    }

    public int getType() {
        return type;
    }


    public void setProjects(List<ProjectModel> projects) {
        this.projects = projects;
    }

    public void setPros(List<Project> pros) {
        this.pros = pros;
    }

    public void setType(int type) {
        this.type = type;
    }


}
