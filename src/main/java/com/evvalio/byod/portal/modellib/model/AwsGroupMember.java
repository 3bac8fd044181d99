/*
 * Describes one member of a group (id, display name, icon, an int manager value and a long time)
 * as a Parcelable bean, alongside string constants naming a table and its columns. The write and
 * read sides of the Parcel walk the fields in the same fixed order.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AwsGroupMember implements Parcelable {


    /**
     * String names for a table and its columns. They are only declared here, and no member of this
     * class reads them.
     */
    public static final String TABLE_GROUP_MEMEBERS = "t_group_members";

    public static final String GROUP_ID          = "t_group_id";
    public static final String MEMBER_ID         = "t_member_id";
    public static final String MEMBER_NAME       = "member_name";
    public static final String MEMBER_ICON       = "member_icon";
    public static final String GROUP_CREATE_TIME = "group_create_time";
    public static final String GROUP_MEMBER_MANAGER = "group_member_manager";


    public static final String SERVER = "server";

    private String memberId;
    private String memberName;
    private String memberIcon;
    /**
     * Kept as an int rather than a boolean, so it travels through the Parcel with writeInt/readInt
     * and any value survives, not just 0 or 1.
     */
    private int memberManager;
    private long time;



    public String getMemberIcon() {
        return memberIcon;
    }

    public String getMemberId() {
        return memberId;
    }

    public int getMemberManager() {
        return memberManager;
    }

    public String getMemberName() {
        return memberName;
    }

    public long getTime() {
        return time;
    }

    public void setMemberIcon(String memberIcon) {
        this.memberIcon = memberIcon;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberManager(int memberManager) {
        this.memberManager = memberManager;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out as memberId, memberName, memberIcon, memberManager, time. The protected
     * constructor must read them back in this exact order, since a Parcel carries no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.memberId);
        dest.writeString(this.memberName);
        dest.writeString(this.memberIcon);
        dest.writeInt(this.memberManager);
        dest.writeLong(this.time);
    }

    public AwsGroupMember() {
    }

    protected AwsGroupMember(Parcel in) {
        this.memberId = in.readString();
        this.memberName = in.readString();
        this.memberIcon = in.readString();
        this.memberManager = in.readInt();
        this.time = in.readLong();
    }

    public static final Parcelable.Creator<AwsGroupMember> CREATOR = new Creator<AwsGroupMember>() {
        @Override
        public AwsGroupMember createFromParcel(Parcel source) {
            return new AwsGroupMember(source);
        }

        @Override
        public AwsGroupMember[] newArray(int size) {
            return new AwsGroupMember[size];
        }
    };
}
