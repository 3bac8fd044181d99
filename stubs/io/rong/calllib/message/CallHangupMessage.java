// Stand-in for the RongCloud call library (not served by any registry; there is no call engine): the signal that a party hung up.
package io.rong.calllib.message;

import android.os.Parcel;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:VCHangup", flag = MessageTag.NONE)
public class CallHangupMessage extends MessageContent {
    private String callId;
    private int hangupReason;

    public CallHangupMessage() {
    }

    public CallHangupMessage(byte[] raw) {
        JSONObject json = parseJson(raw);
        callId = json.has("callId") ? json.optString("callId") : null;
        hangupReason = json.optInt("hangupReason");
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("callId", callId);
            json.putOpt("hangupReason", hangupReason);
        } catch (JSONException e) {
            // a field that JSON can't hold is left out
        }
        return toBytes(json);
    }

    public String getCallId() {
        return callId;
    }

    public int getHangupReason() {
        return hangupReason;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setHangupReason(int hangupReason) {
        this.hangupReason = hangupReason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<CallHangupMessage> CREATOR = new Creator<CallHangupMessage>() {
        @Override
        public CallHangupMessage createFromParcel(Parcel source) {
            return new CallHangupMessage(source.createByteArray());
        }

        @Override
        public CallHangupMessage[] newArray(int size) {
            return new CallHangupMessage[size];
        }
    };
}
