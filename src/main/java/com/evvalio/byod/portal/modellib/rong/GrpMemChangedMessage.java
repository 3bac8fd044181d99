/*
 * Group membership change notice tagged "RCE:GrpMemChanged", holding a title, a description, the
 * target group, a numeric action and the affected users. encode writes these as UTF-8 JSON
 * together with any user and mention info from the base class; the byte constructor reads them
 * back. writeToParcel and the Parcel constructor copy the same six fields in one fixed order, and
 * only the description is offered for search.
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

@MessageTag(value = "RCE:GrpMemChanged", flag = 3)
public class GrpMemChangedMessage extends MessageContent {
    private static final String TAG = "GrpMemChangedMessage";
    private String title;
    private String content;//消息事件描述
    private String extra;//预留字段，当前为空字符串
    private String targetGroup;//变更群ID
    /**
     * Boxed so an action that was never set or received stays null instead of 0.
     */
    private Integer action;//群成员变更动作
    /**
     * Held as one string, not as a list.
     */
    private String targetUsers;//受到变更影响的用户ID列表
    public GrpMemChangedMessage(){

    }

    public GrpMemChangedMessage(String content){
        this.setContent(content);
    }
    public String getTitle() {
        return title;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("title", title);
            jsonObj.put("content", content);
            // Always encoded as an empty string, so an extra value read from incoming data is not
            // sent back out.
            jsonObj.put("extra", "");
            jsonObj.put("targetGroup", targetGroup);
            // In org.json, put with a null value removes the key, so unset fields are simply
            // absent from the output.
            jsonObj.put("action", action);
            jsonObj.put("targetUsers", targetUsers);
            // Sender and mention details are added only when the base class holds them.
            if(getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());
            if(getJsonMentionInfo()!=null)
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
        } catch (JSONException e) {
            RLog.e(TAG,"JSONException " + e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public GrpMemChangedMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each field is assigned only when its key is present, so missing keys leave fields
            // null; extra alone falls back to "".
            if(jsonObj.has("title"))
                this.title=(jsonObj.optString("title"));
            if(jsonObj.has("content"))
                this.content=jsonObj.optString("content");
            if(jsonObj.has("extra")){
                this.extra=jsonObj.optString("extra");
            }
            else{
                this.extra="";
            }
            if(jsonObj.has("targetGroup")){
                this.targetGroup=jsonObj.optString("targetGroup");
            }
            if(jsonObj.has("action")){
                // optInt converts numeric strings, e.g. "2" gives 2, and returns 0 for a value it
                // cannot convert.
                this.action=jsonObj.optInt("action");
            }
            if(jsonObj.has("targetUsers")){
                this.targetUsers=jsonObj.optString("targetUsers");
            }
        } catch (JSONException e) {
            RLog.e(TAG,"JSONException " + e.getMessage());
        }
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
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

    @Override
    public List<String> getSearchableWord() {
        List<String> wordList = new ArrayList<>();
        // Only the description is offered for search; title, group and user IDs are not.
        wordList.add(content);
        return wordList;
    }

    public String getTargetGroup() {
        return targetGroup;
    }

    public String getTargetUsers() {
        return targetUsers;
    }

    public void setTargetUsers(String targetUsers) {
        this.targetUsers = targetUsers;
    }

    /**
     * Parcel values are read back by position, so this order must match the Parcel constructor
     * exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(extra);
        dest.writeString(targetGroup);
        // writeValue instead of writeInt so a null action survives the round trip.
        dest.writeValue(action);
        dest.writeString(targetUsers);
    }


    public static final Parcelable.Creator<GrpMemChangedMessage> CREATOR = new Parcelable.Creator<GrpMemChangedMessage>() {
        @Override
        public GrpMemChangedMessage createFromParcel(Parcel source) {
            return new GrpMemChangedMessage(source);
        }

        @Override
        public GrpMemChangedMessage[] newArray(int size) {
            return new GrpMemChangedMessage[size];
        }
    };

    protected GrpMemChangedMessage(Parcel in) {
        this.title=in.readString();
        this.content = in.readString();
        this.extra=in.readString();
        this.targetGroup=in.readString();
        // readValue with the Integer class loader returns the boxed value, or null if null was
        // written.
        this.action=(Integer) in.readValue(Integer.class.getClassLoader());
        this.targetUsers=in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
