/*
 * Binds a ContactBean to the member row and reads all selection state from the adapter at bind
 * time: mention mode, the invited member ids and the map of picked ids. It never changes that
 * state itself. Taps only post events, and the tick is set from adapter state again on each bind.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.AwsContactSelectAdapter;
import com.evvalio.byod.portal.modelkit.common.util.OAImageLoader;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Group member row of the member pickers (mention, call invite). In mention mode a tap picks the
 * member at once (EventBus "GroupMembersMentionClick"); otherwise a tap asks the screen to tick or untick the
 * member (EventBus "GroupMembersSelectAdd"/"GroupMembersSelectDelete", action "GroupMembersSelectInvite" in the
 * call invite, "GroupMembersSelect" else), members already invited stay ticked and cannot be changed.
 */
public class AwsContactSelectViewHolder extends CommonHolder<ContactBean> {
    final AwsContactSelectAdapter adapter;
    final Context context;
    final ImageView head;
    final TextView name;
    final CheckBox check;

    public AwsContactSelectViewHolder(Context context, ViewGroup parent, AwsContactSelectAdapter adapter) {
        super(context, parent, R.layout.aws_adapter_select_member);
        this.context = context;
        this.adapter = adapter;
        head = (ImageView) itemView.findViewById(R.id.select_member_head);
        name = (TextView) itemView.findViewById(R.id.select_member_name);
        check = (CheckBox) itemView.findViewById(R.id.select_member_check);
    }

    @Override
    public void bindData(final ContactBean bean) {
        name.setText(bean.getUserName());
        OAImageLoader.getInstance().loadImageWithRoundFrame(context, StringUtil.imageUrlFormat(bean), head);
        // Captured once per bind. The click listener uses this value, so a change to the invited
        // list takes effect only after the row is bound again.
        final boolean invited = adapter.getInvitedMembers() != null && adapter.getInvitedMembers().contains(bean.getUserId());
        check.setVisibility(adapter.isMention() ? View.GONE : View.VISIBLE);
        // Ticked when the member is already invited or when the id is a key of getRemoveMaps. A
        // null list or map counts as not present.
        check.setChecked(invited || (adapter.getRemoveMaps() != null && adapter.getRemoveMaps().containsKey(bean.getUserId())));
        // Invited members show ticked but disabled, and outside mention mode their taps post
        // nothing.
        check.setEnabled(!invited);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.isMention()) {
                    MessageStringEvent event = new MessageStringEvent("GroupMembersMentionClick");
                    event.setAction("GroupMembersSelect");
                    event.setEventObject(bean);
                    EventBus.getDefault().post(event);
                } else if (!invited) {
                    // The event name follows the pick state at tap time: an id already in
                    // getRemoveMaps posts the delete event, otherwise the add event is posted.
                    MessageStringEvent event = new MessageStringEvent(adapter.getRemoveMaps().containsKey(bean.getUserId())
                            ? "GroupMembersSelectDelete" : "GroupMembersSelectAdd");
                    event.setAction(adapter.isInvite() ? "GroupMembersSelectInvite" : "GroupMembersSelect");
                    event.setEventObject(bean);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }
}
