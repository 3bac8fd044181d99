// Stand-in for the RongCloud call library (not served by any registry; there is no call engine): the signal that the callee's phone rings.
package io.rong.calllib.message;

import android.os.Parcel;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:VCRinging", flag = MessageTag.NONE)
public class CallRingingMessage extends MessageContent {
    private String callId;

    public CallRingingMessage() {
    }

    public CallRingingMessage(byte[] raw) {
        JSONObject json = parseJson(raw);
        callId = json.has("callId") ? json.optString("callId") : null;
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("callId", callId);
        } catch (JSONException e) {
            // a field that JSON can't hold is left out
        }
        return toBytes(json);
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<CallRingingMessage> CREATOR = new Creator<CallRingingMessage>() {
        @Override
        public CallRingingMessage createFromParcel(Parcel source) {
            return new CallRingingMessage(source.createByteArray());
        }

        @Override
        public CallRingingMessage[] newArray(int size) {
            return new CallRingingMessage[size];
        }
    };
}
