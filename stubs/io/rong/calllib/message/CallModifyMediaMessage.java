// Stand-in for the RongCloud call library (not served by any registry; there is no call engine): the signal switching a call between audio and video.
package io.rong.calllib.message;

import android.os.Parcel;
import io.rong.calllib.RongCallCommon;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:VCModifyMedia", flag = MessageTag.NONE)
public class CallModifyMediaMessage extends MessageContent {
    private String callId;
    private RongCallCommon.CallMediaType mediaType;

    public CallModifyMediaMessage() {
    }

    public CallModifyMediaMessage(byte[] raw) {
        JSONObject json = parseJson(raw);
        callId = json.has("callId") ? json.optString("callId") : null;
        mediaType = json.has("mediaType") ? RongCallCommon.CallMediaType.valueOf(json.optInt("mediaType")) : null;
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("callId", callId);
            if (mediaType != null) json.put("mediaType", mediaType.getValue());
        } catch (JSONException e) {
            // a field that JSON can't hold is left out
        }
        return toBytes(json);
    }

    public String getCallId() {
        return callId;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setMediaType(RongCallCommon.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<CallModifyMediaMessage> CREATOR = new Creator<CallModifyMediaMessage>() {
        @Override
        public CallModifyMediaMessage createFromParcel(Parcel source) {
            return new CallModifyMediaMessage(source.createByteArray());
        }

        @Override
        public CallModifyMediaMessage[] newArray(int size) {
            return new CallModifyMediaMessage[size];
        }
    };
}
