/*
 * Records one registered device (register date, platform type, id, brand, model, system name,
 * tablet flag and asset type) and passes it between components as a Parcelable. The Parcel holds
 * the date as milliseconds, the numbers as ints, the texts as strings and the tablet flag as one
 * byte. The private Parcel constructor reads them in exactly the order they are written.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.sql.Date;

public class Device implements Parcelable {
    /**
     * This is java.sql.Date, not java.util.Date. It is rebuilt from milliseconds when read from a
     * Parcel.
     */
    private Date registerDate;//注册时间
    private int deviceType;//平台类型
    private String deviceId;//设备Id
    private String deviceBrand;//设备品牌
    private String deviceModel;//手机设备型号
    private String osName;//设备系统
    private boolean isTable;//是否为平板
    private int assetType;//资产类型

    public int getAssetType() {
        return assetType;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getOsName() {
        return osName;
    }

    public Date getRegisterDate() {
        return registerDate;
    }

    public boolean isTable() {
        return isTable;
    }

    public void setAssetType(int assetType) {
        this.assetType = assetType;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setRegisterDate(Date registerDate) {
        this.registerDate = registerDate;
    }

    public void setTable(boolean table) {
        isTable = table;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null date is written as 0, and the reader always builds a Date from the long. So null
        // comes back as a Date at time 0, not as null.
        dest.writeLong(this.registerDate == null ? 0l : this.registerDate.getTime());
        dest.writeInt(this.deviceType);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceBrand);
        dest.writeString(this.deviceModel);
        dest.writeString(this.osName);
        // assetType is written before the tablet flag, unlike the field order above, and the
        // reader follows this write order.
        dest.writeInt(this.assetType);
        dest.writeByte(this.isTable ? (byte) 1 : (byte) 0);

    }

    public Device() {
    }

    /**
     * Private, so instances come from a Parcel only through CREATOR.
     */
    private Device(Parcel in) {
        this.registerDate = new Date(in.readLong());
        this.deviceType = in.readInt();
        this.deviceId = in.readString();
        this.deviceBrand = in.readString();
        this.deviceModel = in.readString();
        this.osName = in.readString();
        this.assetType = in.readInt();
        this.isTable = in.readByte() != 0;

    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
