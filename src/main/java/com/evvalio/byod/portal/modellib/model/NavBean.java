/*
 * Describes one navigation node with an id, name, description, URL and app id, plus a directory
 * list of child NavBean nodes, so nodes form a tree. toAppItem turns one node into an AppItem
 * flagged as HTML5.
 */
package com.evvalio.byod.portal.modellib.model;

import java.util.ArrayList;

public class NavBean {
    private String id;
    private String name;
    private String desc;
    private String url;
    private String appId;

    public String getAppId() {
        return appId;
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<NavBean> getDirectory() {
        return directory;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDirectory(ArrayList<NavBean> directory) {
        this.directory = directory;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private ArrayList<NavBean> directory;

    /**
     * Copies appId and name, uses url as the download URL and sets the icon URL and version to
     * empty strings; id, desc and directory are dropped, so each child must be converted on its
     * own.
     */
    public AppItem toAppItem(){
        AppItem item =  new AppItem();
        item.setAppId(appId);
        item.setName(name);
        item.setDownloadUrl(url);
        item.setIconUrl("");
        item.setVersion("");
        item.setHtml5(true);
        return item;
    }

}
