/*
 * Extends the Rong IM conversation fragment so that it supplies its own target id and conversation
 * type, routes activity results, and looks up the server-side conversation after each incoming
 * message so it can post it on the EventBus. The target id comes from the "targetId" query
 * parameter in initFragment. The type must be set from outside through setmConversationType. Both
 * values back the overridden getters. onCreateView finds the extension panel and the message list,
 * and later handlers use them to pass on plugin results and to scroll to the newest message. The
 * member count is kept in a field so the adapter gets it whether it is set before or after
 * onResolveAdapter creates that adapter.
 */
package com.evvalio.byod.portal.modelkit.fragment.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvalio.byod.portal.modelkit.common.adapter.RongMessageListAdapter;
import com.evvalio.byod.portal.modelkit.message.ActivityReadReceiptDetail;
import com.evvalio.byod.portal.modelkit.message.TranActivity;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.AwsConversation;
import com.evvalio.byod.portal.util.MessageConvertUtils;

import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.utils.ForwardManager;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

public class ConversationFragmentEx extends ConversationFragment {

    public interface OnShowAnnounceListener {
        void onShowAnnounceView(String uid, String content);
    }

    /**
     * Holds an empty string until initFragment reads the URI; it becomes null if the URI has no
     * targetId query parameter, since Uri.getQueryParameter returns null for an absent key.
     */
    private String mTargetId = "";
    private ListView listView;
    private OnShowAnnounceListener onShowAnnounceListener;
    private RongExtension rongExtension;
    /**
     * Stays null until setmConversationType is called, and getConversationType returns whatever
     * was last set here.
     */
    private Conversation.ConversationType mConversationType;
    RongMessageListAdapter rongAdapter;
    /**
     * Buffers the count so that an adapter created later in onResolveAdapter still receives it.
     */
    int memberCount;

    @Override
    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    @Override
    public String getTargetId() {
        return mTargetId;
    }

    @Override
    protected void initFragment(Uri uri) {
        super.initFragment(uri);
        // Only a non-null URI replaces the default target id.
        if (uri != null)
            mTargetId = uri.getQueryParameter("targetId");
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 104 carries the forward selection and 102 closes the host activity. Any other code
        // goes to the extension's plugins, so rongExtension must already have been found in
        // onCreateView when results arrive.
        if (requestCode == 104) {
            forwardMessage(data);
        } else if (requestCode == 102) {
            getActivity().finish();
        } else {
            rongExtension.onActivityPluginResult(requestCode, resultCode, data);
        }
    }

    private void forwardMessage(Intent data) {
        if (data != null) {
            // The target index (0 when absent), the chosen conversations and the message ids come
            // from the result intent, and they are forwarded with the currently checked messages.
            // Reading the checked messages here is why resetMoreActionState is called only
            // afterwards.
            ForwardManager.getInstance().forwardMessages(data.getIntExtra("index", 0), data.getParcelableArrayListExtra("conversations"), data.getIntegerArrayListExtra("messageIds"), this.getCheckedMessages());
            this.resetMoreActionState();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        rongExtension = (RongExtension) view.findViewById(R.id.rc_extension);
        Object object = view.findViewById(R.id.rc_layout_msg_list);
        // The list view sits inside the rc_layout_msg_list container, so it is looked up through
        // that container rather than the root view.
        listView = (ListView)findViewById((View)object,R.id.rc_list);
        return view;

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onWarningDialog(String msg) {
        // Skips the warning dialog when the URI's last path segment is "chatroom"; getUri must be
        // non-null and have a path when this runs.
        if (!this.getUri().getLastPathSegment().equals("chatroom")) {
            super.onWarningDialog(msg);
        }
    }

    @Override
    public void onEventMainThread(final io.rong.imlib.model.Message message) {
        super.onEventMainThread(message);
        // Receives the server conversation that matches the incoming message's target and type.
        AwsClient.ResultCallback awsResultCallback = new AwsClient.ResultCallback<AwsConversation>() {

            @Override
            public void onSuccess(final AwsConversation conversation) {
                // new Handler() binds to the looper of the thread that runs onSuccess, so the
                // event is posted on that thread after the callback returns.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        // A null result posts nothing; otherwise subscribers receive an event
                        // tagged "conversion" that carries the conversation under the
                        // system-message action.
                        if (conversation != null) {
                            MessageStringEvent event = new MessageStringEvent("conversion");
                            event.setAction("com.evvalio.byod.portal.message.system");
                            event.setEventObject(conversation);
                            EventBus.getDefault().post(event);
                            Intent broadcast = new Intent("com.evvalio.byod.portal.message.system");
                        }
                    }
                });

            }

            // Errors are ignored, so a failed lookup simply produces no event.
            @Override
            public void onError(AslpError aslpError) {
            }
        };
        // The Rong conversation type is mapped to the server's type before the lookup by the
        // message's target id.
        AwsClient.getAwsConversation(message.getTargetId(), MessageConvertUtils.getAwsType(message.getConversationType()), awsResultCallback);
    }

    public boolean showMoreClickItem() {
        return true;
    }

    public void onEmoticonToggleClick(View v, ViewGroup extensionBoardLayout) {
        // Scrolls only when the panel is collapsed, and does so 100 ms later instead of at once.
        // Example: with 20 rows, including 1 header and 1 footer, the selection is 20 - 1 - 1 =
        // 18, which is the last message row, because the header takes position 0.
        if (!this.rongExtension.isExtensionExpanded()) {
            this.listView.postDelayed(new Runnable() {
                public void run() {
                    ConversationFragmentEx.this.listView.requestFocusFromTouch();
                    ConversationFragmentEx.this.listView.setSelection(ConversationFragmentEx.this.listView.getCount() - ConversationFragmentEx.this.listView.getFooterViewsCount() - ConversationFragmentEx.this.listView.getHeaderViewsCount());
                }
            }, 100L);
        }

    }

    public void onPluginToggleClick(View v, ViewGroup containerLayout) {
        // Same delayed scroll to the last message as the emoticon toggle, used when the plugin
        // board is opened.
        if (!this.rongExtension.isExtensionExpanded()) {
            this.listView.postDelayed(new Runnable() {
                public void run() {
                    ConversationFragmentEx.this.listView.requestFocusFromTouch();
                    ConversationFragmentEx.this.listView.setSelection(ConversationFragmentEx.this.listView.getCount() - ConversationFragmentEx.this.listView.getFooterViewsCount() - ConversationFragmentEx.this.listView.getHeaderViewsCount());
                }
            }, 100L);
        }

    }

    @Override
    public Intent getSelectIntentForForward() {
        // The forward picker is TranActivity, opened with the "combine" extra set to true.
        Intent intent = new Intent(this.getActivity(), TranActivity.class);
        intent.putExtra("combine", true);
        return intent;
    }

    public void onReadReceiptStateClick(final io.rong.imlib.model.Message message) {
        // Read-receipt details open only for group conversations; clicks in any other conversation
        // type do nothing.
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            Intent intent = new Intent(getActivity(), ActivityReadReceiptDetail.class);
            intent.putExtra("Message", message);
            getActivity().startActivity(intent);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The custom-service evaluation listener is cleared only when the activity is finishing,
        // so a plain pause keeps it.
        if (getActivity() != null && getActivity().isFinishing()) { //当前 Activity 关闭或销毁
            RongIMClient.getInstance().setCustomServiceHumanEvaluateListener(null);
        }
    }

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        // The adapter receives whatever memberCount holds at this point, which is 0 if
        // setMemberCount has not been called yet.
        this.rongAdapter = new RongMessageListAdapter(context);
        rongAdapter.setMemberCount(memberCount);
        return this.rongAdapter;
    }

    public void setMemberCount(int memberCount) {
        // Before the adapter exists only the field is updated, and onResolveAdapter applies it
        // later.
        if (rongAdapter != null)
            this.rongAdapter.setMemberCount(memberCount);
        this.memberCount = memberCount;

    }

    public void setmConversationType(Conversation.ConversationType mConversationType) {
        this.mConversationType = mConversationType;
    }

    @Override
    public void onShowAnnounceView(String uid, String content) {
        // Announcement requests are passed to the registered listener; with no listener set they
        // are dropped.
        if (onShowAnnounceListener != null) {
            this.onShowAnnounceListener.onShowAnnounceView(uid, content);
        }
    }

    public void setOnShowAnnounceBarListener(OnShowAnnounceListener onShowAnnounceListener) {
        this.onShowAnnounceListener = onShowAnnounceListener;
    }
}
