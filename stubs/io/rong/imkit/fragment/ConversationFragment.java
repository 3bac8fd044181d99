// Stand-in for the RongCloud IM kit (not served by any registry): the conversation screen as a support Fragment.
// Its uri (the host activity's intent data, or setUri) is rong://<package>/conversation/<type>?targetId=..; it
// shows the stored messages of that conversation through their row providers, marks them read, adds sent and
// received ones as they come (the kit's bus), sends typed text (with the input's mention), runs the input plugins,
// and on a long press offers delete and (with showMoreClickItem and a forward intent) forward, which comes back as
// request code 104.
package io.rong.imkit.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.eventbus.EventBus;
import io.rong.imkit.IExtensionClickListener;
import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utils.ForwardManager;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment implements IExtensionClickListener, MessageListAdapter.OnItemHandlerListener {
    private static final int REQUEST_FORWARD = 104;
    private Uri mUri;
    private Conversation.ConversationType mType;
    private String mTargetId;
    private MessageListAdapter mAdapter;
    private ListView mList;
    private RongExtension mExtension;

    public Uri getUri() {
        return mUri;
    }

    public void setUri(Uri uri) {
        mUri = uri;
        if (getView() != null && uri != null) initFragment(uri);
    }

    public Conversation.ConversationType getConversationType() {
        return mType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mUri == null && getActivity() != null && getActivity().getIntent() != null) mUri = getActivity().getIntent().getData();
        ForwardManager.getInstance().setContext(getActivity());
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        mExtension = (RongExtension) view.findViewById(R.id.rc_extension);
        mList = (ListView) view.findViewById(R.id.rc_list);
        mAdapter = onResolveAdapter(getActivity());
        mAdapter.setOnItemHandlerListener(this);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                UIMessage message = mAdapter.getItem(position);
                MessageListAdapter.providerOf(message).onItemClick(v, position, message.getContent(), message);
            }
        });
        mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                showMessageMenu(v, position);
                return true;
            }
        });
        mExtension.setFragment(this);
        mExtension.setExtensionClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mUri != null) initFragment(mUri);
    }

    protected View findViewById(View view, int id) {
        return view == null ? null : view.findViewById(id);
    }

    /** Reads type and target from the uri, binds the input bar and shows the stored messages. */
    protected void initFragment(Uri uri) {
        if (uri == null) return;
        String segment = uri.getLastPathSegment();
        for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
            if (t.getName().equalsIgnoreCase(segment)) mType = t;
        }
        mTargetId = uri.getQueryParameter("targetId");
        if (mType == null || mTargetId == null || mAdapter == null) return;
        mExtension.setConversation(mType, mTargetId);
        RongIMClient.getInstance().getHistoryMessages(mType, mTargetId, -1, 200, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                List<Message> ordered = new ArrayList<>(messages);
                Collections.reverse(ordered);
                mAdapter.removeAll();
                for (Message m : ordered) mAdapter.add(UIMessage.obtain(m));
                mAdapter.notifyDataSetChanged();
                mList.setSelection(mAdapter.getCount() - 1);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        RongIMClient.getInstance().clearMessagesUnreadStatus(mType, mTargetId, null);
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    /** A message sent or received in this conversation (posted on the kit's bus) joins the list. */
    public void onEventMainThread(Message message) {
        if (message == null || mAdapter == null || mType != message.getConversationType()
                || mTargetId == null || !mTargetId.equals(message.getTargetId())) return;
        if (mAdapter.findPosition(message.getMessageId()) < 0) {
            mAdapter.add(UIMessage.obtain(message));
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                RongIMClient.getInstance().clearMessagesUnreadStatus(mType, mTargetId, null);
            }
        }
        mAdapter.notifyDataSetChanged();
        mList.setSelection(mAdapter.getCount() - 1);
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        if (mType == null || mTargetId == null) return;
        TextMessage body = TextMessage.obtain(text);
        body.setMentionedInfo(mExtension.takeMentionedInfo(text));
        RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mType, body), null, null, null);
    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup extensionBoard) {
    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup extensionBoard) {
    }

    public boolean showMoreClickItem() {
        return false;
    }

    /** The screen that picks the conversations to forward to (null: no forwarding). */
    public Intent getSelectIntentForForward() {
        return null;
    }

    private void showMessageMenu(View v, final int position) {
        final UIMessage message = mAdapter.getItem(position);
        final Intent forward = showMoreClickItem() ? getSelectIntentForForward() : null;
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.rc_dialog_item_message_delete));
        if (forward != null) items.add(getString(R.string.rc_dialog_item_message_forward));
        new AlertDialog.Builder(getActivity()).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    RongIMClient.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                    mAdapter.remove(mAdapter.findPosition(message.getMessageId()));
                    mAdapter.notifyDataSetChanged();
                } else {
                    resetMoreActionState();
                    message.setChecked(true);
                    startActivityForResult(forward, REQUEST_FORWARD);
                }
            }
        }).show();
        IContainerItemProvider.MessageProvider provider = MessageListAdapter.providerOf(message);
        provider.onItemLongClick(v, position, message.getContent(), message);
    }

    public List<Message> getCheckedMessages() {
        List<Message> checked = new ArrayList<>();
        if (mAdapter != null) {
            for (UIMessage m : mAdapter.getMessages()) if (m.isChecked()) checked.add(m.getMessage());
        }
        return checked;
    }

    public void resetMoreActionState() {
        if (mAdapter == null) return;
        for (UIMessage m : mAdapter.getMessages()) m.setChecked(false);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FORWARD) {
            if (data != null) {
                ForwardManager.getInstance().forwardMessages(data.getIntExtra("index", 0), data.<Conversation>getParcelableArrayListExtra("conversations"),
                        data.getIntegerArrayListExtra("messageIds"), getCheckedMessages());
            }
            resetMoreActionState();
        } else if (mExtension != null) {
            mExtension.onActivityPluginResult(requestCode, resultCode, data);
        }
    }

    /** Shows a notice (e.g. the user left the group) whose OK closes the screen. */
    public void onWarningDialog(String msg) {
        if (getActivity() == null) return;
        new AlertDialog.Builder(getActivity()).setMessage(msg).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() != null) getActivity().finish();
                    }
                }).show();
    }

    @Override
    public void onReadReceiptStateClick(Message message) {
    }

    /** A group announcement to show above the list; the stand-in's groups have none, so nothing calls it. */
    public void onShowAnnounceView(String announceMsg, String announceUrl) {
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
