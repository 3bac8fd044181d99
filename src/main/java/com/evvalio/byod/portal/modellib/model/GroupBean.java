/*
 * groupCount starts at 0, and this class offers only a getter for it.
 */
package com.evvalio.byod.portal.modellib.model;

/**
 * The "my groups" row of the contact list, with the number of groups the user belongs to.
 */
public class GroupBean {

    private int groupCount;

    public int getGroupCount() {
        return groupCount;
    }
}
