/*
 * Binds each AwsConversation in the list to one inflated row and also keeps an index from
 * conversation id to conversation, rebuilt on every setData, for lookups by id. Row text falls
 * back step by step: an untitled aggregated system conversation gets a resource title, empty
 * content takes the attached message's text, and the time prefers the preformatted string over a
 * relative span. Taps are forwarded to AdapterView listeners with a null parent, so receivers must
 * use the position argument.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.model.AwsConversation;
import com.evvalio.byod.portal.modellib.model.AwsConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the message tab (HomeMessageFragment): title, last message, time, unread count, pinned
 * rows tinted, muted rows marked. Rows are also kept by conversation id so the fragment can update
 * one in place; taps and long presses go to the fragment's item listeners.
 */
public class MessageHomeRecAdapter extends RecyclerView.Adapter<MessageHomeRecAdapter.Holder> {

    private Context mContext;
    private List<AwsConversation> data = new ArrayList<>();
    /**
     * Index by id that lives beside data. setData clears and refills it, while
     * putAwsConversationToMap adds to it without touching the displayed list, so the two can hold
     * different objects until the next setData.
     */
    private final Map<String, AwsConversation> conversationMap = new HashMap<>();
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;

    public void setmContext(Context context) {
        this.mContext = context;
    }

    public void setData(List<AwsConversation> data) {
        // The list is kept as given, not copied, so later changes made by the caller show after
        // the next notify.
        this.data = data;
        conversationMap.clear();
        for (AwsConversation conversation : data) {
            // Conversations without an id are still shown but cannot be found through
            // getAwsConversationForCid.
            if (conversation.getAwsConversationId() != null) {
                conversationMap.put(conversation.getAwsConversationId(), conversation);
            }
        }
        notifyDataSetChanged();
    }

    public AwsConversation getAwsConversationForCid(String conversationId) {
        // Both a null id and an unknown id return null.
        return conversationId == null ? null : conversationMap.get(conversationId);
    }

    public void putAwsConversationToMap(String conversationId, AwsConversation conversation) {
        if (conversationId != null) {
            conversationMap.put(conversationId, conversation);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.portal_msg_conversation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        AwsConversation conversation = data.get(position);
        Context context = mContext != null ? mContext : holder.itemView.getContext();
        String title = conversation.getTitle();
        if (conversation.getAwsConversationType() == AwsConversationType.AGGREGATION_SYSTEM_MESSAGE && TextUtils.isEmpty(title)) {
            title = context.getString(R.string.portal_msg_system_messages);
        }
        holder.title.setText(title == null ? "" : title);
        String content = conversation.getContent();
        if (TextUtils.isEmpty(content) && conversation.getAwsMessage() != null) {
            content = conversation.getAwsMessage().getMessageContent();
        }
        holder.content.setText(content == null ? "" : content);
        // A non-empty getLastStrTime wins. Otherwise a positive getLastTime, read by DateUtils as
        // epoch milliseconds, becomes text such as "5 minutes ago". Zero or a negative value
        // clears the field, so a recycled row shows no stale time.
        if (!TextUtils.isEmpty(conversation.getLastStrTime())) {
            holder.time.setText(conversation.getLastStrTime());
        } else if (conversation.getLastTime() > 0) {
            holder.time.setText(DateUtils.getRelativeTimeSpanString(conversation.getLastTime()));
        } else {
            holder.time.setText("");
        }
        int unread = conversation.getUnreadCount();
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped for display: 150 shows "99+" and 7 shows "7". At zero the
        // badge is hidden, though its text is still set to "0".
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        // The mute marker is visible exactly when isNotify is false.
        holder.mute.setVisibility(conversation.isNotify() ? View.GONE : View.VISIBLE);
        // Both branches set a colour, so a recycled row never keeps the pinned tint. Unpinned rows
        // are opaque white.
        holder.itemView.setBackgroundColor(conversation.isTop() ? 0xFFF2F6FC : 0xFFFFFFFF);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, because rows can
                // move after binding. NO_POSITION means the row is gone or no layout has run since
                // the data changed, and such clicks are dropped.
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(null, v, holder.getAdapterPosition(), holder.getItemId());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false, so the press is not consumed, when no listener is set or the
                // position is gone. Otherwise the listener's answer decides.
                return onItemLongClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION
                        && onItemLongClickListener.onItemLongClick(null, v, holder.getAdapterPosition(), holder.getItemId());
            }
        });
    }

    /**
     * Looks up the row's views once per inflation, so binding does not repeat findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;
        final TextView unread;
        final View mute;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.conversation_title);
            content = (TextView) itemView.findViewById(R.id.conversation_content);
            time = (TextView) itemView.findViewById(R.id.conversation_time);
            unread = (TextView) itemView.findViewById(R.id.conversation_unread);
            mute = itemView.findViewById(R.id.conversation_mute);
        }
    }
}
