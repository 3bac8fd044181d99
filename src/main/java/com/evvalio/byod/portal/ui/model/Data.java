/*
 * Holds an error code and an RSA flag and carries them through Android parcels and Java
 * serialization. writeToParcel and the Parcel constructor must keep the same order: errorCode as a
 * nullable value, then isRSA as one byte. CREATOR rebuilds instances through that constructor.
 */
package com.evvalio.byod.portal.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Data implements Parcelable, Serializable {

    private Integer errorCode;
    private boolean isRSA;

    public Integer getErrorCode() {
        return errorCode;
    }

    public boolean isRSA() {
        return isRSA;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setRSA(boolean RSA) {
        isRSA = RSA;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with the value, so a null errorCode reads back as null.
        dest.writeValue(this.errorCode);
        // Writes 1 for true and 0 for false; the reader treats any nonzero byte as true.
        dest.writeByte(this.isRSA ? (byte) 1 : (byte) 0);
    }

    public Data() {
    }

    protected Data(Parcel in) {
        this.errorCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isRSA = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel source) {
            return new Data(source);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
