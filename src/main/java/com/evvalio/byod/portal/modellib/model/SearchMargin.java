/*
 * Holds a single search category string. It parcels it as that one string and reads it back in the
 * Parcel constructor. SearchType in the same package has the identical shape and format.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 移动备查搜索类别
 ***/
public class SearchMargin implements Parcelable {
    private String messagCat;//搜索类型


    public SearchMargin() {
    }

    public String getMessagCat() {
        return messagCat;
    }

    public void setMessagCat(String messagCat) {
        this.messagCat = messagCat;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * With a single field, the write and read order cannot drift. A null category is written and
     * read back as null.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messagCat);
    }

    protected SearchMargin(Parcel in) {
        this.messagCat = in.readString();
    }

    /**
     * CREATOR lets Parcel rebuild instances and arrays through the protected constructor.
     */
    public static final Creator<SearchMargin> CREATOR = new Creator<SearchMargin>() {
        @Override public SearchMargin createFromParcel(Parcel source) {
            return new SearchMargin(source);
        }

        @Override public SearchMargin[] newArray(int size) {
            return new SearchMargin[size];
        }
    };
}
