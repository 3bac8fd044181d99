// Stand-in for the RongCloud IM SDK (not served by any registry): the line left where a message was recalled (who recalled it and when).
package io.rong.message;

import android.os.Parcel;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:RcNtf", flag = MessageTag.ISPERSISTED)
public class RecallNotificationMessage extends MessageContent {
    private String operatorId;
    private long recallTime;
    private String originalObjectName;

    public RecallNotificationMessage() {
    }

    public RecallNotificationMessage(byte[] raw) {
        JSONObject json = parseJson(raw);
        operatorId = json.has("operatorId") ? json.optString("operatorId") : null;
        recallTime = json.optLong("recallTime");
        originalObjectName = json.has("originalObjectName") ? json.optString("originalObjectName") : null;
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("operatorId", operatorId);
            json.putOpt("recallTime", recallTime);
            json.putOpt("originalObjectName", originalObjectName);
        } catch (JSONException e) {
            // a field that JSON can't hold is left out
        }
        return toBytes(json);
    }

    public String getOperatorId() {
        return operatorId;
    }

    public long getRecallTime() {
        return recallTime;
    }

    public String getOriginalObjectName() {
        return originalObjectName;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setRecallTime(long recallTime) {
        this.recallTime = recallTime;
    }

    public void setOriginalObjectName(String originalObjectName) {
        this.originalObjectName = originalObjectName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<RecallNotificationMessage> CREATOR = new Creator<RecallNotificationMessage>() {
        @Override
        public RecallNotificationMessage createFromParcel(Parcel source) {
            return new RecallNotificationMessage(source.createByteArray());
        }

        @Override
        public RecallNotificationMessage[] newArray(int size) {
            return new RecallNotificationMessage[size];
        }
    };
}
