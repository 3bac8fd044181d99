/*
 * Holds a check item's id, title and two flags, for selection and for the action row, and passes
 * them through a Parcel. Unlike the other models here, it writes each boolean as a one-element
 * boolean array and not as a single byte. The reads in the private constructor must follow the
 * write order: id, title, checked, then action flag.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckModel implements Parcelable {

    private String checkId;
    private String checkTitle;
    private boolean isChecked;  //选中
    private boolean isMostAction;   //操作项

    public String getCheckId() {
        return checkId;
    }

    public String getCheckTitle() {
        return checkTitle;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isMostAction() {
        return isMostAction;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public void setCheckTitle(String checkTitle) {
        this.checkTitle = checkTitle;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setIsMostAction(boolean isMostAction) {
        this.isMostAction = isMostAction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.checkId);
        dest.writeString(this.checkTitle);
        // Each flag is wrapped in a one-element array, and writeBooleanArray stores the length
        // before the value, so every flag takes two slots in the Parcel.
        dest.writeBooleanArray(new boolean[]{this.isChecked});
        dest.writeBooleanArray(new boolean[]{this.isMostAction});
    }

    public CheckModel() {
    }

    /**
     * Reads the two strings first, then each flag into its own array, following the write order.
     */
    private CheckModel(Parcel in) {
        this.checkId = in.readString();
        this.checkTitle = in.readString();
        // The array must have length 1 to match what was written, because readBooleanArray fills
        // the given array in place and fails when the lengths differ.
        boolean[] valueChecked = new boolean[1];
        in.readBooleanArray(valueChecked);
        this.isChecked = valueChecked[0];
        boolean[] valueMostAction = new boolean[1];
        in.readBooleanArray(valueMostAction);
        this.isMostAction = valueMostAction[0];

    }

    /**
     * Android uses CREATOR to rebuild a CheckModel from a Parcel; newArray only allocates an array
     * of nulls.
     */
    public static final Parcelable.Creator<CheckModel> CREATOR = new Parcelable.Creator<CheckModel>() {
        @Override
        public CheckModel createFromParcel(Parcel source) {
            return new CheckModel(source);
        }

        @Override
        public CheckModel[] newArray(int size) {
            return new CheckModel[size];
        }
    };
}
