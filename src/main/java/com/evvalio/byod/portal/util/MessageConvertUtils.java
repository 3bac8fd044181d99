/*
 * Builds the message tab's rows from two sources. RongCloud conversations go through
 * RongconversionToAwsConVersion. Stored system notifications become either one conversation per
 * app, which carries the message built by messageModelToAwsMessage, or the single aggregated row
 * from getAggregationConversation. getAwsType and getRongType map the conversation types both
 * ways, and isRong uses that mapping to tell the sources apart. Times are copied as milliseconds
 * and also formatted by UtilDate for the list.
 */
package com.evvalio.byod.portal.util;

import android.content.Context;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.db.UserDao;
import com.evvalio.byod.portal.modellib.model.AwsConversation;
import com.evvalio.byod.portal.modellib.model.AwsConversationType;
import com.evvalio.byod.portal.modellib.model.AwsMessage;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.modellib.model.MessageModel;

import io.rong.imlib.model.Conversation;

/**
 * Converts between the message tab's own rows (AwsConversation, AwsMessage) and their sources:
 * RongCloud conversations and the system notifications stored in MessageDao (MessageModel, status
 * 1 read, 2 unread).
 */
public class MessageConvertUtils {

    /** Rong conversation type to row type (private, group, public service; null for others). */
    public static AwsConversationType getAwsType(Conversation.ConversationType type) {
        if (type == null) {
            return null;
        }
        // Any other Rong type, for example a chat room or the system type, has no row type and
        // gets null.
        switch (type) {
            case PRIVATE:
                return AwsConversationType.RONG_CONVERSION_PRIVATE;
            case GROUP:
                return AwsConversationType.RONG_CONVERSION_GROUP;
            case APP_PUBLIC_SERVICE:
                return AwsConversationType.RONG_APP_PUBLIC_SERVICE;
            default:
                return null;
        }
    }

    /** Row type back to the Rong type; null for system rows. */
    public static Conversation.ConversationType getRongType(AwsConversation conversation) {
        if (conversation == null || conversation.getAwsConversationType() == null) {
            return null;
        }
        // This switch must stay the inverse of getAwsType; a row type added to one but not the
        // other makes isRong misjudge those rows.
        switch (conversation.getAwsConversationType()) {
            case RONG_CONVERSION_PRIVATE:
                return Conversation.ConversationType.PRIVATE;
            case RONG_CONVERSION_GROUP:
                return Conversation.ConversationType.GROUP;
            case RONG_APP_PUBLIC_SERVICE:
                return Conversation.ConversationType.APP_PUBLIC_SERVICE;
            default:
                return null;
        }
    }

    /** True for rows that come from RongCloud. */
    public static boolean isRong(AwsConversation conversation) {
        // System and aggregated rows map to null here, so only the three Rong row types count.
        return getRongType(conversation) != null;
    }

    /** A Rong conversation as a row of the message tab. */
    public static AwsConversation RongconversionToAwsConVersion(Conversation c) {
        AwsConversation conversation = new AwsConversation();
        // The target id, a user or group id, becomes the row id, and the row type comes from
        // getAwsType, which is null for unsupported conversation types.
        conversation.setAwsConversationId(c.getTargetId());
        conversation.setAwsConversationType(getAwsType(c.getConversationType()));
        conversation.setTitle(c.getConversationTitle());
        conversation.setPortraitUrl(c.getPortraitUrl());
        conversation.setLastTime(c.getSentTime());
        conversation.setLastStrTime(UtilDate.getNewChatListTime(c.getSentTime()));
        conversation.setUnreadCount(c.getUnreadMessageCount());
        conversation.setTop(c.isTop());
        // Only DO_NOT_DISTURB turns notification off; every other status keeps it on.
        conversation.setNotify(c.getNotificationStatus() != Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
        // Without a latest message, the content stays unset.
        if (c.getLatestMessage() != null) {
            // as AwsClient shows an arriving message: a group row names its sender, a private row doesn't
            String sender = "";
            if (c.getConversationType() == Conversation.ConversationType.GROUP) {
                ContactBean bean = UserDao.getInstance(AwsClient.getInstance().getmContext()).getUserBean(c.getSenderUserId());
                // An unknown sender yields an empty name rather than null.
                sender = bean != null ? bean.getUserName() : "";
            }
            conversation.setContent(AwsMessageUtils.formatRongMessageContent(c, c.getLatestMessage(), sender));
        }
        return conversation;
    }

    /** A stored system notification as a message of its app's conversation. */
    public static AwsMessage messageModelToAwsMessage(MessageModel model) {
        AwsMessage message = new AwsMessage();
        message.setMessageId(model.getId());
        message.setAppId(model.getAppId());
        message.setAppName(model.getAppName());
        // The app id doubles as the conversation id, so every notification of one app lands in the
        // same conversation.
        message.setAwsConversationId(model.getAppId());
        message.setAwsConversationType(AwsConversationType.SYSTEM_MESSAGE);
        message.setMessageTitle(model.getMsgTitle());
        message.setMessageContent(model.getMsgContent());
        // the detail screen reads the same stored JSON (content and buttons) as its system content
        message.setMessageSystemContent(model.getMsgContent());
        message.setMessageFrom(model.getMsgFrom());
        message.setMessagePortraitUrl(model.getIconUrl());
        message.setMsgType(model.getMsgType());
        // Status 1 means read; 2 and any other value count as unread.
        message.setReaded(model.getMsgStatus() == 1);
        message.setFirst(model.isFirst());
        // Without a stored time, the sent and last times are left unset.
        if (model.getMsgTime() != null) {
            message.setSentTime(model.getMsgTime().getTime());
            message.setLastMessageTime(model.getMsgTime().getTime());
        }
        return message;
    }

    /** The conversation row of one app's system notifications, led by the given (latest) message. */
    public static AwsConversation messageModelToAwsConVersion(MessageModel model) {
        AwsConversation conversation = new AwsConversation();
        conversation.setAwsConversationId(model.getAppId());
        conversation.setAwsConversationType(AwsConversationType.SYSTEM_MESSAGE);
        String title = model.getAppName();
        // When present and not empty, the app item's name and icon win over the ones stored with
        // the message.
        if (model.getAppItem() != null && !TextUtils.isEmpty(model.getAppItem().getName())) {
            title = model.getAppItem().getName();
        }
        conversation.setTitle(title);
        conversation.setPortraitUrl(model.getAppItem() != null && !TextUtils.isEmpty(model.getAppItem().getIconUrl())
                ? model.getAppItem().getIconUrl() : model.getIconUrl());
        // The list shows the title and falls back to the content when the title is empty.
        conversation.setContent(TextUtils.isEmpty(model.getMsgTitle()) ? model.getMsgContent() : model.getMsgTitle());
        if (model.getMsgTime() != null) {
            conversation.setLastTime(model.getMsgTime().getTime());
            conversation.setLastStrTime(UtilDate.getNewChatListTime(model.getMsgTime().getTime()));
        }
        conversation.setAwsMessage(messageModelToAwsMessage(model));
        return conversation;
    }

    /**
     * The single row that stands for all system notifications: the newest notification and the
     * number of unread ones.
     */
    public static AwsConversation getAggregationConversation(Context context) {
        AwsConversation conversation = new AwsConversation();
        conversation.setAwsConversationType(AwsConversationType.AGGREGATION_SYSTEM_MESSAGE);
        MessageDao dao = MessageDao.getInstance(context);
        MessageModel unread = dao.getLastMessage(2);
        MessageModel read = dao.getLastMessage(1);
        // Starts from the newest unread notification and switches to the newest read one only when
        // there is no unread one or the read one is strictly later; if either time is missing, the
        // unread one stays. Example: unread at 10:00 and read at 11:00 gives the read one, while
        // both at 10:00 keeps the unread one.
        MessageModel last = unread;
        if (last == null || (read != null && read.getMsgTime() != null && last.getMsgTime() != null
                && read.getMsgTime().after(last.getMsgTime()))) {
            last = read;
        }
        // With no notifications at all, the row keeps only its type and unread count.
        if (last != null) {
            conversation.setContent(TextUtils.isEmpty(last.getMsgTitle()) ? last.getMsgContent() : last.getMsgTitle());
            if (last.getMsgTime() != null) {
                conversation.setLastTime(last.getMsgTime().getTime());
                conversation.setLastStrTime(UtilDate.getNewChatListTime(last.getMsgTime().getTime()));
            }
        }
        // The unread count comes from a separate DAO count, not from the two messages above.
        conversation.setUnreadCount(dao.listUnreadMessageCount());
        return conversation;
    }
}
