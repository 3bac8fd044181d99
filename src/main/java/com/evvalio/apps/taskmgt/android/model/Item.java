/*
 * Holds a single Task, a list of Tasks, an int type and a typeName. The fields are independent:
 * nothing checks that the single task belongs to the list, and the list reference is stored as
 * passed.
 */
package com.evvalio.apps.taskmgt.android.model;

import java.util.List;

public class Item {

	private Task task;
	private int type;
	private List<Task> tasks;
	private String typeName;

	public Task getTask() {
		return task;
	}

	public List<Task> getTasks() {
		return tasks;
	}

	public int getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	public void setTasks(List<Task> tasks) {
		this.tasks = tasks;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
