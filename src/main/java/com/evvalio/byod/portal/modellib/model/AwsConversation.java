/*
 * Carries everything a message-tab row shows, filled through setters and passed between components
 * as a Parcel. A row's identity is its id together with its type, so the other fields can change
 * without affecting equality. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, with the enum written as its ordinal and the booleans as bytes.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the message tab: a RongCloud conversation or the system notifications of one app
 * (awsConversationId is the target id, resp. the app id), with its title, portrait, last message,
 * time, unread count and the pin / notification flags.
 */
public class AwsConversation implements Parcelable {
    private String awsConversationId;
    private AwsConversationType awsConversationType;
    private String title;
    private String content;
    private String portraitUrl;
    private long lastTime;
    private String lastStrTime;
    private int unreadCount;
    private boolean top;
    /**
     * New rows have notifications on until setNotify(false) is called; a default instance parcels
     * and reads back as true.
     */
    private boolean notify = true;
    private AwsMessage awsMessage;

    public AwsConversation() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AwsConversation)) {
            return false;
        }
        AwsConversation other = (AwsConversation) o;
        // A null id equals nothing but the same instance; id "42" as RONG_CONVERSION_PRIVATE and
        // id "42" as RONG_CONVERSION_GROUP are two different rows.
        return awsConversationId != null && awsConversationId.equals(other.awsConversationId)
                && awsConversationType == other.awsConversationType;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, which stays consistent with equals because equal rows always share
        // an id; the two "42" rows above share a hash but compare unequal.
        return awsConversationId == null ? 0 : awsConversationId.hashCode();
    }

    public String getAwsConversationId() {
        return awsConversationId;
    }

    public void setAwsConversationId(String awsConversationId) {
        this.awsConversationId = awsConversationId;
    }

    public AwsConversationType getAwsConversationType() {
        return awsConversationType;
    }

    public void setAwsConversationType(AwsConversationType awsConversationType) {
        this.awsConversationType = awsConversationType;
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

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getLastStrTime() {
        return lastStrTime;
    }

    public void setLastStrTime(String lastStrTime) {
        this.lastStrTime = lastStrTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public AwsMessage getAwsMessage() {
        return awsMessage;
    }

    public void setAwsMessage(AwsMessage awsMessage) {
        this.awsMessage = awsMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(awsConversationId);
        // -1 stands for a missing type; any other type is written as its ordinal. For example,
        // SYSTEM_MESSAGE is written as 3 and read back through values()[3], so reordering the enum
        // would change what parcels mean.
        dest.writeInt(awsConversationType == null ? -1 : awsConversationType.ordinal());
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(portraitUrl);
        dest.writeLong(lastTime);
        dest.writeString(lastStrTime);
        dest.writeInt(unreadCount);
        // Each boolean takes one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(top ? (byte) 1 : (byte) 0);
        dest.writeByte(notify ? (byte) 1 : (byte) 0);
        // May be null; writeParcelable records the class so that readParcelable can recreate the
        // object.
        dest.writeParcelable(awsMessage, flags);
    }

    protected AwsConversation(Parcel in) {
        awsConversationId = in.readString();
        int type = in.readInt();
        awsConversationType = type == -1 ? null : AwsConversationType.values()[type];
        title = in.readString();
        content = in.readString();
        portraitUrl = in.readString();
        lastTime = in.readLong();
        lastStrTime = in.readString();
        unreadCount = in.readInt();
        top = in.readByte() != 0;
        notify = in.readByte() != 0;
        // AwsMessage's own class loader is passed so the class can be found when another component
        // reads the parcel.
        awsMessage = in.readParcelable(AwsMessage.class.getClassLoader());
    }

    public static final Creator<AwsConversation> CREATOR = new Creator<AwsConversation>() {
        @Override
        public AwsConversation createFromParcel(Parcel source) {
            return new AwsConversation(source);
        }

        @Override
        public AwsConversation[] newArray(int size) {
            return new AwsConversation[size];
        }
    };
}
