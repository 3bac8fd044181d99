// Stand-in for the RongCloud IM SDK (not served by any registry): a grey information line in a conversation (text and extra data).
package io.rong.message;

import android.os.Parcel;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encodes message and extra as JSON, leaving out nulls, and parcels those bytes. The byte[]
 * constructor gives null for an absent key, and obtain sets only the message.
 */
@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends MessageContent {
    private String message;
    private String extra;

    public InformationNotificationMessage() {
    }

    public InformationNotificationMessage(byte[] raw) {
        JSONObject json = parseJson(raw);
        message = json.has("message") ? json.optString("message") : null;
        extra = json.has("extra") ? json.optString("extra") : null;
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("message", message);
            json.putOpt("extra", extra);
        } catch (JSONException e) {
            // a field that JSON can't hold is left out
        }
        return toBytes(json);
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage m = new InformationNotificationMessage();
        m.message = message;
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

    public static final Creator<InformationNotificationMessage> CREATOR = new Creator<InformationNotificationMessage>() {
        @Override
        public InformationNotificationMessage createFromParcel(Parcel source) {
            return new InformationNotificationMessage(source.createByteArray());
        }

        @Override
        public InformationNotificationMessage[] newArray(int size) {
            return new InformationNotificationMessage[size];
        }
    };
}
