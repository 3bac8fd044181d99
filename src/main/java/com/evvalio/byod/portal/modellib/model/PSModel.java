/*
 * Holds one application entry as plain fields that are filled through setters and read back
 * through getters. It can also be flattened into an Android Parcel so that it can be passed
 * between components. writeToParcel writes the fourteen fields in a fixed sequence, and the Parcel
 * constructor reads them back in that same sequence. CREATOR is the hook the platform uses to
 * reach that constructor. No setter validates its input, so every string may be null and every int
 * flag may hold any value.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 应用
 */
public class PSModel implements Parcelable{
    /**
     * The three int flags, bActive, bMenu and bOpen, are parcelled with writeInt and have no range
     * check, so any int value survives a round trip unchanged.
     */
    private int bActive;// 是否可用
    private int bMenu;// 是否菜单中显示
    private String createDate;// 创建时间
    private String description;// 应用描述
    private String fileName;// App PDA 内部编号
    private String id;// App ID
    private String name;// App 名称
    private String scope;// App 权限范围
    private String appLogo;// App logo
    private String publicServiceId;// 公共服务ID

    private String appMobileLogo;// App Mobile Logo
    private int bOpen;// 是否可以打开
    private String manager;// 授权的管理员
    private String mcId;// 手机备查分类ID

    /**
     * Leaves the ints at 0 and the strings at null. writeString accepts null and readString
     * returns it, so a model that has never been filled still round trips.
     */
    public PSModel() {
    }


    public String getAppLogo() {
        return appLogo;
    }

    public String getAppMobileLogo() {
        return appMobileLogo;
    }

    public int getBActive() {
        return bActive;
    }

    public int getBMenu() {
        return bMenu;
    }

    public int getBOpen() {
        return bOpen;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDescription() {
        return description;
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public String getManager() {
        return manager;
    }

    public String getMcId() {
        return mcId;
    }

    public String getName() {
        return name;
    }

    public String getPublicServiceId() {
        return publicServiceId;
    }

    public String getScope() {
        return scope;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public void setAppMobileLogo(String appMobileLogo) {
        this.appMobileLogo = appMobileLogo;
    }

    public void setBActive(int bActive) {
        this.bActive = bActive;
    }

    public void setBMenu(int bMenu) {
        this.bMenu = bMenu;
    }

    public void setBOpen(int bOpen) {
        this.bOpen = bOpen;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublicServiceId(String publicServiceId) {
        this.publicServiceId = publicServiceId;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * Parcel data carries no field names, so this sequence is the format. It must stay in step
     * with the constructor below. If two readString calls were swapped, name and scope would
     * silently trade values. If a readInt were moved, string data would be read as a number and
     * every later field would shift.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bActive);
        dest.writeInt(this.bMenu);
        dest.writeString(this.createDate);
        dest.writeString(this.description);
        dest.writeString(this.fileName);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.scope);
        dest.writeString(this.appLogo);
        dest.writeString(this.publicServiceId);
        dest.writeString(this.appMobileLogo);
        dest.writeInt(this.bOpen);
        dest.writeString(this.manager);
        dest.writeString(this.mcId);
    }

    /**
     * Reads the same fourteen values in exactly the write order, including bOpen between
     * appMobileLogo and manager.
     */
    protected PSModel(Parcel in) {
        this.bActive = in.readInt();
        this.bMenu = in.readInt();
        this.createDate = in.readString();
        this.description = in.readString();
        this.fileName = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.scope = in.readString();
        this.appLogo = in.readString();
        this.publicServiceId = in.readString();
        this.appMobileLogo = in.readString();
        this.bOpen = in.readInt();
        this.manager = in.readString();
        this.mcId = in.readString();
    }

    /**
     * Parcel finds this static field by name when rebuilding objects. newArray lets typed arrays
     * of this class be created.
     */
    public static final Creator<PSModel> CREATOR = new Creator<PSModel>() {
        @Override public PSModel createFromParcel(Parcel source) {
            return new PSModel(source);
        }

        @Override public PSModel[] newArray(int size) {
            return new PSModel[size];
        }
    };
}
