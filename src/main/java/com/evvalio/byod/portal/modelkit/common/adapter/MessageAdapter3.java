/*
 * Adds a multi-select flag and a selection list on top of BaseRecyclerAdapter. MessageViewHolder
 * gets the adapter itself, so each row can read the flag and the selection when it binds. Every
 * change to the flag, the selection or a message redraws the whole list.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.view.ViewGroup;

import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.CommonHolder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.MessageViewHolder;
import com.evvalio.byod.portal.modellib.model.AwsMessage;

import java.util.ArrayList;

/**
 * Recycler adapter of the system messages of one conversation (MessageListActivity); in
 * multi-select mode the rows show check boxes and the picked messages are kept in selectModels.
 */
public class MessageAdapter3 extends BaseRecyclerAdapter<AwsMessage> {

    private boolean mul = false;

    private ArrayList<AwsMessage> selectModels = new ArrayList<>();

    public boolean isMul() {
        return mul;
    }

    public void setMul(boolean mul) {
        this.mul = mul;
        // Leaving multi-select drops the whole selection, so turning it on again starts with
        // nothing picked.
        if (!mul) {
            selectModels.clear();
        }
        notifyDataSetChanged();
    }

    public ArrayList<AwsMessage> getSelectModels() {
        return selectModels;
    }

    /**
     * Picks the message if it is not picked yet, else drops it from the selection.
     */
    public void toggleSelectModel(AwsMessage message) {
        // contains and remove go by the message's equals, so a message counts as picked only if it
        // equals the object that was added.
        if (selectModels.contains(message)) {
            selectModels.remove(message);
        } else {
            selectModels.add(message);
        }
        notifyDataSetChanged();
    }

    /**
     * Puts a fresh copy of a message in place of the one with the same id.
     */
    public void updateModel(AwsMessage message) {
        for (int i = 0; i < getDataList().size(); i++) {
            // Matching is by getMessageId, and only the first match is replaced. With no match the
            // list is unchanged but still redrawn.
            if (getDataList().get(i).getMessageId().equals(message.getMessageId())) {
                getDataList().set(i, message);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public CommonHolder<AwsMessage> setViewHolder(ViewGroup parent) {
        return new MessageViewHolder(parent.getContext(), parent, this);
    }
}
