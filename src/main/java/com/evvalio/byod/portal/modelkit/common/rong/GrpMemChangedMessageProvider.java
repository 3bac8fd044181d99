/*
 * Renders GrpMemChangedMessage items in the chat list as centered notices without an avatar. A row
 * is inflated once in newView, with its text view cached in the view tag, and bindView fills in
 * the title. The list summary uses the content field instead, and clicks are left without any
 * action.
 */
package com.evvalio.byod.portal.modelkit.common.rong;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.byod.portal.modellib.rong.GrpMemChangedMessage;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * The tag registers this provider for GrpMemChangedMessage and keeps portrait and sender name out
 * of the row and summary.
 */
@ProviderTag(messageContent = GrpMemChangedMessage.class, centerInHorizontal = true, showPortrait = false, showSummaryWithName = false)
public class GrpMemChangedMessageProvider extends IContainerItemProvider.MessageProvider<GrpMemChangedMessage> {
    class ViewHolder {
        TextView message;
    }

    @Override
    public void bindView(View v, int position, GrpMemChangedMessage content, UIMessage message) {
        // The cast works only on views from this provider's newView, which is where the holder is
        // attached.
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.message.setText(content.getTitle());
    }

    @Override
    public Spannable getContentSummary(GrpMemChangedMessage data) {
        // Summary text comes from getContent, while the row itself shows getTitle.
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, GrpMemChangedMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, GrpMemChangedMessage content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Uses the same discussion-notification layout as the other group notice providers.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_discussion_notification_message, null);

        ViewHolder holder = new ViewHolder();
        holder.message = (TextView) view.findViewById(R.id.rc_msg);
        view.setTag(holder);

        return view;
    }
}
