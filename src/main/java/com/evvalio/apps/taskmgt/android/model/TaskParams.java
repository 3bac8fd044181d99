/*
 * Bundles a Task, an int statusParam and a TaskModel into one object. It has no parcel or
 * serialization support, and its fields start as null, 0 and null.
 */
package com.evvalio.apps.taskmgt.android.model;

public class TaskParams {
    private Task task;
    private int statusParam;
    private TaskModel model;

    public TaskModel getModel() {
        return model;
    }

    public int getStatusParam() {
        return statusParam;
    }

    public Task getTask() {
        return task;
    }

    public void setModel(TaskModel model) {
        this.model = model;
    }

    public void setStatusParam(int statusParam) {
        this.statusParam = statusParam;
    }

    public void setTask(Task task) {
        this.task = task;
    }
}
