// Stand-in for the RongCloud IM kit (not served by any registry): the chat input bar: a text field, a send button,
// a voice button (records with the system sound recorder and sends a voice message) and a "+" button that opens the
// panel of the registered modules' plugins for this conversation type. Typing "@" in a group's input opens the member
// list for a mention (the one this app's kit has: AwsMentionSelectMemberActivity); the picked member's name follows
// the "@" and, while the text still holds it, the sent text's mentioned info names the member. Plugin results come
// back through the fragment (request code: plugin index in the high byte, the plugin's own in the low; 0x7f: the
// voice recorder, 0x7e: the mention list).
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.evvalio.byod.portal.modelkit.message.AwsMentionSelectMemberActivity;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

public class RongExtension extends LinearLayout {
    private final EditText input;
    private static final int REQUEST_VOICE = 0x7f;
    private static final int REQUEST_MENTION = 0x7e;
    private final List<String[]> mentions = new ArrayList<>();
    private int mentionAt;
    private final Button pluginToggle;
    private final Button voiceToggle;
    private final Button send;
    private final LinearLayout pluginBoard;
    private final HorizontalScrollView pluginScroll;
    private final List<IPluginModule> plugins = new ArrayList<>();
    private Fragment fragment;
    private IExtensionClickListener listener;
    private Conversation.ConversationType conversationType;
    private String targetId;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        pluginToggle = new Button(context);
        pluginToggle.setText(R.string.rc_plugin_toggle);
        voiceToggle = new Button(context);
        voiceToggle.setId(R.id.rc_voice_toggle);
        voiceToggle.setText(R.string.rc_voice);
        input = new EditText(context);
        input.setId(R.id.rc_edit_text);
        send = new Button(context);
        send.setId(R.id.rc_send_toggle);
        send.setText(R.string.rc_send);
        bar.addView(voiceToggle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(pluginToggle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pluginScroll = new HorizontalScrollView(context);
        pluginBoard = new LinearLayout(context);
        pluginBoard.setId(R.id.rc_plugin_layout);
        pluginBoard.setOrientation(HORIZONTAL);
        pluginScroll.addView(pluginBoard);
        pluginScroll.setVisibility(GONE);
        addView(pluginScroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (TextUtils.isEmpty(text.trim())) return;
                input.setText("");
                if (listener != null) listener.onSendToggleClick(v, text);
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@' && conversationType == Conversation.ConversationType.GROUP && fragment != null) {
                    mentionAt = start;
                    fragment.startActivityForResult(new Intent(getContext(), AwsMentionSelectMemberActivity.class)
                            .putExtra("groupId", targetId), REQUEST_MENTION);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        voiceToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice goes through the system recorder app, unlike the kit, where holding the
                // voice button records in place.
                if (fragment != null) fragment.startActivityForResult(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), REQUEST_VOICE);
            }
        });
        pluginToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPluginToggleClick(v, pluginBoard);
                pluginScroll.setVisibility(isExtensionExpanded() ? GONE : VISIBLE);
            }
        });
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setExtensionClickListener(IExtensionClickListener listener) {
        this.listener = listener;
    }

    /** Binds the bar to a conversation and fills the plugin panel from the registered modules. */
    public void setConversation(Conversation.ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
        plugins.clear();
        pluginBoard.removeAllViews();
        for (IExtensionModule module : new ArrayList<>(RongExtensionManager.getInstance().getExtensionModules())) {
            module.onAttachedToExtension(this);
            List<IPluginModule> list = module.getPluginModules(type);
            if (list != null) plugins.addAll(list);
        }
        for (final IPluginModule plugin : plugins) {
            Button entry = new Button(getContext());
            entry.setText(plugin.obtainTitle(getContext()));
            entry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    collapseExtension();
                    plugin.onClick(fragment, RongExtension.this);
                }
            });
            pluginBoard.addView(entry);
        }
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public List<IPluginModule> getPluginModules() {
        return plugins;
    }

    public boolean isExtensionExpanded() {
        return pluginScroll.getVisibility() == VISIBLE;
    }

    public void collapseExtension() {
        pluginScroll.setVisibility(GONE);
    }

    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        int index = plugins.indexOf(plugin);
        if (fragment == null || index < 0) return;
        // A request code above 255 silently loses its high bits here, unlike the kit, which throws
        // IllegalArgumentException for it. For example, plugin index 1 with code 0x101 gives (2 <<
        // 8) + 0x01 = 0x201.
        fragment.startActivityForResult(intent, ((index + 1) << 8) + (requestCode & 0xff));
    }

    /** The mention of a text being sent: the picked members whose "@name" it still holds (null: none); forgets the picks. */
    public MentionedInfo takeMentionedInfo(String text) {
        List<String> userIds = new ArrayList<>();
        for (String[] mention : mentions) {
            if (text.contains("@" + mention[1]) && !userIds.contains(mention[0])) userIds.add(mention[0]);
        }
        mentions.clear();
        return userIds.isEmpty() ? null : new MentionedInfo(MentionedInfo.MentionedType.PART, userIds, null);
    }

    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MENTION) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ContactBean member = data.<ContactBean>getParcelableArrayListExtra("invited").get(0);
                input.getText().insert(mentionAt + 1, member.getUserName() + " ");
                mentions.add(new String[]{member.getUserId(), member.getUserName()});
            }
            return;
        }
        if (requestCode == REQUEST_VOICE) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null && targetId != null) {
                VoiceMessage voice = VoiceMessage.obtain(data.getData(), durationOf(data.getData()));
                RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, voice), null, null, null);
            }
            return;
        }
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < plugins.size()) {
            plugins.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    /** Length of a recording in whole seconds (0 when it can't be read). */
    private int durationOf(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : (int) (Long.parseLong(ms) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // already released
            }
        }
    }
}
