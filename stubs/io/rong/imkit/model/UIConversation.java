// Stand-in for the RongCloud IM kit (not served by any registry): a conversation as a list row; its content is the
// summary of the latest message, made by the row provider registered for that message type.
package io.rong.imkit.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class UIConversation {
    private final Spannable conversationContent;

    private UIConversation(Context context, MessageContent content) {
        Spannable summary = null;
        if (content != null) {
            IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(content.getClass());
            if (provider != null) summary = provider.getContentSummary(context, content);
        }
        conversationContent = summary != null ? summary : new SpannableString("");
    }

    public static UIConversation obtain(Context context, Conversation conversation, boolean gatherState) {
        return new UIConversation(context, conversation == null ? null : conversation.getLatestMessage());
    }

    public static UIConversation obtain(Context context, Message message, boolean gatherState) {
        return new UIConversation(context, message == null ? null : message.getContent());
    }

    public Spannable getConversationContent() {
        return conversationContent;
    }
}
