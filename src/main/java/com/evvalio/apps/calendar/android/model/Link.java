/*
 * Holds a link's title, URL and target strings for passing through Android Parcels or Java
 * serialization. The Parcel constructor reads the three strings in the order writeToParcel writes
 * them, and CREATOR lets the framework rebuild instances and arrays. Accessors store and return
 * values with no checks.
 */
package com.evvalio.apps.calendar.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Link implements Parcelable, Serializable {

    private String linkTitle;

    private String linkURL;

    private String linkTarget;

    public Link() {
    }

    /**
     * Order must match writeToParcel: title, URL, then target.
     */
    protected Link(Parcel in) {
        linkTitle = in.readString();
        linkURL = in.readString();
        linkTarget = in.readString();
    }

    public String getLinkTarget() {
        return linkTarget;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getLinkURL() {
        return linkURL;
    }

    public void setLinkTarget(String linkTarget) {
        this.linkTarget = linkTarget;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(linkTitle);
        dest.writeString(linkURL);
        dest.writeString(linkTarget);
    }

    public static final Creator<Link> CREATOR = new Creator<Link>() {
        @Override
        public Link createFromParcel(Parcel in) {
            return new Link(in);
        }

        @Override
        public Link[] newArray(int size) {
            return new Link[size];
        }
    };
}
