// Stand-in for the RongCloud IM SDK (not served by any registry): an image message body (thumbnail and image uri).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import io.rong.imlib.MessageTag;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encodes the media fields, the thumbnail uri as a string and the full flag as JSON, and parcels
 * those bytes. obtain uses the local uri as both local path and media url, so getRemoteUri returns
 * the local uri.
 */
@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends MediaMessageContent {
    private Uri thumUri;
    private boolean full;

    public ImageMessage() {
    }

    public ImageMessage(byte[] raw) {
        JSONObject json = parseJson(raw);
        readMedia(json);
        thumUri = json.has("thumUri") ? Uri.parse(json.optString("thumUri")) : null;
        full = json.optBoolean("full");
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            putMedia(json);
            if (thumUri != null) json.put("thumUri", thumUri.toString());
            json.putOpt("full", full);
        } catch (JSONException e) {
            // a field that JSON can't hold is left out
        }
        return toBytes(json);
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public boolean isFull() {
        return full;
    }

    public void setThumUri(Uri thumUri) {
        this.thumUri = thumUri;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage m = new ImageMessage();
        m.thumUri = thumUri;
        m.full = isFull;
        m.setLocalPath(localUri);
        m.setMediaUrl(localUri);
        return m;
    }

    public Uri getLocalUri() {
        return getLocalPath();
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            return new ImageMessage(source.createByteArray());
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
