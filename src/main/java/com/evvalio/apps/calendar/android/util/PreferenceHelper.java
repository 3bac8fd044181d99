/*
 * Stores a list of Channel objects as one fastjson string under a single key in the private
 * preferences file Cal_ac. saveChannels serialises the list, getChannels parses it back and erase
 * removes the key; each write is committed synchronously.
 */
package com.evvalio.apps.calendar.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evvalio.apps.calendar.android.model.Channel;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public final class PreferenceHelper {
    //Channel字段names
    private static final String NAME = "Cal_ac";
    private static String KEY_CHANNEL_SCHEDULE = "ChannelSchedule";

    public static void erase(Context mContext) { //清除覆盖字段的值
        SharedPreferences pref = mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(KEY_CHANNEL_SCHEDULE);
        editor.commit();
    }

    //得到共享Channel约定值
    public static List<Channel> getChannels(Context mContext) {
        List<Channel> channels = new ArrayList<>();
        SharedPreferences pref = mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String channelStr = pref.getString(KEY_CHANNEL_SCHEDULE, "");
        if (!TextUtils.isEmpty(channelStr)) {

            channels = JSON.parseArray(channelStr, Channel.class);

        }

        return channels;
    }

    //存储Channel共享约定
    public static void saveChannels(Context mContext, List<Channel> channels) {
        // A null list is ignored and leaves the stored value in place. An empty list is stored as
        // [] and reads back as an empty list.
        if (channels != null) {
            SharedPreferences pref = mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(KEY_CHANNEL_SCHEDULE, JSON.toJSONString(channels));
            editor.commit();
        }
    }

}
