/*
 * Callbacks that show an action sheet for one MemberItem or start choosing members of a given
 * MemberType.
 */
package com.evvalio.apps.taskmgt.android.interfaces;

import com.evvalio.apps.taskmgt.android.model.MemberItem;
import com.evvalio.apps.taskmgt.android.model.MemberType;

public interface ProjectMembersParam {
    void showPopSheet(MemberItem item);

    void chooseMember(MemberType flag);
}
