/*
 * Single-method callback that receives a refreshed IM user's info.
 */
package com.evvalio.byod.portal.modellib.listener;

import io.rong.imlib.model.UserInfo;

/** Told when a user's data has been fetched and cached. */
public interface UserInfoCallback {

    void onUserInfoRefresh(UserInfo info);
}
