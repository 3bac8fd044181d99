/*
 * Form for creating a delegation: a delegate user, a date range and a title, submitted to the
 * server through RequestHelper. One date-only picker serves both date rows. Each row sets the
 * isStart/isEnd flags just before showing the picker, so the selection callback knows which field
 * to fill. The delegate comes from the contact picker launched in single mode, and
 * onActivityResult reads the first returned contact. Commit checks the fields in a fixed order and
 * sends start-of-day and end-of-day millisecond values. On success it returns RESULT_OK to the
 * caller and finishes.
 */
package com.evvalio.byod.portal.modelkit.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.http.CallBackWithProgress1;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.util.ToastUtil;
import com.evvalio.modules.choosepersonmodule.ui.activity.MulSelectAwsActivity;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.util.TimeUtils;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gyf.immersionbar.ImmersionBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 委托事务设置
 */
public class EntrustAddActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView titleText;
    private TextView commitBtn;
    private EditText txtTitle;
    private TextView txtOwner;
    private TextView txtStartDate;
    private TextView txtEndDate;

    /**
     * Dates as yyyy-MM-dd strings. Both start as today, but only the start label is filled at
     * launch, so an end date must be picked before commit passes.
     */
    private String startTime;
    private String endTime ;

    /**
     * At most one flag is true; a row's click listener sets it just before showing the picker, and
     * the picker callback reads it to route the selection.
     */
    private boolean isStart= false;
    private boolean isEnd= false;

    /**
     * One picker is shared by both date rows.
     */
    TimePickerView pvTime;

    private LinearLayout  txtOwnerlay;
    private LinearLayout txtStartDateLay;
    private LinearLayout txtEndDateLay;

    /**
     * Null until a contact is chosen; commit refuses while it is empty.
     */
    private String delegateUserID;
    private String delegateUserName;
    /**
     * Request code for the contact picker, checked in onActivityResult.
     */
    public static final int REQUEST_CODE_SINGLE = 106;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .init();

        setContentView(R.layout.activity_entrustnew);
        ActionBar toolBar = setUpToolBar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        toolBar.setTitle("");

        titleText = (TextView) findViewById(R.id.common_title);
        titleText.setText(R.string.add_entrust_set);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        startTime =  getTime(new Date());
        endTime =  getTime(new Date());

        txtTitle = (EditText)findViewById(R.id.txtTitle);
        txtOwner = (TextView)findViewById(R.id.txtOwner);
        txtStartDate = (TextView)findViewById(R.id.txtStartDate);
        txtStartDate.setText(startTime);
        txtEndDate = (TextView)findViewById(R.id.txtEndDate);

        txtOwnerlay = (LinearLayout)findViewById(R.id.owner_lay);
        txtStartDateLay = (LinearLayout)findViewById(R.id.txtStartDate_lay);
        txtEndDateLay = (LinearLayout)findViewById(R.id.txtEndDate_lay);
        commitBtn = (TextView)findViewById(R.id.commit_btn);
        commitBtn.setVisibility(View.VISIBLE);

        // Must run before any date row is tapped, because both row listeners dereference pvTime.
        initYMDView();

        //设置开始日期
        txtStartDateLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags are changed only while the picker is closed, so tapping the other row
                // while it is open cannot redirect the pending selection.
                if (!pvTime.isShowing()){
                    isEnd = false;
                    isStart = true;
                    // The picker opens on the row's current value, parsed back from its yyyy-MM-dd
                    // string.
                    pvTime.setDate(getCalender(startTime));
                    pvTime.show();
                }
            }
        });
        //设置结束日期
        txtEndDateLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pvTime.isShowing()){
                    isStart = false;
                    isEnd = true;
                    pvTime.setDate(getCalender(endTime));
                    pvTime.show();
                }
            }
        });

        //设置委托人
        txtOwnerlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always empty here, so the picker receives no preset contacts.
                ArrayList<String> disSelectBean = new ArrayList<>();

                Intent intent = new Intent();
                intent.putExtra("title", getString(R.string.portal_entrust_dai));
                intent.putExtra("mode_single", true);
                /**
                 * 已经选中的联系人
                 */
                intent.putStringArrayListExtra("disSelectBean", disSelectBean);
                intent.setClass(getApplicationContext(), MulSelectAwsActivity.class);

                startActivityForResult(intent, REQUEST_CODE_SINGLE);
            }
        });


        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order, and only the first failure is toasted: delegate, end
                // date, start date, the start/end comparison by TimeUtils.compareTime, then title.
                if (TextUtils.isEmpty(delegateUserID)) {
                    ToastUtil.showToast(getApplicationContext(), getApplicationContext().getString(R.string.portal_entrust_qing));
                } else if (TextUtils.isEmpty(txtEndDate.getText().toString())) {
                    ToastUtil.showToast(getApplicationContext(), getApplicationContext().getString(R.string.portal_entrust_shikong));
                }else if (TextUtils.isEmpty(txtStartDate.getText().toString())) {
                    ToastUtil.showToast(getApplicationContext(), getApplicationContext().getString(R.string.portal_entrust_shekong));
                }else if (!TimeUtils.compareTime(startTime, endTime)) {
                    ToastUtil.showToast(getApplicationContext(), getApplicationContext().getString(R.string.portal_entrust_xiao));
                }else if (TextUtils.isEmpty(txtTitle.getText().toString())) {
                    ToastUtil.showToast(getApplicationContext(), getApplicationContext().getString(R.string.portal_entrust_weikong));
                } else {
                    delegateCreate();
                }
            }
        });
    }

    /**
     * If parsing fails, the returned Calendar keeps the current time from Calendar.getInstance.
     */
    private Calendar getCalender(String str){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date =null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        if (date !=null){
            calendar.setTime(date);
        }
        return calendar;
    }




    /**
     * Appends 23:59:59 and parses in the device's default time zone, giving the last second of the
     * chosen day. For a one-day range the end value is 86,399,000 ms after getStartTime.
     */
    private long getEndTime(){
        String endDate = txtEndDate.getText().toString()+" 23:59:59";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date =null;
        try {
            date = sdf.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Appends 00:00:00, giving midnight at the start of the chosen day in the default time zone.
     */
    private long getStartTime(){
        String satrtDate = txtStartDate.getText().toString()+" 00:00:00";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date =null;
        try {
            date = sdf.parse(satrtDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    private void delegateCreate(){
        // The progress wrapper shows the save-loading text while the request runs; only the
        // success case is handled here.
        CallBackWithProgress1<String> callBack = new CallBackWithProgress1<String>(EntrustAddActivity.this,R.string.portal_save_loading){
            @Override
            public void onSuccess2(String result) {
                Intent intent = new Intent();
                // The extra is set to true; the caller reads it from the RESULT_OK intent.
                intent.putExtra("refrush",true);
                // The "refrush" extra tells the caller to reload its
                // list.
                setResult(RESULT_OK,intent);
                finish();
            }
        };
        // Sends the delegate id, start and end millis and the title text as typed.
        RequestHelper.delegateCreateASLP(delegateUserID,getStartTime(),getEndTime(),txtTitle.getText().toString(),callBack);
    }

    private void initYMDView(){
        Calendar selectedDate = Calendar.getInstance();//当前时间
        pvTime = new TimePickerBuilder(EntrustAddActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Each selection updates both the string field and its label. getStartTime and
                // getEndTime read the labels, while the comparison reads the fields, so the two
                // stay in step.
                if (isStart){
                    startTime  =  getTime(date);
                    txtStartDate.setText(startTime);
                } else if (isEnd){
                    endTime  =  getTime(date);
                    txtEndDate.setText(endTime);
                }

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setCyclic(false)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)//滚轮文字大小
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setBgColor(0xFFFFFF)//滚轮背景颜色
                .setDecorView(null)
                .build();
    }

    /**
     * A new formatter is created on each call, so no SimpleDateFormat instance is shared between
     * calls.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request code is used, and only the first returned
        // contact is taken.
        if (requestCode == REQUEST_CODE_SINGLE && resultCode == RESULT_OK) {
            if(data!=null&&data.hasExtra("beans")){
                ArrayList<ContactBean> selected = data.getParcelableArrayListExtra("beans");
                if (selected != null && !selected.isEmpty()) {
                    ContactBean contactBean = selected.get(0);
                    if(contactBean!=null){
                        delegateUserID= contactBean.getUserId();
                        delegateUserName = contactBean.getUserName();
                        txtOwner.setText(delegateUserName);

                    }
                }
            }
        }
    }
}
