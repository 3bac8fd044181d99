/*
 * Holds an attachment's id and name so Android can pass it between components as a Parcelable.
 * writeToParcel and the private Parcel constructor form a pair, and CREATOR is the entry point
 * Android uses to rebuild an instance.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AttachModel implements Parcelable {
    private String attachId;
    private String attachName;

    public String getAttachId() {
        return attachId;
    }

    public String getAttachName() {
        return attachName;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.attachId);
        dest.writeString(this.attachName);
    }

    public AttachModel() {
    }

    /**
     * Reads in the same order as writeToParcel; swapping the two reads would put the name into
     * attachId and the id into attachName.
     */
    private AttachModel(Parcel in) {
        this.attachId = in.readString();
        this.attachName = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one object; newArray only allocates an array whose
     * slots are all null.
     */
    public static final Parcelable.Creator<AttachModel> CREATOR = new Parcelable.Creator<AttachModel>() {
        @Override
        public AttachModel createFromParcel(Parcel source) {
            return new AttachModel(source);
        }

        @Override
        public AttachModel[] newArray(int size) {
            return new AttachModel[size];
        }
    };
}
