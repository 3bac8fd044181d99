// Stand-in for the RongCloud IM kit (not served by any registry): several forwarded messages combined into one (title and their summaries).
package io.rong.imkit.message;

import android.os.Parcel;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:CombineMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CombineMessage extends MessageContent {
    private String title;
    private List<String> summaryList;

    public CombineMessage() {
    }

    public CombineMessage(byte[] raw) {
        JSONObject json = parseJson(raw);
        title = json.has("title") ? json.optString("title") : null;
        summaryList = new ArrayList<>();
        JSONArray summaryListArray = json.optJSONArray("summaryList");
        if (summaryListArray != null) for (int i = 0; i < summaryListArray.length(); i++) summaryList.add(summaryListArray.optString(i));
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("title", title);
            if (summaryList != null) json.put("summaryList", new JSONArray(summaryList));
        } catch (JSONException e) {
            // a field that JSON can't hold is left out
        }
        return toBytes(json);
    }

    public String getTitle() {
        return title;
    }

    public List<String> getSummaryList() {
        return summaryList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummaryList(List<String> summaryList) {
        this.summaryList = summaryList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<CombineMessage> CREATOR = new Creator<CombineMessage>() {
        @Override
        public CombineMessage createFromParcel(Parcel source) {
            return new CombineMessage(source.createByteArray());
        }

        @Override
        public CombineMessage[] newArray(int size) {
            return new CombineMessage[size];
        }
    };
}
