/*
 * String constants that name UI and data events, grouped by area: app-cache files, H5 cache files,
 * message lists, the app list, organisation and server switching, file list updates and group
 * members. Each value is a distinct string, so sender and receiver must agree on these exact
 * spellings. Changing a value changes the key for every party that uses it.
 */
package com.evvalio.byod.portal.modellib.eventbus.event;

public class EventType {

    public static final String FILE_APPCACHE_CLICK = "FileAppCacheClick"; //应用缓存文件点击事件
    public static final String FILE_APPCACHE_SELECTCLICK = "FileAppCacheSelectClick"; //应用缓存文件选择状态点击事件
    public static final String FILE_APPCACHE_LONGCLICK = "FileAppCacheLongClick"; //应用缓存文件长按事件

    public static final String H5FILE_APPCACHE_CLICK = "H5FileAppCacheClick"; //H5应用缓存文件点击事件
    public static final String H5FILE_APPCACHE_SELECTCLICK = "H5FileAppCacheSelectClick"; //H5应用缓存文件选择状态点击事件
    public static final String H5FILE_APPCACHE_LONGCLICK = "H5FileAppCacheLongClick"; //H5应用缓存文件长按事件

    /**
     * The values do not always match the constant names, e.g. MESSAGE_FRAGMENT_REFRUSH holds
     * "MessageFragmenRefrush". Always compare against the constant rather than a hand-typed
     * string.
     */
    public static final String MESSAGE_FRAGMENT_REFRUSH = "MessageFragmenRefrush"; //消息列表
    public static final String MESSAGE_FRAGMENT_REFRUSH_COUNT = "MessageFragmenRefrushCount"; //消息批量
    public static final String MESSAGE_NOTIFY_FRAGMENT_REFRUSH = "MessageNotifyFragmenRefrush"; //消息通知列表
    public static final String MESSAGE_LOCAL_FRAGMENT_REFRUSH = "MessageLocalFragmenRefrush"; //本地消息列表
    public static final String MESSAGE_SELECT_CLICK = "MessageSelectClick"; //消息选择模式点击事件
    public static final String MESSAGE_MORE_CLICK = "MessageMoreClick"; //消息选择模式底部更多点击事件
    public static final String MESSAGE_GETRONG_FRAGMENT_REFRUSH = "MessageGetRongFragmenRefrush"; //融云消息通知列表刷新
    public static final String MESSAGE_FRAGMENT_MENU = "MessageFragmenMenu"; //消息界面右上角按键按下

    /**
     * In this group the values use "Fragmen", and APP_FRAGMENT_SHORT_CLICK uses "SHORT" in upper
     * case, so string matching depends on this exact spelling and case.
     */
    public static final String APP_FRAGMENT_SHORT_CLICK = "AppFragmenSHORTClick"; //应用列表
    public static final String APP_FRAGMENT_LONG_CLICK = "AppFragmenLongClick"; //应用列表编辑长按
    public static final String APP_FRAGMENT_MORE_CLICK = "AppFragmenMoreClick"; //应用列表常用更多多选图标
    public static final String APP_FRAGMENT_CANCEL_EDIT = "AppFragmenCancelEdit"; //取消编辑状态
    public static final String APP_FRAGMENT_REFRUSH = "AppFragmenRefrush"; //应用列表刷新
    public static final String FILE_MORE_CLICK = "FileMoreClick"; //文件界面应用底部更多点击事件
    public static final String H5FILE_MORE_CLICK = "H5FileMoreClick"; //H5应用底部更多点击事件


    public static final String MUL_ORG_CLICK = "MulOrgClick"; //多组织展开收起点击事件
    public static final String MUL_ORG_LONGCLICK = "MulOrgLongClick"; //切换组织事件
    public static final String SERVER_CHANGE = "ServerChange"; //切换服务器事件
    /**
     * The constant name mixes cases as MESSAGE_FRAGMENT_arrived, and its value is
     * "MessageFragmenArrived".
     */
    public static final String MESSAGE_FRAGMENT_arrived = "MessageFragmenArrived"; //消息到达事件
    public static final String FILEMANAGER_LIST_UPDATE = "FileManagerListUpdate"; //刷新列表事件

    public static final String GROUP_MEMBERS_SELECT = "GroupMembersSelect"; //关闭群组成员管理删除选择
    public static final String GROUP_MEMBERS_SELECT_ADD = "GroupMembersSelectAdd"; //添加群组成员
    /**
     * This constant and GROUP_MEMBERS_SELECT_ADD carry the same trailing description, but their
     * values differ, so receivers can tell a search-based add from a plain add.
     */
    public static final String GROUP_MEMBERS_SELECT_SEARCH_ADD = "GroupMembersSelectSearchAdd"; //添加群组成员
    public static final String GROUP_MEMBERS_SELECT_DELETE = "GroupMembersSelectDelete"; //删除群组成员
    public static final String GROUP_MEMBERS_SELECT_SEARCH_DELETE = "GroupMembersSelectSearchDelete"; //删除群组成员
    public static final String GROUP_MEMBERS_SELECT_INVITE = "GroupMembersSelectInvite"; //邀请群组成员
    public static final String GROUP_MEMBERS_MENTION_CLICK = "GroupMembersMentionClick"; //群组@成员
}
