/*
 * Groups a list of Member objects under one MemberType for passing through Android Parcels. The
 * type goes out as its ordinal, or -1 for null. The list goes through Parcel's typed-list calls
 * using Member.CREATOR. getMs and setMs expose that list directly.
 */
package com.evvalio.apps.calendar.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MemberTypes implements Parcelable {

    private MemberType type;

    private List<Member> members;

    public MemberTypes() {

    }

    /**
     * Reads the type first, then the list, matching writeToParcel. A list written as null comes
     * back from createTypedArrayList as null.
     */
    protected MemberTypes(Parcel in) {
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : MemberType.values()[tmpType];
        this.members = in.createTypedArrayList(Member.CREATOR);
    }

    /**
     * Returns the stored list itself, so changes by the caller show up in this object.
     */
    public List<Member> getMs() {
        return members;
    }

    public MemberType getType() {
        return type;
    }

    public void setMs(List<Member> members) {
        this.members = members;
    }

    public void setType(MemberType type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses -1 for a null type so the constructor can restore null.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeTypedList(this.members);
    }

    public static final Creator<MemberTypes> CREATOR = new Creator<MemberTypes>() {
        @Override
        public MemberTypes createFromParcel(Parcel in) {
            return new MemberTypes(in);
        }

        @Override
        public MemberTypes[] newArray(int size) {
            return new MemberTypes[size];
        }
    };
}
