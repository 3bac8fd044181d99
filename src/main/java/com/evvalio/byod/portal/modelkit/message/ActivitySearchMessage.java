/*
 * Fetches all conversations once into all, replacing each private chat's title with the user name
 * that UserDao holds for its id, and then filters. filter rebuilds found and the adapter in the
 * same order on every text change and once after loading, so a tapped position indexes found. A
 * blank query shows nothing, and matching is a case-sensitive substring test on the title.
 */
package com.evvalio.byod.portal.modelkit.message;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.db.UserDao;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.AwsConversation;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.util.MessageConvertUtils;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;

/**
 * Search of the message tab: the conversations whose title (for a private chat the person's name, as
 * the tab shows it) contains the typed text; a tap opens the conversation.
 */
public class ActivitySearchMessage extends BaseActivity {

    /**
     * all holds every conversation and found holds the matches, in the same order as the adapter
     * rows.
     */
    private final List<AwsConversation> all = new ArrayList<>();
    private final List<AwsConversation> found = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_message);
        findViewById(R.id.search_message_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.search_message_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid for found because filter fills found and the adapter
                // together.
                AwsConversation conversation = found.get(position);
                AwsClient.startAwsConversation(ActivitySearchMessage.this, conversation.getAwsConversationId(),
                        conversation.getTitle(), conversation.getAwsConversationType());
            }
        });
        final EditText editText = (EditText) findViewById(R.id.search_message_edit);
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Every edit refilters the whole list. Before loading finishes, all is empty, so
                // nothing can match yet.
                filter(s.toString());
            }
        });
        AwsClient.getAwsConversationList(new AwsClient.ResultCallback<List<AwsConversation>>() {
            @Override
            public void onError(AslpError e) {
            }

            @Override
            public void onSuccess(List<AwsConversation> data) {
                all.clear();
                if (data != null) {
                    all.addAll(data);
                }
                for (AwsConversation conversation : all) {
                    // Only private chats are looked up. Other types, and private chats UserDao
                    // does not know, keep their own title.
                    ContactBean bean = MessageConvertUtils.getRongType(conversation) == Conversation.ConversationType.PRIVATE
                            ? UserDao.getInstance(ActivitySearchMessage.this).getUserBean(conversation.getAwsConversationId()) : null;
                    if (bean != null) {
                        conversation.setTitle(bean.getUserName());
                    }
                }
                // Reapplies whatever was typed while the list was loading.
                filter(editText.getText().toString());
            }
        });
    }

    private void filter(String key) {
        found.clear();
        adapter.clear();
        // A blank or whitespace-only query clears the results. The test below uses the untrimmed
        // key, so "ab " does not match the title "abc".
        if (key.trim().isEmpty()) {
            return;
        }
        for (AwsConversation conversation : all) {
            // A null title is treated as empty, which can never contain a non-blank key.
            String title = conversation.getTitle() == null ? "" : conversation.getTitle();
            if (title.contains(key)) {
                found.add(conversation);
                adapter.add(title);
            }
        }
    }
}
