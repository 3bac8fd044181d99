/*
 * Reads the forward request from the intent once into fields and exposes it through getters, while
 * TranHomeFragment, added on first creation, presents the targets. sendMessage is the single entry
 * point for a chosen target: it either sends at once through forward, or in combine mode collects
 * Conversation objects that finish hands back as the result. Picks from the person and group
 * pickers arrive in onActivityResult, which sends to each pick and then closes, so one successful
 * round of picking ends the screen.
 */
package com.evvalio.byod.portal.modelkit.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.fragment.TranHomeFragment;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;

import java.util.ArrayList;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Forwards chat messages: extra "message" (one Message), "mul" + "messages" (several Messages) or
 * "mul_file" + "filemessages" (FileMessage contents); with "combine" (a chat's forward, request 104) it
 * sends nothing and answers the picked conversations as "conversations" for the chat to forward to.
 * TranHomeFragment lists the targets: a person (picker, request 1004), a group (GroupListActivity,
 * request 1005) or a recent conversation.
 */
public class TranActivity extends BaseActivity {

    /**
     * mul, fileMul and combine mirror the intent flags "mul", "mul_file" and "combine", and
     * default to false.
     */
    private boolean mul;
    private boolean fileMul;
    private boolean combine;
    /**
     * Filled only in combine mode, with one entry for each sendMessage call, so a target chosen
     * twice appears twice.
     */
    private final ArrayList<Conversation> conversations = new ArrayList<>();
    private Parcelable messageModel;
    private ArrayList<Parcelable> messages;
    private ArrayList<Parcelable> fileMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tran);
        Intent intent = getIntent();
        mul = intent.getBooleanExtra("mul", false);
        fileMul = intent.getBooleanExtra("mul_file", false);
        combine = intent.getBooleanExtra("combine", false);
        messageModel = intent.getParcelableExtra("message");
        messages = intent.getParcelableArrayListExtra("messages");
        fileMessages = intent.getParcelableArrayListExtra("filemessages");
        findViewById(R.id.tran_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Added only on first creation; after recreation the fragment manager restores the
        // existing fragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.tran_container, new TranHomeFragment()).commit();
        }
    }

    public boolean isMul() {
        return mul;
    }

    public boolean isFileMul() {
        return fileMul;
    }

    public Parcelable getMessageModel() {
        return messageModel;
    }

    public ArrayList<Parcelable> getMessages() {
        return messages;
    }

    public ArrayList<Parcelable> getFileMessages() {
        return fileMessages;
    }

    /**
     * Sends what this screen forwards to one conversation.
     */
    public void sendMessage(String targetId, String title, Conversation.ConversationType type) {
        if (combine) {
            // Conversation.obtain only describes the target; nothing is sent in combine mode.
            conversations.add(Conversation.obtain(type, targetId, title));
        } else {
            // forward reads the extras again from the intent rather than from the fields, which is
            // why it can be static.
            forward(getIntent(), targetId, type);
        }
    }

    @Override
    public void finish() {
        // The conversations are attached only when combine mode collected at least one target;
        // otherwise any result set earlier, such as RESULT_OK from onActivityResult, stays.
        if (combine && !conversations.isEmpty()) {
            setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("conversations", conversations));
        }
        super.finish();
    }

    /**
     * Sends the message(s) that the intent carries (see the class comment) to the conversation.
     */
    static void forward(Intent intent, String targetId, Conversation.ConversationType type) {
        ArrayList<MessageContent> contents = new ArrayList<>();
        // File contents are used only when "mul" is false; with both flags set, the messages list
        // wins. The order of precedence is the file list, then messages, then the single message,
        // and with none of these nothing is sent.
        if (intent.getBooleanExtra("mul_file", false) && !intent.getBooleanExtra("mul", false)) {
            ArrayList<Parcelable> files = intent.getParcelableArrayListExtra("filemessages");
            for (Parcelable p : files) {
                // File entries already are MessageContent, while the other two branches unwrap a
                // Message with getContent.
                contents.add((MessageContent) p);
            }
        } else if (intent.getBooleanExtra("mul", false)) {
            ArrayList<Parcelable> list = intent.getParcelableArrayListExtra("messages");
            for (Parcelable p : list) {
                contents.add(((Message) p).getContent());
            }
        } else if (intent.getParcelableExtra("message") != null) {
            contents.add(((Message) intent.getParcelableExtra("message")).getContent());
        }
        for (MessageContent content : contents) {
            // One send per content, in list order, to the same target; no result is awaited here.
            RongIM.getInstance().sendMessage(Message.obtain(targetId, type, content), null, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves this screen open for another choice.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1004 && data != null) {
            // people picked: each gets the message(s) in a private chat
            ArrayList<ContactBean> beans = data.getParcelableArrayListExtra("beans");
            if (beans != null) {
                for (ContactBean bean : beans) {
                    sendMessage(bean.getUserId(), bean.getUserName(), Conversation.ConversationType.PRIVATE);
                }
            }
        }
        if (requestCode == 1005 && data != null) {
            sendMessage(data.getStringExtra("groupId"), data.getStringExtra("groupName"), Conversation.ConversationType.GROUP);
        }
        // Any successful pick ends the screen; in combine mode finish then replaces this result
        // with the collected conversations.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
