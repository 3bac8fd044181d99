/*
 * Wraps one list entry that holds an int type, a Member, a count, a title and a MemberType, and
 * can be passed through Android Parcels. Reading and writing use one fixed field order. The enum
 * is sent as its ordinal, with -1 standing for null. This ties the parcel format to MemberType's
 * declaration order.
 */
package com.evvalio.apps.calendar.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberItem implements Parcelable {

    private int type;

    private Member member;

    private int memberCount;

    private String memberTitle;

    private MemberType memberType;

    public MemberItem() {

    }

    /**
     * Reads type, member, count, title and the enum ordinal in the same order writeToParcel writes
     * them.
     */
    protected MemberItem(Parcel in) {
        type = in.readInt();
        // Uses Member's own class loader so the nested Parcelable can be found when the parcel is
        // unpacked.
        member = in.readParcelable(Member.class.getClassLoader());
        memberCount = in.readInt();
        memberTitle = in.readString();
        int tmpMemberType = in.readInt();
        // The -1 sentinel restores null. Any other value indexes values(), so an ordinal outside
        // the enum's range throws ArrayIndexOutOfBoundsException.
        this.memberType = tmpMemberType == -1 ? null : MemberType.values()[tmpMemberType];
    }

    public Member getMember() {
        return member;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getMemberTitle() {
        return memberTitle;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public int getType() {
        return type;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMemberTitle(String memberTitle) {
        this.memberTitle = memberTitle;
    }

    public void setMemberType(MemberType memberType) {
        this.memberType = memberType;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeParcelable(this.member, flags);
        dest.writeInt(this.memberCount);
        dest.writeString(this.memberTitle);
        // Writes -1 for a missing memberType, since a real ordinal is never negative.
        dest.writeInt(this.memberType == null ? -1 : this.memberType.ordinal());
    }

    public static final Creator<MemberItem> CREATOR = new Creator<MemberItem>() {
        @Override
        public MemberItem createFromParcel(Parcel in) {
            return new MemberItem(in);
        }

        @Override
        public MemberItem[] newArray(int size) {
            return new MemberItem[size];
        }
    };
}
