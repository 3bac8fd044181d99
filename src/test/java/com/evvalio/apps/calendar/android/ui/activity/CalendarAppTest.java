/*
 * Drives the calendar end to end under Robolectric. setUp logs in a session, seeds a schedule for
 * today into PlatformServer's store, launches the calendar through the work-tab intent and idles
 * the main looper until the day list fills. Each test then builds the next screen from the intent
 * the previous one started and returns results by hand with receiveResult. It checks the UI, the
 * server store, CacheUtil's cache, started services and scheduled alarms. until handles asynchrony
 * by polling while advancing the looper. Started intents and services come off queues in the order
 * issued, so tests drain the ones they do not need.
 */
package com.evvalio.apps.calendar.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.model.AlarmBean;
import com.evvalio.apps.calendar.android.model.ContactBean;
import com.evvalio.apps.calendar.android.model.MemberType;
import com.evvalio.apps.calendar.android.model.Schedule;
import com.evvalio.apps.calendar.android.receiver.AlarmReceiver;
import com.evvalio.apps.calendar.android.receiver.ClockReceiver;
import com.evvalio.apps.calendar.android.service.ClockService;
import com.evvalio.apps.calendar.android.service.RemindService;
import com.evvalio.apps.calendar.android.ui.adapter.ScheduleAdapter;
import com.evvalio.apps.calendar.android.ui.common.MenuCode;
import com.evvalio.apps.calendar.android.util.CacheUtil;
import com.evvalio.apps.calendar.android.util.DateUtils;
import com.evvalio.byod.portal.modellib.MsgTestSession;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import server.PlatformServer;

/** The calendar opened from the home screen's work tab after the login, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CalendarAppTest {

    /**
     * The "yyyy-MM-dd" format matches the date prefix of the stored beginTime; tomorrow uses
     * LocalDate.toString, which has the same ISO form.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private final String tomorrow = LocalDate.now().plusDays(1).toString();
    private CalendarActivity calendar;
    /**
     * The seeded schedule; the delete and search tests look for its id "sch-today".
     */
    private JSONObject meeting;

    @Before
    public void setUp() throws Exception {
        MsgTestSession.login("alice", "alice123");
        meeting = new JSONObject();
        meeting.put("id", "sch-today");
        meeting.put("title", "评审会");
        meeting.put("scheduleTitle", "评审会");
        meeting.put("beginTime", today + " 10:00:00");
        meeting.put("endTime", today + " 11:00:00");
        meeting.put("scheduleAddress", "2号会议室");
        meeting.put("scheduleOwner", "alice");
        meeting.put("openType", "2");
        // Added before the activity starts so its first load already sees it.
        PlatformServer.store().list("schedules").add(meeting);
        Intent intent = MsgTestSession.openFromWorkTab("com.evvalio.apps.calendar.android");
        // Checks that the work-tab launch resolves to CalendarActivity before the test builds it.
        assertEquals(CalendarActivity.class.getName(), intent.getComponent().getClassName());
        calendar = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        RecyclerView day = (RecyclerView) calendar.findViewById(R.id.cal_day_list);
        // Waits up to 300 rounds of 50 ms looper time for the two items the first test asserts
        // with the single seeded schedule; the loop ends silently, and later assertions catch a
        // shortfall.
        for (int i = 0; i < 300 && day.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real-time sleep lets background threads progress while the main looper is
            // advanced.
            Thread.sleep(10);
        }
    }

    /**
     * Checks the title, the toolbar's position, the day list, the cache and that opening the
     * calendar started RemindService.
     */
    @Test
    public void monthViewShowsTodaysScheduleAndStartsTheReminders() {
        assertEquals("日程", calendar.getSupportActionBar().getTitle().toString());
        // the title bar starts below the translucent status bar
        int[] at = new int[2];
        calendar.findViewById(R.id.toolbar).getLocationInWindow(at);
        // The toolbar's top in window coordinates equals the status bar height.
        assertEquals(calendar.getStatusBarHeight(), at[1]);
        assertEquals(2, ((RecyclerView) calendar.findViewById(R.id.cal_day_list)).getAdapter().getItemCount());
        assertEquals("评审会", CacheUtil.getDaySchedule(calendar, today).get(0).getTitle());
        Intent remind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("calendar.android.service.RemindService", remind.getAction());
    }

    @Test
    public void detailShowsAndDeletesTheSchedule() throws Exception {
        // Opens the seeded schedule's detail, waits for it to load, deletes it, then checks both
        // the store and the local cache.
        ScheduleDetailActivity detail = tapTodaysSchedule();
        until(() -> ((TextView) detail.findViewById(R.id.cal_title)).getText().length() > 0);
        assertEquals("2号会议室", ((TextView) detail.findViewById(R.id.cal_address)).getText().toString());
        detail.findViewById(R.id.cal_delete).performClick();
        // The detail finishes only after the delete completes, so the store checks that follow see
        // its result.
        until(detail::isFinishing);
        for (Object o : PlatformServer.store().list("schedules")) {
            assertTrue(!"sch-today".equals(((JSONObject) o).getString("id")));
        }
        List<Schedule> left = CacheUtil.getDaySchedule(calendar, today);
        assertEquals(0, left.size());
    }

    /** Taps today's schedule in the day list, as the user opens its detail. */
    private ScheduleDetailActivity tapTodaysSchedule() throws Exception {
        RecyclerView day = (RecyclerView) calendar.findViewById(R.id.cal_day_list);
        until(() -> day.getChildCount() > 0);
        day.getChildAt(0).findViewById(R.id.item_schedule_lay).performClick();
        // The day list opens the detail for a result with request code 100.
        ShadowActivity.IntentForResult started = shadowOf(calendar).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        return Robolectric.buildActivity(ScheduleDetailActivity.class, started.intent).setup().get();
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        // Checked once before idling, so a condition that already holds costs no waiting;
        // otherwise up to 300 rounds of 50 ms looper time plus 10 ms real sleep, then failure with
        // "timed out".
        boolean met = condition.call();
        for (int i = 0; i < 300 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            met = condition.call();
        }
        assertTrue("timed out", met);
    }

    private static JSONObject schedule(String id, String owner, String title, String begin, String end) {
        // The returned object is the one added to the store, so a caller's later put, such as
        // openType or channelId, changes the stored entry.
        JSONObject sc = new JSONObject();
        sc.put("id", id);
        sc.put("title", title);
        sc.put("scheduleTitle", title);
        sc.put("beginTime", begin);
        sc.put("endTime", end);
        sc.put("scheduleOwner", owner);
        sc.put("openType", "2");
        PlatformServer.store().list("schedules").add(sc);
        return sc;
    }

    private Intent nextService(String action) {
        Intent started;
        // Pops started services until the action matches; the ones skipped are discarded, so a
        // later call cannot find them. It throws when the queue runs out.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (action.equals(started.getAction())) {
                return started;
            }
        }
        throw new AssertionError("no " + action);
    }

    private static List<String> titles(List<Schedule> schedules) {
        List<String> titles = new ArrayList<String>();
        for (Schedule s : schedules) {
            titles.add(s.getTitle());
        }
        return titles;
    }

    @Test
    public void newScheduleWithColourReminderAndSharingIsSavedAndItsAlarmSet() throws Exception {
        // Creates a schedule with title, times, the second colour, the first reminder choice and
        // one shared user, then checks the stored fields and the alarm the reminder produces.
        shadowOf(calendar).clickMenuItem(R.id.cal_menu_new);
        ShadowActivity.IntentForResult started = shadowOf(calendar).getNextStartedActivityForResult();
        assertEquals(MenuCode.REQUEST_CODE_NEW, started.requestCode);
        ScheduleEditActivity edit = Robolectric.buildActivity(ScheduleEditActivity.class, started.intent).setup().get();
        GridView colors = (GridView) edit.findViewById(R.id.cal_edit_colors);
        // The colour grid loads asynchronously; four colours are expected before one is tapped.
        until(() -> colors.getAdapter().getCount() == 4);
        ((EditText) edit.findViewById(R.id.cal_edit_title)).setText("方案 & 评审");
        ((EditText) edit.findViewById(R.id.cal_edit_begin)).setText(tomorrow + " 15:00");
        ((EditText) edit.findViewById(R.id.cal_edit_end)).setText(tomorrow + " 16:00");
        // Position 1 is the second colour, whose stored value is asserted after saving.
        colors.performItemClick(null, 1, 1);
        ((ListView) edit.findViewById(R.id.cal_edit_remind)).performItemClick(null, 0, 0);
        // share with Bob through the share-user screen and its person picker
        MsgTestSession.tap(edit.findViewById(R.id.cal_edit_share));
        // The share screen is started without a result request, so its result is delivered by hand
        // with receiveResult below.
        Intent shareIntent = shadowOf(edit).getNextStartedActivity();
        ScheduleShareUserActivity share = Robolectric.buildActivity(ScheduleShareUserActivity.class, shareIntent).setup().get();
        RecyclerView shareList = (RecyclerView) share.findViewById(R.id.cal_list);
        until(() -> shareList.getChildCount() > 0);
        // The last row's button opens the person picker, whose result is simulated next with one
        // contact under "beans".
        shareList.getChildAt(shareList.getChildCount() - 1).findViewById(R.id.btn_lay).performClick();
        ContactBean bob = new ContactBean();
        bob.setUserId("bob");
        bob.setUserName("Bob Li");
        ArrayList<ContactBean> beans = new ArrayList<ContactBean>();
        beans.add(bob);
        shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("beans", beans));
        // Back press makes the share screen set its result intent, which is then passed to the
        // editor.
        share.onBackPressed();
        shadowOf(edit).receiveResult(shareIntent, Activity.RESULT_OK, shadowOf(share).getResultIntent());
        assertEquals("Bob Li", ((TextView) edit.findViewById(R.id.cal_edit_share)).getText().toString());

        edit.findViewById(R.id.cal_edit_save).performClick();
        until(edit::isFinishing);
        JSONArray all = PlatformServer.store().list("schedules");
        // The new schedule is the last one appended to the store.
        JSONObject saved = all.getJSONObject(all.size() - 1);
        assertEquals("方案 & 评审", saved.getString("title"));
        // The editor appends ":00" seconds to the typed time.
        assertEquals(tomorrow + " 15:00:00", saved.getString("beginTime"));
        assertEquals("5cb85c", saved.getString("color"));
        // 3600000 ms is 60 minutes, from reminder position 0.
        assertEquals(3600000, saved.getIntValue("remindTime"));
        assertEquals("bob", saved.getJSONArray("shareToUserList").getJSONObject(0).getString("userId"));
        // the editor arms the reminder one hour before the start
        Intent clock = nextService("calendar.android.service.ClockService");
        // Robolectric only records started services, so ClockService is run by hand with the
        // intent the editor started.
        assertEquals(4, clock.getIntExtra("status", 0));
        Robolectric.buildService(ClockService.class, clock).create().startCommand(0, 1);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) calendar.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // Example: a 15:00 start gives an alarm at 14:00, the start in ms minus 3600000.
        assertEquals(DateUtils.getMs(tomorrow + " 15:00:00") - 3600000, alarms.get(0).getTriggerAtMs());
    }

    @Test
    public void editingFromTheDetailKeepsTheReminderChoiceAndCanTurnItOff() throws Exception {
        // the seeded 项目周会 reminds 15 minutes before it starts
        JSONObject weekly = PlatformServer.store().list("schedules").getJSONObject(0);
        // The store's first entry, seeded before setUp, is read as a live object, so the save's
        // changes show on it directly; the detail is reached by searching its title.
        ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, searchFor("项目周会")).setup().get();
        until(() -> "项目周会".equals(((TextView) detail.findViewById(R.id.cal_title)).getText().toString()));
        detail.findViewById(R.id.cal_edit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(MenuCode.REQUEST_CODE_DETAIL_EDIT, started.requestCode);
        ScheduleEditActivity edit = Robolectric.buildActivity(ScheduleEditActivity.class, started.intent).setup().get();
        // The editor shows the stored begin time without seconds.
        assertEquals("2026-12-16 10:00", ((EditText) edit.findViewById(R.id.cal_edit_begin)).getText().toString());
        ListView remind = (ListView) edit.findViewById(R.id.cal_edit_remind);
        assertEquals(1, edit.getScheduleParams().getStatusParam());
        // The second-to-last reminder label is the one matching the stored 15-minute reminder.
        assertEquals("提前15分钟", remind.getAdapter().getItem(remind.getAdapter().getCount() - 1 - 1));
        // Position 3 turns the reminder off, which the isRemind "0" assertion confirms.
        remind.performItemClick(null, 3, 3);
        ((EditText) edit.findViewById(R.id.cal_edit_title)).setText("项目周会（改）");
        edit.findViewById(R.id.cal_edit_save).performClick();
        until(edit::isFinishing);
        assertEquals("项目周会（改）", weekly.getString("title"));
        assertEquals("0", weekly.getString("isRemind"));
        assertEquals(6, nextService("calendar.android.service.ClockService").getIntExtra("status", 0));
        // Passing the editor's result back makes the detail reload and show the new title.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        until(() -> "项目周会（改）".equals(((TextView) detail.findViewById(R.id.cal_title)).getText().toString()));
    }

    @Test
    public void searchFindsSchedulesByTitle() throws Exception {
        // A second schedule today whose title lacks the search text, so exactly one result is
        // expected.
        schedule("sch-other", "alice", "客户拜访", today + " 14:00:00", today + " 15:00:00");
        Intent detail = searchFor("评审");
        // The detail intent carries the found Schedule as the parcelable extra "schedule".
        assertEquals("sch-today", ((Schedule) detail.getParcelableExtra("schedule")).getId());
    }

    /** Searches the titles from the menu and taps the one schedule found; returns the detail it opens. */
    private Intent searchFor(String text) throws Exception {
        shadowOf(calendar).clickMenuItem(R.id.cal_menu_search);
        ScheduleSearchActivity search = Robolectric.buildActivity(ScheduleSearchActivity.class,
                shadowOf(calendar).getNextStartedActivity()).setup().get();
        EditText box = (EditText) search.findViewById(R.id.cal_search_text);
        box.setText(text);
        // The IME search action starts the search, as pressing search on the keyboard does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.cal_list);
        until(() -> list.getChildCount() > 0);
        // Exactly one hit, so tapping the first row opens the wanted schedule.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.item_schedule_lay).performClick();
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void aColleaguesCalendarShowsTheirSchedulesWithoutOpeningPrivateOnes() throws Exception {
        // Gives the colleague a department, so the member list groups them under it.
        PlatformServer.store().user("bob").put("department", "研发部");
        // openType "1" marks the colleague's schedule whose detail must not open from this view.
        schedule("sch-bob", "bob", "客户会", today + " 09:00:00", today + " 10:00:00").put("openType", "1");
        shadowOf(calendar).clickMenuItem(R.id.cal_menu_others);
        ShadowActivity.IntentForResult started = shadowOf(calendar).getNextStartedActivityForResult();
        ScheduleMemberActivity members = Robolectric.buildActivity(ScheduleMemberActivity.class, started.intent).setup().get();
        RecyclerView list = (RecyclerView) members.findViewById(R.id.cal_list);
        View bob = memberRow(list, "Bob Li");
        bob.findViewById(R.id.member_item).performClick();
        // Picking a member finishes the picker at once; its result is then passed to the calendar.
        assertTrue(members.isFinishing());
        shadowOf(calendar).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(members).getResultIntent());
        // The day list now holds only the colleague's schedule, not the seeded one.
        until(() -> titles(CacheUtil.getDaySchedule(calendar, today)).equals(java.util.Arrays.asList("客户会")));
        RecyclerView day = (RecyclerView) calendar.findViewById(R.id.cal_day_list);
        assertEquals(MemberType.TYPE_MYDEPT, ((ScheduleAdapter) day.getAdapter()).getmType());
        until(() -> day.getChildCount() > 0);
        // Drains any earlier started activity, so the null check below sees only what the tap
        // starts.
        shadowOf(calendar).getNextStartedActivity();
        day.getChildAt(0).findViewById(R.id.item_schedule_lay).performClick();
        // Tapping the colleague's schedule starts nothing.
        assertEquals(null, shadowOf(calendar).getNextStartedActivity());
    }

    @Test
    public void colleaguesWithoutADepartmentAreListed() throws Exception {
        // Empty departments for both users; the colleague must still be listed, with an empty
        // department name.
        PlatformServer.store().user("alice").put("department", "");
        PlatformServer.store().user("bob").put("department", "");
        shadowOf(calendar).clickMenuItem(R.id.cal_menu_others);
        ScheduleMemberActivity members = Robolectric.buildActivity(ScheduleMemberActivity.class,
                shadowOf(calendar).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = (RecyclerView) members.findViewById(R.id.cal_list);
        View bob = memberRow(list, "Bob Li");
        assertEquals("", ((TextView) bob.findViewById(R.id.member_dept_name)).getText().toString());
    }

    @Test
    public void onlyTheCheckedChannelsAreShown() throws Exception {
        // Two channels and one schedule in each; after one tap on the first channel row, only the
        // seeded schedule and the "ch-meet" one remain for today.
        JSONArray channels = PlatformServer.store().list("scheduleChannels");
        channels.add(JSON.parseObject("{\"id\":\"ch-meet\",\"systemName\":\"会议日历\",\"type\":100}"));
        channels.add(JSON.parseObject("{\"id\":\"ch-task\",\"systemName\":\"任务日历\",\"type\":100}"));
        schedule("sch-meet", "alice", "部门例会", today + " 16:00:00", today + " 17:00:00").put("channelId", "ch-meet");
        schedule("sch-task", "alice", "任务截止", today + " 18:00:00", today + " 18:30:00").put("channelId", "ch-task");
        shadowOf(calendar).clickMenuItem(R.id.cal_menu_channels);
        ShadowActivity.IntentForResult started = shadowOf(calendar).getNextStartedActivityForResult();
        ScheduleChannelActivity choose = Robolectric.buildActivity(ScheduleChannelActivity.class, started.intent).setup().get();
        RecyclerView list = (RecyclerView) choose.findViewById(R.id.cal_list);
        until(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.item_channel_lay).performClick();
        choose.finish();
        // The result is RESULT_CANCELED with no data, yet the calendar reloads, so the channel
        // choice takes effect without a returned intent.
        shadowOf(calendar).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        until(() -> titles(CacheUtil.getDaySchedule(calendar, today)).equals(java.util.Arrays.asList("评审会", "部门例会")));
    }

    @Test
    public void aReminderAlarmPostsANotificationThatOpensTheDetail() throws Exception {
        // A reminder for tomorrow's schedule, 600000 ms (10 minutes) before its start.
        schedule("sch-remind", "alice", "晨会", tomorrow + " 09:00:00", tomorrow + " 09:30:00").put("isRemind", "1");
        // Sets remindTime on the last stored entry, the one just added.
        PlatformServer.store().list("schedules").getJSONObject(PlatformServer.store().list("schedules").size() - 1).put("remindTime", 600000);
        // the calendar started the first RemindService cycle; it asks for the reminders and hands them to ClockService
        Robolectric.buildService(RemindService.class, nextService("calendar.android.service.RemindService")).create().startCommand(0, 1);
        // The one-element array lets the lambda store whichever service RemindService starts; that
        // intent is then run through ClockService by hand.
        Intent[] clock = new Intent[1];
        until(() -> (clock[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(1, clock[0].getIntExtra("status", 0));
        Robolectric.buildService(ClockService.class, clock[0]).create().startCommand(0, 1);
        Intent fired = null;
        Intent nextDay = null;
        // Two alarms are told apart by content: the reminder carries an AlarmBean with the
        // schedule's id, and the next cycle's alarm targets ClockReceiver.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) calendar.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent saved = shadowOf(alarm.operation).getSavedIntent();
            AlarmBean bean = saved.getParcelableExtra("intent.extra.alarm");
            if (bean != null && "sch-remind".equals(bean.id)) {
                // Example: a 09:00 start minus 600000 ms gives a trigger at 08:50.
                assertEquals(DateUtils.getMs(tomorrow + " 09:00:00") - 600000, alarm.getTriggerAtMs());
                fired = saved;
            } else if (ClockReceiver.class.getName().equals(saved.getComponent().getClassName())) {
                // The next cycle is armed for 05:00 tomorrow.
                assertEquals(DateUtils.getMs(tomorrow + " 05:00:00"), alarm.getTriggerAtMs());
                nextDay = saved;
            }
        }
        assertNotNull("no alarm for the reminder", fired);
        // the next morning's alarm starts the next cycle with the session
        new ClockReceiver().onReceive(calendar, nextDay);
        // Firing the next-cycle alarm starts RemindService with the session's uid; the reminder
        // alarm is then fired directly.
        assertEquals("alice", nextService("calendar.android.service.RemindService").getStringExtra("uid"));
        new AlarmReceiver().onReceive(calendar, fired);
        Notification note = null;
        for (Notification n : shadowOf((NotificationManager) calendar.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // The reminder notification is found by its content text, the schedule's title.
            if ("晨会".equals(String.valueOf(shadowOf(n).getContentText()))) {
                note = n;
            }
        }
        assertNotNull("no reminder notification", note);
        // The notification's content intent opens the detail, which is built and loaded from it.
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, open).setup().get();
        until(() -> "晨会".equals(((TextView) detail.findViewById(R.id.cal_title)).getText().toString()));
        // Opening from the notification leaves the stored remindState at 2.
        assertEquals(2, PlatformServer.store().list("schedules").getJSONObject(PlatformServer.store().list("schedules").size() - 1).getIntValue("remindState"));
    }

    @Test
    public void thePortalsEraseWipesTheCache() throws Exception {
        // The portal's Erase broadcast is sent, and idling the looper delivers it to registered
        // receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.evvalio.byod.portal.Erase"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, CacheUtil.getDaySchedule(calendar, today).size());
    }

    /** The member list's row that shows the name, once it is listed. */
    private static View memberRow(RecyclerView list, String shown) throws Exception {
        // An array so the polling lambda can hand back the row it found.
        View[] row = new View[1];
        until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = (TextView) list.getChildAt(i).findViewById(R.id.member_name);
                if (name != null && shown.equals(name.getText().toString())) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

}
