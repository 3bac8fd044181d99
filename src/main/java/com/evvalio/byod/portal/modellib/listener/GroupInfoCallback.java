/*
 * Single-method callback that receives the refreshed IM group.
 */
package com.evvalio.byod.portal.modellib.listener;

import io.rong.imlib.model.Group;

/** Told when a group's data has been fetched and cached. */
public interface GroupInfoCallback {

    void onGroupInfoRefresh(Group group);
}
