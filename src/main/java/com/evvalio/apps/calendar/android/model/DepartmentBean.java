/*
 * Holds a department's id, name, a member count kept as a String, and a first-position flag as a
 * plain mutable bean without parceling or validation.
 */
package com.evvalio.apps.calendar.android.model;

public class DepartmentBean {
    private String counts;
    private String id;
    private String name;
    /**
     * Set only through setFirst; no accessor derives it.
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
