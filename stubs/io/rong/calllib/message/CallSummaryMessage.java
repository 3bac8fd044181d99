// Stand-in for the RongCloud call library (not served by any registry; there is no call engine): the summary of a finished call.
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

@MessageTag(value = "RC:VCSummary", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CallSummaryMessage extends MessageContent {
    private String caller;
    private RongCallCommon.CallMediaType mediaType;
    private long duration;
    private List<String> memberIdList;

    public CallSummaryMessage() {
    }

    public CallSummaryMessage(byte[] raw) {
        JSONObject json = parseJson(raw);
        caller = json.has("caller") ? json.optString("caller") : null;
        mediaType = json.has("mediaType") ? RongCallCommon.CallMediaType.valueOf(json.optInt("mediaType")) : null;
        duration = json.optLong("duration");
        memberIdList = new ArrayList<>();
        JSONArray members = json.optJSONArray("memberIdList");
        if (members != null) for (int i = 0; i < members.length(); i++) memberIdList.add(members.optString(i));
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("caller", caller);
            if (mediaType != null) json.put("mediaType", mediaType.getValue());
            json.putOpt("duration", duration);
            if (memberIdList != null) json.put("memberIdList", new JSONArray(memberIdList));
        } catch (JSONException e) {
            // a field that JSON can't hold is left out
        }
        return toBytes(json);
    }

    public String getCaller() {
        return caller;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public long getDuration() {
        return duration;
    }

    public List<String> getMemberIdList() {
        return memberIdList;
    }

    public void setMemberIdList(List<String> memberIdList) {
        this.memberIdList = memberIdList;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setMediaType(RongCallCommon.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<CallSummaryMessage> CREATOR = new Creator<CallSummaryMessage>() {
        @Override
        public CallSummaryMessage createFromParcel(Parcel source) {
            return new CallSummaryMessage(source.createByteArray());
        }

        @Override
        public CallSummaryMessage[] newArray(int size) {
            return new CallSummaryMessage[size];
        }
    };
}
