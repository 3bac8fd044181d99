/*
 * Contact-list adapter on BaseRecyclerAdapter. It stores the select mode, the tran mode, a manager
 * id and the selected contacts, and creates one AwsContactViewHolder per row, each given this
 * adapter so it can read those settings.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.AwsContactViewHolder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.CommonHolder;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;

import java.util.ArrayList;

public class AwsContactAdapter extends BaseRecyclerAdapter<ContactBean> {


    boolean isSelectMode = false;
    /**
     * Holds the caller's list by reference, not a copy.
     */
    ArrayList<ContactBean> selectModels;
    String managerId;
    boolean isTranMode = false;
    private Context context;

    public AwsContactAdapter(Context context) {
        this.context = context;
    }

    public String getManagerId() {
        return managerId;
    }

    public ArrayList<ContactBean> getSelectModels() {
        return selectModels;
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    public boolean isTranMode() {
        return isTranMode;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    /**
     * None of the setters calls notifyDataSetChanged, so rows that are already bound keep their
     * old state until they are bound again.
     */
    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
    }

    public void setSelectModels(ArrayList<ContactBean> selectModels) {
        this.selectModels = selectModels;
    }

    public void setTranMode(boolean tranMode) {
        isTranMode = tranMode;
    }

    @Override
    public CommonHolder<ContactBean> setViewHolder(ViewGroup parent) {
        // Uses the parent's context, not the context stored in the constructor.
        return new AwsContactViewHolder(parent.getContext(), parent, this);
    }

}
