// Stand-in for the RongCloud IM SDK (not served by any registry): a public service message with several articles.
package io.rong.message;

import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:PSMultiImgTxtMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class PublicServiceMultiRichContentMessage extends MessageContent {
    private ArrayList<RichContentItem> messages = new ArrayList<>();

    public PublicServiceMultiRichContentMessage(ArrayList<RichContentItem> messages) {
        if (messages != null) this.messages = messages;
    }

    public PublicServiceMultiRichContentMessage(byte[] data) {
        JSONArray items = parseJson(data).optJSONArray("articles");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null) messages.add(new RichContentItem(item));
            }
        }
    }

    public ArrayList<RichContentItem> getMessages() {
        return messages;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        JSONArray items = new JSONArray();
        for (RichContentItem item : messages) items.put(item.toJson());
        try {
            json.put("articles", items);
        } catch (JSONException e) {
            // leave the articles out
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

    public static final Creator<PublicServiceMultiRichContentMessage> CREATOR = new Creator<PublicServiceMultiRichContentMessage>() {
        @Override
        public PublicServiceMultiRichContentMessage createFromParcel(Parcel source) {
            return new PublicServiceMultiRichContentMessage(source.createByteArray());
        }

        @Override
        public PublicServiceMultiRichContentMessage[] newArray(int size) {
            return new PublicServiceMultiRichContentMessage[size];
        }
    };
}
