/*
 * Pairs a ProjectEntry with a ProjectGroup and an int groupType; it only stores and returns them,
 * so the code using this class defines what groupType means.
 */
package com.evvalio.apps.taskmgt.android.model;

public class GroupItem {
	private ProjectEntry entry;
	private ProjectGroup group;
	private int groupType;

	public ProjectEntry getEntry() {
		return entry;
	}

	public ProjectGroup getGroup() {
		return group;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setEntry(ProjectEntry entry) {
		this.entry = entry;
	}

	public void setGroup(ProjectGroup group) {
		this.group = group;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}
	
}
