/*
 * As a RongCloud extension plugin it supplies the panel icon and title, opens the place search on
 * click, and builds the message when the search returns. onClick must run before onActivityResult,
 * because it saves the target id and conversation type the message is addressed to, and this
 * instance carries them between the two calls.
 */
package com.evvalio.byod.portal.modellib.rong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.other.AwsAmapLocationSearchActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

/**
 * Location plugin of the chat input panel: picks a place on the map (AwsAmapLocationSearchActivity)
 * and sends it to the open conversation as a LocationMessage.
 */
public class BaiduLocationPlugin implements IPluginModule {
    private String targetId;
    private Conversation.ConversationType conversationType;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.portal_msg_plugin_location);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.portal_msg_plugin_location);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        targetId = extension.getTargetId();
        conversationType = extension.getConversationType();
        Intent intent = new Intent(currentFragment.getActivity(), AwsAmapLocationSearchActivity.class);
        // Request code 1 goes through the extension so the result comes back to this plugin's
        // onActivityResult, which does not check the code.
        extension.startActivityForPluginResult(intent, 1, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled search, missing data or a missing "result" extra sends nothing.
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("result") == null) {
            return;
        }
        // AwsAmapLocationSearchActivity answers {"result": "<the picked place as a JSON string>"}.
        JSONObject place = JSON.parseObject(JSON.parseObject(data.getStringExtra("result")).getString("result"));
        // A place without latitude sends nothing; a missing longitude reads as 0 through
        // getDoubleValue.
        if (place == null || !place.containsKey("latitude")) {
            return;
        }
        String poi = place.getString("title");
        // For example, title "Central Station" and snippet "Main St" give "Central Station Main
        // St"; without a snippet the title is used alone.
        if (place.getString("snippet") != null) {
            poi = poi + " " + place.getString("snippet");
        }
        LocationMessage content = LocationMessage.obtain(place.getDoubleValue("latitude"),
                place.getDoubleValue("longitude"), poi, Uri.EMPTY);
        // poi is also passed as the push content, and no push data or callback is given.
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, content), poi, null, null);
    }
}
