/*
 * Data holder for one app that moves three ways: fastjson fills it from server JSON, Parcelable
 * carries it between Android components, and LocalAppManager observers hear of changes to state
 * and installed. The JSONField annotations send parsed installed and state values to the
 * WithoutNotify setters and keep isDownloading and isDownloadPause out of written JSON, so parsing
 * a list from the server raises no change events. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, so a new field has to go into the same place in both.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.evvalio.byod.portal.modellib.common.ItemChange;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;

/**
 * An app of the app list as the server sends it (mobileListApp, mobileRecommendApp, installedApps):
 * id, package id, name, icon, version, kind (resourceType package/h5url/h5plus/weex) and flags,
 * plus the local state of its download and install. state: 0 nothing running, 2 downloading,
 * 3 download paused, 4 waiting for the installer. Changing the state or the installed flag tells
 * the observers of LocalAppManager (ItemChange.TYPE_PROPERTY_CHANGE); the WithoutNotify setters
 * do not.
 */
public class AppItem implements Parcelable {

    /**
     * DownloadManager.initLocalDownload uses this value as the download id and as the base of the
     * ".apk" file name.
     */
    private String appId;
    private String realAppId;
    private String name;
    private String description;
    private String iconUrl;
    private String imageUrl;
    private String iconFontCode;
    private String iconFontColor;
    private String downloadUrl;
    private String version;
    private String newVersion;
    private String category;
    private String resourceType;
    private String recylerItemType;
    private long size;
    private int unreadCount;
    private boolean sso;
    private boolean html5;
    private boolean autoDistribute;
    private boolean cascadeRemove;
    private boolean installed;
    private boolean upgrade;
    private boolean pause;
    private String pauseErrorMessage;
    private boolean uninstall;
    private String uninstallErrorMessage;
    /**
     * A plain int; this class tests only 2 and 3, in isDownloading and isDownloadPause.
     */
    private int state;

    /**
     * No-argument constructor for fastjson and other callers; every field keeps its default, so
     * state starts at 0.
     */
    public AppItem() {
    }

    /**
     * The event carries only this item and no field name, so from the event alone an observer
     * cannot tell whether state or installed changed.
     */
    private void notifyChange() {
        LocalAppManager.getInstance().notifyItemChange(new ItemChange(this, ItemChange.TYPE_PROPERTY_CHANGE));
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** The Android package of a native app (may differ from appId). */
    public String getRealAppId() {
        return realAppId;
    }

    public void setRealAppId(String realAppId) {
        this.realAppId = realAppId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconFontCode() {
        return iconFontCode;
    }

    public void setIconFontCode(String iconFontCode) {
        this.iconFontCode = iconFontCode;
    }

    public String getIconFontColor() {
        return iconFontColor;
    }

    public void setIconFontColor(String iconFontColor) {
        this.iconFontColor = iconFontColor;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** The version an update would bring (set while isUpgrade). */
    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** package, h5url, h5plus or weex. */
    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    /** Row kind in the work-page list ("APP_", "CAT_" + category, ...). */
    public String getRecylerItemType() {
        return recylerItemType;
    }

    public void setRecylerItemType(String recylerItemType) {
        this.recylerItemType = recylerItemType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isSso() {
        return sso;
    }

    public void setSso(boolean sso) {
        this.sso = sso;
    }

    public boolean isHtml5() {
        return html5;
    }

    public void setHtml5(boolean html5) {
        this.html5 = html5;
    }

    public boolean isAutoDistribute() {
        return autoDistribute;
    }

    public void setAutoDistribute(boolean autoDistribute) {
        this.autoDistribute = autoDistribute;
    }

    /** Removed from the device when the portal is logged out or unregistered. */
    public boolean isCascadeRemove() {
        return cascadeRemove;
    }

    public void setCascadeRemove(boolean cascadeRemove) {
        this.cascadeRemove = cascadeRemove;
    }

    public boolean isInstalled() {
        return installed;
    }

    /**
     * deserialize = false keeps fastjson away from this notifying setter; the "installed" key goes
     * to setInstalledWithoutNotify instead.
     */
    @JSONField(deserialize = false)
    public void setInstalled(boolean installed) {
        this.installed = installed;
        // Notifies even when the value does not change, so calling setInstalled(true) twice sends
        // two events.
        notifyChange();
    }

    /** Also the setter JSON parsing uses, so parsing notifies nobody. */
    @JSONField(name = "installed")
    public void setInstalledWithoutNotify(boolean installed) {
        this.installed = installed;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    /** The server paused this app (error 772 of mobileAppUsed). */
    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public String getPauseErrorMessage() {
        return pauseErrorMessage;
    }

    public void setPauseErrorMessage(String pauseErrorMessage) {
        this.pauseErrorMessage = pauseErrorMessage;
    }

    /** The server withdrew this app (error 773 of mobileAppUsed). */
    public boolean isUninstall() {
        return uninstall;
    }

    public void setUninstall(boolean uninstall) {
        this.uninstall = uninstall;
    }

    public String getUninstallErrorMessage() {
        return uninstallErrorMessage;
    }

    public void setUninstallErrorMessage(String uninstallErrorMessage) {
        this.uninstallErrorMessage = uninstallErrorMessage;
    }

    public int getState() {
        return state;
    }

    /**
     * As with installed, the "state" key is parsed through setStateWithoutNotify; every call here
     * notifies, whether or not the value changed.
     */
    @JSONField(deserialize = false)
    public void setState(int state) {
        this.state = state;
        notifyChange();
    }

    /** Also the setter JSON parsing uses, so parsing notifies nobody. */
    @JSONField(name = "state")
    public void setStateWithoutNotify(int state) {
        this.state = state;
    }

    /**
     * serialize = false keeps these derived flags out of written JSON, where the state key alone
     * records them.
     */
    @JSONField(serialize = false)
    public boolean isDownloading() {
        // State 4, waiting for the installer, gives false here and in isDownloadPause, and so does
        // 0.
        return state == 2;
    }

    @JSONField(serialize = false)
    public boolean isDownloadPause() {
        return state == 3;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout: fourteen strings, size, unreadCount, the eight flags as
        // one array, the two error messages, then state.
        dest.writeString(appId);
        dest.writeString(realAppId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(iconUrl);
        dest.writeString(imageUrl);
        dest.writeString(iconFontCode);
        dest.writeString(iconFontColor);
        dest.writeString(downloadUrl);
        dest.writeString(version);
        dest.writeString(newVersion);
        dest.writeString(category);
        dest.writeString(resourceType);
        dest.writeString(recylerItemType);
        dest.writeLong(size);
        dest.writeInt(unreadCount);
        // readBooleanArray needs an array of the written length, so a ninth flag means changing
        // both this array and the new boolean[8] in the constructor below.
        dest.writeBooleanArray(new boolean[]{sso, html5, autoDistribute, cascadeRemove, installed, upgrade, pause, uninstall});
        dest.writeString(pauseErrorMessage);
        dest.writeString(uninstallErrorMessage);
        dest.writeInt(state);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two string reads would put values
     * into the wrong fields without any error.
     */
    protected AppItem(Parcel in) {
        appId = in.readString();
        realAppId = in.readString();
        name = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        imageUrl = in.readString();
        iconFontCode = in.readString();
        iconFontColor = in.readString();
        downloadUrl = in.readString();
        version = in.readString();
        newVersion = in.readString();
        category = in.readString();
        resourceType = in.readString();
        recylerItemType = in.readString();
        size = in.readLong();
        unreadCount = in.readInt();
        // Index 0 is sso and index 7 is uninstall, matching the array written by writeToParcel.
        boolean[] flags = new boolean[8];
        in.readBooleanArray(flags);
        sso = flags[0];
        html5 = flags[1];
        autoDistribute = flags[2];
        cascadeRemove = flags[3];
        installed = flags[4];
        upgrade = flags[5];
        pause = flags[6];
        uninstall = flags[7];
        pauseErrorMessage = in.readString();
        uninstallErrorMessage = in.readString();
        // state is restored without notifyChange, as on the JSON path.
        state = in.readInt();
    }

    /**
     * Android rebuilds AppItem objects and arrays from a Parcel through this field, which must be
     * public static and named CREATOR.
     */
    public static final Creator<AppItem> CREATOR = new Creator<AppItem>() {
        @Override
        public AppItem createFromParcel(Parcel source) {
            return new AppItem(source);
        }

        @Override
        public AppItem[] newArray(int size) {
            return new AppItem[size];
        }
    };
}
