// Stand-in for the RongCloud IM SDK (not served by any registry): a group change notice (operator, operation, text).
package io.rong.message;

import android.os.Parcel;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encodes its five strings as JSON, leaving out null ones, and parcels those same bytes. The
 * byte[] constructor gives null for each absent key, so a null field comes back as null rather
 * than as an empty string.
 */
@MessageTag(value = "RC:GrpNtf", flag = MessageTag.ISPERSISTED)
public class GroupNotificationMessage extends MessageContent {
    private String operatorUserId;
    private String operation;
    private String data;
    private String message;
    private String extra;

    public GroupNotificationMessage() {
    }

    public GroupNotificationMessage(byte[] raw) {
        JSONObject json = parseJson(raw);
        operatorUserId = json.has("operatorUserId") ? json.optString("operatorUserId") : null;
        operation = json.has("operation") ? json.optString("operation") : null;
        data = json.has("data") ? json.optString("data") : null;
        message = json.has("message") ? json.optString("message") : null;
        extra = json.has("extra") ? json.optString("extra") : null;
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("operatorUserId", operatorUserId);
            json.putOpt("operation", operation);
            json.putOpt("data", data);
            json.putOpt("message", message);
            json.putOpt("extra", extra);
        } catch (JSONException e) {
            // a field that JSON can't hold is left out
        }
        return toBytes(json);
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public String getOperation() {
        return operation;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<GroupNotificationMessage> CREATOR = new Creator<GroupNotificationMessage>() {
        @Override
        public GroupNotificationMessage createFromParcel(Parcel source) {
            return new GroupNotificationMessage(source.createByteArray());
        }

        @Override
        public GroupNotificationMessage[] newArray(int size) {
            return new GroupNotificationMessage[size];
        }
    };
}
