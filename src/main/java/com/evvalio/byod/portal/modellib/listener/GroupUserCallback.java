/*
 * Single-method callback that receives one refreshed group member's info.
 */
package com.evvalio.byod.portal.modellib.listener;

import io.rong.imkit.model.GroupUserInfo;

/** Told when a group member's data has been fetched and cached. */
public interface GroupUserCallback {

    void onGroupUserRefresh(GroupUserInfo info);
}
