/*
 * Contact-picking adapter on BaseRecyclerAdapter that tracks chosen contacts in two
 * caller-supplied collections: a map keyed by user id and an ordered list. It hands itself to
 * every AwsContactSelectViewHolder it creates, so rows can read the selection and the mention,
 * invite and select flags. addSelectBean and removeSelectBean keep both collections in step and
 * rebind every row.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.AwsContactSelectViewHolder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.CommonHolder;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;

import java.util.ArrayList;
import java.util.Map;

public class AwsContactSelectAdapter extends BaseRecyclerAdapter<ContactBean> {


    boolean isSelectMode = false;
    boolean isMention = false;
    boolean isInvite = false;
    ArrayList<String> invitedMembers;
    private ArrayList<ContactBean> removeBeans;
    private Map<String, ContactBean> removeMaps;
    private Context context;
    public AwsContactSelectAdapter(Context context) {
        this.context = context;
    }
    /**
     * setRemoveMaps and setRemoveBeans must be called first, since both collections are
     * dereferenced here. Adding a bean already in the list removes it and appends it again, so the
     * list holds it once, at the end. The map entry for the same user id is overwritten.
     */
    public void addSelectBean(ContactBean bean) {
        removeMaps.put(bean.getUserId(), bean);
        if (removeBeans.contains(bean)) {
            removeBeans.remove(bean);
        }
        removeBeans.add(bean);
        notifyDataSetChanged();
    }

    public ArrayList<String> getInvitedMembers() {
        return invitedMembers;
    }

    public ArrayList<ContactBean> getRemoveBeans() {
        return removeBeans;
    }

    public Map<String, ContactBean> getRemoveMaps() {
        return removeMaps;
    }

    public boolean isInvite() {
        return isInvite;
    }

    public boolean isMention() {
        return isMention;
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    /**
     * Removes the map entry by user id and the list entry matched by equals. A bean that is in
     * neither changes nothing but still triggers a rebind.
     */
    public void removeSelectBean(ContactBean bean) {
        removeMaps.remove(bean.getUserId());
        if (removeBeans.contains(bean)) {
            removeBeans.remove(bean);
        }
        notifyDataSetChanged();
    }

    public void setInvite(boolean invite) {
        isInvite = invite;
    }

    public void setInvitedMembers(ArrayList<String> invitedMembers) {
        this.invitedMembers = invitedMembers;
    }

    public void setMention(boolean mention) {
        isMention = mention;
    }

    /**
     * Stores the caller's list itself, so selections made here are visible through the caller's
     * reference.
     */
    public void setRemoveBeans(ArrayList<ContactBean> removeBeans) {
        this.removeBeans = removeBeans;
    }

    public void setRemoveMaps(Map<String, ContactBean> removeMaps) {
        this.removeMaps = removeMaps;
    }

    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
    }

    @Override
    public CommonHolder<ContactBean> setViewHolder(ViewGroup parent) {
        return new AwsContactSelectViewHolder(parent.getContext(), parent, this);
    }
}
