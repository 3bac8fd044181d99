/*
 * Supplies the chat list view for WelcomeMessage items. The ProviderTag marks them hidden, without
 * a portrait and without the name in the summary. newView inflates the library's notification item
 * layout and keeps its text view in a ViewHolder, while binding, summary and click handlers do
 * nothing.
 */
package com.evvalio.byod.portal.modellib.rong;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = WelcomeMessage.class, showPortrait = false, centerInHorizontal = false, showSummaryWithName = false, hide = true)

public class WelcomeMessageProvider extends IContainerItemProvider.MessageProvider<WelcomeMessage> {

  @Override
  public View newView(Context context, ViewGroup group){
    View view = LayoutInflater.from(context).inflate(R.layout.rc_item_discussion_notification_message, null);
    ViewHolder holder = new ViewHolder();
    // The text view is found once and kept in the view's tag so later binds need no new lookup.
    holder.message = (TextView) view.findViewById(R.id.rc_msg);
    view.setTag(holder);

    return view;
  }
  /**
   * Left empty, so the holder's text view is never filled with message data.
   */
  @Override
  public void bindView(View v,int position,WelcomeMessage content,UIMessage message)
  {

  }

  @Override
  public Spannable getContentSummary(WelcomeMessage welcomeMessage)
  {

    // Always empty, so this message type has no summary text.
    return new SpannableString("");
  }

  @Override
  public void onItemClick(View view, int position, WelcomeMessage content, UIMessage message) {

  }

  @Override
  public void onItemLongClick(View view, int position, WelcomeMessage content, UIMessage message) {

  }

  class ViewHolder{
    TextView message;
  }
}
