/*
 * Rebuilds ProcessMessage instances from a Parcel and allocates typed arrays for them, on
 * Android's behalf.
 */
package com.evvalio.rongcloud.kit.message;

import android.os.Parcel;
import android.os.Parcelable;

class ProcessMessageCreator implements Parcelable.Creator<ProcessMessage> {
    @Override
    public ProcessMessage createFromParcel(Parcel in) {
        return new ProcessMessage(in);
    }

    @Override
    public ProcessMessage[] newArray(int size) {
        return new ProcessMessage[size];
    }
}
