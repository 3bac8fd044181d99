/*
 * Defines a Rong IM message type, tagged "portal:groupcancel", that carries one text string.
 * encode writes it as UTF-8 JSON {"content": ...} and the byte[] constructor reads that back. For
 * passing between Android components, the Parcel constructor and writeToParcel carry the same
 * string through ParcelUtils.
 */
package com.evvalio.byod.portal.modelkit.common.rong;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "portal:groupcancel", flag = 1)
public class GroupCancelMessage extends MessageContent {

    /**
     * Rebuilds instances through the Parcel constructor, which must read exactly what
     * writeToParcel writes.
     */
    public static final Parcelable.Creator<GroupCancelMessage> CREATOR = new Parcelable.Creator<GroupCancelMessage>() {

        @Override
        public GroupCancelMessage createFromParcel(Parcel source) {
            return new GroupCancelMessage(source);
        }

        @Override
        public GroupCancelMessage[] newArray(int size) {
            return new GroupCancelMessage[size];
        }
    };
    private String content;

    public GroupCancelMessage() {
    }

    public GroupCancelMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
    }

    /**
     * Malformed JSON is ignored and leaves content null; valid JSON without a "content" key gives
     * "" because optString returns an empty string for a missing key.
     */
    public GroupCancelMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            setContent(jsonObj.optString("content"));
        } catch (JSONException e) {
        }

    }

    @Override
    public byte[] encode() {

        // With org.json, putting a null value removes the key, so a null content encodes as {},
        // which the byte[] constructor then decodes to "".
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", content);
        } catch (JSONException e) {
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if the UTF-8 charset is unsupported.
        return null;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Only the content string is written, matching the single read in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, content);
    }
}
