/*
 * Extends the Rong IM kit's MessageListAdapter with one stored value, the member count, which is
 * read through getMemberCount. It stays 0 until setMemberCount is called, and setting it redraws
 * the list.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;

import io.rong.imkit.widget.adapter.MessageListAdapter;

/**
 * Message list of a chat (ConversationFragmentEx) that knows how many members the group has, so
 * that read receipts can tell whether everyone has read a message.
 */
public class RongMessageListAdapter extends MessageListAdapter {

    private int memberCount;

    public RongMessageListAdapter(Context context) {
        super(context);
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
        notifyDataSetChanged();
    }
}
