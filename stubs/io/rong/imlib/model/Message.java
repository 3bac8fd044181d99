// Stand-in for the RongCloud IM SDK (not served by any registry): one message of the local store (conversation,
// direction, sender, times, status and its MessageContent body).
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one stored message and travels as a Parcel, so writeToParcel and the Parcel constructor
 * must keep the same field order. Enum fields travel as an int with -1 for null: the conversation
 * type by its value, and the direction and sent status by ordinal, so reordering those constants
 * changes what a parcel decodes to. The read receipt map travels as a count and then that many id
 * and time pairs, with a null map as count 0 and a null time as 0. ReceivedStatus tests or sets
 * only bit 1, read.
 */
public class Message implements Parcelable {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private MessageDirection messageDirection;
    private String senderUserId;
    private ReceivedStatus receivedStatus = new ReceivedStatus(0);
    private SentStatus sentStatus;
    private long receivedTime;
    private long sentTime;
    private String objectName;
    private MessageContent content;
    private String extra;
    private String uId;
    private ReadReceiptInfo readReceiptInfo = new ReadReceiptInfo();

    public Message() {
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.content = content;
        return m;
    }

    protected Message(Parcel in) {
        int type = in.readInt();
        conversationType = type < 0 ? null : Conversation.ConversationType.setValue(type);
        targetId = in.readString();
        messageId = in.readInt();
        int dir = in.readInt();
        messageDirection = dir < 0 ? null : MessageDirection.values()[dir];
        senderUserId = in.readString();
        receivedStatus = new ReceivedStatus(in.readInt());
        int sent = in.readInt();
        sentStatus = sent < 0 ? null : SentStatus.values()[sent];
        receivedTime = in.readLong();
        sentTime = in.readLong();
        objectName = in.readString();
        content = in.readParcelable(MessageContent.class.getClassLoader());
        extra = in.readString();
        uId = in.readString();
        int readers = in.readInt();
        for (int i = 0; i < readers; i++) readReceiptInfo.getRespondUserIdList().put(in.readString(), in.readLong());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(conversationType == null ? -1 : conversationType.getValue());
        dest.writeString(targetId);
        dest.writeInt(messageId);
        dest.writeInt(messageDirection == null ? -1 : messageDirection.ordinal());
        dest.writeString(senderUserId);
        dest.writeInt(receivedStatus == null ? 0 : receivedStatus.getFlag());
        dest.writeInt(sentStatus == null ? -1 : sentStatus.ordinal());
        dest.writeLong(receivedTime);
        dest.writeLong(sentTime);
        dest.writeString(objectName);
        dest.writeParcelable(content, flags);
        dest.writeString(extra);
        dest.writeString(uId);
        java.util.Map<String, Long> readers = readReceiptInfo == null ? null : readReceiptInfo.getRespondUserIdList();
        dest.writeInt(readers == null ? 0 : readers.size());
        if (readers != null) {
            for (java.util.Map.Entry<String, Long> e : readers.entrySet()) {
                dest.writeString(e.getKey());
                dest.writeLong(e.getValue() == null ? 0 : e.getValue());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public Conversation.ConversationType getConversationType() { return conversationType; }
    public void setConversationType(Conversation.ConversationType conversationType) { this.conversationType = conversationType; }
    public String getTargetId() { return targetId; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
    public int getMessageId() { return messageId; }
    public void setMessageId(int messageId) { this.messageId = messageId; }
    public MessageDirection getMessageDirection() { return messageDirection; }
    public void setMessageDirection(MessageDirection messageDirection) { this.messageDirection = messageDirection; }
    public String getSenderUserId() { return senderUserId; }
    public void setSenderUserId(String senderUserId) { this.senderUserId = senderUserId; }
    public ReceivedStatus getReceivedStatus() { return receivedStatus; }
    public void setReceivedStatus(ReceivedStatus receivedStatus) { this.receivedStatus = receivedStatus; }
    public SentStatus getSentStatus() { return sentStatus; }
    public void setSentStatus(SentStatus sentStatus) { this.sentStatus = sentStatus; }
    public long getReceivedTime() { return receivedTime; }
    public void setReceivedTime(long receivedTime) { this.receivedTime = receivedTime; }
    public long getSentTime() { return sentTime; }
    public void setSentTime(long sentTime) { this.sentTime = sentTime; }
    public String getObjectName() { return objectName; }
    public void setObjectName(String objectName) { this.objectName = objectName; }
    public MessageContent getContent() { return content; }
    public void setContent(MessageContent content) { this.content = content; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public String getUId() { return uId; }
    public void setUId(String uId) { this.uId = uId; }

    public ReadReceiptInfo getReadReceiptInfo() { return readReceiptInfo; }
    public void setReadReceiptInfo(ReadReceiptInfo readReceiptInfo) { this.readReceiptInfo = readReceiptInfo; }

    public enum MessageDirection {
        SEND, RECEIVE
    }

    public enum SentStatus {
        SENDING, FAILED, SENT, RECEIVED, READ, DESTROYED, CANCELED
    }

    /** Bit 1: read. */
    public static class ReceivedStatus {
        private int flag;

        public ReceivedStatus(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }

        public boolean isRead() {
            return (flag & 1) != 0;
        }

        public void setRead() {
            flag |= 1;
        }
    }
}
