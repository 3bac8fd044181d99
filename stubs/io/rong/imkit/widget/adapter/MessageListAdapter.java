// Stand-in for the RongCloud IM kit (not served by any registry): the rows of the conversation screen. Each row is
// the sender's name (received messages), the view of the row provider registered for the message type (hidden
// types are left out), and for sent messages in read-receipt conversation types a receipt line that reports a tap.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.SummaryItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class MessageListAdapter extends BaseAdapter {
    private static final IContainerItemProvider.MessageProvider FALLBACK = new SummaryItemProvider();
    protected final Context mContext;
    private final List<UIMessage> messages = new ArrayList<>();
    private OnItemHandlerListener handlerListener;

    public interface OnItemHandlerListener {
        void onReadReceiptStateClick(Message message);
    }

    private static class Holder {
        TextView name;
        FrameLayout content;
        TextView receipt;
        IContainerItemProvider.MessageProvider provider;
        View providerView;
    }

    public MessageListAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemHandlerListener(OnItemHandlerListener listener) {
        handlerListener = listener;
    }

    public static IContainerItemProvider.MessageProvider providerOf(UIMessage message) {
        IContainerItemProvider.MessageProvider provider = message.getContent() == null ? null
                : RongIM.getMessageTemplate(message.getContent().getClass());
        return provider != null ? provider : FALLBACK;
    }

    private static ProviderTag tagOf(IContainerItemProvider.MessageProvider provider) {
        return provider.getClass().getAnnotation(ProviderTag.class);
    }

    /** Hidden message types (ProviderTag hide) get no row. */
    public void add(UIMessage message) {
        ProviderTag tag = tagOf(providerOf(message));
        if (tag != null && tag.hide()) return;
        messages.add(message);
    }

    public void add(UIMessage message, int position) {
        ProviderTag tag = tagOf(providerOf(message));
        if (tag != null && tag.hide()) return;
        messages.add(position, message);
    }

    public void remove(int position) {
        messages.remove(position);
    }

    public void removeAll() {
        messages.clear();
    }

    public int findPosition(int messageId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMessageId() == messageId) return i;
        }
        return -1;
    }

    public List<UIMessage> getMessages() {
        return messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null || !(v.getTag() instanceof Holder)) v = newView(mContext, position, parent);
        bindView(v, position, getItem(position));
        return v;
    }

    /**
     * This stub builds each row in code as a name line, a content frame and a receipt line, with
     * no portrait, unlike the IM kit's adapter, which inflates its own message layout with sender
     * portraits beside the bubble.
     */
    protected View newView(Context context, int position, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        Holder holder = new Holder();
        holder.name = new TextView(context);
        holder.name.setTextColor(Color.GRAY);
        holder.content = new FrameLayout(context);
        holder.content.setId(R.id.rc_content);
        holder.receipt = new TextView(context);
        holder.receipt.setTextColor(Color.GRAY);
        holder.receipt.setText(R.string.rc_read_receipt);
        row.addView(holder.name);
        row.addView(holder.content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(holder.receipt);
        row.setTag(holder);
        return row;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View v, int position, final UIMessage data) {
        Holder holder = (Holder) v.getTag();
        IContainerItemProvider.MessageProvider provider = providerOf(data);
        if (holder.provider != provider || holder.providerView == null) {
            holder.content.removeAllViews();
            holder.providerView = provider.newView(mContext, holder.content);
            holder.content.addView(holder.providerView);
            holder.provider = provider;
        }
        provider.bindView(holder.providerView, position, data);
        ProviderTag tag = tagOf(provider);
        boolean center = tag != null && tag.centerInHorizontal();
        boolean sent = data.getMessageDirection() == Message.MessageDirection.SEND;
        int gravity = center ? Gravity.CENTER_HORIZONTAL : sent ? Gravity.END : Gravity.START;
        ((LinearLayout) v).setGravity(gravity);
        v.setActivated(data.isChecked());
        boolean showName = !center && !sent && (tag == null || tag.showPortrait());
        holder.name.setVisibility(showName ? View.VISIBLE : View.GONE);
        if (showName) holder.name.setText(senderName(data));
        boolean receipt = sent && !center && data.getSentStatus() == Message.SentStatus.SENT && isReadReceiptType(data.getConversationType());
        holder.receipt.setVisibility(receipt ? View.VISIBLE : View.GONE);
        holder.receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handlerListener != null) handlerListener.onReadReceiptStateClick(data.getMessage());
            }
        });
    }

    private static boolean isReadReceiptType(Conversation.ConversationType type) {
        for (Conversation.ConversationType t : RongIM.getInstance().getReadReceiptConversationTypeList()) {
            if (t == type) return true;
        }
        return false;
    }

    private static String senderName(UIMessage data) {
        String id = data.getSenderUserId();
        if (id == null) return "";
        if (data.getConversationType() == Conversation.ConversationType.GROUP) {
            GroupUserInfo member = RongUserInfoManager.getInstance().getGroupUserInfo(data.getTargetId(), id);
            if (member != null && !TextUtils.isEmpty(member.getNickname())) return member.getNickname();
        }
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(id);
        if (user != null && !TextUtils.isEmpty(user.getName())) return user.getName();
        if (data.getContent() != null && data.getContent().getUserInfo() != null && !TextUtils.isEmpty(data.getContent().getUserInfo().getName())) {
            return data.getContent().getUserInfo().getName();
        }
        return id;
    }
}
