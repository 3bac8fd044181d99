// Stand-in for the RongCloud IM kit (not served by any registry): the cache of user, group and group-member info.
// A miss asks the app's provider (RongIM.setUserInfoProvider ...) and keeps a non-null answer; every refresh is
// posted on the kit's bus (io.rong.eventbus) so screens showing that user or group can update.
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, GroupUserInfo> groupUsers = new HashMap<>();
    private RongIM.UserInfoProvider userInfoProvider;
    private RongIM.GroupInfoProvider groupInfoProvider;
    private RongIM.GroupUserInfoProvider groupUserInfoProvider;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfoProvider(RongIM.UserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public void setGroupInfoProvider(RongIM.GroupInfoProvider provider) {
        groupInfoProvider = provider;
    }

    public void setGroupUserInfoProvider(RongIM.GroupUserInfoProvider provider) {
        groupUserInfoProvider = provider;
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        UserInfo info;
        synchronized (this) {
            info = users.get(userId);
        }
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null) {
                synchronized (this) {
                    users.put(userId, info);
                }
            }
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        if (groupId == null) return null;
        Group group;
        synchronized (this) {
            group = groups.get(groupId);
        }
        if (group == null && groupInfoProvider != null) {
            group = groupInfoProvider.getGroupInfo(groupId);
            if (group != null) {
                synchronized (this) {
                    groups.put(groupId, group);
                }
            }
        }
        return group;
    }

    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        if (groupId == null || userId == null) return null;
        String key = groupId + "/" + userId;
        GroupUserInfo info;
        synchronized (this) {
            info = groupUsers.get(key);
        }
        if (info == null && groupUserInfoProvider != null) {
            info = groupUserInfoProvider.getGroupUserInfo(groupId, userId);
            if (info != null) {
                synchronized (this) {
                    groupUsers.put(key, info);
                }
            }
        }
        return info;
    }

    public void setUserInfo(UserInfo info) {
        if (info == null || info.getUserId() == null) return;
        synchronized (this) {
            users.put(info.getUserId(), info);
        }
        EventBus.getDefault().post(info);
    }

    public void setGroupInfo(Group group) {
        if (group == null || group.getId() == null) return;
        synchronized (this) {
            groups.put(group.getId(), group);
        }
        EventBus.getDefault().post(group);
    }

    public void setGroupUserInfo(GroupUserInfo info) {
        if (info == null || info.getGroupId() == null || info.getUserId() == null) return;
        synchronized (this) {
            groupUsers.put(info.getGroupId() + "/" + info.getUserId(), info);
        }
        EventBus.getDefault().post(info);
    }
}
