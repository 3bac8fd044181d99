// Stand-in for the RongCloud call library (not served by any registry; there is no call engine): the signal inviting users to a call.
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

@MessageTag(value = "RC:VCInvite", flag = MessageTag.NONE)
public class CallInviteMessage extends MessageContent {
    private String callId;
    private RongCallCommon.CallMediaType mediaType;
    private List<String> inviteUserIds;

    public CallInviteMessage() {
    }

    public CallInviteMessage(byte[] raw) {
        JSONObject json = parseJson(raw);
        callId = json.has("callId") ? json.optString("callId") : null;
        mediaType = json.has("mediaType") ? RongCallCommon.CallMediaType.valueOf(json.optInt("mediaType")) : null;
        inviteUserIds = new ArrayList<>();
        JSONArray inviteUserIdsArray = json.optJSONArray("inviteUserIds");
        if (inviteUserIdsArray != null) for (int i = 0; i < inviteUserIdsArray.length(); i++) inviteUserIds.add(inviteUserIdsArray.optString(i));
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("callId", callId);
            if (mediaType != null) json.put("mediaType", mediaType.getValue());
            if (inviteUserIds != null) json.put("inviteUserIds", new JSONArray(inviteUserIds));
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

    public List<String> getInviteUserIds() {
        return inviteUserIds;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setMediaType(RongCallCommon.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setInviteUserIds(List<String> inviteUserIds) {
        this.inviteUserIds = inviteUserIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<CallInviteMessage> CREATOR = new Creator<CallInviteMessage>() {
        @Override
        public CallInviteMessage createFromParcel(Parcel source) {
            return new CallInviteMessage(source.createByteArray());
        }

        @Override
        public CallInviteMessage[] newArray(int size) {
            return new CallInviteMessage[size];
        }
    };
}
