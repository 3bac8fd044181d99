/*
 * Shows an existing delegation, passed in as a Parcelable under the "tran" extra, and lets the
 * user change only its end date and its delegate user, and only while its stored end time is still
 * in the future. Picking a new end date through the date picker, or a different user through
 * MulSelectAwsActivity, sends one update through RequestHelper.delegateUpdateASLP. Both update
 * paths share tranDelegate and the delegateUser* fields. On success each path copies the change
 * into tranDelegate and, when the response's "data" object holds a "delegate", replaces
 * tranDelegate with that object and broadcasts it.
 */
package com.evvalio.byod.portal.modelkit.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.http.CallBackWithProgress1;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.modules.choosepersonmodule.ui.activity.MulSelectAwsActivity;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modellib.model.Delegate;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gyf.immersionbar.ImmersionBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EntrustDetailActivity extends BaseActivity {

    /**
     * Request code for the person picker; onActivityResult matches on it together with RESULT_OK
     * before reading the result.
     */
    public static final int REQUEST_CODE_SINGLE = 0x6a;


    private Toolbar toolbar;
    private TextView titleText;

    private EditText txtTitle;
    private TextView txtOwner;
    private TextView txtStartDate;
    private TextView txtEndDate;
    ImageView rightIv;
    // 确定提交
    private TextView commitBtn;
    private LinearLayout txtOwnerlay, txtStartDateLay, txtEndDateLay, txtTitleLay;

    /**
     * startTime and endTime hold day strings in yyyy-MM-dd form. The delegateUser* fields start
     * from tranDelegate and change only after a different user is picked.
     */
    private String startTime, endTime, delegateUserID, delegateUserName, delegateUserDept;

    /**
     * Tell onTimeSelect which date the shared picker was opened for; only the end-date click
     * handler sets them, to false/true.
     */
    private boolean isStart = false, isEnd = false;

    /**
     * Working copy of the delegation; it is updated locally on each successful request and then
     * replaced by the server's copy when one is returned.
     */
    Delegate tranDelegate;


    //日期选择器
    TimePickerView pvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置沉浸式状态栏,白色，灰色字体
        final ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .init();


        setContentView(R.layout.activity_entrustnew);

        ActionBar actionBar = setUpToolBar();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back1);

        actionBar.setTitle("");
        titleText = findViewById(R.id.common_title);
        titleText.setText(getString(R.string.modify_entrust_set));


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        //获取委托
        Intent i = getIntent();
        // The delegation must come in the intent; every later step in onCreate reads from it.
        if (i.hasExtra("tran")) {
            tranDelegate = i.getParcelableExtra("tran");
        } else {
            finish();
        }
        //初始参数
        startTime = getStrTime(tranDelegate.getBeginTime());
        endTime = getStrTime(tranDelegate.getEndTime());

        txtTitle = findViewById(R.id.txtTitle);
        // The reason field is shown but cannot be edited, and the start date gets no click
        // listener, so neither can change on this screen.
        txtTitle.setEnabled(false);
        rightIv = findViewById(R.id.owner_right);
        txtTitle.setTextColor(getApplicationContext().getResources().getColor(R.color.text_gray));
        txtTitle.setText(tranDelegate.getDelegateReason());
        delegateUserID = tranDelegate.getDelegateUserId();
        delegateUserName = tranDelegate.getDelegateUserName();
        delegateUserDept = tranDelegate.getDelegateUserDepartment();


        txtOwner = findViewById(R.id.txtOwner);
        txtOwner.setText(delegateUserName);
        // 开始时间
        txtStartDate = findViewById(R.id.txtStartDate);
        txtStartDate.setText(startTime);
        txtStartDate.setTextColor(getApplicationContext().getResources().getColor(R.color.text_gray));
        // 结束时间
        txtEndDate = findViewById(R.id.txtEndDate);
        txtEndDate.setText(endTime);


        txtOwnerlay = findViewById(R.id.owner_lay);
        txtStartDateLay = findViewById(R.id.txtStartDate_lay);
        txtEndDateLay = findViewById(R.id.txtEndDate_lay);


        commitBtn = findViewById(R.id.commit_btn);
        txtTitleLay = findViewById(R.id.de_lay);


        // Built before any listener below can call pvTime.show().
        initYMDView();
        // 修改颜色
        txtStartDateLay.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.hi_color));
        txtTitle.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.hi_color));
        txtTitleLay.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.hi_color));
        // Editing is allowed only while the delegation has not yet ended. Otherwise the end date
        // and owner get no listeners and are styled like the other fixed fields.
        if (tranDelegate.getEndTime() > System.currentTimeMillis()) {

            txtEndDateLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Keeps a second tap from reopening the picker while it is already on screen.
                    if (!pvTime.isShowing()) {

                        isStart = false;
                        isEnd = true;

                        // Opens the picker on the currently shown end day; getCalender falls back
                        // to "now" if the string does not parse.
                        pvTime.setDate(getCalender(endTime));
                        pvTime.show();
                    }
                }
            });

            // 跳转人员选择页面，单选
            txtOwnerlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent dIntent = new Intent();
                    dIntent.putExtra("title", getString(R.string.portal_entrust_dai));
                    dIntent.putExtra("mode_single", true);
                    // An empty list is passed under "disSelectBean", and "mode_single" requests
                    // one pick; the result returns through onActivityResult.
                    dIntent.putStringArrayListExtra("disSelectBean", new ArrayList<String>());
                    dIntent.setClass(getApplicationContext(), MulSelectAwsActivity.class);
                    startActivityForResult(dIntent, REQUEST_CODE_SINGLE);
                }
            });
        } else {
            txtEndDate.setTextColor(getApplicationContext().getResources().getColor(R.color.text_gray));
            txtOwner.setTextColor(getApplicationContext().getResources().getColor(R.color.text_gray));
            txtEndDateLay.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.hi_color));
            txtOwnerlay.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.hi_color));
        }


    }

    /**
     * 初始化日期选择器
     */
    private void initYMDView() {
        Calendar calendar = Calendar.getInstance();
        TimePickerBuilder aPBbuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                if (isStart) {
                    startTime = getTime(date);
                    txtStartDate.setText(startTime);
                } else if (isEnd) {
                    // Every picked date is stretched to 23:59:59 of that day before it is
                    // compared. A day picked at 09:30 counts as ending at 23:59:59, so today is
                    // still accepted, and only days already past are rejected.
                    if (getEndTimeFromLong(date.getTime()) > System.currentTimeMillis()) {
                        // The end of the picked day must not fall before 00:00:00 of the start
                        // day, so an end on the same day as the start passes.
                        if (getEndTimeFromLong(date.getTime()) < getStartTime()) {
                            Toast.makeText(getApplicationContext(), R.string.portal_entrust_update_fail, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Equal end-of-day values mean the same day as the stored end time was
                        // picked again, so no request is sent.
                        if (getEndTimeFromLong(date.getTime()) != tranDelegate.getEndTime()) {
                            endTime = getTime(date);
                            // The label must be set before the request, because
                            // delegateUpdateEndtime and its success callback read the end date
                            // back from txtEndDate through getEndTime.
                            txtEndDate.setText(endTime);
                            delegateUpdateEndtime();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.portal_entrust_update_faildang, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Only year, month and day columns are shown; hours, minutes and seconds are hidden, so
        // the picked Date carries no meaningful time of day.
        boolean[] type = {true, true, true, false, false, false};
        aPBbuilder //年月日时分秒的显示与否，不设置则默认全部显示
                .setType(type);
        aPBbuilder //年月日时分秒的单位文字
                .setLabel("", "", "", "", "", "");
        aPBbuilder //设置是否循环滚动
                .setCyclic(false);
        aPBbuilder//文字的颜色
                .setTextColorCenter(0xFF444444);
        aPBbuilder
                .setContentTextSize(21);
        aPBbuilder//设置默认时间
                .setDate(calendar);
        aPBbuilder
                .setBgColor(0xFFFFFF);
        aPBbuilder
                .setDecorView((ViewGroup) null);
        pvTime = aPBbuilder.build();
    }

    /**
     * 格式化日期为 yyyy-MM-dd
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Parses a yyyy-MM-dd string into a Calendar. On a parse failure it returns the current time
     * instead of throwing.
     */
    private Calendar getCalender(String time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * 根据long 获取日期字符串
     */
    private String getStrTime(long tm) {
        // Formats epoch milliseconds as a day in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        date.setTime(tm);
        return format.format(date);
    }


    /**
     * 读取结束日期，取当天 23:59:59 的毫秒值
     */
    private long getEndTime() {
        // Uses the displayed end day at 23:59:59 local time, giving the last second of that day in
        // milliseconds.
        String endTime = txtEndDate.getText().toString();
        endTime = endTime + " " + "23:59:59";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date endDate = null;
        try {
            endDate = format.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return endDate.getTime();
    }

    private long getStartTime() {
        // Uses the displayed start day at 00:00:00 local time, giving the first second of that
        // day.
        String endTime = txtStartDate.getText().toString();
        endTime = endTime + " " + "00:00:00";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date endDate = null;
        try {
            endDate = format.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return endDate.getTime();
    }

    /**
     * Rounds any instant up to 23:59:59.000 of its own local day by formatting it to a day string
     * and parsing that back with the time appended.
     */
    private long getEndTimeFromLong(long time) {
        Date date = new Date();
        date.setTime(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String strTime = format.format(date);
        strTime = strTime + " " + "23:59:59";
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date endDate = null;
        try {
            endDate = format1.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return endDate.getTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SINGLE && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("beans")) {
                ArrayList<ContactBean> beans = data.getParcelableArrayListExtra("beans");
                if (beans != null && !beans.isEmpty()) {
                    ContactBean resultBean = beans.get(0);
                    if (resultBean != null) {
                        // The update is sent only when the picked user differs from the current
                        // one. The fields change before the request so the success callback can
                        // copy them into tranDelegate.
                        if (!delegateUserID.equals(resultBean.getUserId())) {
                            delegateUserID = resultBean.getUserId();
                            delegateUserName = resultBean.getUserName();
                            txtOwner.setText(delegateUserName);
                            delegateUserDept = resultBean.getDepartmentName();
                            delegateUpdateUser();
                        }
                    }
                }
            }
        }
    }

    private void delegateUpdateEndtime() {
        CallBackWithProgress1 callBackWithProgress = new CallBackWithProgress1(this, getString(R.string.portal_update_loading)) {
            @Override
            public void onSuccess2(String h) {
                // The local copy is updated first, so it still reflects the change if the response
                // carries no "delegate" to replace it.
                tranDelegate.setEndTime(getEndTime());
                JSONObject data = JSON.parseObject(h).getJSONObject("data");
                if (data != null) {
                    if (data.containsKey("delegate")) {

                        tranDelegate = JSON.parseObject(data.getString("delegate"), Delegate.class);
                        if (tranDelegate != null) {
                            // Sent only when the server returned a delegate, and carries that
                            // server copy under the "deltgate" extra.
                            Intent intent = new Intent("com.evvalio.byod.portal.workbench.remove");
                            intent.putExtra("deltgate", tranDelegate);
                            sendBroadcast(intent);
                        }
                    }
                }
            }
        };
        // Each update call passes only its own changed value. This one sends null for the user and
        // the end-of-day milliseconds read from txtEndDate.
        RequestHelper.delegateUpdateASLP(tranDelegate.getId(), null, getEndTime(), callBackWithProgress);
    }

    private void delegateUpdateUser() {
        CallBackWithProgress1 callBackWithProgress = new CallBackWithProgress1(this, getString(R.string.portal_update_loading)) {
            @Override
            public void onSuccess2(String h) {
                // Copies the newly picked user into the local copy before it may be replaced by
                // the server's delegate below.
                tranDelegate.setDelegateUserId(delegateUserID);
                tranDelegate.setDelegateUserName(delegateUserName);
                tranDelegate.setDelegateUserDepartment(delegateUserDept);
                JSONObject data = JSON.parseObject(h).getJSONObject("data");
                if (data != null) {
                    if (data.containsKey("delegate")) {

                        tranDelegate = JSON.parseObject(data.getString("delegate"), Delegate.class);
                        if (tranDelegate != null) {
                            Intent intent = new Intent("com.evvalio.byod.portal.workbench.remove");
                            intent.putExtra("deltgate", tranDelegate);
                            sendBroadcast(intent);
                        }
                    }
                }
            }
        };
        // Here the user id is the changed value, and -1L goes in the end-time slot.
        RequestHelper.delegateUpdateASLP(tranDelegate.getId(), delegateUserID, -1L, callBackWithProgress);
    }
}
