// Stand-in for the RongCloud IM SDK (not served by any registry): a text message body.
package io.rong.message;

import android.os.Parcel;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    public TextMessage() {
    }

    public TextMessage(byte[] raw) {
        JSONObject json = parseJson(raw);
        content = json.has("content") ? json.optString("content") : null;
        extra = json.has("extra") ? json.optString("extra") : null;
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
        setMentionedInfo(parseJsonToMentionInfo(json.optJSONObject("mentionedInfo")));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Unlike the RongCloud class, whose encode also writes the sender under "user" and the
            // mentions under "mentionedInfo", this writes only content and extra, so both are
            // dropped when the message goes through a Parcel.
            json.putOpt("content", content);
            json.putOpt("extra", extra);
        } catch (JSONException e) {
            // a field that JSON can't hold is left out
        }
        return toBytes(json);
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public List<String> getSearchableWord() {
        List<String> words = new ArrayList<>();
        if (content != null) words.add(content);
        return words;
    }

    public static TextMessage obtain(String text) {
        TextMessage m = new TextMessage();
        m.content = text;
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

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel source) {
            return new TextMessage(source.createByteArray());
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
