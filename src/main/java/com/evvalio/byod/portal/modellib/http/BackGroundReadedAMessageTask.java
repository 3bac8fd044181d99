/*
 * Loads the locally stored messages for one id from MessageDao on a background thread. Each
 * MessageModel is converted to an AwsMessage, and the list is handed to the callback on the main
 * thread. Paging values are optional and passed through to the DAO.
 */
package com.evvalio.byod.portal.modellib.http;

import android.content.Context;
import android.os.AsyncTask;

import com.evvalio.byod.portal.modellib.MsgApi;
import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.model.AwsMessage;
import com.evvalio.byod.portal.modellib.model.MessageModel;
import com.evvalio.byod.portal.util.MessageConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class BackGroundReadedAMessageTask extends AsyncTask<String, Void, List<AwsMessage>> {
    protected Context context;
    protected MsgApi.AwsMessageCallBack callBack;

    public BackGroundReadedAMessageTask(Context context, MsgApi.AwsMessageCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    protected List<AwsMessage> doInBackground(String... params) {
        // params[0] is required; executing with no arguments throws before any query.
        String msgId = params[0];
        int pageNum = -1, pageSize = -1;
        // Paging needs both values: execute("m1","2","20") asks for page 2 of size 20, while
        // execute("m1","2") has length 2 and keeps -1 for both; non-numeric text throws
        // NumberFormatException.
        if (params.length > 2) {
            pageNum = Integer.parseInt(params[1]);
            pageSize = Integer.parseInt(params[2]);
        }
        List<AwsMessage> awsMessageList = new ArrayList<>();
        List<MessageModel> messageList = new ArrayList<>();
        messageList.addAll(MessageDao.getInstance(context).listMessageModels(1, msgId, pageNum, pageSize));
        for (MessageModel messageModel : messageList) {
            awsMessageList.add(MessageConvertUtils.messageModelToAwsMessage(messageModel));
        }
        return awsMessageList;
    }

    @Override
    protected void onPostExecute(List<AwsMessage> result) {
        super.onPostExecute(result);
        // The callback is optional; when the DAO returns no rows it receives an empty list rather
        // than null.
        if (callBack != null) {
            callBack.onSuccess(result);
        }
    }
}
