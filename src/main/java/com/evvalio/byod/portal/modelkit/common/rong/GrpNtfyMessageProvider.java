/*
 * Displays GrpNtfyMessage items as centered, avatar-free notices using Rong's
 * discussion-notification row. newView inflates the row and attaches a ViewHolder with the text
 * view, and bindView puts the message title into it. The conversation summary is built from the
 * content text, and item clicks are ignored.
 */
package com.evvalio.byod.portal.modelkit.common.rong;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.byod.portal.modellib.rong.GrpNtfyMessage;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Ties this provider to GrpNtfyMessage and hides the portrait and the sender name in the summary.
 */
@ProviderTag(messageContent = GrpNtfyMessage.class, centerInHorizontal = true, showPortrait = false, showSummaryWithName = false)
public class GrpNtfyMessageProvider extends IContainerItemProvider.MessageProvider<GrpNtfyMessage> {
    class ViewHolder {
        TextView message;
    }

    @Override
    public void bindView(View v, int position, GrpNtfyMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Title, not content, is what appears in the chat row.
        holder.message.setText(content.getTitle());
    }

    @Override
    public Spannable getContentSummary(GrpNtfyMessage data) {
        // The summary text can differ from the row text, because it comes from getContent.
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, GrpNtfyMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, GrpNtfyMessage content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The holder caches the text view so bindView needs no findViewById when a row is
        // recycled.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_discussion_notification_message, null);
        ViewHolder holder = new ViewHolder();
        holder.message = (TextView) view.findViewById(R.id.rc_msg);
        view.setTag(holder);

        return view;
    }
}
