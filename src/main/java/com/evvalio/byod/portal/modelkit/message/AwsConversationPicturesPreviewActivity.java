/*
 * Loads the conversation's image messages from the Rong client in one call and keeps two parallel
 * lists. The pictures list holds each message's URI, and the adapter holds that URI's last path
 * segment as the row text. A row tap uses the row position to pick the URI from pictures, so both
 * lists must be appended together and in the same order.
 */
package com.evvalio.byod.portal.modelkit.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * The pictures sent in one conversation (extras "target_id" and "conversation_type", the type's int
 * value), newest first; a tap shows the picture in the system viewer.
 */
public class AwsConversationPicturesPreviewActivity extends BaseActivity {

    /**
     * Index-aligned with the adapter rows; only the history callback appends to it.
     */
    private final List<Uri> pictures = new ArrayList<>();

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
        String targetId = getIntent().getStringExtra("target_id");
        // The int extra is mapped back to the type with setValue; a missing extra passes 0.
        Conversation.ConversationType type = Conversation.ConversationType.setValue(getIntent().getIntExtra("conversation_type", 0));
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.conversation_media_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(pictures.get(position), "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
        // Asks only for RC:ImgMsg messages, passing -1 and 100 as the starting message id and the
        // count.
        RongIMClient.getInstance().getHistoryMessages(type, targetId, "RC:ImgMsg", -1, 100, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null) {
                    for (Message message : messages) {
                        // The cast depends on the RC:ImgMsg filter returning only image messages.
                        ImageMessage image = (ImageMessage) message.getContent();
                        // The local copy is preferred; the remote URI is used otherwise.
                        Uri uri = image.getLocalUri() != null ? image.getLocalUri() : image.getRemoteUri();
                        pictures.add(uri);
                        // String.valueOf turns a null last segment into the text "null" rather
                        // than failing.
                        adapter.add(String.valueOf(uri.getLastPathSegment()));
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
