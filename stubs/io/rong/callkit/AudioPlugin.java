// Stand-in for the RongCloud call kit's plugin (not served by any registry; there is no call engine): the "voice
// call" entry of the input panel. A call can't be placed, so in a private chat it leaves the line an unanswered call
// leaves in the conversation; in a group it first lets the caller pick the members to call (the kit's member picker,
// which this app supplies as MulRongCallSelectMemberActivity3) and then leaves the call summary naming them.
package io.rong.callkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.calllib.message.CallSummaryMessage;
import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class AudioPlugin implements IPluginModule {
    private static final int REQUEST_MEMBERS = 110;
    private RongExtension extension;

    protected RongCallCommon.CallMediaType mediaType() {
        return RongCallCommon.CallMediaType.AUDIO;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(Color.rgb(0x2E, 0xB8, 0x72));
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_voip_audio);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        if (extension.getConversationType() == Conversation.ConversationType.GROUP) {
            this.extension = extension;
            ArrayList<String> caller = new ArrayList<>();
            caller.add(RongIMClient.getInstance().getCurrentUserId());
            Intent intent = new Intent(extension.getContext(), MulRongCallSelectMemberActivity3.class);
            intent.putExtra("groupId", extension.getTargetId());
            intent.putExtra("mediaType", mediaType().getValue());
            intent.putStringArrayListExtra("invitedMembers", caller);
            extension.startActivityForPluginResult(intent, REQUEST_MEMBERS, this);
            return;
        }
        // This stub places no call and sends only a call-ended line at once. RongCloud's plugin
        // instead opens its call screen to dial the other user.
        CallSTerminateMessage summary = CallSTerminateMessage.obtain(mediaType(), "MO");
        Message message = Message.obtain(extension.getTargetId(), extension.getConversationType(), summary);
        RongIM.getInstance().sendMessage(message, null, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_MEMBERS || resultCode != Activity.RESULT_OK || data == null) return;
        ArrayList<String> members = new ArrayList<>();
        members.add(RongIMClient.getInstance().getCurrentUserId());
        members.addAll(data.getStringArrayListExtra("invited"));
        CallSummaryMessage summary = new CallSummaryMessage();
        summary.setCaller(members.get(0));
        summary.setMediaType(mediaType());
        summary.setMemberIdList(members);
        // RongCloud's plugin would start the group call with the chosen members here. This stub
        // instead sends a summary at once, with the caller first and no duration set.
        RongIM.getInstance().sendMessage(Message.obtain(extension.getTargetId(), extension.getConversationType(), summary), null, null, null);
    }
}
