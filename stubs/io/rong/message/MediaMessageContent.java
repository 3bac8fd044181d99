// Stand-in for the RongCloud IM SDK (not served by any registry): base of bodies that carry a file (image, file,
// short video): its name, local path and remote url (the stand-in has no file server; the local uri is used).
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

public abstract class MediaMessageContent extends MessageContent {
    private String name;
    private Uri localPath;
    private Uri mediaUrl;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Uri getLocalPath() { return localPath; }
    public void setLocalPath(Uri localPath) { this.localPath = localPath; }
    public Uri getMediaUrl() { return mediaUrl; }
    public void setMediaUrl(Uri mediaUrl) { this.mediaUrl = mediaUrl; }

    protected void readMedia(JSONObject json) {
        name = json.has("name") ? json.optString("name") : null;
        localPath = json.has("localPath") ? Uri.parse(json.optString("localPath")) : null;
        mediaUrl = json.has("remoteUrl") ? Uri.parse(json.optString("remoteUrl")) : null;
    }

    protected void putMedia(JSONObject json) throws JSONException {
        json.putOpt("name", name);
        if (localPath != null) json.put("localPath", localPath.toString());
        if (mediaUrl != null) json.put("remoteUrl", mediaUrl.toString());
    }
}
