// Stand-in for the RongCloud call library (not served by any registry; there is no call engine): the line a call leaves in a conversation when it ends (media type, length, reason).
package io.rong.calllib.message;

import android.os.Parcel;
import io.rong.calllib.RongCallCommon;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:VSTMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CallSTerminateMessage extends MessageContent {
    private String direction;
    private RongCallCommon.CallMediaType mediaType;
    private long extra;
    private int reason;

    public CallSTerminateMessage() {
    }

    public CallSTerminateMessage(byte[] raw) {
        JSONObject json = parseJson(raw);
        direction = json.has("direction") ? json.optString("direction") : null;
        mediaType = json.has("mediaType") ? RongCallCommon.CallMediaType.valueOf(json.optInt("mediaType")) : null;
        extra = json.optLong("extra");
        reason = json.optInt("reason");
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("direction", direction);
            if (mediaType != null) json.put("mediaType", mediaType.getValue());
            json.putOpt("extra", extra);
            json.putOpt("reason", reason);
        } catch (JSONException e) {
            // a field that JSON can't hold is left out
        }
        return toBytes(json);
    }

    public String getDirection() {
        return direction;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public long getExtra() {
        return extra;
    }

    public int getReason() {
        return reason;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setMediaType(RongCallCommon.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setExtra(long extra) {
        this.extra = extra;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public static CallSTerminateMessage obtain(RongCallCommon.CallMediaType mediaType, String direction) {
        CallSTerminateMessage m = new CallSTerminateMessage();
        m.mediaType = mediaType;
        m.direction = direction;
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

    public static final Creator<CallSTerminateMessage> CREATOR = new Creator<CallSTerminateMessage>() {
        @Override
        public CallSTerminateMessage createFromParcel(Parcel source) {
            return new CallSTerminateMessage(source.createByteArray());
        }

        @Override
        public CallSTerminateMessage[] newArray(int size) {
            return new CallSTerminateMessage[size];
        }
    };
}
