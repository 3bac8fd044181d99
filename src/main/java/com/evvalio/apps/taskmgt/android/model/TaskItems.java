/*
 * Holds two lists of Task objects, waitDoList and todayEndList. Neither list is created here, so
 * both are null until set.
 */
package com.evvalio.apps.taskmgt.android.model;

import java.util.List;

public class TaskItems {

    private List<Task> waitDoList;
    private List<Task> todayEndList;

    public List<Task> getTodayEndList() {
        return todayEndList;
    }

    public List<Task> getWaitDoList() {
        return waitDoList;
    }

    public void setTodayEndList(List<Task> todayEndList) {
        this.todayEndList = todayEndList;
    }

    public void setWaitDoList(List<Task> waitDoList) {
        this.waitDoList = waitDoList;
    }
}
