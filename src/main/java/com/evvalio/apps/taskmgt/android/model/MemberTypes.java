/*
 * Groups a list of Member objects under one MemberType and parcels both together.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@SuppressWarnings("all")
public class MemberTypes implements Parcelable {

    private MemberType type;
    private List<Member> ms;

    public List<Member> getMs() {
        return ms;
    }

    public MemberType getType() {
        return type;
    }

    public void setMs(List<Member> ms) {
        this.ms = ms;
    }

    public void setType(MemberType type) {
        this.type = type;
    }

    public MemberTypes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes the role as its ordinal, with -1 for no role, so TYPE_COMMON is written as 2 and
        // a null type as -1.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeTypedList(this.ms);
    }

    protected MemberTypes(Parcel in) {
        int tmpType = in.readInt();
        // Reverses the encoding above: -1 becomes null and any other value indexes values(). The
        // member list is then rebuilt with Member.CREATOR in the order it was written.
        this.type = tmpType == -1 ? null : MemberType.values()[tmpType];
        this.ms = in.createTypedArrayList(Member.CREATOR);
    }

    public static final Creator<MemberTypes> CREATOR = new Creator<MemberTypes>() {
        @Override
        public MemberTypes createFromParcel(Parcel source) {
            return new MemberTypes(source);
        }

        @Override
        public MemberTypes[] newArray(int size) {
            return new MemberTypes[size];
        }
    };
}
