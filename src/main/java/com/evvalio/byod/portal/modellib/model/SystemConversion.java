/*
 * Represents a system-message entry as a BaseConversion, so it can sit in the same list as wrapped
 * IM conversations. getCompareDate returns the stored date, and isConversionTop is fixed at false,
 * so these entries are never treated as pinned. The Parcel form follows its own field order, not
 * the declaration order. The date is encoded as a long in which -1 stands for null.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 系统会话数据类
 */
public class SystemConversion implements BaseConversion {
    /**
     * The model is written with writeParcelable and read back with MessageModel's class loader, so
     * a null model round trips as null.
     */
    private MessageModel model;
    private int messageCount;
    private String messageTitle;
    private String messageDetail;
    private String headUrl;
    private int msgType;
    /**
     * date and messageTime are stored independently. Nothing here derives one from the other, and
     * only date is used by getCompareDate.
     */
    private Date date;
    private String messageTime;

    /**
     * Returns null when no date has been set, so callers comparing entries by this value must
     * allow for null.
     */
    public Date getCompareDate() {
        return date;
    }

    public Date getDate() {
        return date;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public String getMessageDetail() {
        return messageDetail;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public MessageModel getModel() {
        return model;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setMessageDetail(String messageDetail) {
        this.messageDetail = messageDetail;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setModel(MessageModel model) {
        this.model = model;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Always false, whatever the model or message type.
     */
    @Override public boolean isConversionTop() {
        return false;
    }

    /**
     * The order is messageDetail, messageCount, messageTime, msgType, model, messageTitle,
     * headUrl, date. The constructor reads in exactly this order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messageDetail);
        dest.writeInt(this.messageCount);
        dest.writeString(this.messageTime);
        dest.writeInt(this.msgType);
        dest.writeParcelable(this.model, flags);
        dest.writeString(this.messageTitle);
        dest.writeString(this.headUrl);
        // A date of 1000 ms since the epoch is written as 1000, and a null date is written as -1.
        // Because -1 is reserved for null, a Date holding exactly -1 milliseconds reads back as
        // null.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
    }

    public SystemConversion() {
    }

    protected SystemConversion(Parcel in) {
        this.messageDetail = in.readString();
        this.messageCount = in.readInt();
        this.messageTime = in.readString();
        this.msgType = in.readInt();
        this.model = in.readParcelable(MessageModel.class.getClassLoader());
        this.messageTitle = in.readString();
        this.headUrl = in.readString();
        // Converts the long back: -1 becomes null, and any other value becomes a new Date with
        // that millisecond value.
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
    }

    public static final Parcelable.Creator<SystemConversion> CREATOR = new Parcelable.Creator<SystemConversion>() {
        @Override public SystemConversion createFromParcel(Parcel source) {
            return new SystemConversion(source);
        }

        @Override public SystemConversion[] newArray(int size) {
            return new SystemConversion[size];
        }
    };
}
