/*
 * Builds a one-line preview text for a Rong IM message from its MessageContent and an optional
 * sender name. Both overloads walk the same instanceof chain, where the first matching type wins.
 * Each branch takes either a string resource or a field of the content, and most branches put
 * "sender:" in front when the sender is non-empty. Group, command and public-service types never
 * get that prefix, and they fall back to the message_unknown resource when their text is empty.
 * The overloads differ only in the final fallback, which asks imkit's UIConversation for text
 * built from a Conversation or from a Message, and AwsClient must already hold a Context when
 * either is called.
 */
package com.evvalio.byod.portal.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.R;
import com.evvalio.byod.portal.modellib.db.UserDao;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.modellib.rong.GroupCancelMessage;
import com.evvalio.byod.portal.modellib.rong.GrpCmdMessage;
import com.evvalio.byod.portal.modellib.rong.GrpMemChangedMessage;
import com.evvalio.byod.portal.modellib.rong.GrpNtfyMessage;
import com.evvalio.byod.portal.modellib.rong.WelcomeMessage;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.message.CallAcceptMessage;
import io.rong.calllib.message.CallHangupMessage;
import io.rong.calllib.message.CallInviteMessage;
import io.rong.calllib.message.CallModifyMediaMessage;
import io.rong.calllib.message.CallModifyMemberMessage;
import io.rong.calllib.message.CallRingingMessage;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.calllib.message.CallSummaryMessage;
import io.rong.calllib.message.MultiCallEndMessage;
import io.rong.imkit.message.CombineMessage;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.PublicServiceMultiRichContentMessage;
import io.rong.message.PublicServiceRichContentMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * Has no fields, so nothing is kept between calls and each call depends only on its arguments and
 * the shared singletons it reads.
 */
public class AwsMessageUtils {

    /**
     * The conversation is read only by the final fallback branch. Text, file and information
     * branches return a field of the content, WelcomeMessage returns "", and every other branch
     * returns a resource or a title.
     */
    public static  String formatRongMessageContent(Conversation conversation, MessageContent content, String sender) {
        // The Context is fetched on every call rather than stored, so each call uses whatever
        // Context AwsClient holds at that moment.
        Context context = AwsClient.getInstance().getmContext();

        // Starts empty, so a branch that assigns nothing, such as WelcomeMessage or a call media
        // type other than AUDIO and VIDEO, returns "" or just "sender:".
        String messageContent = "";
        if (content instanceof LocationMessage) {
            messageContent = context.getResources().getString(R.string.message_location);
            // The prefix is added only when sender is neither null nor empty. For example, sender
            // "u1" gives "u1:" followed by the message_location text, while a null sender returns
            // the resource text alone.
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof ImageMessage) {
            messageContent = context.getResources().getString(R.string.message_image);
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof VoiceMessage) {
            messageContent = context.getResources().getString(R.string.message_voice);
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof TextMessage) {
            // The text body is used as it is, with no message_unknown fallback, unlike the group
            // and public-service branches further down.
            messageContent =  ((TextMessage) content).getContent();
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof RecallNotificationMessage) {
            // There are three outcomes: the signed-in user did the recall, a stored contact did
            // it, or the operator is missing or has no stored name.
            RecallNotificationMessage recall_message = (RecallNotificationMessage) content;
            if (!TextUtils.isEmpty(recall_message.getOperatorId())) {
                // The operator id is URI-decoded only for this comparison with the signed-in
                // user's uid. If no user is signed in, the test fails and the contact lookup runs
                // instead. A recall by the signed-in user returns recall_mes with no sender
                // prefix, even when a sender is given.
                if (PortalEnv.getInstance().getUser() !=null &&Uri.decode(recall_message.getOperatorId()).equals(PortalEnv.getInstance().getUser().getUid())) {
                    messageContent = context.getResources().getString(R.string.recall_mes);
                } else {
                    // This lookup uses the raw, undecoded operator id from the message, not the
                    // decoded form compared above.
                    ContactBean userBean =  UserDao.getInstance(context).getUserBean(recall_message.getOperatorId());
                    if (userBean!=null && userBean.getUserName()!=null){
                        // The contact's name is joined to the recall_mes_end text with no
                        // separator. For example, name "u2" gives "u2" followed directly by that
                        // resource.
                        messageContent = userBean.getUserName()+ context.getString(R.string.recall_mes_end);
                    }else{
                        // A contact that is not found and a contact with a null name both fall
                        // back to the generic recall_mes_hint text.
                        messageContent = context.getString(R.string.recall_mes_hint);
                    }
                    if (!TextUtils.isEmpty(sender)) {
                        messageContent = sender+":"+messageContent;

                    }
                }
            } else {
                // A null or empty operator id skips both the self-check and the lookup and uses
                // the generic hint, still with the sender prefix.
                messageContent = context.getResources().getString(R.string.recall_mes_hint);
                if (!TextUtils.isEmpty(sender)) {
                    messageContent = sender+":"+messageContent;
                }
            }
        } else if (content instanceof FileMessage) {
            // The file name, not a type label, becomes the preview. For example, sender "u1" and a
            // file named "a.pdf" give "u1:a.pdf".
            messageContent = ((FileMessage) content).getName();
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof CallSummaryMessage) {
            // Every call summary maps to message_audio; its media type is not read, unlike the
            // call signalling branches below.
            messageContent = context.getResources().getString(R.string.message_audio);
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof CallSTerminateMessage) {
            RongCallCommon.CallMediaType mediaType = ((CallSTerminateMessage) content).getMediaType();
            // Only AUDIO and VIDEO set a text. Any other media type leaves the preview empty, so
            // sender "u1" gives just "u1:".
            if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
                messageContent = context.getResources().getString(R.string.message_audio);
            } else if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
                messageContent = context.getResources().getString(R.string.message_video);
            }
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof CallAcceptMessage) {
            RongCallCommon.CallMediaType mediaType = ((CallAcceptMessage) content).getMediaType();
            if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
                messageContent = context.getResources().getString(R.string.message_audio);

            } else if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
                messageContent = context.getResources().getString(R.string.message_video);
            }
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof CallHangupMessage) {
            // Hang-up and ringing signals each map to one fixed resource, and no media type is
            // read for them.
            messageContent = context.getResources().getString(R.string.message_hangup);
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof CallInviteMessage) {
            // Invite, media-change and member-change messages use the same AUDIO/VIDEO choice as
            // the terminate and accept branches above.
            RongCallCommon.CallMediaType mediaType = ((CallInviteMessage) content).getMediaType();

            if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
                messageContent = context.getResources().getString(R.string.message_audio);

            } else if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
                messageContent = context.getResources().getString(R.string.message_video);
            }
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof CallModifyMediaMessage) {
            RongCallCommon.CallMediaType mediaType = ((CallModifyMediaMessage) content).getMediaType();

            if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
                messageContent = context.getResources().getString(R.string.message_audio);

            } else if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
                messageContent = context.getResources().getString(R.string.message_video);
            }
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof CallModifyMemberMessage) {
            RongCallCommon.CallMediaType mediaType = ((CallModifyMemberMessage) content).getMediaType();

            if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
                messageContent = context.getResources().getString(R.string.message_audio);

            } else if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
                messageContent = context.getResources().getString(R.string.message_video);
            }
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof CallRingingMessage) {
            messageContent = context.getResources().getString(R.string.message_ringing);
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof MultiCallEndMessage) {
            // The end of a multi-party call always shows message_video_disconnect; no media type
            // is checked.
            messageContent = context.getResources().getString(R.string.message_video_disconnect);
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof InformationNotificationMessage) {
            // The notification's own message text is shown and gets the sender prefix like a user
            // message.
            messageContent = ((InformationNotificationMessage) content).getMessage();
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof CombineMessage) {
            // A CombineMessage shows only the message_combine label, not any of its contents.
            messageContent = context.getResources().getString(R.string.message_combine);
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }

        } else if (content instanceof GroupCancelMessage) {
            // From here through PublicServiceRichContentMessage, the sender is never prefixed, and
            // null or empty text is replaced by message_unknown, so these branches never return
            // "".
            messageContent = ((GroupCancelMessage) content).getContent();
            if (TextUtils.isEmpty(messageContent)) {
                messageContent = context.getResources().getString(R.string.message_unknown);
            }
        } else if (content instanceof GroupNotificationMessage) {
            messageContent = ((GroupNotificationMessage) content).getMessage();
            if (TextUtils.isEmpty(messageContent)) {
                messageContent = context.getResources().getString(R.string.message_unknown);
            }
        } else if (content instanceof PublicServiceMultiRichContentMessage) {
            PublicServiceMultiRichContentMessage richContentMessage = (PublicServiceMultiRichContentMessage) content;
            // Only the first article's title is used. An empty list, or a first title that is
            // empty, gives message_unknown. For example, articles titled "A", "B" and "C" give
            // "A".
            if(richContentMessage.getMessages().size() > 0) {
                messageContent = richContentMessage.getMessages().get(0).getTitle();
                if (TextUtils.isEmpty(messageContent)) {
                    messageContent = context.getResources().getString(R.string.message_unknown);
                }
            }else{
                messageContent = context.getResources().getString(R.string.message_unknown);
            }
        } else if (content instanceof GrpMemChangedMessage) {
            GrpMemChangedMessage grpMemChangedMessage = (GrpMemChangedMessage) content;
            // Group member-change, command and notify messages each show their own title and
            // ignore the sender.
            if (!TextUtils.isEmpty(grpMemChangedMessage.getTitle())) {
                messageContent = grpMemChangedMessage.getTitle();
            }else{
                messageContent = context.getResources().getString(R.string.message_unknown);
            }
        } else if (content instanceof GrpCmdMessage) {
            GrpCmdMessage grpCmdMessage = (GrpCmdMessage) content;
            if (!TextUtils.isEmpty(grpCmdMessage.getTitle())) {
                messageContent = grpCmdMessage.getTitle();
            }else{
                messageContent = context.getResources().getString(R.string.message_unknown);
            }
        } else if (content instanceof GrpNtfyMessage) {
            GrpNtfyMessage grpNtfyMessage = (GrpNtfyMessage) content;
            if (!TextUtils.isEmpty(grpNtfyMessage.getTitle())) {
                messageContent = grpNtfyMessage.getTitle();
            }else{
                messageContent = context.getResources().getString(R.string.message_unknown);
            }
        } else if (content instanceof PublicServiceRichContentMessage) {
            PublicServiceRichContentMessage richContentMessage = (PublicServiceRichContentMessage) content;
            // getMessage() is dereferenced directly, so this branch requires the content to carry
            // an article; only that article's title is shown.
            if (!TextUtils.isEmpty(richContentMessage.getMessage().getTitle())) {
                messageContent = richContentMessage.getMessage().getTitle();
            }else{
                messageContent = context.getResources().getString(R.string.message_unknown);
            }
        } else if (content instanceof SightMessage) {
            // SightMessage maps to the message_signt resource and takes the sender prefix.
            messageContent = context.getResources().getString(R.string.message_signt);
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        }else if (content instanceof WelcomeMessage) {
            // welcome messages get an empty preview
        }else {
            // Any other type goes to imkit. UIConversation.obtain builds an item from the
            // Conversation, and its conversation content becomes the preview with no sender
            // prefix; empty text becomes message_unknown.
            messageContent = UIConversation.obtain(context, conversation, false).getConversationContent().toString();
            if (TextUtils.isEmpty(messageContent)) {
                messageContent = context.getResources().getString(R.string.message_unknown);
            }
        }
        // An empty result comes only from WelcomeMessage, from an unmatched call media type with
        // no sender, or from an empty text, file-name or information field with no sender.
        return messageContent;
    }
    /**
     * Same mapping as the Conversation overload, branch for branch, but the Message is read only
     * in the last fallback. The content and sender must still be passed separately and are not
     * taken from the message.
     */
    public static  String formatRongMessageContent(Message message, MessageContent content, String sender) {
        Context context = AwsClient.getInstance().getmContext();

        String messageContent = "";
        if (content instanceof LocationMessage) {
            messageContent = context.getResources().getString(R.string.message_location);
            if (!TextUtils.isEmpty(sender)) {
                // For example, sender "u2" with a LocationMessage gives "u2:" plus the
                // message_location text, while sender "" returns the resource text alone.
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof ImageMessage) {
            messageContent = context.getResources().getString(R.string.message_image);
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof VoiceMessage) {
            messageContent = context.getResources().getString(R.string.message_voice);
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof TextMessage) {
            // For example, a TextMessage "hi" with sender "u2" returns "u2:hi", and with a null
            // sender it returns "hi".
            messageContent =  ((TextMessage) content).getContent();
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof RecallNotificationMessage) {
            RecallNotificationMessage recall_message = (RecallNotificationMessage) content;
            if (!TextUtils.isEmpty(recall_message.getOperatorId())) {
                // For example, an operator id that matches the signed-in uid after decoding
                // returns recall_mes even with sender "u2"; any other id goes on to the contact
                // lookup.
                if (PortalEnv.getInstance().getUser() !=null &&Uri.decode(recall_message.getOperatorId()).equals(PortalEnv.getInstance().getUser().getUid())) {
                    messageContent = context.getResources().getString(R.string.recall_mes);
                } else {
                    ContactBean userBean =  UserDao.getInstance(context).getUserBean(recall_message.getOperatorId());
                    if (userBean!=null && userBean.getUserName()!=null){
                        messageContent = userBean.getUserName()+ context.getString(R.string.recall_mes_end);
                    }else{
                        messageContent = context.getString(R.string.recall_mes_hint);
                    }
                    if (!TextUtils.isEmpty(sender)) {
                        // The prefix is applied after the name or hint is chosen, giving "u2:",
                        // then the contact name, then recall_mes_end.
                        messageContent = sender+":"+messageContent;

                    }
                }
            } else {
                messageContent = context.getResources().getString(R.string.recall_mes_hint);
                if (!TextUtils.isEmpty(sender)) {
                    messageContent = sender+":"+messageContent;
                }
            }
        } else if (content instanceof FileMessage) {
            messageContent = ((FileMessage) content).getName();
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof CallSummaryMessage) {
            messageContent = context.getResources().getString(R.string.message_audio);
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof CallSTerminateMessage) {
            RongCallCommon.CallMediaType mediaType = ((CallSTerminateMessage) content).getMediaType();
            // For example, a terminate message with media type VIDEO and sender "u2" gives "u2:"
            // followed by the message_video text.
            if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
                messageContent = context.getResources().getString(R.string.message_audio);
            } else if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
                messageContent = context.getResources().getString(R.string.message_video);
            }
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof CallAcceptMessage) {
            RongCallCommon.CallMediaType mediaType = ((CallAcceptMessage) content).getMediaType();
            if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
                messageContent = context.getResources().getString(R.string.message_audio);

            } else if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
                messageContent = context.getResources().getString(R.string.message_video);
            }
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof CallHangupMessage) {
            messageContent = context.getResources().getString(R.string.message_hangup);
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof CallInviteMessage) {
            RongCallCommon.CallMediaType mediaType = ((CallInviteMessage) content).getMediaType();

            if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
                messageContent = context.getResources().getString(R.string.message_audio);

            } else if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
                messageContent = context.getResources().getString(R.string.message_video);
            }
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof CallModifyMediaMessage) {
            RongCallCommon.CallMediaType mediaType = ((CallModifyMediaMessage) content).getMediaType();

            if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
                messageContent = context.getResources().getString(R.string.message_audio);

            } else if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
                messageContent = context.getResources().getString(R.string.message_video);
            }
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof CallModifyMemberMessage) {
            RongCallCommon.CallMediaType mediaType = ((CallModifyMemberMessage) content).getMediaType();

            if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
                messageContent = context.getResources().getString(R.string.message_audio);

            } else if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
                messageContent = context.getResources().getString(R.string.message_video);
            }
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof CallRingingMessage) {
            messageContent = context.getResources().getString(R.string.message_ringing);
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof MultiCallEndMessage) {
            messageContent = context.getResources().getString(R.string.message_video_disconnect);
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof InformationNotificationMessage) {
            messageContent = ((InformationNotificationMessage) content).getMessage();
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        } else if (content instanceof CombineMessage) {
            messageContent = context.getResources().getString(R.string.message_combine);
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }

        } else if (content instanceof GroupCancelMessage) {
            // For example, a GroupCancelMessage with content "" and sender "u2" returns the
            // message_unknown text alone, because the sender is ignored in this branch.
            messageContent = ((GroupCancelMessage) content).getContent();
            if (TextUtils.isEmpty(messageContent)) {
                messageContent = context.getResources().getString(R.string.message_unknown);
            }
        } else if (content instanceof GroupNotificationMessage) {
            messageContent = ((GroupNotificationMessage) content).getMessage();
            if (TextUtils.isEmpty(messageContent)) {
                messageContent = context.getResources().getString(R.string.message_unknown);
            }
        } else if (content instanceof PublicServiceMultiRichContentMessage) {
            PublicServiceMultiRichContentMessage richContentMessage = (PublicServiceMultiRichContentMessage) content;
            // For example, an empty article list returns message_unknown without reading any
            // title.
            if(richContentMessage.getMessages().size() > 0) {
                messageContent = richContentMessage.getMessages().get(0).getTitle();
                if (TextUtils.isEmpty(messageContent)) {
                    messageContent = context.getResources().getString(R.string.message_unknown);
                }
            }else{
                messageContent = context.getResources().getString(R.string.message_unknown);
            }
        } else if (content instanceof GrpMemChangedMessage) {
            GrpMemChangedMessage grpMemChangedMessage = (GrpMemChangedMessage) content;
            if (!TextUtils.isEmpty(grpMemChangedMessage.getTitle())) {
                messageContent = grpMemChangedMessage.getTitle();
            }else{
                messageContent = context.getResources().getString(R.string.message_unknown);
            }
        } else if (content instanceof GrpCmdMessage) {
            GrpCmdMessage grpCmdMessage = (GrpCmdMessage) content;
            if (!TextUtils.isEmpty(grpCmdMessage.getTitle())) {
                messageContent = grpCmdMessage.getTitle();
            }else{
                messageContent = context.getResources().getString(R.string.message_unknown);
            }
        } else if (content instanceof GrpNtfyMessage) {
            GrpNtfyMessage grpNtfyMessage = (GrpNtfyMessage) content;
            if (!TextUtils.isEmpty(grpNtfyMessage.getTitle())) {
                messageContent = grpNtfyMessage.getTitle();
            }else{
                messageContent = context.getResources().getString(R.string.message_unknown);
            }
        } else if (content instanceof PublicServiceRichContentMessage) {
            PublicServiceRichContentMessage richContentMessage = (PublicServiceRichContentMessage) content;
            if (!TextUtils.isEmpty(richContentMessage.getMessage().getTitle())) {
                messageContent = richContentMessage.getMessage().getTitle();
            }else{
                messageContent = context.getResources().getString(R.string.message_unknown);
            }
        } else if (content instanceof SightMessage) {
            messageContent = context.getResources().getString(R.string.message_signt);
            if (!TextUtils.isEmpty(sender)) {
                messageContent = sender+":"+messageContent;
            }
        }else if (content instanceof WelcomeMessage) {
            // welcome messages get an empty preview
        }else {
            // This is the only line that differs from the other overload. UIConversation.obtain is
            // built from the Message rather than a Conversation, with the same false flag, and its
            // content text is used without a prefix.
            messageContent = UIConversation.obtain(context, message, false).getConversationContent().toString();
            if (TextUtils.isEmpty(messageContent)) {
                messageContent = context.getResources().getString(R.string.message_unknown);
            }
        }
        return messageContent;
    }

}
