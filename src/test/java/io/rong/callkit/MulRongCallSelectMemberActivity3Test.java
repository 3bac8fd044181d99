/*
 * Walks a group voice call from chat to call summary. The session logs in with enableVoice turned
 * on in the seeded login config, and a received group message puts the group's chat in place to be
 * opened by name. The input panel's buttons are found by their text, and the voice entry on the
 * "+" panel starts the member picker for a result; the test builds the picker from that intent.
 * After one member is ticked and the confirm item selected, the picker's result is fed back to the
 * chat, whose list must then show a call summary with the caller and the ticked member.
 */
package io.rong.callkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.evvalio.byod.portal.modelkit.message.ChatPath;
import com.evvalio.byod.portal.modelkit.message.ConversationActivity;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import io.rong.calllib.message.CallSummaryMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** A voice call in the group 研发群: the chat's "+" panel, its voice entry, the members ticked in the picker it opens. */
@RunWith(RobolectricTestRunner.class)
public class MulRongCallSelectMemberActivity3Test {

    /**
     * Depth-first search of the view tree for the first Button whose text equals the given text;
     * it returns null when none matches, and the caller's performClick then throws.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theGroupCallCallsTheTickedMembers() {
        // The extra argument edits the seeded store before login, here turning on enableVoice
        // inside loginConfig.
        MsgTestSession.login("alice", "alice123", store -> store.seed.getJSONObject("loginConfig").put("enableVoice", true));
        com.evvalio.byod.portal.ActivityHome home = ChatPath.home();
        // The received group message creates the conversation that ChatPath.open then finds by the
        // group's display name.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.GROUP, "grp-dev", "admin", TextMessage.obtain("今晚发布"));
        ConversationActivity chat = ChatPath.open(home, "研发群");
        View input = chat.findViewById(R.id.rc_extension);
        button(input, "+").performClick();
        button(input, chat.getString(R.string.rc_voip_audio)).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MulRongCallSelectMemberActivity3.class.getName(), pick.intent.getComponent().getClassName());
        MulRongCallSelectMemberActivity3 call = Robolectric.buildActivity(MulRongCallSelectMemberActivity3.class, pick.intent).setup().get();
        ListView list = (ListView) call.findViewById(R.id.list_child);
        // The picker fills its list asynchronously, so the test waits until all three contacts are
        // present.
        MsgTestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("bob".equals(((ContactBean) list.getAdapter().getItem(i)).getUserId())) {
                // Clicks by position with a null view, and ticks only the contact whose user id
                // matches.
                list.performItemClick(null, i, i);
            }
        }
        // Confirms by calling the options-menu handler directly with a fake menu item that carries
        // the confirm id.
        call.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(call).getResultCode());

        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(call).getResultIntent());
        ListView messages = (ListView) chat.findViewById(R.id.rc_list);
        // Two rows are expected: the group's text message and the summary of the call.
        MsgTestSession.waitFor(() -> messages.getAdapter().getCount() == 2);
        Message summary = ((io.rong.imkit.model.UIMessage) messages.getAdapter().getItem(1)).getMessage();
        // The member list starts with the logged-in caller, who was never ticked, followed by the
        // one ticked member.
        assertEquals(Arrays.asList("alice", "bob"), ((CallSummaryMessage) summary.getContent()).getMemberIdList());
    }
}
