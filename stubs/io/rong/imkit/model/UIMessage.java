// Stand-in for the RongCloud IM kit (not served by any registry): a message as a row of the conversation screen
// (the message plus its checked state in multi-select).
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Keeps only the message and a checked flag, passing each getter through to the message; the IM
 * kit's UIMessage also holds row state such as upload progress.
 */
public class UIMessage {
    private final Message message;
    private boolean checked;

    private UIMessage(Message message) {
        this.message = message;
    }

    public static UIMessage obtain(Message message) {
        return new UIMessage(message);
    }

    public Message getMessage() { return message; }
    public MessageContent getContent() { return message.getContent(); }
    public Message.MessageDirection getMessageDirection() { return message.getMessageDirection(); }
    public Conversation.ConversationType getConversationType() { return message.getConversationType(); }
    public String getTargetId() { return message.getTargetId(); }
    public String getSenderUserId() { return message.getSenderUserId(); }
    public int getMessageId() { return message.getMessageId(); }
    public long getSentTime() { return message.getSentTime(); }
    public long getReceivedTime() { return message.getReceivedTime(); }
    public String getObjectName() { return message.getObjectName(); }
    public Message.SentStatus getSentStatus() { return message.getSentStatus(); }
    public String getUId() { return message.getUId(); }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
