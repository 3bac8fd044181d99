/*
 * Loads the conversation's file messages from the Rong client once. Each FileMessage is kept in
 * files, while the adapter shows its name. A row tap takes the FileMessage at the row's position
 * and passes it to AwsFilePreviewActivity, so files and the adapter rows must stay in the same
 * order.
 */
package com.evvalio.byod.portal.modelkit.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.util.Const;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

/**
 * The files sent in one conversation (extras Const.TARGET_ID and Const.CONVERSATION_TYPE, the
 * type's int value), newest first; a tap opens the file preview.
 */
public class FileListActivity extends BaseActivity {

    /**
     * Index-aligned with the adapter rows; only the history callback fills it.
     */
    private final List<FileMessage> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_media);
        findViewById(R.id.conversation_media_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String targetId = getIntent().getStringExtra(Const.TARGET_ID);
        // A missing type extra passes 0 to setValue.
        Conversation.ConversationType type = Conversation.ConversationType.setValue(getIntent().getIntExtra(Const.CONVERSATION_TYPE, 0));
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.conversation_media_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FileListActivity.this, AwsFilePreviewActivity.class);
                // The whole message goes in the intent under the "FileMessage" key, the same key
                // AwsBaseFilePreviewActivity reads.
                intent.putExtra("FileMessage", files.get(position));
                startActivity(intent);
            }
        });
        // Asks only for RC:FileMsg messages, passing -1 and 100 as the starting message id and the
        // count.
        RongIMClient.getInstance().getHistoryMessages(type, targetId, "RC:FileMsg", -1, 100, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null) {
                    for (Message message : messages) {
                        // The cast depends on the RC:FileMsg filter returning only file messages.
                        FileMessage file = (FileMessage) message.getContent();
                        files.add(file);
                        adapter.add(file.getName());
                    }
                }
            }

            // A failed load leaves the list empty and shows nothing.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
