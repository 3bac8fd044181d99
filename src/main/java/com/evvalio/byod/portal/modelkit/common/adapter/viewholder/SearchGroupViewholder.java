/*
 * Binds one chat conversation found by a search into a result row. It shows the conversation's
 * portrait or a default image, its title, its sent time and a fixed "conversation history" line.
 * The member-count text is cleared. All values are read from the Conversation that the
 * RongConversion wraps.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.SearchRecylerAdapter;
import com.evvalio.byod.portal.modelkit.common.util.OAImageLoader;
import com.evvalio.byod.portal.modellib.model.RongConversion;
import com.evvalio.byod.portal.util.AndroidEmoji;
import com.evvalio.byod.portal.util.StringUtil;
import com.evvalio.byod.portal.util.UtilDate;

import io.rong.imlib.model.Conversation;

public class SearchGroupViewholder extends RecyclerView.ViewHolder {
    ImageView headView;//头像
    TextView mesTitle;//群组名称
    TextView numberText;//聊天消息
    TextView timeText;//时间
    TextView detailText;//消息简介
    SearchRecylerAdapter adapter;
    private Context mContext;

    public SearchGroupViewholder(View v, Context context, SearchRecylerAdapter adapter) {

        super(v);
        headView = (ImageView) v.findViewById(R.id.mes_portrait);
        mesTitle = (TextView) v.findViewById(R.id.mes_title);
        numberText = (TextView) v.findViewById(R.id.group_number);
        timeText = (TextView) v.findViewById(R.id.mes_time);
        detailText = (TextView) v.findViewById(R.id.mes_detail);
        this.mContext = context;
        this.adapter = adapter;
    }

    public void bindData(final RongConversion rongConversion) {
        String uri = "drawable://" + R.drawable.ic_corner_system_message;
        String systemHeader = "drawable://" + R.drawable.ic_new_header;
        Conversation conversations = rongConversion.getConversation();
        // An empty portrait URL falls back to a default image by type: private chats get the
        // new-header image, and every other type gets the system-message image.
        if (!TextUtils.isEmpty(conversations.getPortraitUrl()))
        {
             OAImageLoader.getInstance().loadImageWithRoundFrame(mContext, StringUtil.imageUrlFormat(conversations.getPortraitUrl()),headView);
        }else
        {
            if(conversations.getConversationType().equals(Conversation.ConversationType.PRIVATE))
            {
                OAImageLoader.getInstance().loadImageWithRoundFrame(mContext, systemHeader, headView);
            }else
            {
                OAImageLoader.getInstance().loadImageWithRoundFrame(mContext, uri, headView);
            }
        }

        // A null or empty title becomes "" before emoji processing, so the row never shows text
        // from an earlier binding.
        mesTitle.setText(AndroidEmoji.ensure(TextUtils.isEmpty(conversations.getConversationTitle()) ? "" : conversations.getConversationTitle()));

        numberText.setText("");

        // The sent time is formatted for the chat list by UtilDate, and the time view is made
        // visible on each bind.
        timeText.setText(UtilDate.getNewChatListTime(conversations.getSentTime()));
        timeText.setVisibility(android.view.View.VISIBLE);
        detailText.setText(R.string.portal_conversion_his);


    }


}
