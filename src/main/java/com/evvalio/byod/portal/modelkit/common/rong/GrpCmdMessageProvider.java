/*
 * Shows GrpCmdMessage items as centered notices without an avatar in the Rong chat list. newView
 * builds the row and keeps its TextView in a ViewHolder tag for reuse. bindView displays the
 * message title, while the conversation summary shows its content, so the two texts can differ.
 */
package com.evvalio.byod.portal.modelkit.common.rong;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.byod.portal.modellib.rong.GrpCmdMessage;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * The row is centered and shows no portrait, and the summary is shown without the sender name.
 */
@ProviderTag(messageContent = GrpCmdMessage.class, centerInHorizontal = true, showPortrait = false, showSummaryWithName = false)
public class GrpCmdMessageProvider extends IContainerItemProvider.MessageProvider<GrpCmdMessage> {
    class ViewHolder {
        TextView message;
    }

    @Override
    public void bindView(View v, int position, GrpCmdMessage content, UIMessage message) {
        // Relies on the holder set in newView; a view from another provider would have a different
        // tag.
        ViewHolder holder = (ViewHolder) v.getTag();
        // The row shows the title, not the content used for the summary below.
        holder.message.setText(content.getTitle());
    }

    @Override
    public Spannable getContentSummary(GrpCmdMessage data) {
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, GrpCmdMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, GrpCmdMessage content, UIMessage message) {

    }

    /**
     * Each row uses Rong's discussion-notification layout, with the text view looked up once here
     * instead of on every bind.
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_discussion_notification_message, null);

        ViewHolder holder = new ViewHolder();
        holder.message = (TextView) view.findViewById(R.id.rc_msg);
        view.setTag(holder);

        return view;
    }
}
