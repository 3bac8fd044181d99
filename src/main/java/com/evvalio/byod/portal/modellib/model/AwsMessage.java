/*
 * Carries one chat or system message for a conversation list: ids, title, content, times, read
 * state, sender, the owning app, and UI flags such as first and checked. Messages compare equal by
 * messageId alone. The display time string is computed lazily from lastMessageTime through
 * UtilDate and then cached in the object. That cached string is also written to the Parcel, so a
 * copy rebuilt from a Parcel keeps the already formatted text. The Parcel write and read sides
 * must list the seventeen fields in the same order.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evvalio.byod.portal.util.UtilDate;

public class AwsMessage implements Parcelable {

    /**
     * Stores the conversation id. Both getAwsConversationId/setAwsConversationId and
     * getAwsConversionId/setAwsConversionId read and write this same field, and the matching type
     * accessor pairs share awsConversionType the same way.
     */
    private String awsConversionId;
    private String messageId;
    private String messageTitle;
    private String messageContent;
    /**
     * Boxed Long so it can be null. writeValue/readValue carry that null through the Parcel, which
     * writeLong could not.
     */
    private Long lastMessageTime;
    private boolean readed;
    private String messagePortraitUrl;
    private AwsConversationType awsConversionType;
    private String lastMessageStrTime;
    private Long sentTime;
    private int msgType;
    private String appId;
    private String appName;
    private String messageFrom;
    private boolean isFirst;
    private String messageSystemContent;//系统消息自定义


    private boolean isCheck;


    /**
     * Equality rests on messageId only. If either side has a null messageId the result is false,
     * whatever the other fields hold.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AwsMessage)) {
            return false;
        }
        AwsMessage other = (AwsMessage) o;
        if (other.getMessageId() == null || getMessageId() == null) {
            return false;
        }

        return other.getMessageId().equals(getMessageId());
    }


    public String getAppId() {
        return appId;
    }


    public String getAppName() {
        return appName;
    }

    public String getAwsConversationId() {
        return awsConversionId;
    }

    public AwsConversationType getAwsConversationType() {
        return awsConversionType;
    }

    public String getAwsConversionId() {
        return awsConversionId;
    }

    public AwsConversationType getAwsConversionType() {
        return awsConversionType;
    }

    /**
     * Computes the formatted time on the first call when the cached string is null or empty,
     * stores it, and returns the stored value afterwards. Changing lastMessageTime later does not
     * refresh it unless setLastMessageStrTime is first called with null or an empty string.
     */
    public String getLastMessageStrTime() {
        if (TextUtils.isEmpty(lastMessageStrTime)) {
            lastMessageStrTime = UtilDate.getNewChatListTime(lastMessageTime);
        }
        return lastMessageStrTime;
    }

    public Long getLastMessageTime() {
        return lastMessageTime;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessagePortraitUrl() {
        return messagePortraitUrl;
    }

    public String getMessageSystemContent() {
        return messageSystemContent;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public int getMsgType() {
        return msgType;
    }

    public Long getSentTime() {
        return sentTime;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    public void setAppName(String appName) {
        this.appName = appName;
    }


    public void setAwsConversationId(String awsConversationId) {
        this.awsConversionId = awsConversationId;
    }

    public void setAwsConversationType(AwsConversationType awsConversationType) {
        this.awsConversionType = awsConversationType;
    }

    public void setAwsConversionId(String awsConversionId) {
        this.awsConversionId = awsConversionId;
    }

    public void setAwsConversionType(AwsConversationType awsConversionType) {
        this.awsConversionType = awsConversionType;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setLastMessageStrTime(String lastMessageStrTime) {
        this.lastMessageStrTime = lastMessageStrTime;
    }

    public void setLastMessageTime(Long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessagePortraitUrl(String messagePortraitUrl) {
        this.messagePortraitUrl = messagePortraitUrl;
    }

    public void setMessageSystemContent(String messageSystemContent) {
        this.messageSystemContent = messageSystemContent;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public void setSentTime(Long sentTime) {
        this.sentTime = sentTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.awsConversionId);
        dest.writeString(this.messageId);
        dest.writeString(this.messageTitle);
        dest.writeString(this.messageContent);
        dest.writeValue(this.lastMessageTime);
        dest.writeString(this.lastMessageStrTime);
        // A null type is written as -1 and any other as its ordinal. The constructor maps -1 back
        // to null and otherwise looks up values()[n], so both sides depend on the same enum
        // constant order.
        dest.writeInt(this.awsConversionType == null ? -1 : this.awsConversionType.ordinal());
        dest.writeString(this.messagePortraitUrl);
        dest.writeByte(this.readed ? (byte) 1 : (byte) 0);
        dest.writeValue(this.sentTime);
        dest.writeInt(this.msgType);
        dest.writeByte(this.isFirst ? (byte) 1 : (byte) 0);
        dest.writeString(this.messageFrom);
        dest.writeString(this.appId);
        dest.writeString(this.appName);
        dest.writeString(this.messageSystemContent);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    public AwsMessage() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: conversation id, message id,
     * title, content, last time, time string, type, portrait, read flag, sent time, msgType, first
     * flag, sender, app id, app name, system content, check flag.
     */
    protected AwsMessage(Parcel in) {
        this.awsConversionId = in.readString();
        this.messageId = in.readString();
        this.messageTitle = in.readString();
        this.messageContent = in.readString();
        // readValue with Long's class loader returns a boxed Long or null, matching writeValue on
        // the write side.
        this.lastMessageTime = (Long) in.readValue(Long.class.getClassLoader());
        this.lastMessageStrTime = in.readString();
        int tmpAwsConversionType = in.readInt();
        this.awsConversionType = tmpAwsConversionType == -1 ? null : AwsConversationType.values()[tmpAwsConversionType];
        this.messagePortraitUrl = in.readString();
        // Byte flags decode as true for any non-zero value, so the 1/0 written by writeToParcel
        // becomes true/false again.
        this.readed = in.readByte() != 0;
        this.sentTime = (Long) in.readValue(Long.class.getClassLoader());
        this.msgType = in.readInt();
        this.isFirst = in.readByte() != 0;
        this.messageFrom = in.readString();
        this.appId = in.readString();
        this.appName = in.readString();
        this.messageSystemContent = in.readString();
        this.isCheck = in.readByte() != 0;
    }

    public static final Creator<AwsMessage> CREATOR = new Creator<AwsMessage>() {
        @Override
        public AwsMessage createFromParcel(Parcel source) {
            return new AwsMessage(source);
        }

        @Override
        public AwsMessage[] newArray(int size) {
            return new AwsMessage[size];
        }
    };
}
