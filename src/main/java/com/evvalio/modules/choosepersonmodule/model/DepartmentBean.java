/*
 * Plain holder for one department row of the picker list, with getters and setters only and no
 * parcelling.
 */
package com.evvalio.modules.choosepersonmodule.model;

/**
 * A department in the person picker: id, name and head count; "first" marks the first department
 * row of a list. Same shape as the calendar / taskmgt pickers' DepartmentBean.
 */
public class DepartmentBean {
    /**
     * A string, set as the text of the row's count view.
     */
    private String counts;
    private String id;
    private String name;
    /**
     * When true, ContentSelectAdapter shows the department title view above this row.
     */
    private boolean first;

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
