/*
 * Describes one navigation-bar entry with a title, its own id, a parent id, and the delete
 * listener to call for it. It is a plain mutable bean; nothing here calls the listener.
 */
package com.evvalio.apps.calendar.android.model;

import com.evvalio.apps.calendar.android.ui.listener.NavBarOnDeleteListener;

public class NavBarBean {
    /**
     * 标题
     */
    private String title;
    /**
     * id,父id
     */
    private int id;
    /**
     * Holds the parent entry's id; 0 is the default when it is never set.
     */
    private int parentId;
    /**
     * Kept as a plain reference, so the bean keeps the listener reachable for as long as the bean
     * lives.
     */
    private NavBarOnDeleteListener onDeleteListener;

    public int getId() {
        return id;
    }

    public NavBarOnDeleteListener getOnDeleteListener() {
        return onDeleteListener;
    }

    public int getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOnDeleteListener(NavBarOnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
