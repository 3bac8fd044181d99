/*
 * Follows the routes from the message tab into the notification screens against the test server,
 * building each next activity from the intent the previous one started. Notifications live in the
 * server store, so tests add entries there and read the store back to check read flags and
 * deletions. One test fills the local MessageDao database instead, and clears it before and after.
 * Helpers reach the first app's notification list from the home screen, pick a long-press menu
 * item by its text, and find a laid-out row by its content. Rows exist only once the RecyclerView
 * is laid out, so lookups measure it when its window has not.
 */
package com.evvalio.byod.portal.modelkit.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.other.ActivityCordovaWeb;
import com.evvalio.byod.portal.modelkit.receiver.NotificationClickReceiver;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.model.MessageModel;
import com.evvalio.byod.portal.util.PortalEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.stream.Collectors;

import server.PlatformServer;

/** The system messages row opens the apps' notifications (fetched from the server); a
 * notification's button opens its page with the current session and marks it read on the server. The tap on a
 * message's notification opens its detail, fetched from the server; a long press on a notification deletes it there,
 * or starts multi-select, whose delete removes the ticked notifications there. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMessageDetail3Test {

    @Test
    public void aNotificationIsReadAndItsButtonOpensThePage() {
        // The same grant is made by the notifications helper before it reaches these screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MsgTestSession.login("alice", "alice123");
        // The button's action carries a relative path and an expired sid. The page URL asserted
        // below shows it resolved against the server domain under /r/, with the current sid in
        // place of the expired one.
        final JSONObject note = JSON.parseObject("{\"id\":\"msg-9\",\"uid\":\"alice\",\"appId\":\"com.evvalio.apps.processcenter.android\","
                + "\"systemName\":\"流程中心\",\"appName\":\"流程中心\",\"content\":\"请审批：采购申请\",\"icon\":\"\",\"createDate\":1765700000000,"
                + "\"readed\":false,\"userName\":\"Bob Li\",\"buttons\":[{\"name\":\"办理\",\"target\":\"mainFrame\","
                + "\"action\":\"./w?sid=expired&cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN&processInstId=pi-9\"}]}");
        // Added to the live store list, so note is the very object the server changes when it
        // marks the notification read. The wait on readed below relies on that.
        PlatformServer.store().list("notifications").add(note);

        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        final RecyclerView rows = (RecyclerView) home.findViewById(R.id.list_message);
        // Measures and lays out the list by hand on each poll, since rows become children only
        // after layout.
        MsgTestSession.waitFor(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 4000);
            return rows.getChildCount() > 0;
        });
        // The first row is the system messages row. It is started for a result, and that result is
        // delivered below to bring the home screen back.
        rows.getChildAt(0).performClick();
        ShadowActivity.IntentForResult system = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivityMessageSystem2.class.getName(), system.intent.getComponent().getClassName());

        ActivityMessageSystem2 apps = Robolectric.buildActivity(ActivityMessageSystem2.class, system.intent).setup().get();
        final ListView appList = (ListView) apps.findViewById(R.id.message_system_list);
        MsgTestSession.waitFor(() -> appList.getAdapter().getCount() > 0);
        assertEquals("流程中心", appList.getAdapter().getItem(0));
        // performItemClick with a null view and id 0 fires the item listener for position 0
        // without needing a drawn row.
        appList.performItemClick(null, 0, 0);
        Intent listIntent = shadowOf(apps).getNextStartedActivityForResult().intent;

        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, listIntent).setup().get();
        final RecyclerView messages = (RecyclerView) list.findViewById(R.id.message_list);
        // both notifications of the app (msg-1 of the seed and this one) are rows on one screen
        MsgTestSession.waitFor(() -> messages.getChildCount() == 2);
        View row = messages.getChildAt(0);
        assertEquals("请审批：采购申请", ((TextView) row.findViewById(R.id.message_content)).getText().toString());
        // the check box shows only in multi-select
        assertFalse(row.findViewById(R.id.message_check).isShown());
        // Tapping the button area opens the action's page, and the started intent targets
        // ActivityCordovaWeb.
        MsgTestSession.tap(row.findViewById(R.id.single_btn_lay));
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityCordovaWeb.class.getName(), page.getComponent().getClassName());
        assertEquals(PlatformServer.domain() + "/r/w?sid=" + PortalEnv.getInstance().getSid()
                + "&cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN&processInstId=pi-9", page.getDataString());
        // The server sets the read flag asynchronously after the page opens, so the flag is polled
        // on the shared note object.
        MsgTestSession.waitFor(() -> note.getBooleanValue("readed"));

        // back on the message tab, the system row counts the notification still unread (msg-1 of the seed)
        shadowOf(home).receiveResult(system.intent, Activity.RESULT_OK, null);
        MsgTestSession.waitFor(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 4000);
            return "1".equals(((TextView) rows.getChildAt(0).findViewById(R.id.conversation_unread)).getText().toString());
        });
    }

    @Test
    public void aTappedNotificationOpensItsDetailAndMarksItRead() {
        Application app = RuntimeEnvironment.getApplication();
        MsgTestSession.login("alice", "alice123");
        // The broadcast is addressed explicitly to the receiver class and carries the message id
        // and a notice id. Idling the main looper lets the receiver run and start the detail
        // activity from the application context.
        app.sendBroadcast(new Intent(app, NotificationClickReceiver.class).putExtra("msgId", "msg-1").putExtra("noticeId", 7));
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityMessageDetail3.class.getName(), open.getComponent().getClassName());
        final ActivityMessageDetail3 detail = Robolectric.buildActivity(ActivityMessageDetail3.class, open).setup().get();
        final TextView content = (TextView) detail.findViewById(R.id.message_content);
        // The content arrives from the server after the activity starts, so its text is polled.
        MsgTestSession.waitFor(() -> "您有一条新的待办：请假申请".equals(content.getText().toString()));
        // The store's list starts with msg-1, the id passed as msgId, as the multi-select test's
        // final order also shows.
        JSONObject stored = (JSONObject) PlatformServer.store().list("notifications").get(0);
        assertTrue(stored.getBooleanValue("readed"));
    }

    @Test
    public void aReadNotificationTappedAgainShowsItsDetail() {
        Application app = RuntimeEnvironment.getApplication();
        MsgTestSession.login("alice", "alice123");
        // msg-2 of the seed is read already
        app.sendBroadcast(new Intent(app, NotificationClickReceiver.class).putExtra("msgId", "msg-2").putExtra("noticeId", 8));
        shadowOf(Looper.getMainLooper()).idle();
        final ActivityMessageDetail3 detail = Robolectric.buildActivity(ActivityMessageDetail3.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final TextView content = (TextView) detail.findViewById(R.id.message_content);
        MsgTestSession.waitFor(() -> "明天 09:00 周会".equals(content.getText().toString()));
    }

    @Test
    public void aLongPressedNotificationIsDeletedOnTheServer() {
        MsgTestSession.login("alice", "alice123");
        MessageListActivity list = notifications();
        final RecyclerView messages = (RecyclerView) list.findViewById(R.id.message_list);
        MsgTestSession.waitFor(() -> rowOf(messages, "您有一条新的待办：请假申请") != null);
        // Choosing the delete item removes the row. The next assert checks that the store entry
        // msg-1 is gone as well.
        longPressAndChoose(rowOf(messages, "您有一条新的待办：请假申请"), "删除");
        MsgTestSession.waitFor(() -> rowOf(messages, "您有一条新的待办：请假申请") == null);
        assertTrue(PlatformServer.store().list("notifications").stream().noneMatch(o -> "msg-1".equals(((JSONObject) o).getString("id"))));
    }

    @Test
    public void multiSelectDeletesTheTickedNotificationsOnly() {
        MsgTestSession.login("alice", "alice123");
        // A second unread notification of the same app, so its list has separate rows to tick.
        PlatformServer.store().list("notifications").add(JSON.parseObject("{\"id\":\"msg-8\",\"uid\":\"alice\",\"appId\":\"com.evvalio.apps.processcenter.android\","
                + "\"systemName\":\"流程中心\",\"appName\":\"流程中心\",\"content\":\"请审批：报销申请\",\"icon\":\"\",\"createDate\":1765700000000,"
                + "\"readed\":false,\"userName\":\"Bob Li\",\"buttons\":[]}"));
        MessageListActivity list = notifications();
        final RecyclerView messages = (RecyclerView) list.findViewById(R.id.message_list);
        final View delete = list.findViewById(R.id.message_list_delete);
        MsgTestSession.waitFor(() -> rowOf(messages, "请审批：报销申请") != null);
        // multi-select left by Back: a tap on that card's text afterwards ticks nothing
        longPressAndChoose(rowOf(messages, "您有一条新的待办：请假申请"), "多选删除");
        // A width above zero shows the delete bar has been laid out and is visible.
        MsgTestSession.waitFor(() -> delete.getWidth() > 0);
        // Back must hide the delete bar at once; the assert after it checks isShown without
        // waiting.
        MsgTestSession.tap(list.findViewById(R.id.message_list_back));
        assertFalse(delete.isShown());
        MsgTestSession.tap(rowOf(messages, "您有一条新的待办：请假申请").findViewById(R.id.message_content));
        // Opening multi-select from this card ticks it. Deleting now removes only this card, as
        // the order checked below shows.
        longPressAndChoose(rowOf(messages, "请审批：报销申请"), "多选删除");
        MsgTestSession.waitFor(() -> delete.getWidth() > 0);
        MsgTestSession.tap(delete);
        MsgTestSession.waitFor(() -> rowOf(messages, "请审批：报销申请") == null && !delete.isShown());
        // The store keeps its order. msg-8 is gone, while msg-1, tapped earlier outside
        // multi-select, stays.
        assertEquals("[msg-1, msg-2]", PlatformServer.store().list("notifications").stream().map(o -> ((JSONObject) o).getString("id")).collect(Collectors.toList()).toString());
        // The mode has ended after the delete, so the remaining card shows no check box.
        assertFalse(rowOf(messages, "您有一条新的待办：请假申请").findViewById(R.id.message_check).isShown());
    }

    @Test
    public void appsWhoseNotificationsShareTheirTimesAreAllListed() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MsgTestSession.login("alice", "alice123");
        MessageDao.getInstance(app).deleteAll(); // none left by earlier tests
        try {
            // stored on the phone: notifications of 32 apps, many of them at the same minute
            String minutes = "12011112000001110000120122010200";
            for (int i = 0; i < minutes.length(); i++) {
                MessageModel m = new MessageModel();
                m.setId("msg-app-" + i);
                // Two-digit ids and names keep the 32 apps distinct.
                m.setAppId(String.format("app.%02d", i));
                m.setAppName(String.format("应用%02d", i));
                m.setMsgStatus(2);
                m.setMsgContent("{\"buttons\":[],\"content\":\"通知\"}");
                // The time is a fixed base plus the digit times 60000 ms. For i = 1, the digit 2
                // gives the base plus 120000.
                m.setMsgTime(new Date(1765900000000L + 60000L * (minutes.charAt(i) - '0')));
                MessageDao.getInstance(app).insertMessage(m);
            }
            ActivityMessageSystem2 apps = Robolectric.buildActivity(ActivityMessageSystem2.class).setup().get();
            final ListView appList = (ListView) apps.findViewById(R.id.message_system_list);
            MsgTestSession.waitFor(() -> appList.getAdapter().getCount() > 0);
            // and msg-1 of the seed, the oldest, last
            assertEquals(33, appList.getAdapter().getCount());
            assertEquals("流程中心", appList.getAdapter().getItem(32));
        } finally {
            MessageDao.getInstance(app).deleteAll(); // the phone's database outlives the test
        }
    }

    /** From the home screen's message tab: the system messages row, then the first app's notifications. */
    private static MessageListActivity notifications() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        final RecyclerView rows = (RecyclerView) home.findViewById(R.id.list_message);
        // rowsOf lays the list out only when its window has not, so the first row is a real child
        // before it is clicked.
        MsgTestSession.waitFor(() -> rowsOf(rows) > 0);
        rows.getChildAt(0).performClick();
        Intent system = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityMessageSystem2 apps = Robolectric.buildActivity(ActivityMessageSystem2.class, system).setup().get();
        final ListView appList = (ListView) apps.findViewById(R.id.message_system_list);
        MsgTestSession.waitFor(() -> appList.getAdapter().getCount() > 0);
        appList.performItemClick(null, 0, 0);
        // Each screen is built by hand from the intent its predecessor started, because started
        // activities are not run on their own.
        return Robolectric.buildActivity(MessageListActivity.class, shadowOf(apps).getNextStartedActivityForResult().intent).setup().get();
    }

    /** A long press on the row's card, then the first menu item that holds this text. */
    private static void longPressAndChoose(View row, String item) {
        // The long press goes to the card inside the row. The menu is then read from the latest
        // dialog's decor view.
        row.findViewById(R.id.message_card).performLongClick();
        ArrayList<View> items = new ArrayList<>();
        // The click is performed on the parent of the first matching text view rather than on the
        // text itself.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(items, item, View.FIND_VIEWS_WITH_TEXT);
        ((View) items.get(0).getParent()).performClick();
    }

    /** The laid-out row of the list that shows this content, or null. */
    private static View rowOf(RecyclerView list, String content) {
        // Called only for its layout side effect, so the rows are children before the scan.
        rowsOf(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (content.equals(((TextView) list.getChildAt(i).findViewById(R.id.message_content)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static int rowsOf(RecyclerView list) {
        if (list.getHeight() == 0) { // not laid out by its window yet (a layout here would move it over the title bar)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        }
        // Returns the count of laid-out rows, which are all the RecyclerView has as children, not
        // the adapter's item count.
        return list.getChildCount();
    }
}
