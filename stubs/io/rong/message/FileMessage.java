// Stand-in for the RongCloud IM SDK (not served by any registry): a file message body (name, size, type and uri of a local file).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import io.rong.imlib.MessageTag;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encodes the media fields, size and type as JSON and parcels those same bytes, so the byte[]
 * constructor rebuilds it either way. obtain needs an existing regular file, and the type is the
 * text after the last dot: report.pdf gives pdf, and a name without a dot gives an empty type.
 */
@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class FileMessage extends MediaMessageContent {
    private long size;
    private String type;

    public FileMessage() {
    }

    public FileMessage(byte[] raw) {
        JSONObject json = parseJson(raw);
        readMedia(json);
        size = json.optLong("size");
        type = json.has("type") ? json.optString("type") : null;
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            putMedia(json);
            json.putOpt("size", size);
            json.putOpt("type", type);
        } catch (JSONException e) {
            // a field that JSON can't hold is left out
        }
        return toBytes(json);
    }

    public long getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** A body for a local file (file:// uri); null when there is no such file. */
    public static FileMessage obtain(Uri localUri) {
        if (localUri == null || localUri.getPath() == null) return null;
        java.io.File file = new java.io.File(localUri.getPath());
        if (!file.exists() || !file.isFile()) return null;
        FileMessage m = new FileMessage();
        m.setName(file.getName());
        m.setLocalPath(localUri);
        m.setMediaUrl(localUri);
        m.size = file.length();
        int dot = file.getName().lastIndexOf('.');
        m.type = dot >= 0 ? file.getName().substring(dot + 1) : "";
        return m;
    }

    public Uri getFileUrl() {
        return getMediaUrl();
    }

    @Override
    public java.util.List<String> getSearchableWord() {
        java.util.List<String> words = new java.util.ArrayList<>();
        if (getName() != null) words.add(getName());
        return words;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel source) {
            return new FileMessage(source.createByteArray());
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
