/*
 * Message content tagged "portal:groupcancel" that carries one content string. It is encoded as
 * UTF-8 JSON for sending, rebuilt from those bytes on receipt, and written to a Parcel through
 * ParcelUtils to pass between components.
 */
package com.evvalio.byod.portal.modellib.rong;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "portal:groupcancel", flag = 1)
public class GroupCancelMessage extends MessageContent{

  private String content;

  public GroupCancelMessage() {
  }

  @Override
  public byte[] encode() {

    JSONObject jsonObj = new JSONObject();
    // A JSON error here is ignored, leaving an empty object to encode.
    try {
      jsonObj.put("content", content);
    } catch (JSONException e) {
    }

    try{
      return jsonObj.toString().getBytes("UTF-8");
    }catch (UnsupportedEncodingException e){
      e.printStackTrace();
    }
    // Reached only if UTF-8 were unsupported; Java requires every platform to support it.
    return null;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags){
    ParcelUtils.writeToParcel(dest,content);
  }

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

  public GroupCancelMessage(Parcel in){
    // Reads the one value that writeToParcel wrote.
    content=ParcelUtils.readFromParcel(in);
  }

  public GroupCancelMessage(byte[] data) {
    String jsonStr = null;

    try {
      jsonStr = new String(data, "UTF-8");
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }

    try {

      // If the bytes are not valid JSON the error is ignored and content stays null.
      JSONObject jsonObj = new JSONObject(jsonStr);
      // optString gives an empty string when "content" is missing.
      setContent(jsonObj.optString("content"));
    } catch (JSONException e) {
    }

  }

  @Override
  public int describeContents() {
    return 0;
  }

}
