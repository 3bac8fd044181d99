/*
 * Carries a server group notice through the RongCloud message layer as a small JSON object with
 * title, content and extra. The byte constructor and encode() are the wire pair: encode writes the
 * three fields and the byte constructor reads them back. writeToParcel and the Parcel constructor
 * move the same fields between processes in a fixed order. Only content is offered to message
 * search.
 */
package com.evvalio.byod.portal.modellib.rong;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group notice (e.g. operation updateGroup in extra) sent by the server: title shown in the chat, content as summary.
 */
@MessageTag(value = "RCE:GrpNtfy", flag = 3)
public class GrpNtfyMessage extends MessageContent {
    private static final String TAG = "GrpNtfyMessage";
    private String title;
    private String content;
    /**
     * Null when the JSON had no extra key; encode then leaves the key out, so its absence survives
     * a round trip.
     */
    private String extra;

    public GrpNtfyMessage() {

    }

    public GrpNtfyMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optString gives an empty string for a missing key, so title and content are never
            // null after decoding, unlike extra.
            this.title = jsonObj.optString("title");
            this.content = jsonObj.optString("content");
            this.extra = jsonObj.has("extra") ? jsonObj.optString("extra") : null;
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("title", title);
            jsonObj.put("content", content);
            // put with a null value removes the key in org.json, so a null extra, title or content
            // is written as no key at all; decoding then restores null for extra but an empty
            // string for title and content.
            jsonObj.put("extra", extra);
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public List<String> getSearchableWord() {
        List<String> wordList = new ArrayList<>();
        // The list always has exactly one entry, which is null when content was never set.
        wordList.add(content);
        return wordList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor; reordering either
        // side swaps the values.
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(extra);
    }

    protected GrpNtfyMessage(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.extra = in.readString();
    }

    public static final Parcelable.Creator<GrpNtfyMessage> CREATOR = new Parcelable.Creator<GrpNtfyMessage>() {
        @Override
        public GrpNtfyMessage createFromParcel(Parcel source) {
            return new GrpNtfyMessage(source);
        }

        @Override
        public GrpNtfyMessage[] newArray(int size) {
            return new GrpNtfyMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
