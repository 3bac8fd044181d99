/*
 * Holds one channel's share and checked flags, an int type, and four string fields as a mutable
 * bean. It can travel between Android components as a Parcelable or be written with Java
 * serialization. Getters and setters only store and return fields. The Parcel constructor and
 * writeToParcel must agree field by field, and CREATOR connects them for the framework.
 */
package com.evvalio.apps.calendar.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Channel implements Parcelable, Serializable {

    private boolean isShare;

    private int type;

    private String id;

    private String appId;

    private String icon;

    private String systemName;

    private boolean isChecked;

    public Channel() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Here systemName comes before
     * icon, unlike the field declarations, so any reordering must be made on both sides.
     */
    protected Channel(Parcel in) {
        // Booleans travel as one byte, and any nonzero byte reads back as true.
        isShare = in.readByte() != 0;
        type = in.readInt();
        id = in.readString();
        appId = in.readString();
        systemName = in.readString();
        icon = in.readString();
        isChecked = in.readByte() != 0;
    }

    public String getAppId() {
        return appId;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getSystemName() {
        return systemName;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isShare ? 1 : 0));
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeString(appId);
        dest.writeString(systemName);
        dest.writeString(icon);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    /**
     * Parcel uses this to rebuild single Channel instances and typed arrays. Android finds it by
     * the public static final name CREATOR, so it must keep that form.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}
