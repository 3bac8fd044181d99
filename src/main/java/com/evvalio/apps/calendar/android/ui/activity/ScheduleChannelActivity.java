package com.evvalio.apps.calendar.android.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.calendar.android.http.RequestHelper;
import com.evvalio.apps.calendar.android.interfaces.ChannelParamsInterface;
import com.evvalio.apps.calendar.android.model.Channel;
import com.evvalio.apps.calendar.android.ui.adapter.ChannelAdapter;
import com.evvalio.apps.calendar.android.ui.base.BaseActivity;
import com.evvalio.apps.calendar.android.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The calendars (channels) the user can show (queryScheduleChannels, data.channelList); a row's
 * check box redraws the list through notifyAdapter. The checks saved by ChannelViewHolder (PreferenceHelper) are
 * shown again; CalendarActivity reloads with the checked channels when this screen closes.
 */
public class ScheduleChannelActivity extends BaseActivity implements ChannelParamsInterface {
    private ChannelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cal_activity_list);
        setBlueUpToolBar();
        RecyclerView list = (RecyclerView) findViewById(R.id.cal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChannelAdapter(this);
        list.setAdapter(adapter);
        RequestHelper.queryScheduleChannels(this, new BackGroundAslpCallBack(this) {
            @Override
            public void onSuccess(String result) {
                JSONArray array = JSON.parseObject(result).getJSONObject("data").getJSONArray("channelList");
                List<Channel> channels = array == null ? new ArrayList<Channel>() : array.toJavaList(Channel.class);
                for (Channel saved : PreferenceHelper.getChannels(ScheduleChannelActivity.this)) {
                    for (Channel channel : channels) {
                        if (channel.getId().equals(saved.getId())) {
                            channel.setChecked(saved.isChecked());
                        }
                    }
                }
                adapter.setList(channels);
            }
        });
    }

    @Override
    public void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }
}
