/*
 * Holds one entry of the common navigation bar, with a title, an int id, a parentId and an
 * optional NavBarOnDeleteListener. Each value is stored and returned as set, and the ints stay 0
 * until set.
 */
package com.evvalio.byod.portal.modellib.model;

/**
 * 通用导航栏的bean
 */

public class NavBarBean {
    private String title;//主标题

    private NavBarOnDeleteListener onDeleteListener;

    private int parentId;

    public int getId() {
        return id;
    }

    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public NavBarOnDeleteListener getOnDeleteListener() {
        return onDeleteListener;
    }

    public void setOnDeleteListener(NavBarOnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
