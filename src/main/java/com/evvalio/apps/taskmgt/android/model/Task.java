/*
 * Carries one task: an id, a name and an int progress value; end time, status, creator, executor,
 * insider and project name strings; and lists of CheckModel, AttachModel and Comment objects.
 * writeToParcel flattens it into a Parcel, and the private Parcel constructor reads the twelve
 * fields back in exactly the order they were written. The three lists go through each element
 * type's own CREATOR, so those types must also keep their write and read sides in step.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Task implements Parcelable{

    private String id;
    private String name;
    private int process;
    /**
     * This list and the other two start empty so that readTypedList can fill them in place when a
     * task is rebuilt from a Parcel.
     */
    private List<CheckModel> checkList=new ArrayList<>();
    private String endTime;
    private String status;
    private String creator;
    private String executor;
    private String insider;
    private String projectName;
    private List<AttachModel> attachs=new ArrayList<>();
    private List<Comment> commentList=new ArrayList<>();

    public List<AttachModel> getAttachs() {
        return attachs;
    }

    public List<CheckModel> getCheckList() {
        return checkList;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public String getCreator() {
        return creator;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExecutor() {
        return executor;
    }

    public String getId() {
        return id;
    }

    public String getInsider() {
        return insider;
    }

    public String getName() {
        return name;
    }

    public int getProcess() {
        return process;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getStatus() {
        return status;
    }

    public void setAttachs(List<AttachModel> attachs) {
        this.attachs = attachs;
    }

    public void setCheckList(List<CheckModel> checkList) {
        this.checkList = checkList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExecutor(String executor) {
        this.executor = executor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInsider(String insider) {
        this.insider = insider;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {

        // Returns 0 because nothing special, such as a file descriptor, is written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(process);
        // The check list sits between process and endTime in the stream. Moving it on only one
        // side would make every later read pick up the wrong data.
        dest.writeTypedList(checkList);
        dest.writeString(endTime);
        dest.writeString(status);
        dest.writeString(creator);
        dest.writeString(executor);
        dest.writeString(insider);
        dest.writeString(projectName);
        dest.writeTypedList(attachs);
        dest.writeTypedList(commentList);

    }

    public static final Creator<Task> CREATOR=new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    public Task() {

    }

    private Task(Parcel in) {

        // Calling the no-arg constructor runs the list initialisers before readTypedList fills
        // them.
        this();
        this.id=in.readString();
        this.name=in.readString();
        this.process=in.readInt();
        in.readTypedList(checkList,CheckModel.CREATOR);
        this.endTime=in.readString();
        this.status=in.readString();
        this.creator=in.readString();
        this.executor=in.readString();
        this.insider=in.readString();
        this.projectName=in.readString();
        in.readTypedList(attachs,AttachModel.CREATOR);
        // Comments are read last because writeToParcel writes them last.
        in.readTypedList(commentList,Comment.CREATOR);

    }
}
