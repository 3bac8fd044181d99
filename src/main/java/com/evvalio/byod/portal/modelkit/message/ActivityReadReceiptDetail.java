/*
 * Reads the Message from the intent and finishes at once if it is absent. Otherwise it asks
 * AwsClient for the group named by the message's target id. When the group arrives, each member
 * except the sender goes to the read list if their id is a key of the read-receipt respond map,
 * and to the unread list otherwise. Both headers then show the counts. An error leaves both lists
 * empty and the headers as laid out.
 */
package com.evvalio.byod.portal.modelkit.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.AwsGroupMember;
import com.evvalio.byod.portal.modellib.model.GroupModel;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Message;

/**
 * Who has read a group message (extra "Message", opened from the read-receipt mark in the chat):
 * the group's members, split into read and unread by the message's read-receipt user list.
 */
public class ActivityReadReceiptDetail extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_receipt_detail);
        findViewById(R.id.read_receipt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final Message message = getIntent().getParcelableExtra("Message");
        if (message == null) {
            finish();
            return;
        }
        final ArrayAdapter<String> readAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        final ArrayAdapter<String> unreadAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.read_receipt_read_list)).setAdapter(readAdapter);
        ((ListView) findViewById(R.id.read_receipt_unread_list)).setAdapter(unreadAdapter);
        AwsClient.getGroupInfoAndMembers(message.getTargetId(), new AwsClient.ResultCallback<GroupModel>() {
            @Override
            public void onError(AslpError e) {
            }

            @Override
            public void onSuccess(GroupModel group) {
                // With no receipt info or no respond map, every member counts as unread. Only the
                // map's keys, the user ids, are used.
                List<String> readers = message.getReadReceiptInfo() == null || message.getReadReceiptInfo().getRespondUserIdList() == null
                        ? new ArrayList<String>() : new ArrayList<>(message.getReadReceiptInfo().getRespondUserIdList().keySet());
                for (AwsGroupMember member : group.getMembers()) {
                    // The sender is left out of both lists. Example: members A (the sender), B and
                    // C with B in the map give read B and unread C, so each header shows a count
                    // of 1.
                    if (member.getMemberId().equals(message.getSenderUserId())) {
                        continue;
                    }
                    if (readers.contains(member.getMemberId())) {
                        readAdapter.add(member.getMemberName());
                    } else {
                        unreadAdapter.add(member.getMemberName());
                    }
                }
                ((TextView) findViewById(R.id.read_receipt_read_title)).setText(getString(R.string.portal_msg_read_count, readAdapter.getCount()));
                ((TextView) findViewById(R.id.read_receipt_unread_title)).setText(getString(R.string.portal_msg_unread_count, unreadAdapter.getCount()));
            }
        });
    }
}
