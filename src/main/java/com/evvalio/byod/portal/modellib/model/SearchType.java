/*
 * Holds a single search category string and parcels it as that one string, read back by the Parcel
 * constructor. This has the same format as SearchMargin.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 移动备查搜索类别
 ***/
public class SearchType implements Parcelable {
    private String messagCat;//搜索类型


    public SearchType() {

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
     * A null category round trips as null, because writeString and readString both handle null.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messagCat);
    }

    protected SearchType(Parcel in) {
        this.messagCat = in.readString();
    }

    public static final Creator<SearchType> CREATOR = new Creator<SearchType>() {
        @Override public SearchType createFromParcel(Parcel source) {
            return new SearchType(source);
        }

        @Override public SearchType[] newArray(int size) {
            return new SearchType[size];
        }
    };
}
