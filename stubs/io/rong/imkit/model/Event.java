// Stand-in for the RongCloud IM kit (not served by any registry): events the kit posts on its bus. The stand-in
// has no recall, so the recall events are only defined.
package io.rong.imkit.model;

public class Event {
    public static class MessageRecallEvent {
        private final int messageId;

        public MessageRecallEvent(int messageId) {
            this.messageId = messageId;
        }

        public int getMessageId() {
            return messageId;
        }
    }

    public static class RemoteMessageRecallEvent {
        private final int messageId;

        public RemoteMessageRecallEvent(int messageId) {
            this.messageId = messageId;
        }

        public int getMessageId() {
            return messageId;
        }
    }
}
