/*
 * Loads the system conversation list into two parallel structures: conversations holds the objects
 * and the adapter holds their titles. Both are kept in the same order, so a tapped row's position
 * indexes the matching conversation. A conversation is opened with startActivityForResult, and any
 * return with that request code reloads the list, whatever the result. Leaving by back always sets
 * RESULT_OK for the caller.
 */
package com.evvalio.byod.portal.modelkit.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.AwsConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The system notifications grouped by the app that sent them (the aggregated "system messages" row
 * of the message tab); a tap opens that app's notifications in MessageListActivity.
 */
public class ActivityMessageSystem2 extends BaseActivity {

    /**
     * Matched only in onActivityResult to trigger a reload.
     */
    private static final int REQUEST_MESSAGE_LIST = 10002;

    private final List<AwsConversation> conversations = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_system);
        findViewById(R.id.message_system_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ListView listView = (ListView) findViewById(R.id.message_system_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityMessageSystem2.this, MessageListActivity.class);
                intent.putExtra("message", conversations.get(position));
                startActivityForResult(intent, REQUEST_MESSAGE_LIST);
            }
        });
        load();
    }

    private void load() {
        // Errors leave the list as it was.
        AwsClient.getAwsConversationSystemList(new AwsClient.ResultCallback<List<AwsConversation>>() {
            @Override
            public void onError(AslpError e) {
            }

            @Override
            public void onSuccess(List<AwsConversation> data) {
                // Both structures are cleared together so their positions stay aligned; null data
                // leaves an empty list.
                conversations.clear();
                adapter.clear();
                if (data != null) {
                    conversations.addAll(data);
                    for (AwsConversation conversation : data) {
                        adapter.add(conversation.getTitle());
                    }
                }
            }
        }, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MESSAGE_LIST) {
            // Reloads whatever the result code, so changes made in the opened list show here.
            load();
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
