/*
 * Handles a successful create-group request. It first saves each chosen contact to the local user
 * table and refreshes the Rong IM user cache with that contact's name and avatar. Then it reads
 * data.group into a GroupModel, stores it, adds one to the PortalEnv group count and opens the
 * group conversation. A response without data still caches the contacts but creates no group
 * locally.
 */
package com.evvalio.byod.portal;

import android.app.Activity;
import android.net.Uri;

import com.evvalio.byod.portal.modelkit.common.http.CallBackWithProgress1;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.db.GroupDao;
import com.evvalio.byod.portal.modellib.db.UserDao;
import com.evvalio.byod.portal.modellib.model.AwsConversationType;
import com.evvalio.byod.portal.modellib.model.GroupModel;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;

class CreateGroupCallback extends CallBackWithProgress1 {
    final Activity owner;
    /**
     * Raw list whose elements are cast to ContactBean one by one; any other element type fails
     * with a ClassCastException at runtime.
     */
    final ArrayList contactList;

    CreateGroupCallback(Activity owner, Activity activity, String tooltip, ArrayList contactList) {
        super(activity, tooltip);
        this.owner = owner;
        this.contactList = contactList;
    }

    @Override
    public void onSuccess2(String json) {
        Iterator itr = contactList.iterator();
        while (itr.hasNext()) {
            ContactBean info = (ContactBean) itr.next();
            UserDao.getInstance(owner.getApplicationContext()).insertUser(info);
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(info.getUserId(), info.getUserName(), Uri.parse(StringUtil.imageUrlFormat(info))));
        }

        // Contacts are cached before this point, so they are saved even when the response carries
        // no data object.
        JSONObject object = JSON.parseObject(json).getJSONObject("data");
        if (object != null) {
            JSONObject g = object.getJSONObject("group");
            GroupModel model = JSON.parseObject(g.toString(), GroupModel.class);
            if (null != model) {
                GroupDao.getInstance(owner.getApplicationContext()).insertContact(model);
            }
            // The pre-increment stores the old count plus one, e.g. 3 becomes 4.
            int group_count = PortalEnv.getInstance().getGroupCount();
            PortalEnv.getInstance().setGroupCount(++group_count);
            AwsClient.startAwsConversation( owner, model.getId(), model.getGroupName(),AwsConversationType.RONG_CONVERSION_GROUP);
        }
    }
}
