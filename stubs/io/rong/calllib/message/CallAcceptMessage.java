// Stand-in for the RongCloud call library (not served by any registry; there is no call engine): the signal that a callee answered.
package io.rong.calllib.message;

import android.os.Parcel;
import io.rong.calllib.RongCallCommon;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:VCAccept", flag = MessageTag.NONE)
public class CallAcceptMessage extends MessageContent {
    private String callId;
    private RongCallCommon.CallMediaType mediaType;

    public CallAcceptMessage() {
    }

    public CallAcceptMessage(byte[] raw) {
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

    public static final Creator<CallAcceptMessage> CREATOR = new Creator<CallAcceptMessage>() {
        @Override
        public CallAcceptMessage createFromParcel(Parcel source) {
            return new CallAcceptMessage(source.createByteArray());
        }

        @Override
        public CallAcceptMessage[] newArray(int size) {
            return new CallAcceptMessage[size];
        }
    };
}
