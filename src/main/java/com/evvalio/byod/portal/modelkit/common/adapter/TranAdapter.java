/*
 * Backs a list for picking a conversation. Entries of type 0 and 1 render as fixed rows with an
 * arrow and a title taken from a string resource. Type 2 renders a Rong conversation with its
 * avatar and title, and the top tag appears when the conversation is flagged as first. setData
 * copies entries into the adapter's own list. getConversationForCid looks up group conversations
 * before user conversations.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.model.TranConversation;
import com.evvalio.byod.portal.modelkit.common.util.OAImageLoader;
import com.evvalio.byod.portal.modellib.model.RongConversion;
import com.evvalio.byod.portal.util.StringUtil;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TranAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private ArrayList<TranConversation> beans = new ArrayList<TranConversation>();
    /**
     * Looked up before userMesMap, so a cid that is present in both maps returns the group entry.
     */
    private Map<String, RongConversion> groupMesMap = new HashMap<>();
    private Map<String, RongConversion> userMesMap = new HashMap<>();

    public TranAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns null when neither map holds the cid.
     */
    public RongConversion getConversationForCid(String cid) {
        if (groupMesMap.containsKey(cid)) {
            return groupMesMap.get(cid);
        } else if (userMesMap.containsKey(cid)) {
            return userMesMap.get(cid);
        }
        return null;
    }

    public void putAwsConversationToMap(String cid, RongConversion bean) {
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    public ArrayList<TranConversation> getData() {
        return beans;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // The view is re-inflated when there is no recycled view and also when the recycled view's
        // tag is not this ViewHolder, for example a view inflated from a different layout.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_tran_top, null);
            viewHolder.top_tag = (TextView) convertView.findViewById(R.id.item_top);
            viewHolder.head = (ImageView) convertView
                    .findViewById(R.id.item_head);
            viewHolder.title_name = (TextView) convertView
                    .findViewById(R.id.item_title);
            viewHolder.arrow = (ImageView) convertView.findViewById(R.id.item_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TranConversation item = beans.get(position);
        // A null entry or any type other than 0, 1 or 2 leaves the row showing whatever it was
        // last bound to.
        if (item != null && item.getType() == 0) {
            viewHolder.top_tag.setVisibility(View.GONE);
            viewHolder.head.setVisibility(View.GONE);
            viewHolder.title_name.setText(mContext.getText(R.string.new_conversion));
            viewHolder.arrow.setVisibility(View.VISIBLE);
        } else if (item != null && item.getType() == 1) {
            viewHolder.top_tag.setVisibility(View.GONE);
			viewHolder.head.setVisibility(View.GONE);
            viewHolder.title_name.setText(mContext.getText(R.string.choose_group));
            viewHolder.arrow.setVisibility(View.VISIBLE);
        } else if (item != null && item.getType() == 2) {
            viewHolder.arrow.setVisibility(View.GONE);
            viewHolder.head.setVisibility(View.VISIBLE);
            // Type 2 entries need a non-null RongConversion that wraps a non-null Conversation.
            final Conversation bean = item.getRongConversion().getConversation();
            if(item.getRongConversion().isFirst()){
                viewHolder.top_tag.setVisibility(View.VISIBLE);
            }else{
                viewHolder.top_tag.setVisibility(View.GONE);
            }
            // Conversations without a portrait get a fixed system-message icon.
            if (!TextUtils.isEmpty(bean.getPortraitUrl())) {
                OAImageLoader.getInstance().loadImageWithRoundFrame(mContext,
                        StringUtil.imageUrlFormat(bean.getPortraitUrl()),
                        viewHolder.head);

            } else {
                viewHolder.head.setImageResource(R.drawable.ic_corner_system_message);
            }
            viewHolder.title_name.setText(TextUtils.isEmpty(bean.getConversationTitle())
                    ? ""
                    : bean.getConversationTitle());
        }
        return convertView;
    }

    public void setData(ArrayList<TranConversation> beans) {
        // Clears and then copies, so later edits to the caller's list do not reach the adapter.
        // Passing getData() itself leaves the list empty, because the clear runs before the copy.
        this.beans.clear();
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public TranConversation getItem(int position) {
        return beans.get(position);
    }

    public static class ViewHolder {
        public ImageView head;
        public TextView top_tag;
        public TextView title_name;
        public ImageView arrow;
    }
}
