package com.evvalio.byod.portal.modelkit.common.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.http.BackGroundAslpCallBack;
import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.model.MessageModel;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.leolin.shortcutbadger.ShortcutBadger;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class MessageUtil {

    /**
     * Static and changed by several asynchronous callbacks, so overlapping updateMessage calls
     * share and overwrite this value.
     */
    static int homeCount;
    public static void updateMessage(final Context mContext) {
        // The callback object is built but never used to send a request in this method.
        new BackGroundAslpCallBack(mContext) {


            @Override
            public void onError(AslpError error) {
                super.onError(error);
            }

            @Override
            public void onFailer(int code, String msg) {
                super.onFailer(code, msg);
            }

            @Override
            public void onSuccess(String string) {
                JSONObject object = null;

                if (string != null) {
                    object = JSON.parseObject(string);
                }
                //解析json
                JSONArray array = object.getJSONObject("data").getJSONArray("list");
                List<MessageModel> insertList = new ArrayList<>();
                MessageDao dao = MessageDao.getInstance(mContext);
                for (int i = 0; i < array.size(); i++) {
                    MessageModel model = MessageModel.createFromJson(array.getJSONObject(i));
                    insertList.add(model);
                    dao.insertMessage(model);
                }
            }

        };

        // Without an IM app key, only the local unread count is shown.
        if (TextUtils.isEmpty(PreferenceHelper.getRongImAppKey(mContext))) {
            MessageDao dao = MessageDao.getInstance(mContext);
            int count = dao.listUnreadMessageCount();
            updateCount(mContext, count);
        } else {
            int localCount = MessageDao.getInstance(MyApplication.getInstance()).listUnreadMessageCount();
            homeCount = localCount;
            RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    // Badge total = local unread count + IM unread count, for example 3 + 5 = 8.
                    homeCount = localCount + integer;

                    RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                        @Override
                        public void onSuccess(final List<Conversation> conversations) {
                            if (conversations != null) {
                                boolean isNotOpen = false;//是否存在免打扰会话
                                for (final Conversation c : conversations) {
                                    Conversation.ConversationNotificationStatus cns = c.getNotificationStatus();
                                    if (cns.equals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)) {
                                        isNotOpen = true;
                                        RongIMClient.getInstance().getUnreadCount(c.getConversationType(), c.getTargetId(), new RongIMClient.ResultCallback<Integer>() {
                                            @Override
                                            public void onSuccess(Integer integer) {
                                                // Unread messages in do-not-disturb conversations
                                                // are removed from the total, for example 8 - 2 = 6.
                                                // The subtraction is skipped if it would go below
                                                // zero.
                                                if (homeCount >= integer) {
                                                    homeCount -= integer;
                                                }
                                                updateCount(mContext, homeCount);
                                                if (homeCount <= 0) {
                                                    PreferenceHelper.setHasSystemMes(mContext, false);
                                                }
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                            }
                                        });
                                    }
                                    // This runs inside the loop for every conversation until the
                                    // first do-not-disturb one is found, so updateCount can run
                                    // several times.
                                    if (!isNotOpen) {
                                        updateCount(mContext, homeCount);
                                        if (homeCount <= 0) {
                                            PreferenceHelper.setHasSystemMes(mContext, false);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            updateCount(mContext, homeCount);
                            if (homeCount <= 0) {
                                PreferenceHelper.setHasSystemMes(mContext, false);
                            }
                        }
                    });
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    updateCount(mContext, homeCount);
                    if (homeCount <= 0) {
                        PreferenceHelper.setHasSystemMes(mContext, false);
                    }
                }
            });
        }
    }


    public static void updateCount(Context context, int count) {

        // On devices from this manufacturer the badge is never touched.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            return;
        }
        try {
            // A positive count sets the badge; zero or a negative count clears it.
            if (count > 0) {
                ShortcutBadger.applyCount(context, count);
            } else {
                ShortcutBadger.removeCount(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
