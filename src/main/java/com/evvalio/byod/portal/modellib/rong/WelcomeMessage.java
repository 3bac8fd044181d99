/*
 * Welcome notice tagged "Portal:WelcomeNew" whose only field is a reserved extra string. encode
 * sends an empty extra with any user and mention info as UTF-8 JSON, the byte constructor reads
 * extra back when present, and the Parcel path carries that one string. It offers nothing to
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

@MessageTag(value = "Portal:WelcomeNew",flag = MessageTag.NONE)
public class WelcomeMessage extends MessageContent{

  private static final String TAG = "WelcomeNew";

  private String extra;//预留字段

  public WelcomeMessage(){

  }

  @Override
  public byte[] encode() {
    JSONObject jsonObj = new JSONObject();

    try {

      // The field's own value is never encoded; an empty string is always sent.
      jsonObj.put("extra", "");
      // User and mention details from the base class are added only when set.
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
    // Reached only if UTF-8 were unsupported, which Java rules out.
    return null;
  }

  public WelcomeMessage(byte[] data) {
    String jsonStr = null;

    try {
      jsonStr = new String(data, "UTF-8");
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    try {
      // Bad JSON is logged and leaves extra null, as does a missing "extra" key.
      JSONObject jsonObj = new JSONObject(jsonStr);
      if(jsonObj.has("extra")){
        this.extra=jsonObj.optString("extra");
      }
    } catch (JSONException e) {
      RLog.e(TAG,"JSONException " + e.getMessage());
    }
  }

  public String getExtra() {
    return extra;
  }

  @Override
  public List<String> getSearchableWord() {
    // Empty, so the message offers no search words.
    List<String> wordList = new ArrayList<>();
    return wordList;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(extra);
  }

  public static final Parcelable.Creator<WelcomeMessage> CREATOR = new Parcelable.Creator<WelcomeMessage>() {
    @Override
    public WelcomeMessage createFromParcel(Parcel source) {
      return new WelcomeMessage(source);
    }

    @Override
    public WelcomeMessage[] newArray(int size) {
      return new WelcomeMessage[size];
    }
  };

  public WelcomeMessage(Parcel in) {
    // Matches writeToParcel, which writes only extra.
    this.extra  =in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
