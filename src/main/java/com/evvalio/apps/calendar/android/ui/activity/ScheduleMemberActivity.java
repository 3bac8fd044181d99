/*
 * Lists the colleagues whose calendars can be viewed. onCreate sets up a vertical RecyclerView
 * with an empty MemberTypesAdapter, then sends one queryScheduleUsers request. When the reply
 * arrives, the callback parses it into a map of group key to members and hands that map to the
 * adapter. Until onSuccess runs, the screen shows no rows.
 */
package com.evvalio.apps.calendar.android.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.calendar.android.http.RequestHelper;
import com.evvalio.apps.calendar.android.model.Member;
import com.evvalio.apps.calendar.android.ui.adapter.MemberTypesAdapter;
import com.evvalio.apps.calendar.android.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.List;

/**
 * The colleagues whose calendars the user may view (queryScheduleUsers: data.me,
 * concernedUserList, departUserList, leaderList), grouped by MemberTypesAdapter; a tap returns the
 * member as extra "user" (MemberItemViewHolder).
 */
public class ScheduleMemberActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cal_activity_list);
        setBlueUpToolBar();
        RecyclerView list = (RecyclerView) findViewById(R.id.cal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Final so that the anonymous callback below can fill the adapter once the reply arrives.
        final MemberTypesAdapter adapter = new MemberTypesAdapter(this);
        list.setAdapter(adapter);
        RequestHelper.queryScheduleUsers(this, new BackGroundAslpCallBack(this) {
            @Override
            public void onSuccess(String result) {
                // The four member groups all sit under the reply's "data" object.
                JSONObject data = JSON.parseObject(result).getJSONObject("data");
                HashMap<String, List<Member>> members = new HashMap<String, List<Member>>();
                // Each group key is read on its own. A key whose array is absent is left out of
                // the map rather than mapped to an empty list. For example, a reply carrying only
                // "me" and "leaderList" yields a map of two entries.
                for (String key : new String[] {"me", "concernedUserList", "departUserList", "leaderList"}) {
                    JSONArray array = data.getJSONArray(key);
                    if (array != null) {
                        members.put(key, array.toJavaList(Member.class));
                    }
                }
                // The whole map is passed in one call, after every present group has been
                // converted.
                adapter.appendList(members);
            }
        });
    }
}
