/*
 * Describes a member by ID, name, department, position and MemberType, and makes it parcelable so
 * it can be passed between Android components. writeToParcel and the private Parcel constructor
 * share one field order: the nested MemberType first, then four strings. CREATOR is how Android
 * rebuilds instances from a Parcel.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("all")
public class MemberModel implements Parcelable {


    private MemberType memberType;
    private String memberId;
    private String memberName;
    private String memberDept;
    private String memberPos;

    public String getMemberDept() {
        return memberDept;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberPos() {
        return memberPos;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public void setMemberDept(String memberDept) {
        this.memberDept = memberDept;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMemberPos(String memberPos) {
        this.memberPos = memberPos;
    }

    public void setMemberType(MemberType memberType) {
        this.memberType = memberType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The MemberType is written as a nested Parcelable, so its own writeToParcel stores the
        // ordinal. The flag argument 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE and is passed
        // through to it.
        dest.writeParcelable(this.memberType, 1);
        dest.writeString(this.memberId);
        dest.writeString(this.memberName);
        dest.writeString(this.memberDept);
        dest.writeString(this.memberPos);
    }

    public MemberModel() {
    }

    private MemberModel(Parcel in) {
        // The MemberType class loader is passed so Parcel can find the enum's CREATOR; this read
        // must stay first to match the write order.
        this.memberType = in.readParcelable(MemberType.class.getClassLoader());
        this.memberId = in.readString();
        this.memberName = in.readString();
        this.memberDept = in.readString();
        this.memberPos = in.readString();
    }

    public static final Creator<MemberModel> CREATOR = new Creator<MemberModel>() {
        @Override
        public MemberModel createFromParcel(Parcel source) {
            return new MemberModel(source);
        }

        @Override
        public MemberModel[] newArray(int size) {
            return new MemberModel[size];
        }
    };
}
