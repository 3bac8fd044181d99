/*
 * Holds one app's file entry (id, name, icon, a file path, a total size and an H5 cache flag) as a
 * plain bean that can be passed between Android components as a Parcelable. Identity comes from
 * appId alone through equals. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AwsFile  implements Parcelable {

    private String appId;

    private String filePath;
    private long totalSize;
    private String appName;
    private String appIcon;
    private boolean h5Cache;

    /**
     * Two instances are equal only when both appIds are non-null and equal. Every other field is
     * ignored, and a null appId on either side gives false.
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof AwsFile)) {
            return false;
        }
        AwsFile other = (AwsFile)o;
        if(other.getAppId() == null || getAppId() == null) {
            return false;
        }

        return other.getAppId().equals(getAppId());
    }


    public String getAppId() {
        return appId;
    }


    public String getFilePath() {
        return filePath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }



    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }


    public boolean isH5Cache() {
        return h5Cache;
    }

    public void setH5Cache(boolean h5Cache) {
        this.h5Cache = h5Cache;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here is appId, appName, appIcon, filePath, totalSize, h5Cache. The protected
     * constructor reads the same sequence, so adding or moving a field means changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.appName);
        dest.writeString(this.appIcon);
        dest.writeString(this.filePath);
        dest.writeLong(this.totalSize);
        // The boolean is stored as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        dest.writeByte(this.h5Cache ? (byte) 1 : (byte) 0);
    }

    public AwsFile() {
    }

    protected AwsFile(Parcel in) {
        this.appId = in.readString();
        this.appName = in.readString();
        this.appIcon = in.readString();
        this.filePath = in.readString();
        this.totalSize = in.readLong();
        this.h5Cache = in.readByte() != 0;
    }

    public static final Creator<AwsFile> CREATOR = new Creator<AwsFile>() {
        @Override
        public AwsFile createFromParcel(Parcel source) {
            return new AwsFile(source);
        }

        @Override
        public AwsFile[] newArray(int size) {
            return new AwsFile[size];
        }
    };
}
