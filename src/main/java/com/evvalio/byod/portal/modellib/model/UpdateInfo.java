/*
 * Holds the details of an available update: a version string, a download URL, a force flag and
 * release notes. It has plain getters and setters with no checks. The class implements neither
 * Parcelable nor Serializable.
 */
package com.evvalio.byod.portal.modellib.model;

public class UpdateInfo{

    private String   version;
    private String   downloadUrl;
    /**
     * Defaults to false, so an object that has never been set reports that the update is optional.
     */
    private boolean  forceUpdate;
    private String   releaseNotes;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public String getVersion() {
        return version;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
