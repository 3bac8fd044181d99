// Stand-in for the RongCloud IM kit (not served by any registry): the kit's rows for its own message types
// (text, image, location, voice, notices, calls, ...): one line of text, the text itself or a [type] label.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.calllib.message.CallSummaryMessage;
import io.rong.imkit.R;
import io.rong.imkit.message.CombineMessage;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.PublicServiceMultiRichContentMessage;
import io.rong.message.PublicServiceRichContentMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * Shows each kit message body as one padded TextView, with its text from summary(). Text and
 * notice bodies give their own text, media, recall, combine and call bodies give a string resource
 * label, public service bodies give a title, and any other type gives an empty string. The
 * one-argument getContentSummary has no Context, so it gives text only for a TextMessage. A tap
 * acts only on a location, through a geo: view intent sent only when some activity can handle it.
 */
public class SummaryItemProvider extends IContainerItemProvider.MessageProvider<MessageContent> {
    @Override
    public View newView(Context context, ViewGroup group) {
        TextView text = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        return text;
    }

    @Override
    public void bindView(View v, int position, MessageContent content, UIMessage message) {
        ((TextView) v).setText(getContentSummary(v.getContext(), content));
    }

    @Override
    public Spannable getContentSummary(Context context, MessageContent data) {
        return new SpannableString(summary(context, data));
    }

    @Override
    public Spannable getContentSummary(MessageContent data) {
        return new SpannableString(data instanceof TextMessage ? String.valueOf(((TextMessage) data).getContent()) : "");
    }

    private static String summary(Context context, MessageContent data) {
        if (data instanceof TextMessage) return String.valueOf(((TextMessage) data).getContent());
        if (data instanceof InformationNotificationMessage) return String.valueOf(((InformationNotificationMessage) data).getMessage());
        if (data instanceof GroupNotificationMessage) return String.valueOf(((GroupNotificationMessage) data).getMessage());
        if (data instanceof ImageMessage) return context.getString(R.string.rc_message_content_image);
        if (data instanceof LocationMessage) {
            String poi = ((LocationMessage) data).getPoi();
            return context.getString(R.string.rc_message_content_location) + (poi == null ? "" : " " + poi);
        }
        if (data instanceof VoiceMessage) {
            return context.getString(R.string.rc_message_content_voice) + " " + ((VoiceMessage) data).getDuration() + "\"";
        }
        if (data instanceof RecallNotificationMessage) return context.getString(R.string.rc_message_content_recall);
        if (data instanceof CombineMessage) return context.getString(R.string.rc_message_content_combine);
        if (data instanceof CallSTerminateMessage) {
            RongCallCommon.CallMediaType type = ((CallSTerminateMessage) data).getMediaType();
            return context.getString(type == RongCallCommon.CallMediaType.VIDEO ? R.string.rc_voip_video : R.string.rc_voip_audio);
        }
        if (data instanceof CallSummaryMessage) {
            RongCallCommon.CallMediaType type = ((CallSummaryMessage) data).getMediaType();
            return context.getString(type == RongCallCommon.CallMediaType.VIDEO ? R.string.rc_voip_video : R.string.rc_voip_audio);
        }
        if (data instanceof PublicServiceRichContentMessage) {
            PublicServiceRichContentMessage rich = (PublicServiceRichContentMessage) data;
            return rich.getMessage() == null ? "" : String.valueOf(rich.getMessage().getTitle());
        }
        if (data instanceof PublicServiceMultiRichContentMessage) {
            PublicServiceMultiRichContentMessage rich = (PublicServiceMultiRichContentMessage) data;
            return rich.getMessages().isEmpty() ? "" : String.valueOf(rich.getMessages().get(0).getTitle());
        }
        return "";
    }

    /** A location opens in a map app; the other kit rows do nothing on a tap. */
    @Override
    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        if (content instanceof LocationMessage) {
            LocationMessage location = (LocationMessage) content;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + location.getLat() + "," + location.getLng()));
            if (intent.resolveActivity(view.getContext().getPackageManager()) != null) view.getContext().startActivity(intent);
        }
    }
}
