/*
 * Lets Android rebuild ResetResult objects from a parcel and allocate typed arrays, using
 * ResetResult's protected constructor from within the same package.
 */
package com.evvalio.byod.portal.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

class ResetResultCreator implements Parcelable.Creator<ResetResult> {
    @Override
    public ResetResult createFromParcel(Parcel source) {
        return new ResetResult(source);
    }

    @Override
    public ResetResult[] newArray(int size) {
        return new ResetResult[size];
    }
}
