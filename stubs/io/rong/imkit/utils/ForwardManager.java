// Stand-in for the RongCloud IM kit (not served by any registry): forwards chosen messages to chosen
// conversations, one by one (index 0) or combined into one CombineMessage of their summaries (index 1).
package io.rong.imkit.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.message.CombineMessage;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class ForwardManager {
    private static final ForwardManager INSTANCE = new ForwardManager();
    private Context context;

    public static ForwardManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void forwardMessages(int index, List<Conversation> conversations, List<Integer> messageIds, List<Message> messages) {
        if (conversations == null || conversations.isEmpty()) return;
        final List<Message> chosen = new ArrayList<>();
        if (messages != null) chosen.addAll(messages);
        if (chosen.isEmpty() && messageIds != null) {
            for (Integer id : messageIds) {
                if (id == null) continue;
                RongIMClient.getInstance().getMessage(id, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        if (message != null) chosen.add(message);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
            }
        }
        if (chosen.isEmpty()) return;
        List<MessageContent> bodies = new ArrayList<>();
        if (index == 1) {
            CombineMessage combine = new CombineMessage();
            List<String> summaries = new ArrayList<>();
            for (Message m : chosen) {
                summaries.add(context == null ? "" : UIConversation.obtain(context, m, false).getConversationContent().toString());
            }
            combine.setSummaryList(summaries);
            bodies.add(combine);
        } else {
            for (Message m : chosen) {
                if (m.getContent() != null) bodies.add(m.getContent());
            }
        }
        for (Conversation c : conversations) {
            for (MessageContent body : bodies) {
                RongIM.getInstance().sendMessage(Message.obtain(c.getTargetId(), c.getConversationType(), body), null, null, null);
            }
        }
    }
}
