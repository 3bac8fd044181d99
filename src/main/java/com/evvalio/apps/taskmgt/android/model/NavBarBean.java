/*
 * Holds one navigation bar item: an integer id, a title, the id of its parent item, and a
 * NavBarOnDeleteListener. It has no logic. Because the listener is stored with the item, code that
 * has the item can reach the callback without a separate lookup.
 */
package com.evvalio.apps.taskmgt.android.model;

import com.evvalio.apps.taskmgt.android.ui.adapter.listener.NavBarOnDeleteListener;

@SuppressWarnings("all")
public class NavBarBean {
    private int id;
    private String title;
    private int parentId;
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
