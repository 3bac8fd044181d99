package com.evvalio.apps.calendar.android.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.calendar.android.http.RequestHelper;
import com.evvalio.apps.calendar.android.interfaces.ScheduleParamsInterface;
import com.evvalio.apps.calendar.android.model.RemindSchedule;
import com.evvalio.apps.calendar.android.model.Schedule;
import com.evvalio.apps.calendar.android.model.ScheduleParams;
import com.evvalio.apps.calendar.android.model.shareToUser;
import com.evvalio.apps.calendar.android.ui.adapter.ColorAdapter;
import com.evvalio.apps.calendar.android.ui.adapter.StatusAdapter;
import com.evvalio.apps.calendar.android.ui.base.BaseActivity;
import com.evvalio.apps.calendar.android.util.PlatformInfo;
import com.evvalio.apps.calendar.android.util.ToastUtil;

import java.util.ArrayList;

/**
 * The schedule editor: a new schedule (from CalendarActivity, request MenuCode.REQUEST_CODE_NEW, extra "time" = the
 * day) or an existing one (from ScheduleDetailActivity, request MenuCode.REQUEST_CODE_DETAIL_EDIT, extra "schedule").
 * Title, address, description, begin and end ("yyyy-MM-dd HH:mm"), all day, colour (queryScheduleColors, data.colorList),
 * reminder (StatusAdapter over the status in ScheduleParams: 0 none, else the lead time in LEAD_MINUTES) and the people
 * it is shared with (ScheduleShareUserActivity, extra "shareList"). Saving (saveSchedule, data.schedule) re-arms its
 * alarm through ClockService (status 4 new, 5 changed, 6 no reminder) and returns RESULT_OK.
 */
public class ScheduleEditActivity extends BaseActivity implements ScheduleParamsInterface {
    /** Lead time in minutes of each reminder status. */
    private static final int[] LEAD_MINUTES = {0, 15, 30, 60};
    private static final int REQUEST_SHARE = 1;
    private final ScheduleParams remindParams = new ScheduleParams();
    private final ScheduleParams typesParams = new ScheduleParams();
    private Schedule schedule;
    private boolean isNew;
    private StatusAdapter remindAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cal_activity_schedule_edit);
        setEditGrayUpToolBar();
        schedule = getIntent().getParcelableExtra("schedule");
        isNew = schedule == null;
        if (isNew) {
            String day = getIntent().getStringExtra("time");
            schedule = new Schedule();
            schedule.setBeginTime(day + " 09:00");
            schedule.setEndTime(day + " 10:00");
            schedule.setFullDay("0");
            schedule.setScheduleOwner(PlatformInfo.getInstance().getUid());
        }
        text(R.id.cal_edit_title, schedule.getTitle());
        text(R.id.cal_edit_address, schedule.getScheduleAddress());
        text(R.id.cal_edit_desc, schedule.getScheduleDesc());
        text(R.id.cal_edit_begin, minutes(schedule.getBeginTime()));
        text(R.id.cal_edit_end, minutes(schedule.getEndTime()));
        ((CheckBox) findViewById(R.id.cal_edit_full_day)).setChecked("1".equals(schedule.getFullDay()));
        showColor();
        showShares();

        remindParams.setStatusParam(0);
        if ("1".equals(schedule.getIsRemind())) {
            for (int i = 0; i < LEAD_MINUTES.length; i++) {
                if (String.valueOf(LEAD_MINUTES[i]).equals(schedule.getLeadTime())) {
                    remindParams.setStatusParam(i);
                }
            }
        }
        remindAdapter = new StatusAdapter(this);
        remindAdapter.setmData(getResources().getStringArray(R.array.cal_remind_items));
        ListView remind = (ListView) findViewById(R.id.cal_edit_remind);
        remind.setAdapter(remindAdapter);
        remind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                remindParams.setStatusParam(remindAdapter.getCount() - 1 - position);
                remindAdapter.notifyDataSetChanged();
            }
        });

        final ColorAdapter colorAdapter = new ColorAdapter(this);
        GridView colors = (GridView) findViewById(R.id.cal_edit_colors);
        colors.setAdapter(colorAdapter);
        colors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                schedule.setColor((String) colorAdapter.getItem(position));
                showColor();
            }
        });
        RequestHelper.queryScheduleColors(this, new BackGroundAslpCallBack(this) {
            @Override
            public void onSuccess(String result) {
                JSONArray array = JSON.parseObject(result).getJSONObject("data").getJSONArray("colorList");
                colorAdapter.setmData(array == null ? new String[0] : array.toArray(new String[0]));
                colorAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.cal_edit_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScheduleEditActivity.this, ScheduleShareUserActivity.class);
                if (schedule.getShareToUserList() != null) {
                    intent.putParcelableArrayListExtra("shareList", new ArrayList<shareToUser>(schedule.getShareToUserList()));
                }
                startActivityForResult(intent, REQUEST_SHARE);
            }
        });
        findViewById(R.id.cal_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void text(int id, String value) {
        ((TextView) findViewById(id)).setText(value == null ? "" : value);
    }

    private String value(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    /** "yyyy-MM-dd HH:mm:ss" shown as "yyyy-MM-dd HH:mm". */
    private static String minutes(String time) {
        return time != null && time.length() > 16 ? time.substring(0, 16) : time;
    }

    private void showColor() {
        String color = schedule.getColor();
        View view = findViewById(R.id.cal_edit_color);
        view.setBackgroundColor(TextUtils.isEmpty(color) ? getResources().getColor(R.color.defalt_type_bg)
                : Color.parseColor(color.startsWith("#") ? color : "#" + color));
    }

    private void showShares() {
        StringBuilder names = new StringBuilder();
        if (schedule.getShareToUserList() != null) {
            for (shareToUser user : schedule.getShareToUserList()) {
                names.append(names.length() == 0 ? "" : "、").append(user.getUserName());
            }
        }
        ((TextView) findViewById(R.id.cal_edit_share)).setText(names.length() == 0 ? getString(R.string.cal_share_none) : names);
    }

    private void save() {
        String title = value(R.id.cal_edit_title);
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast(this, getString(R.string.cal_title_empty));
            return;
        }
        String begin = value(R.id.cal_edit_begin);
        String end = value(R.id.cal_edit_end);
        if (begin.compareTo(end) > 0) {
            ToastUtil.showToast(this, getString(R.string.cal_end_before_begin));
            return;
        }
        schedule.setTitle(title);
        schedule.setScheduleTitle(title);
        schedule.setScheduleAddress(value(R.id.cal_edit_address));
        schedule.setScheduleDesc(value(R.id.cal_edit_desc));
        schedule.setBeginTime(begin);
        schedule.setEndTime(end);
        schedule.setFullDay(((CheckBox) findViewById(R.id.cal_edit_full_day)).isChecked() ? "1" : "0");
        final int lead = LEAD_MINUTES[remindParams.getStatusParam()];
        schedule.setIsRemind(lead > 0 ? "1" : "0");
        schedule.setLeadTime(lead > 0 ? String.valueOf(lead) : "");
        RequestHelper.saveSchedule(this, schedule, new BackGroundAslpCallBack(this) {
            @Override
            public void onSuccess(String result) {
                Schedule saved = JSON.parseObject(result).getJSONObject("data").getObject("schedule", Schedule.class);
                RemindSchedule remind = new RemindSchedule();
                remind.setId(saved.getId());
                remind.setTitle(saved.getTitle());
                remind.setBeginTime(saved.getBeginTime());
                remind.setRemindTime(lead * 60 * 1000);
                Intent clock = new Intent("calendar.android.service.ClockService");
                clock.setPackage(getPackageName());
                clock.putExtra(PlatformInfo.KEY_UID, PlatformInfo.getInstance().getUid());
                clock.putExtra(PlatformInfo.KEY_APP_TOKEN, PlatformInfo.getInstance().getToken());
                clock.putExtra("status", lead == 0 ? 6 : isNew ? 4 : 5);
                clock.putExtra("schedule", (Parcelable) remind);
                startService(clock);
                Intent data = new Intent();
                data.putExtra("schedule", (Parcelable) saved);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SHARE && resultCode == RESULT_OK && data != null) {
            ArrayList<shareToUser> shares = data.getParcelableArrayListExtra("shareList");
            schedule.setShareToUserList(shares);
            showShares();
        }
    }

    @Override
    public ScheduleParams getScheduleParams() {
        return remindParams;
    }

    @Override
    public ScheduleParams getTypesParams() {
        return typesParams;
    }
}
