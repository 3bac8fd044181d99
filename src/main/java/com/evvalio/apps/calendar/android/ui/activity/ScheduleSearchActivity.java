/*
 * Searches the user's schedules by text. The search box's IME search action trims the text, closes
 * the keyboard and calls search. search sends queryScheduleByCondition for the current uid and
 * replaces the adapter's rows with the result. Each search therefore shows only its own hits,
 * never a mix with earlier ones.
 */
package com.evvalio.apps.calendar.android.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.calendar.android.http.RequestHelper;
import com.evvalio.apps.calendar.android.model.Schedule;
import com.evvalio.apps.calendar.android.ui.adapter.ScheduleSearchAdapter;
import com.evvalio.apps.calendar.android.ui.base.BaseActivity;
import com.evvalio.apps.calendar.android.util.PlatformInfo;

import java.util.ArrayList;

/**
 * Searches the user's schedules by text (queryScheduleByCondition, data.scheduleList) from the search box's
 * search action; the rows (ScheduleSearchAdapter) open ScheduleDetailActivity.
 */
public class ScheduleSearchActivity extends BaseActivity {
    /**
     * Kept as a field because both onCreate and the search callback use it.
     */
    private ScheduleSearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cal_activity_search);
        setBlueUpToolBar();
        RecyclerView list = (RecyclerView) findViewById(R.id.cal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ScheduleSearchAdapter(this);
        // The adapter gets the same uid that search sends, before any search runs.
        adapter.setCurrentUid(PlatformInfo.getInstance().getUid());
        list.setAdapter(adapter);
        ((TextView) findViewById(R.id.cal_search_text)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns false for any other editor action and for blank text, so no request is
                // made and the system handles the key as usual. For example, "   " trims to "" and
                // is ignored.
                if (actionId != EditorInfo.IME_ACTION_SEARCH || TextUtils.isEmpty(v.getText().toString().trim())) {
                    return false;
                }
                // The keyboard is hidden before the request, so the results are not covered by it.
                closeInput();
                search(v.getText().toString().trim());
                return true;
            }
        });
    }

    private void search(String text) {
        // Only the uid and the trimmed text are given; the two further conditions are passed as
        // null.
        RequestHelper.queryScheduleByCondition(this, PlatformInfo.getInstance().getUid(), text, null, null,
                new BackGroundAslpCallBack(this) {
                    @Override
                    public void onSuccess(String result) {
                        JSONArray array = JSON.parseObject(result).getJSONObject("data").getJSONArray("scheduleList");
                        // A reply without scheduleList sets an empty list. A search with no hits
                        // therefore clears the rows instead of leaving the previous results
                        // visible.
                        adapter.setList(array == null ? new ArrayList<Schedule>() : array.toJavaList(Schedule.class));
                    }
                });
    }
}
