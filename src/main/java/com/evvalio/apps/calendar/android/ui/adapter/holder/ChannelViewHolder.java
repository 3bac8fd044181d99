/*
 * Row holder for a channel list that binds a channel's name and checked state and toggles it on
 * tap. A tap flips the channel, marks the adapter as edited, writes the adapter's whole channel
 * list to preferences and then asks ScheduleChannelActivity to refresh.
 */
package com.evvalio.apps.calendar.android.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.model.Channel;
import com.evvalio.apps.calendar.android.ui.activity.ScheduleChannelActivity;
import com.evvalio.apps.calendar.android.ui.adapter.ChannelAdapter;
import com.evvalio.apps.calendar.android.util.PreferenceHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class ChannelViewHolder extends UltimateRecyclerviewViewHolder {

  private int type;

  private LinearLayout channelLay;
  private TextView channelName;
  private CheckBox checkbox;

  public ChannelViewHolder(View itemView, int type) {
    super(itemView);
    this.type = type;
    // Views are looked up only for type 100, so bindItemView must be called only on holders built
    // with that type; otherwise its fields stay null.
    if (type == 100) {
      channelLay = (LinearLayout) itemView.findViewById(R.id.item_channel_lay);
      channelName = (TextView) itemView.findViewById(R.id.channel_name);
      checkbox = (CheckBox) itemView.findViewById(R.id.check);
    }
  }

  public void bindItemView(ChannelAdapter adapter, final Channel channel, final Context context) {
    channelName.setText(channel.getSystemName());
    checkbox.setChecked(channel.isChecked());

    channelLay.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (channel.isChecked()) {
          channel.setChecked(false);
        } else {
          channel.setChecked(true);
        }
        adapter.setEdit(true);
        // Saving before notifyAdapter means the stored list already holds the toggle. The context
        // must be a ScheduleChannelActivity, or the cast on the next line throws.
        PreferenceHelper.saveChannels(context, adapter.mItems);
        ((ScheduleChannelActivity)context).notifyAdapter();
      }
    });
  }
}
