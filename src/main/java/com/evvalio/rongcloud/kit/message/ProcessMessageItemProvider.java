/*
 * Draws ProcessMessage items in a RongCloud conversation view. newView inflates the item layout
 * and stores its child views in a ViewHolder kept as the view tag. bindView reads that tag and
 * fills the icon, title and content, and picks a left or right bubble by message direction.
 * onItemClick passes clicks to whatever listener is registered on the ProcessMessageManager
 * singleton. The summary comes from the title, and the provider tag turns off the progress
 * indicator and shows the read state.
 */
package com.evvalio.rongcloud.kit.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.drawable.DrawableIds;
import app.res.drawable.LayoutResources;
import app.res.drawable.ViewIds;
import com.evvalio.modules.choosepersonmodule.util.OAImageLoader;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = ProcessMessage.class, showProgress = false, showReadState = true)
public class ProcessMessageItemProvider extends IContainerItemProvider.MessageProvider<ProcessMessage> {
   /**
    * Holds the child views found once in newView, so that bindView can refill a reused item view
    * without looking them up again.
    */
   private static class ViewHolder{
        ImageView iconView;

        TextView titleView;
        TextView ownerView;
        TextView departmentView;
        TextView dateView;

        RelativeLayout taskItemLayout;
    }
    @Override
    public void bindView(View view, int i, ProcessMessage processMessage, UIMessage
            message) {
        // Works only on a view made by newView, since the cast expects the ViewHolder tag set
        // there.
        ViewHolder holder = (ViewHolder) view.getTag();
        if(!TextUtils.isEmpty(processMessage.getUrl())){
            holder.iconView.setVisibility(View.VISIBLE);
            OAImageLoader.getInstance().displayImage(view.getContext(), processMessage.getUrl(), holder.iconView);
        }else{
            holder.iconView.setVisibility(View.GONE);
        }
        // Item views are reused, so an empty title is set to "" instead of skipped; otherwise the
        // text from an earlier message would stay. AndroidEmoji.ensure turns emoji in the text
        // into spans before display.
        if (!TextUtils.isEmpty(processMessage.getTitle())) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(processMessage.getTitle());
            AndroidEmoji.ensure(spannable);
            holder.titleView.setText(spannable);
        } else {
            holder.titleView.setText("");
        }
        // The message content is shown in the view held as ownerView, with the same emoji handling
        // and clearing as the title.
        if (!TextUtils.isEmpty(processMessage.getContent())) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(processMessage.getContent());
            AndroidEmoji.ensure(spannable);
            holder.ownerView.setText(spannable);
        } else {
            holder.ownerView.setText("");
        }

        // Received messages get the left bubble background and all other directions get the right
        // one.
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE){
            holder.taskItemLayout.setBackgroundResource(DrawableIds.rc_ic_bubble_left_file);
        }
        else{
            holder.taskItemLayout.setBackgroundResource(DrawableIds.rc_ic_bubble_right_file);
        }
    }

    @Override
    public void onItemClick(View view, int position, ProcessMessage content, UIMessage
            message) {
        // With no listener registered, the click is ignored.
        if(ProcessMessageManager.getInstance().getClickListener() != null){
            ProcessMessageManager.getInstance().getClickListener().onProcessMessageClick(view, content);
        }
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // The layout is inflated with no parent, and the views found below are cached in the
        // holder set as the tag.
        View view = LayoutInflater.from(context).inflate(LayoutResources.aws_process_item, null);

        ViewHolder holder = new ViewHolder();

        holder.iconView = view.findViewById(ViewIds.icon_left);
        holder.titleView = view.findViewById(ViewIds.lblTitle);
        holder.ownerView = view.findViewById(ViewIds.lblTaskOwner);
        holder.departmentView = view.findViewById(ViewIds.lblDepartment);
        holder.dateView = view.findViewById(ViewIds.lblDate);
        holder.taskItemLayout = view.findViewById(ViewIds.task_item_lay);
        view.setTag(holder);
        return view;
    }

    /**
     * The conversation summary is the message title.
     */
    @Override
    public Spannable getContentSummary(Context context, ProcessMessage data) {
        return new SpannableString(data.getTitle());
    }

    /**
     * The overload without a Context gives no summary.
     */
    @Override
    public Spannable getContentSummary(ProcessMessage data) {
        return null;
    }
}
