/*
 * Loads a system conversation's messages with two independent requests, one for the unread
 * messages and one for the first page of read ones, and merges them into one adapter list whenever
 * either answers. Each answer replaces only its own list before show rebuilds the whole view, so
 * the two answers may arrive in either order. Row actions reach this screen either as EventBus
 * events (select and more clicks) or as direct calls (handlerRun, startActivityByMessageModel).
 * Reading or deleting posts a MessageStringEvent that this screen also receives, and it answers by
 * reloading both lists.
 */
package com.evvalio.byod.portal.modelkit.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.MessageAdapter3;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.eventbus.event.AwsMessageClickEvent;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.AwsConversation;
import com.evvalio.byod.portal.modellib.model.AwsMessage;
import com.evvalio.modules.choosepersonmodule.ui.base.CallBackWithProgress2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications of one system conversation (extra "message": the AwsConversation): unread ones
 * first, then the read ones, each shown by MessageViewHolder with its action buttons. A long press
 * offers delete or multi-select, where the title bar's delete removes the ticked messages; opening a
 * message marks it read.
 */
public class MessageListActivity extends BaseActivity {

    /**
     * Only page 0 is ever requested, so at most 20 read messages appear.
     */
    private static final int PAGE_SIZE = 20;

    private AwsConversation conversation;
    private MessageAdapter3 adapter;
    /**
     * unread and readed each hold the latest answer of their own request; show concatenates them
     * with unread first.
     */
    private final List<AwsMessage> unread = new ArrayList<>();
    private final List<AwsMessage> readed = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        conversation = getIntent().getParcelableExtra("message");
        // Without a conversation there is nothing to fetch, so the screen closes before creating
        // the adapter or registering on EventBus; onBackPressed and onDestroy guard against that
        // early exit.
        if (conversation == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.message_list_title)).setText(conversation.getTitle());
        findViewById(R.id.message_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.message_list_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter3();
        recyclerView.setAdapter(adapter);
        // Registered before load, so the update events that this screen's own actions post trigger
        // a reload.
        EventBus.getDefault().register(this);
        load();
    }

    private void load() {
        String id = conversation.getAwsConversationId();
        // A failed request leaves its list unchanged, and the other request still shows its part.
        AwsClient.getAwsMessagesSytemUnread(id, false, new AwsClient.ResultCallback<List<AwsMessage>>() {
            @Override
            public void onError(AslpError e) {
            }

            @Override
            public void onSuccess(List<AwsMessage> data) {
                // The list is replaced, not appended to, because load runs again after every
                // update event.
                unread.clear();
                if (data != null) {
                    unread.addAll(data);
                }
                show();
            }
        });
        AwsClient.getAwsMessagesSytemReadedListByPage(id, false, 0, PAGE_SIZE, new AwsClient.ResultCallback<List<AwsMessage>>() {
            @Override
            public void onError(AslpError e) {
            }

            @Override
            public void onSuccess(List<AwsMessage> data) {
                readed.clear();
                if (data != null) {
                    readed.addAll(data);
                }
                show();
            }
        });
    }

    private void show() {
        List<AwsMessage> all = new ArrayList<>();
        // the first row of each part carries its title (unread / read)
        for (int i = 0; i < unread.size(); i++) {
            // Flags are reset on every pass, so a message moved to index 0 of readed becomes first
            // and the former first loses its flag; for example, unread [a, b] and readed [c] make
            // a and c first, and b not first.
            unread.get(i).setFirst(i == 0);
        }
        for (int i = 0; i < readed.size(); i++) {
            readed.get(i).setFirst(i == 0);
        }
        all.addAll(unread);
        all.addAll(readed);
        // A fresh list is handed over on every call, so the adapter never shares unread or readed.
        adapter.setDataList(all);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a fresh copy of a message (after one of its buttons was used).
     */
    public void handlerRun(AwsMessage message) {
        adapter.updateModel(message);
    }

    /**
     * A message is being opened: it is marked read on the server and the lists refresh.
     */
    public void startActivityByMessageModel(final AwsMessage message) {
        // An already-read message needs no server call.
        if (message.isReaded()) {
            return;
        }
        AwsClient.setAwsMessageSystemReaded(message.getMessageId(), new AwsClient.ResultCallback<Boolean>() {
            @Override
            public void onError(AslpError e) {
            }

            @Override
            public void onSuccess(Boolean data) {
                message.setReaded(true);
                // The message is moved locally to the top of the read part so the view changes at
                // once; the event posted next makes load replace both lists with the server's
                // data.
                unread.remove(message);
                readed.add(0, message);
                show();
                MessageStringEvent event = new MessageStringEvent("update");
                event.setAction("com.evvalio.byod.portal.message.system");
                EventBus.getDefault().post(event);
            }
        });
    }

    /** Deletes the ticked messages on the server and here, then leaves multi-select; both lists are fetched again. */
    private void deleteSelected() {
        // Joins the ticked ids with commas; for example, ids 7 and 9 give "7,9".
        StringBuilder ids = new StringBuilder();
        for (AwsMessage message : adapter.getSelectModels()) {
            ids.append(ids.length() > 0 ? "," : "").append(message.getMessageId());
        }
        RequestHelper.batchDeleteMessage(this, ids.toString(), new CallBackWithProgress2(this, getString(R.string.portal_entrust_del_load)) {
            @Override
            public void onSuccess2(String result) {
                MessageDao dao = MessageDao.getInstance(getApplicationContext());
                // The local copies are removed using the same selection, which is read before
                // setMul(false) leaves multi-select.
                for (AwsMessage message : adapter.getSelectModels()) {
                    dao.deleteMessage(dao.getMessage(message.getMessageId()));
                }
                setMul(false);
                // This event comes back to onMessagesChanged here, which fetches both lists again.
                MessageStringEvent event = new MessageStringEvent("update");
                event.setAction("com.evvalio.byod.portal.message.system");
                EventBus.getDefault().post(event);
            }
        });
    }

    /** Enters or leaves multi-select; its delete shows only there. */
    private void setMul(boolean mul) {
        adapter.setMul(mul);
        findViewById(R.id.message_list_delete).setVisibility(mul ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageClick(AwsMessageClickEvent event) {
        // A select tap toggles only while multi-select is on; "MessageMoreClick" turns
        // multi-select on and ticks that message in the same step.
        if ("MessageSelectClick".equals(event.getAction()) && adapter.isMul()) {
            adapter.toggleSelectModel((AwsMessage) event.getEventObject());
        } else if ("MessageMoreClick".equals(event.getAction())) {
            setMul(true);
            adapter.toggleSelectModel((AwsMessage) event.getEventObject());
        }
    }

    /** A message of these lists was deleted or read (the "update" event of the message rows): both lists are fetched again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagesChanged(MessageStringEvent event) {
        if ("com.evvalio.byod.portal.message.system".equals(event.getAction())) {
            load();
        }
    }

    @Override
    public void onBackPressed() {
        // In multi-select, back only leaves that mode; adapter is null when onCreate closed the
        // screen early.
        if (adapter != null && adapter.isMul()) {
            setMul(false);
            return;
        }
        // Every normal exit answers RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Checked because onCreate may finish before registering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
