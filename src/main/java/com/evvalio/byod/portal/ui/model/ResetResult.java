/*
 * Carries a reset response made of message, result and id strings plus a nested Data, and can be
 * passed as a parcel or serialized. writeToParcel writes msg, result, id and then data, and the
 * Parcel constructor reads them back in that same order. Reordering either side would shift values
 * into the wrong fields. CREATOR is a ResetResultCreator, which calls back into the protected
 * constructor.
 */
package com.evvalio.byod.portal.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ResetResult implements Parcelable, Serializable {

    private String msg;
    private String result;
    private String id;
    private Data data;

    public Data getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msg);
        dest.writeString(this.result);
        dest.writeString(this.id);
        // writeParcelable stores the class name with the object, so the reader needs Data's class
        // loader; a null data reads back as null.
        dest.writeParcelable(this.data, flags);
    }

    public ResetResult() {
    }

    protected ResetResult(Parcel in) {
        this.msg = in.readString();
        this.result = in.readString();
        this.id = in.readString();
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Creator<ResetResult> CREATOR = new ResetResultCreator();

    @Override
    public int describeContents() {
        return 0;
    }
}
