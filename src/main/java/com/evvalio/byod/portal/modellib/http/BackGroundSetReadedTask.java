/*
 * Marks the messages that MessageDao lists for an id as read locally, tells listeners through
 * EventBus, clears their pending notifications on MIUI, then reports the ids to the server with
 * RequestHelper.readMessage. All of this runs inside doInBackground. The server call's callback
 * ignores success and leaves errors to BackGroundAslpCallBack, which has no runnable here and so
 * only runs onFinish. The task returns true on every path that does not throw, so callBack learns
 * that local work ended, not whether the server accepted it.
 */
package com.evvalio.byod.portal.modellib.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.MessageModel;
import com.evvalio.byod.portal.modellib.model.Notify;
import com.evvalio.byod.portal.util.AndtoidRomUtil;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BackGroundSetReadedTask extends AsyncTask<String, Void, Boolean> {
    protected Context context;
    protected AwsClient.ResultCallback<Boolean> callBack;

    public BackGroundSetReadedTask(Context context, AwsClient.ResultCallback<Boolean> callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        String msgId = params[0];

        List<MessageModel> messageList = MessageDao.getInstance(context).listMessageModels(2, msgId);

        if (messageList != null && messageList.size() > 0) {

            for (MessageModel messageModel : messageList) {
                // Status 1 is written back through insertMessage for every message before the
                // event is posted, so listeners that reload on the event see the new status.
                messageModel.setMsgStatus(1);
                MessageDao.getInstance(context).insertMessage(messageModel);
            }

            MessageStringEvent messageStringEvent = new MessageStringEvent("update");
            messageStringEvent.setAction("com.evvalio.byod.portal.message.system");
            EventBus.getDefault().post(messageStringEvent);

            // Ids are joined with commas and no trailing comma; ids 5, 8 and 9 give "5,8,9".
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < messageList.size(); i++) {

                if (i == messageList.size() - 1) {
                    stringBuilder.append(messageList.get(i).getId());
                } else {
                    stringBuilder.append(messageList.get(i).getId() + ",");
                }
            }
            for (MessageModel systemMessageInfo : messageList) {

                // The stored list is read again on each iteration, so a removal saved while
                // handling one message is seen when the next is checked.
                String notifyListStr = PreferenceHelper.getNotifylist(context);

                Notify notify1 = new Notify();
                notify1.setMessageId(systemMessageInfo.getId());
                if (!TextUtils.isEmpty(notifyListStr)) {

                    List<Notify> notifyList = JSON.parseArray(notifyListStr, Notify.class);
                    if (!notifyList.isEmpty()) {
                        // Lookup depends on Notify equality against a Notify that carries only the
                        // message id.
                        if (notifyList.contains(notify1)) {
                            int index = notifyList.indexOf(notify1);
                            if (index >= 0) {
                                Notify notify = notifyList.get(index);
                                // Only on MIUI is the notification cleared and its entry removed
                                // and saved; elsewhere the stored list is left unchanged.
                                if (AndtoidRomUtil.isMIUI()) {
                                    MiPushClient.clearNotification(context, notify.getNotifyId());
                                    notifyList.remove(notify);
                                    PreferenceHelper.setNotifylist(context, JSON.toJSONString(notifyList));
                                }
                            }
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                // The server's reply body is dropped; errors and failures are left to the base
                // class, which here has nothing to forward to.
                RequestHelper.readMessage(context, stringBuilder.toString(), new BackGroundAslpCallBack(context) {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onError(AslpError error) {
                        super.onError(error);
                    }


                    @Override
                    public void onFailer(int code, String result) {
                        super.onFailer(code, result);
                    }
                });
            }
        }


        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Reached with true whenever the local update finished, regardless of the server call's
        // outcome.
        if (callBack != null) {
            callBack.onSuccess(result);
        }
    }
}
