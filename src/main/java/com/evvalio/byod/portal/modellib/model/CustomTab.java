/*
 * Holds the settings for one configurable tab (id, position, label, colours, icons, a webview flag
 * and a URL) and passes them between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must list the nine data fields in the same order, because a Parcel stores no
 * field names. The attached Fragment lives only in memory and is never written, so a copy rebuilt
 * from a Parcel starts with fragment null.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

public class CustomTab implements Parcelable {
    public String tabId;
    public int tabIndex;
    public String name;
    public String textColor;
    public String textColorSelect;
    public String iconNormal;
    public String iconSelect;
    public boolean openWebview;
    public String url;

    /**
     * Runtime-only reference left out of writeToParcel, so it must be set again on any instance
     * created through CREATOR.
     */
    public Fragment fragment;

    public CustomTab() {
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getIconNormal() {
        return iconNormal;
    }

    public String getIconSelect() {
        return iconSelect;
    }

    public String getName() {
        return name;
    }

    public String getTabId() {
        return tabId;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTextColorSelect() {
        return textColorSelect;
    }

    public String getUrl() {
        return url;
    }

    public boolean isOpenWebview() {
        return openWebview;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setIconNormal(String iconNormal) {
        this.iconNormal = iconNormal;
    }

    public void setIconSelect(String iconSelect) {
        this.iconSelect = iconSelect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenWebview(boolean openWebview) {
        this.openWebview = openWebview;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextColorSelect(String textColorSelect) {
        this.textColorSelect = textColorSelect;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tabId);
        dest.writeInt(this.tabIndex);
        dest.writeString(this.name);
        dest.writeString(this.textColor);
        dest.writeString(this.textColorSelect);
        dest.writeString(this.iconNormal);
        dest.writeString(this.iconSelect);
        // The flag is sent as one byte: true is written as 1 and false as 0.
        dest.writeByte(this.openWebview ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
    }

    protected CustomTab(Parcel in) {
        this.tabId = in.readString();
        this.tabIndex = in.readInt();
        this.name = in.readString();
        this.textColor = in.readString();
        this.textColorSelect = in.readString();
        this.iconNormal = in.readString();
        this.iconSelect = in.readString();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.openWebview = in.readByte() != 0;
        this.url = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild tabs from a Parcel.
     */
    public static final Creator<CustomTab> CREATOR = new Creator<CustomTab>() {
        @Override
        public CustomTab createFromParcel(Parcel source) {
            return new CustomTab(source);
        }

        @Override
        public CustomTab[] newArray(int size) {
            return new CustomTab[size];
        }
    };
}
