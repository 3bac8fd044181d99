/*
 * Reads the Conversation from the intent and closes at once without it, then sets up a back
 * button, a plain text list and the search field. Every editor action, and the optional first
 * search text, runs search. Search empties the list and fills it with one formatted line per
 * matching message returned by the Rong client. The list holds only display strings, so a row
 * cannot be mapped back to its message.
 */
package com.evvalio.byod.portal.modelkit.message;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.util.AwsMessageUtils;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Searches the chat history of one conversation (extras "conversion": the Conversation, "name": its
 * title, "search_str": the first search text).
 */
public class ActivitySearchSecondMessage extends BaseActivity {

    /**
     * Set once in onCreate; search reads its type and target id, so search must not run before
     * this is set.
     */
    private Conversation conversation;
    /**
     * Shared by every search: each call clears it first, and the result callback appends to it.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_message);
        conversation = getIntent().getParcelableExtra("conversion");
        // Without a conversation there is nothing to search, so the activity finishes and returns
        // before any listener is set.
        if (conversation == null) {
            finish();
            return;
        }
        findViewById(R.id.search_message_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.search_message_list)).setAdapter(adapter);
        final EditText editText = (EditText) findViewById(R.id.search_message_edit);
        // The hint shows the conversation's name, not a fixed prompt.
        editText.setHint(getIntent().getStringExtra("name"));
        // Any editor action searches the current text, whatever its actionId; returning true
        // consumes the action.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(editText.getText().toString());
                return true;
            }
        });
        String first = getIntent().getStringExtra("search_str");
        // A missing or empty first text leaves the list empty until the user searches.
        if (first != null && !first.isEmpty()) {
            editText.setText(first);
            search(first);
        }
    }

    private void search(String key) {
        // The list is cleared before the blank check, so a blank search also removes the previous
        // results.
        adapter.clear();
        // Keys of only whitespace, such as "  ", never reach the client.
        if (key.trim().isEmpty()) {
            return;
        }
        // Searches only this conversation's type and target id, passing 50 and 0 after the key.
        RongIMClient.getInstance().searchMessages(conversation.getConversationType(), conversation.getTargetId(), key, 50, 0,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        // A null result is treated as no matches.
                        if (messages != null) {
                            for (Message message : messages) {
                                // Each message becomes one row through formatRongMessageContent,
                                // with the empty string as its last argument.
                                adapter.add(AwsMessageUtils.formatRongMessageContent(message, message.getContent(), ""));
                            }
                        }
                    }

                    // A failed search shows nothing; the list stays as it was cleared above.
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }
}
