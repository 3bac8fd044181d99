package com.evvalio.apps.calendar.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.model.Schedule;
import com.evvalio.apps.calendar.android.util.CacheUtil;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PlatformServer;

/** The calendar opened by the portal's action with the session, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CalendarAppTest {

    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private CalendarActivity calendar;

    @Before
    public void setUp() throws Exception {
        PlatformServer.reset();
        JSONObject meeting = new JSONObject();
        meeting.put("id", "sch-today");
        meeting.put("title", "评审会");
        meeting.put("scheduleTitle", "评审会");
        meeting.put("beginTime", today + " 10:00:00");
        meeting.put("endTime", today + " 11:00:00");
        meeting.put("scheduleAddress", "2号会议室");
        meeting.put("scheduleOwner", "alice");
        meeting.put("openType", "2");
        PlatformServer.store().list("schedules").add(meeting);
        String sid = JSON.parseObject(AslpAsyncTask.post(PlatformServer.domain()
                + "/r/jd?cmd=CLIENT_MOBILE_USER_LOGIN&userid=alice&pwd=alice123", null).getResult())
                .getJSONObject("data").getString("sid");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.evvalio.apps.calendar.android.portal");
        intent.putExtra("domain", PlatformServer.domain());
        intent.putExtra("token", sid);
        intent.putExtra("sid", sid);
        intent.putExtra("uid", "alice");
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("nothing receives the portal's action", target);
        intent.setClassName(app, target.activityInfo.name);
        calendar = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        RecyclerView day = (RecyclerView) calendar.findViewById(R.id.cal_day_list);
        for (int i = 0; i < 300 && day.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void monthViewShowsTodaysScheduleAndStartsTheReminders() {
        assertEquals(2, ((RecyclerView) calendar.findViewById(R.id.cal_day_list)).getAdapter().getItemCount());
        assertEquals("评审会", CacheUtil.getDaySchedule(calendar, today).get(0).getTitle());
        Intent remind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("calendar.android.service.RemindService", remind.getAction());
    }

    @Test
    public void detailShowsAndDeletesTheSchedule() throws Exception {
        Schedule schedule = CacheUtil.getDaySchedule(calendar, today).get(0);
        Intent intent = new Intent(calendar, ScheduleDetailActivity.class);
        intent.putExtra("schedule", (android.os.Parcelable) schedule);
        intent.putExtra("time", today);
        ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, intent).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.cal_title);
        for (int i = 0; i < 300 && title.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals("2号会议室", ((TextView) detail.findViewById(R.id.cal_address)).getText().toString());
        detail.findViewById(R.id.cal_delete).performClick();
        for (int i = 0; i < 300 && !detail.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(detail.isFinishing());
        for (Object o : PlatformServer.store().list("schedules")) {
            assertTrue(!"sch-today".equals(((JSONObject) o).getString("id")));
        }
        List<Schedule> left = CacheUtil.getDaySchedule(calendar, today);
        assertEquals(0, left.size());
    }
}
