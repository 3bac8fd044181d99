/*
 * Rebuilds an OperateModel from a Parcel by reading id, name, type and code, in that order, into
 * its package-visible fields. Whatever writes the parcel has to emit the same four strings in the
 * same order.
 */
package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;
import android.os.Parcelable;

class OperateModelCreator implements Parcelable.Creator<OperateModel> {

    @Override
    public OperateModel createFromParcel(Parcel source) {
        OperateModel model = new OperateModel();
        model.id = source.readString();
        model.name = source.readString();
        model.type = source.readString();
        model.code = source.readString();
        return model;
    }

    @Override
    public OperateModel[] newArray(int size) {

        return new OperateModel[size];
    }

}
