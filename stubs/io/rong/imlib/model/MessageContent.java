// Stand-in for the RongCloud IM SDK (not served by any registry): base of every message body. A body encodes
// itself to JSON bytes (encode) and is rebuilt by its (byte[]) constructor; it may carry the sender's user info and
// whom it @-mentions.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;
    private MentionedInfo mentionedInfo;

    public MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public JSONObject getJSONUserInfo() {
        if (userInfo == null || userInfo.getUserId() == null) return null;
        JSONObject json = new JSONObject();
        try {
            json.put("id", userInfo.getUserId());
            json.putOpt("name", userInfo.getName());
            if (userInfo.getPortraitUri() != null) json.put("portrait", userInfo.getPortraitUri().toString());
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public UserInfo parseJsonToUserInfo(JSONObject json) {
        if (json == null || !json.has("id")) return null;
        String portrait = json.optString("portrait", null);
        return new UserInfo(json.optString("id"), json.optString("name", null), portrait == null ? null : Uri.parse(portrait));
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    /** The mention as a body's JSON holds it (null: the body mentions nobody). */
    public JSONObject getJsonMentionInfo() {
        if (mentionedInfo == null) return null;
        JSONObject json = new JSONObject();
        try {
            json.put("type", mentionedInfo.getType().getValue());
            if (mentionedInfo.getMentionedUserIdList() != null) json.put("userIdList", new JSONArray(mentionedInfo.getMentionedUserIdList()));
            json.putOpt("mentionedContent", mentionedInfo.getMentionedContent());
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public MentionedInfo parseJsonToMentionInfo(JSONObject json) {
        if (json == null) return null;
        List<String> userIds = new ArrayList<>();
        JSONArray ids = json.optJSONArray("userIdList");
        if (ids != null) for (int i = 0; i < ids.length(); i++) userIds.add(ids.optString(i));
        return new MentionedInfo(MentionedInfo.MentionedType.valueOf(json.optInt("type")), userIds, json.optString("mentionedContent", null));
    }

    public List<String> getSearchableWord() {
        return null;
    }

    /** The JSON object of an encoded body (empty when the bytes are not JSON). */
    protected static JSONObject parseJson(byte[] data) {
        try {
            return new JSONObject(new String(data == null ? new byte[0] : data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Adds the sender's user info and the mention to a body's JSON and returns its UTF-8 bytes. */
    protected byte[] toBytes(JSONObject json) {
        try {
            json.putOpt("user", getJSONUserInfo());
            json.putOpt("mentionedInfo", getJsonMentionInfo());
        } catch (JSONException e) {
            // leave the user and the mention out
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
