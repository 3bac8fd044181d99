/*
 * Shows share recipients in a RecyclerView through UltimateViewAdapter, followed by one trailing
 * button row. appendShareUserList wraps each shareToUser in an unchecked ShareUserItem of
 * TYPE_ITEM and then adds a TYPE_BUTTON item last. getItemViewType reads the type stored on each
 * item, so the kind of row comes from the data rather than from its position.
 * onCreateViewHolderType inflates a member or button layout into a PersonViewHolder, and
 * onBindViewHolder passes the item, the context and the isEdit flag to it.
 */
package com.evvalio.apps.calendar.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.model.ShareUserItem;
import com.evvalio.apps.calendar.android.model.shareToUser;
import com.evvalio.apps.calendar.android.ui.adapter.holder.PersonViewHolder;
import com.evvalio.apps.calendar.android.util.UIUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareUserAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    /**
     * The values 335 and 336 stay clear of the base types 1 to 3, and they are stored on each
     * ShareUserItem.
     */
    public class Type {
        public final static int TYPE_ITEM = 335;
        public final static int TYPE_BUTTON = 336;

    }
    public Context mContext;
    public LayoutInflater mLayoutInflater;

    public List<ShareUserItem> mItems;

    public boolean isEdit;

    public ShareUserAdapter(Context ctx){
        mContext=ctx;
        mLayoutInflater=LayoutInflater.from(ctx);
        mItems=new ArrayList<ShareUserItem>();

    }

    public void appendShareUserList(List<shareToUser> members){
        // Does nothing unless mItems is empty, which is why setShareList clears first. The button
        // row is added even when members is null or empty. Example: two members give three items,
        // with indexes 0 and 1 as TYPE_ITEM and index 2 as TYPE_BUTTON.
        if(mItems.size()==0){
            if(members!=null)
            {
                for(int i=0;i<members.size();i++)
                {
                    ShareUserItem item=new ShareUserItem();
                    item.setItemType(Type.TYPE_ITEM);
                    item.setUser(members.get(i));
                    // Every wrapped user starts unchecked, so building a new list brings
                    // getCheckedCount back to 0.
                    item.setIsChecked(false);
                    mItems.add(item);
                }
            }

            ShareUserItem item=new ShareUserItem();
            item.setItemType(Type.TYPE_BUTTON);
            item.setIsChecked(false);
            mItems.add(item);

            notifyDataSetChanged();
        }

    }
    public int getCheckedCount(){
        int count =0;
        if(mItems!=null){
            for(int i=0;i<mItems.size();i++){
                // Counts every item whose flag is set, including the button item.
                if(mItems.get(i).isChecked())
                    count++;
            }
        }
        return count;
    }
    public void setEdit(boolean edit)
    {
        this.isEdit=edit;
        notifyDataSetChanged();
    }
    // view types 1, 2 and 3 are the base adapter's header/footer types
    @Override
    public RecyclerView.ViewHolder onCreateViewHolderType(ViewGroup parent, int viewtype) {
        // Stays null for any view type not listed in the switch.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewtype) {
            case Type.TYPE_ITEM:
                View item_view = UIUtils.inflate(R.layout.item_member, parent);
                viewHolder = new PersonViewHolder(item_view,viewtype);
                break;
            // The button row also uses PersonViewHolder, so the same cast in onBindViewHolder
            // works for both kinds of row.
            case Type.TYPE_BUTTON:

                View btn_view = UIUtils.inflate(R.layout.item_project_group_endbtn, parent);
                viewHolder = new PersonViewHolder(btn_view,viewtype);
                break;
            case 1:
                viewHolder = super.onCreateViewHolder(parent, viewtype);
                break;
            case 2:
                viewHolder = super.onCreateViewHolder(parent, viewtype);
                break;
            case 3:
                viewHolder = super.onCreateViewHolder(parent, viewtype);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case Type.TYPE_ITEM:
                // Adapter position i reads mItems index i directly.
                ShareUserItem item = mItems.get(position);
                ((PersonViewHolder) holder).bindItemView(item,mContext,isEdit);
                break;
            case Type.TYPE_BUTTON:
                ShareUserItem itembtn = mItems.get(position);
                ((PersonViewHolder) holder).bindItemBtn(mContext,isEdit,itembtn);
                break;

        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        // Includes the trailing button row.
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewtype = super.getItemViewType(position);
        if (viewtype != 2 && viewtype != 1 && viewtype != 3) {
            // The row kind comes from the stored item type, so an item passed to insert must carry
            // TYPE_ITEM or TYPE_BUTTON. Any other value gets a null holder from
            // onCreateViewHolderType.
            viewtype = mItems.get(position).getItemType();

        }
        return viewtype;
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder vh, int position) {
    }

    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }
    public void setShareList(List<shareToUser> members) {
        // Clearing first is what lets appendShareUserList rebuild the list, since it skips its
        // work while any items remain.
        mItems.clear();
        appendShareUserList(members);

    }


    public void clear(){
        super.clear(mItems);
    }
    public void insert(ShareUserItem item,int position){
        super.insert(mItems,item,position);
    }
    public void remove(int position){
        super.remove(mItems,position);
    }


    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
