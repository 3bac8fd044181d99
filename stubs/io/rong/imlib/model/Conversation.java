// Stand-in for the RongCloud IM SDK (not served by any registry): a snapshot of one conversation of the local
// store (type, target, title, pin and notification state, unread count, latest message).
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one conversation's fields behind plain accessors, and obtain sets only the type, target
 * and title. writeToParcel and the Parcel constructor must keep the same field order. A null type
 * is written as -1 and read back as null, while a null notification status is written as 1 and so
 * reads back as NOTIFY.
 */
public class Conversation implements Parcelable {
    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private String portraitUrl;
    private boolean isTop;
    private ConversationNotificationStatus notificationStatus = ConversationNotificationStatus.NOTIFY;
    private int unreadMessageCount;
    private MessageContent latestMessage;
    private int latestMessageId;
    private String objectName;
    private long sentTime;
    private long receivedTime;
    private String senderUserId;

    public Conversation() {
    }

    public static Conversation obtain(ConversationType type, String targetId, String title) {
        Conversation c = new Conversation();
        c.conversationType = type;
        c.targetId = targetId;
        c.conversationTitle = title;
        return c;
    }

    protected Conversation(Parcel in) {
        int type = in.readInt();
        conversationType = type < 0 ? null : ConversationType.setValue(type);
        targetId = in.readString();
        conversationTitle = in.readString();
        portraitUrl = in.readString();
        isTop = in.readInt() == 1;
        notificationStatus = ConversationNotificationStatus.setValue(in.readInt());
        unreadMessageCount = in.readInt();
        latestMessage = in.readParcelable(MessageContent.class.getClassLoader());
        latestMessageId = in.readInt();
        objectName = in.readString();
        sentTime = in.readLong();
        receivedTime = in.readLong();
        senderUserId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(conversationType == null ? -1 : conversationType.getValue());
        dest.writeString(targetId);
        dest.writeString(conversationTitle);
        dest.writeString(portraitUrl);
        dest.writeInt(isTop ? 1 : 0);
        dest.writeInt(notificationStatus == null ? 1 : notificationStatus.getValue());
        dest.writeInt(unreadMessageCount);
        dest.writeParcelable(latestMessage, flags);
        dest.writeInt(latestMessageId);
        dest.writeString(objectName);
        dest.writeLong(sentTime);
        dest.writeLong(receivedTime);
        dest.writeString(senderUserId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel source) {
            return new Conversation(source);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    public ConversationType getConversationType() { return conversationType; }
    public void setConversationType(ConversationType conversationType) { this.conversationType = conversationType; }
    public String getTargetId() { return targetId; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
    public String getConversationTitle() { return conversationTitle; }
    public void setConversationTitle(String conversationTitle) { this.conversationTitle = conversationTitle; }
    public String getPortraitUrl() { return portraitUrl; }
    public void setPortraitUrl(String portraitUrl) { this.portraitUrl = portraitUrl; }
    public boolean isTop() { return isTop; }
    public void setTop(boolean top) { isTop = top; }
    public ConversationNotificationStatus getNotificationStatus() { return notificationStatus; }
    public void setNotificationStatus(ConversationNotificationStatus status) { this.notificationStatus = status; }
    public int getUnreadMessageCount() { return unreadMessageCount; }
    public void setUnreadMessageCount(int unreadMessageCount) { this.unreadMessageCount = unreadMessageCount; }
    public MessageContent getLatestMessage() { return latestMessage; }
    public void setLatestMessage(MessageContent latestMessage) { this.latestMessage = latestMessage; }
    public int getLatestMessageId() { return latestMessageId; }
    public void setLatestMessageId(int latestMessageId) { this.latestMessageId = latestMessageId; }
    public String getObjectName() { return objectName; }
    public void setObjectName(String objectName) { this.objectName = objectName; }
    public long getSentTime() { return sentTime; }
    public void setSentTime(long sentTime) { this.sentTime = sentTime; }
    public long getReceivedTime() { return receivedTime; }
    public void setReceivedTime(long receivedTime) { this.receivedTime = receivedTime; }
    public String getSenderUserId() { return senderUserId; }
    public void setSenderUserId(String senderUserId) { this.senderUserId = senderUserId; }

    public enum ConversationType {
        NONE(0, "none"), PRIVATE(1, "private"), DISCUSSION(2, "discussion"), GROUP(3, "group"),
        CHATROOM(4, "chatroom"), CUSTOMER_SERVICE(5, "customer_service"), SYSTEM(6, "system"),
        APP_PUBLIC_SERVICE(7, "app_public_service"), PUBLIC_SERVICE(8, "public_service"), PUSH_SERVICE(9, "push_service");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public static ConversationType setValue(int value) {
            for (ConversationType t : values()) {
                if (t.value == value) return t;
            }
            return PRIVATE;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB(0), NOTIFY(1);

        private final int value;

        ConversationNotificationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ConversationNotificationStatus setValue(int value) {
            return value == 0 ? DO_NOT_DISTURB : NOTIFY;
        }
    }

    public enum PublicServiceType {
        APP_PUBLIC_SERVICE(7), PUBLIC_SERVICE(8);

        private final int value;

        PublicServiceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
