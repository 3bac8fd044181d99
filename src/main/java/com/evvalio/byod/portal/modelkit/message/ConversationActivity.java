/*
 * Reads the conversation type and target id from the intent's data URI, closing the screen when
 * there is no URI or no last path segment. It shows the URI's title query parameter in the title
 * bar. The whole URI goes to a new ConversationFragmentEx, which is added only on the first
 * creation. The settings button picks a settings screen from the stored type.
 */
package com.evvalio.byod.portal.modelkit.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.fragment.rong.ConversationFragmentEx;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;

import io.rong.imlib.model.Conversation;

import java.util.Locale;

/**
 * The chat screen that RongIM.startConversation opens (rong://<package>/conversation/<type>?targetId=..&title=..):
 * ConversationFragmentEx under a title bar whose settings button opens the private chat settings
 * (ActivityPrivateChatDetail) or the group settings (AwsGroupSettingActivity).
 */
public class ConversationActivity extends BaseActivity {

    /**
     * Parsed in onCreate from the URI's last path segment; openSettings reads it.
     */
    private Conversation.ConversationType conversationType;
    /**
     * Taken from the targetId query parameter, so it is null when the URI lacks one.
     */
    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        Uri uri = getIntent().getData();
        if (uri == null || uri.getLastPathSegment() == null) {
            finish();
            return;
        }
        targetId = uri.getQueryParameter("targetId");
        // The segment is upper-cased with Locale.US, so /conversation/private maps to PRIVATE
        // whatever the device locale is. valueOf throws IllegalArgumentException for a name that
        // is not a ConversationType constant.
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        ((TextView) findViewById(R.id.conversation_title)).setText(uri.getQueryParameter("title"));
        findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.conversation_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });
        // After a re-creation the fragment manager restores the fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            ConversationFragmentEx fragment = new ConversationFragmentEx();
            fragment.setUri(uri);
            getSupportFragmentManager().beginTransaction().add(R.id.conversation_container, fragment).commit();
        }
    }

    private void openSettings() {
        // Private chats pass the target id and the type, as a Serializable enum extra, to
        // ActivityPrivateChatDetail; groups pass only groupId; any other type does nothing.
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            Intent intent = new Intent(this, ActivityPrivateChatDetail.class);
            intent.putExtra("TargetId", targetId);
            intent.putExtra("conversationType", conversationType);
            startActivity(intent);
        } else if (conversationType == Conversation.ConversationType.GROUP) {
            Intent intent = new Intent(this, AwsGroupSettingActivity.class);
            intent.putExtra("groupId", targetId);
            startActivity(intent);
        }
    }
}
