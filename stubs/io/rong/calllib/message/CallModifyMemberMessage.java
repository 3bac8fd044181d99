// Stand-in for the RongCloud call library (not served by any registry; there is no call engine): the signal adding members to a call.
package io.rong.calllib.message;

import android.os.Parcel;
import io.rong.calllib.RongCallCommon;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:VCModifyMem", flag = MessageTag.NONE)
public class CallModifyMemberMessage extends MessageContent {
    private String callId;
    private RongCallCommon.CallMediaType mediaType;
    private List<String> invitedList;

    public CallModifyMemberMessage() {
    }

    public CallModifyMemberMessage(byte[] raw) {
        JSONObject json = parseJson(raw);
        callId = json.has("callId") ? json.optString("callId") : null;
        mediaType = json.has("mediaType") ? RongCallCommon.CallMediaType.valueOf(json.optInt("mediaType")) : null;
        invitedList = new ArrayList<>();
        JSONArray invitedListArray = json.optJSONArray("invitedList");
        if (invitedListArray != null) for (int i = 0; i < invitedListArray.length(); i++) invitedList.add(invitedListArray.optString(i));
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("callId", callId);
            if (mediaType != null) json.put("mediaType", mediaType.getValue());
            if (invitedList != null) json.put("invitedList", new JSONArray(invitedList));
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

    public List<String> getInvitedList() {
        return invitedList;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setMediaType(RongCallCommon.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setInvitedList(List<String> invitedList) {
        this.invitedList = invitedList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<CallModifyMemberMessage> CREATOR = new Creator<CallModifyMemberMessage>() {
        @Override
        public CallModifyMemberMessage createFromParcel(Parcel source) {
            return new CallModifyMemberMessage(source.createByteArray());
        }

        @Override
        public CallModifyMemberMessage[] newArray(int size) {
            return new CallModifyMemberMessage[size];
        }
    };
}
