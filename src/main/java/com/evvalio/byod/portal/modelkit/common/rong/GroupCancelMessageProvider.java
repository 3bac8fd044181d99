/*
 * Draws GroupCancelMessage items in a Rong conversation list as a centered notice with no avatar,
 * using the library's discussion-notification layout. newView inflates that layout once and stores
 * its text view in a ViewHolder tag, and bindView reuses the tag to show the message content. The
 * conversation summary shows the same content text, and taps and long presses do nothing.
 */
package com.evvalio.byod.portal.modelkit.common.rong;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.byod.portal.modellib.rong.GroupCancelMessage;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * centerInHorizontal and showPortrait = false make the row look like a notice; showSummaryWithName
 * = false keeps the sender name out of the summary.
 */
@ProviderTag(messageContent = GroupCancelMessage.class, centerInHorizontal = true, showPortrait = false, showSummaryWithName = false)
public class GroupCancelMessageProvider extends IContainerItemProvider.MessageProvider<GroupCancelMessage> {
    class ViewHolder {
        TextView message;
    }

    @Override
    public void bindView(View v, int position, GroupCancelMessage content, UIMessage message) {
        // The tag exists only on views built by newView, so bindView must receive a view that came
        // from this provider.
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.message.setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(GroupCancelMessage data) {
        // Wraps the content as-is.
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, GroupCancelMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, GroupCancelMessage content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflating with a null parent means the layout's root layout parameters are not applied
        // from a parent at this point.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_discussion_notification_message, null);

        ViewHolder holder = new ViewHolder();
        holder.message = (TextView) view.findViewById(R.id.rc_msg);
        view.setTag(holder);

        return view;
    }
}
