// Stand-in for the RongCloud call library (not served by any registry; there is no call engine): the line a multi-party call leaves when it ends.
package io.rong.calllib.message;

import android.os.Parcel;
import io.rong.calllib.RongCallCommon;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:VCMultiCallEnd", flag = MessageTag.ISPERSISTED)
public class MultiCallEndMessage extends MessageContent {
    private RongCallCommon.CallMediaType mediaType;
    private int reason;

    public MultiCallEndMessage() {
    }

    public MultiCallEndMessage(byte[] raw) {
        JSONObject json = parseJson(raw);
        mediaType = json.has("mediaType") ? RongCallCommon.CallMediaType.valueOf(json.optInt("mediaType")) : null;
        reason = json.optInt("reason");
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (mediaType != null) json.put("mediaType", mediaType.getValue());
            json.putOpt("reason", reason);
        } catch (JSONException e) {
            // a field that JSON can't hold is left out
        }
        return toBytes(json);
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public int getReason() {
        return reason;
    }

    public void setMediaType(RongCallCommon.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<MultiCallEndMessage> CREATOR = new Creator<MultiCallEndMessage>() {
        @Override
        public MultiCallEndMessage createFromParcel(Parcel source) {
            return new MultiCallEndMessage(source.createByteArray());
        }

        @Override
        public MultiCallEndMessage[] newArray(int size) {
            return new MultiCallEndMessage[size];
        }
    };
}
