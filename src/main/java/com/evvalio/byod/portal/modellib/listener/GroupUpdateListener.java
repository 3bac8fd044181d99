/*
 * One method for each kind of group change, each receiving the affected GroupModel: pinned,
 * unpinned, data updated, notification and do-not-disturb.
 */
package com.evvalio.byod.portal.modellib.listener;

import com.evvalio.byod.portal.modellib.model.GroupModel;

/**
 * Changes of a group conversation (settings or group data), passed on by AwsClient.
 */
public interface GroupUpdateListener {

    void onTopGroup(GroupModel model);

    void onCancelTopGroup(GroupModel model);

    void onUpdateGroup(GroupModel model);

    void onNotifyGroup(GroupModel model);

    void onNotDisturbGroup(GroupModel model);
}
