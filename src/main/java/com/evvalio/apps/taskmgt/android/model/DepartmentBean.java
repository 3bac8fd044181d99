/*
 * Holds a department's id, name and counts as strings, plus a first flag that stays false until
 * setFirst is called; it has no logic or serialization of its own.
 */
package com.evvalio.apps.taskmgt.android.model;

public class DepartmentBean {

	private String counts;
	private String id;
	private boolean first;
	private String name;

	public String getCounts() {
		return counts;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isFirst() {
		return first;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
