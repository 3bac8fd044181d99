// Stand-in for the RongCloud IM SDK (not served by any registry): a public service message with one article.
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:PSImgTxtMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class PublicServiceRichContentMessage extends MessageContent {
    private RichContentItem message;

    public PublicServiceRichContentMessage(RichContentItem message) {
        this.message = message;
    }

    public PublicServiceRichContentMessage(byte[] raw) {
        JSONObject json = parseJson(raw);
        JSONObject item = json.optJSONObject("article");
        message = item == null ? null : new RichContentItem(item);
    }

    public RichContentItem getMessage() {
        return message;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (message != null) json.put("article", message.toJson());
        } catch (JSONException e) {
            // leave the article out
        }
        return toBytes(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<PublicServiceRichContentMessage> CREATOR = new Creator<PublicServiceRichContentMessage>() {
        @Override
        public PublicServiceRichContentMessage createFromParcel(Parcel source) {
            return new PublicServiceRichContentMessage(source.createByteArray());
        }

        @Override
        public PublicServiceRichContentMessage[] newArray(int size) {
            return new PublicServiceRichContentMessage[size];
        }
    };
}
