// Stand-in for the RongCloud IM SDK (not served by any registry): a short video message body (video uri, length, size).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import io.rong.imlib.MessageTag;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:SightMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class SightMessage extends MediaMessageContent {
    private int duration;
    private long size;

    public SightMessage() {
    }

    public SightMessage(byte[] raw) {
        JSONObject json = parseJson(raw);
        readMedia(json);
        duration = json.optInt("duration");
        size = json.optLong("size");
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Unlike the RongCloud class, whose encode also writes the sender under "user", this
            // writes no user info, so what the byte constructor read is dropped when the message
            // goes through a Parcel.
            putMedia(json);
            json.putOpt("duration", duration);
            json.putOpt("size", size);
        } catch (JSONException e) {
            // a field that JSON can't hold is left out
        }
        return toBytes(json);
    }

    public int getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public static SightMessage obtain(Uri localUri, int duration) {
        SightMessage m = new SightMessage();
        m.setLocalPath(localUri);
        m.setMediaUrl(localUri);
        m.duration = duration;
        if (localUri != null && localUri.getPath() != null) {
            java.io.File file = new java.io.File(localUri.getPath());
            m.setName(file.getName());
            m.size = file.length();
        }
        return m;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<SightMessage> CREATOR = new Creator<SightMessage>() {
        @Override
        public SightMessage createFromParcel(Parcel source) {
            return new SightMessage(source.createByteArray());
        }

        @Override
        public SightMessage[] newArray(int size) {
            return new SightMessage[size];
        }
    };
}
