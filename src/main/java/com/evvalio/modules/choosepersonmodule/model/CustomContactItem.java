/*
 * Holds one name and value pair from a contact's custom fields, with isFirst and isLast flags for
 * its place in a list. It is parcelled so it can travel inside ContactBean's customInfo list, and
 * the Parcel constructor reads the four values in the order writeToParcel writes them.
 */
package com.evvalio.modules.choosepersonmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A custom field of a contact in the person picker (name and value; isFirst / isLast mark its place
 * in the list), the picker module's copy of the portal's modellib.model.CustomContactItem.
 */
public class CustomContactItem implements Parcelable {
    private String itemName;
    private String itemValue;
    /**
     * Not worked out from position: the code that builds the list sets isFirst and isLast, and
     * both survive parcelling.
     */
    private boolean isFirst;
    private boolean isLast;

    public String getItemName() {
        return itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here must match the Parcel constructor, since fields are read back by
        // position only.
        dest.writeString(this.itemName);
        dest.writeString(this.itemValue);
        // Both flags are single bytes; any non-zero byte reads back as true.
        dest.writeByte(this.isFirst ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLast ? (byte) 1 : (byte) 0);
    }

    /**
     * Needed alongside the Parcel constructor so items can be created empty and filled through
     * setters.
     */
    public CustomContactItem() {
    }

    protected CustomContactItem(Parcel in) {
        this.itemName = in.readString();
        this.itemValue = in.readString();
        this.isFirst = in.readByte() != 0;
        this.isLast = in.readByte() != 0;
    }

    /**
     * ContactBean's Parcel constructor passes this CREATOR to readTypedList to rebuild each item.
     */
    public static final Parcelable.Creator<CustomContactItem> CREATOR = new Parcelable.Creator<CustomContactItem>() {
        @Override
        public CustomContactItem createFromParcel(Parcel source) {
            return new CustomContactItem(source);
        }

        @Override
        public CustomContactItem[] newArray(int size) {
            return new CustomContactItem[size];
        }
    };
}
