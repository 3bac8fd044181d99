/*
 * Holds one chat group: description, icon, name, id, creator, owner, mute and top flags, two
 * member counts, two member lists, server and last update time. The public String constants supply
 * names for a table and its keys, and none of them is read inside this class. The object is passed
 * between components as a Parcelable: flags go as single bytes, the two lists as typed lists, and
 * the Parcel constructor reads fields in the same order they are written.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GroupModel implements Parcelable {
    /**
     * These are names only; this class never reads them, so renaming one does not change
     * parceling.
     */
    public static final String TABLE_GROUP = "GROUPS";
    public static final String GROUP_UID = "group_uid";
    public static final String ID = "id";
    public static final String SERVER = "server";
    public static final String GROUP_NAME = "groupName";
    public static final String GROUP_ICON = "groupIcon";
    public static final String MEMBER_COUNT = "groupMemberCount";
    public static final String OWNER = "owner";
    public static final String LAST_UPDATE = "last_update";
    public static final String CREATE_USER = "create_user";
    public static final String UPDATE_TIME = "groupUpdateTime";
    public static final String STOPNOTIFY = "stop_notify";


    private String groupDesc;//群组描述
    private String groupIcon;//群组头像
    private String groupName;//群组名称
    private String id;//群组Id
    private String createUser;//群组创建人
    private String owner;//群管理者
    /**
     * Defaults to false until set, and is carried through Parcels as a byte.
     */
    private boolean stopNotify;//是否消息免打扰 默认为false
    /**
     * Stored as given, not computed from beans or members. userCount is a separate value with its
     * own setter.
     */
    private int groupMemberCount;

    private boolean top;//是否置顶
    /**
     * Written to the Parcel right after stopNotify and before the two counts.
     */
    private boolean first = false;
    /**
     * Package-private, like members, so classes in this package can reach it without the getter.
     */
    ArrayList<ContactBean> beans;
    private int userCount;
    List<AwsGroupMember> members;

    private String server;
    private long lastUpdate;

    public GroupModel() {
    }

    public ArrayList<ContactBean> getBeans() {
        return beans;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public int getGroupMemberCount() {
        return groupMemberCount;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getId() {
        return id;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public List<AwsGroupMember> getMembers() {
        return members;
    }

    public String getOwner() {
        return owner;
    }

    public String getServer() {
        return server;
    }

    public int getUserCount() {
        return userCount;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isStopNotify() {
        return stopNotify;
    }

    public boolean isTop() {
        return top;
    }

    public void setBeans(ArrayList<ContactBean> beans) {
        this.beans = beans;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public void setGroupMemberCount(int groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setMembers(List<AwsGroupMember> members) {
        this.members = members;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setStopNotify(boolean stopNotify) {
        this.stopNotify = stopNotify;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupDesc);
        dest.writeString(this.groupIcon);
        dest.writeString(this.groupName);
        dest.writeString(this.id);
        dest.writeString(this.createUser);
        dest.writeString(this.owner);
        dest.writeByte(this.stopNotify ? (byte) 1 : (byte) 0);
        dest.writeByte(this.first ? (byte) 1 : (byte) 0);
        dest.writeInt(this.groupMemberCount);
        dest.writeInt(this.userCount);
        dest.writeByte(this.top ? (byte) 1 : (byte) 0);
        // Each list is written as a size followed by its elements, or as a null marker when the
        // list is null.
        dest.writeTypedList(this.beans);
        dest.writeTypedList(this.members);
        dest.writeString(this.server);
        dest.writeLong(this.lastUpdate);
    }

    protected GroupModel(Parcel in) {
        this.groupDesc = in.readString();
        this.groupIcon = in.readString();
        this.groupName = in.readString();
        this.id = in.readString();
        this.createUser = in.readString();
        this.owner = in.readString();
        this.stopNotify = in.readByte() != 0;
        this.first = in.readByte() != 0;
        this.groupMemberCount = in.readInt();
        this.userCount = in.readInt();
        this.top = in.readByte() != 0;
        // Each list is rebuilt with its element type's CREATOR. A list written as null reads back
        // as null, and any other list comes back as a new ArrayList.
        this.beans = in.createTypedArrayList(ContactBean.CREATOR);
        this.members = in.createTypedArrayList(AwsGroupMember.CREATOR);
        this.server = in.readString();
        this.lastUpdate = in.readLong();
    }

    public static final Creator<GroupModel> CREATOR = new Creator<GroupModel>() {
        @Override
        public GroupModel createFromParcel(Parcel source) {
            return new GroupModel(source);
        }

        @Override
        public GroupModel[] newArray(int size) {
            return new GroupModel[size];
        }
    };
}
