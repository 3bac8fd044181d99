/*
 * Pairs an application id with its package download URL and converts to and from JSON with
 * fastjson. Two items count as equal when their app ids match.
 */
package com.evvalio.byod.portal.modellib.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class DownloadItem {
    private String appId;//应用ID
    private String downloadUrl;//安装包下载地址

    public static DownloadItem fromJSONString(String value) {
        return JSON.parseObject(value, DownloadItem.class);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DownloadItem) {
            DownloadItem other = (DownloadItem) obj;
            if (other.getAppId() != null && getAppId() != null) {
                return other.getAppId().equals(getAppId());
            }
        }
        return false;
    }

    public String getAppId() {
        return appId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * fastjson turns this bean into a JSONObject built from its getter properties.
     */
    public JSONObject toJsonObject() {
        return (JSONObject) JSON.toJSON(this);
    }
}
