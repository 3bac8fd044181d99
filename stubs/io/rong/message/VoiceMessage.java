// Stand-in for the RongCloud IM SDK (not served by any registry): a voice message body (audio uri and length in seconds).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;

    public VoiceMessage() {
    }

    public VoiceMessage(byte[] raw) {
        JSONObject json = parseJson(raw);
        uri = json.has("uri") ? Uri.parse(json.optString("uri")) : null;
        duration = json.optInt("duration");
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Unlike the RongCloud class, whose encode also writes the sender under "user", this
            // writes no user info, so what the byte constructor read is dropped when the message
            // goes through a Parcel.
            if (uri != null) json.put("uri", uri.toString());
            json.putOpt("duration", duration);
        } catch (JSONException e) {
            // a field that JSON can't hold is left out
        }
        return toBytes(json);
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage m = new VoiceMessage();
        m.uri = uri;
        m.duration = duration;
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

    public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel source) {
            return new VoiceMessage(source.createByteArray());
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };
}
