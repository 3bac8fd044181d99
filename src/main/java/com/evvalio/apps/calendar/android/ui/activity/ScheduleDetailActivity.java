package com.evvalio.apps.calendar.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.calendar.android.http.RequestHelper;
import com.evvalio.apps.calendar.android.model.RemindSchedule;
import com.evvalio.apps.calendar.android.model.Schedule;
import com.evvalio.apps.calendar.android.ui.base.BaseActivity;
import com.evvalio.apps.calendar.android.ui.common.MenuCode;
import com.evvalio.apps.calendar.android.util.DateUtils;
import com.evvalio.apps.calendar.android.util.ScheduleCacheUtil;

/**
 * One schedule's detail (queryScheduleInfo), opened from a day row (extras "schedule", "time") or
 * from a reminder notification (action com.evvalio.apps.calendar.android.clock.detail, extras
 * "scheId", "remindStatus", which is reported with updateRemindState). Delete removes it on the
 * server (deleteSchedule), from the day cache and cancels its alarm (ClockService status 6). Edit opens
 * ScheduleEditActivity (MenuCode.REQUEST_CODE_DETAIL_EDIT) and reloads the schedule when it was saved.
 */
public class ScheduleDetailActivity extends BaseActivity {
    private String scheduleId;
    private String day;
    private Schedule schedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cal_activity_schedule_detail);
        setBlueUpToolBar();
        Intent intent = getIntent();
        schedule = intent.getParcelableExtra("schedule");
        day = intent.getStringExtra("time");
        scheduleId = schedule != null ? schedule.getId() : intent.getStringExtra("scheId");
        if (TextUtils.isEmpty(scheduleId)) {
            finish();
            return;
        }
        if (intent.hasExtra("remindStatus")) {
            RequestHelper.updateRemindState(this, scheduleId, intent.getIntExtra("remindStatus", 2), new BackGroundAslpCallBack(this));
        }
        findViewById(R.id.cal_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        findViewById(R.id.cal_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (schedule == null) {
                    return;
                }
                Intent edit = new Intent(ScheduleDetailActivity.this, ScheduleEditActivity.class);
                edit.putExtra("schedule", (android.os.Parcelable) schedule);
                startActivityForResult(edit, MenuCode.REQUEST_CODE_DETAIL_EDIT);
            }
        });
        load();
    }

    private void load() {
        RequestHelper.queryScheduleInfo(this, scheduleId, new BackGroundAslpCallBack(this) {
            @Override
            public void onSuccess(String result) {
                JSONObject data = JSON.parseObject(result).getJSONObject("data");
                schedule = data.getObject("schedule", Schedule.class);
                ((TextView) findViewById(R.id.cal_title)).setText(schedule.getTitle());
                ((TextView) findViewById(R.id.cal_time)).setText(schedule.getBeginTime() + " - " + schedule.getEndTime());
                ((TextView) findViewById(R.id.cal_address)).setText(schedule.getScheduleAddress());
                ((TextView) findViewById(R.id.cal_desc)).setText(schedule.getScheduleDesc());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MenuCode.REQUEST_CODE_DETAIL_EDIT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            load();
        }
    }

    private void delete() {
        RequestHelper.deleteSchedule(this, scheduleId, new BackGroundAslpCallBack(this) {
            @Override
            public void onSuccess(String result) {
                if (schedule != null) {
                    ScheduleCacheUtil.deleteSchedule(ScheduleDetailActivity.this,
                            day != null ? day : DateUtils.strToDay(schedule.getBeginTime()), schedule);
                }
                RemindSchedule remind = new RemindSchedule();
                remind.setId(scheduleId);
                Intent clock = new Intent("calendar.android.service.ClockService");
                clock.setPackage(getPackageName());
                clock.putExtra("status", 6);
                clock.putExtra("schedule", (android.os.Parcelable) remind);
                startService(clock);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
