/*
 * Tests the message tab's + menu on ActivityHome after MsgTestSession.login. plusMenu waits for
 * the message fragment, taps its add button and takes the latest popup window. openPicker taps the
 * new-chat entry and captures the person-picker intent started for a result. Tests then feed a
 * picker result back with receiveResult and wait for a VIEW intent, checking the conversation URI
 * and the server's "groups" and "contactHistory" lists. The scan entry is checked for the scanner
 * activity and its request code.
 */
package com.evvalio.byod.portal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.message.ConversationActivity;
import com.evvalio.byod.portal.modelkit.setting.CaptureActivity3;
import com.evvalio.byod.portal.modelkit.widget.MorePopWindow;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.ui.activity.MulSelectAwsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import server.PlatformServer;

/** The message tab's + menu opens the person picker; two picked persons make a new group on the
 * server and its conversation opens. The menu's other entry, Scan, opens the QR scanner. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeNewChatTest {

    @Test
    public void pickingTwoPersonsCreatesAGroupAndOpensItsChat() {
        MsgTestSession.login("alice", "alice123");
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // receiveResult below reuses this intent, so the result is delivered for the same request.
        ShadowActivity.IntentForResult pick = openPicker(home);
        assertEquals(MulSelectAwsActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1004, pick.requestCode);

        // The picked persons travel as a parcelable list under "beans". With two of them, the home
        // creates a group.
        ArrayList<ContactBean> beans = new ArrayList<>();
        beans.add(person("bob", "Bob Li", "u-bob"));
        beans.add(person("admin", "Admin", "u-admin"));
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("beans", beans));

        final Intent[] chat = {null};
        // Each poll consumes the next started intent and stops only on a VIEW intent, so other
        // activities started first are skipped.
        MsgTestSession.waitFor(() -> (chat[0] = shadowOf(home).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(chat[0].getAction()));
        // Index 1 is the new group, because the store starts with one group, as the private-chat
        // test's count of 1 confirms.
        JSONObject group = (JSONObject) PlatformServer.store().list("groups").get(1);
        // The members are the logged-in user first, then the picked persons in pick order.
        assertEquals("[\"alice\",\"bob\",\"admin\"]", group.getJSONArray("members").toJSONString());
        assertEquals("/conversation/group", chat[0].getData().getPath());
        assertEquals(group.getString("id"), chat[0].getData().getQueryParameter("targetId"));
        assertEquals(ConversationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat[0], 0).activityInfo.name);
    }

    @Test
    public void pickingOnePersonOpensAPrivateChatAndRemembersThePerson() {
        MsgTestSession.login("alice", "alice123");
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        ArrayList<ContactBean> beans = new ArrayList<>();
        beans.add(person("bob", "Bob Li", "u-bob"));
        shadowOf(home).receiveResult(openPicker(home).intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("beans", beans));
        final Intent[] chat = {null};
        MsgTestSession.waitFor(() -> (chat[0] = shadowOf(home).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(chat[0].getAction()));
        // A single pick opens a private conversation whose target is the person's user id, not the
        // unique id.
        assertEquals("/conversation/private", chat[0].getData().getPath());
        assertEquals("bob", chat[0].getData().getQueryParameter("targetId"));
        // Still one group, so no group is made for a single person.
        assertEquals(1, PlatformServer.store().list("groups").size());
        // the picked person joins the picker's recent contacts on the server
        MsgTestSession.waitFor(() -> {
            for (Object h : PlatformServer.store().list("contactHistory")) {
                if ("alice".equals(((JSONObject) h).getString("owner")) && "u-bob".equals(((JSONObject) h).getString("uniqueId"))) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void scanInThePlusMenuOpensTheScanner() {
        MsgTestSession.login("alice", "alice123");
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        MsgTestSession.tap(plusMenu(home).findViewById(R.id.opt_qr));
        final ShadowActivity.IntentForResult[] scan = {null};
        // Only intents with an explicit component count, so permission requests and other implicit
        // intents are skipped.
        MsgTestSession.waitFor(() -> (scan[0] = shadowOf(home).getNextStartedActivityForResult()) != null
                && scan[0].intent.getComponent() != null);
        assertEquals(CaptureActivity3.class.getName(), scan[0].intent.getComponent().getClassName());
        assertEquals(MorePopWindow.SCANNIN_QRREQUEST_CODE, scan[0].requestCode);
    }

    /** The message tab's + tapped: its pop-up menu. */
    private static View plusMenu(ActivityHome home) {
        // The message fragment and its view are created asynchronously, so the test waits for both
        // before tapping.
        MsgTestSession.waitFor(() -> home.homeMessageFragment != null && home.homeMessageFragment.getView() != null);
        MsgTestSession.tap(home.homeMessageFragment.getView().findViewById(R.id.imgBtn_actionbar_option_add));
        // The tap shows the popup, so the latest popup window is the + menu.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return menu.getContentView();
    }

    /** The message tab's + menu, "new chat": the person picker, started for a result. */
    private static ShadowActivity.IntentForResult openPicker(ActivityHome home) {
        MsgTestSession.tap(plusMenu(home).findViewById(R.id.opt_chat));
        final ShadowActivity.IntentForResult[] pick = {null};
        // (permission requests of the home screen may come first)
        MsgTestSession.waitFor(() -> (pick[0] = shadowOf(home).getNextStartedActivityForResult()) != null
                && pick[0].intent.getComponent() != null);
        return pick[0];
    }

    /**
     * Builds a picked contact with an empty photo. The user id and unique id are what the group
     * and history checks read.
     */
    private static ContactBean person(String uid, String name, String uniqueId) {
        ContactBean bean = new ContactBean();
        bean.setUserId(uid);
        bean.setUserName(name);
        bean.setUniqueId(uniqueId);
        bean.setUserPhoto("");
        return bean;
    }
}
