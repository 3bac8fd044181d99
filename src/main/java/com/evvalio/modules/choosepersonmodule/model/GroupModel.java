/*
 * Plain holder for a chat group's id, name and icon, filled through setters and read through
 * getters, with no parcelling or logic.
 */
package com.evvalio.modules.choosepersonmodule.model;

/**
 * A chat group as the member pickers read it from the server's group JSON: id, name and icon.
 */
public class GroupModel {
    private String id;
    private String groupName;
    private String groupIcon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }
}
