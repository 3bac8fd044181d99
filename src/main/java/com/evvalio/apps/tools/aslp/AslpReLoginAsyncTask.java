/*
 * Runs one background session refresh and turns its outcome into callback calls. doInBackground
 * asks the app's own SessionProvider through a ContentResolver call, passes any returned cookie to
 * the cookie listener and wraps the code and result text in an AslpResponse. onPostExecute then
 * parses that text as JSON on the main thread and picks onSuccess, onFailer, onError or a
 * back-login broadcast. callBack and context are shared by both phases and must be set before
 * execute.
 */
package com.evvalio.apps.tools.aslp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过SessionProvider重新获取会话，并把结果交给回调处理
 */
public class AslpReLoginAsyncTask extends AsyncTask<Object,Integer,AslpResponse> {
    /**
     * The no-argument form leaves callBack and context null, so setCallBack and setContext must be
     * called before execute.
     */
    public AslpReLoginAsyncTask(){}

    public AslpCallBack getCallBack() {
        return callBack;
    }

    /**任务取消时的回调方法
     * */
    protected void onCancelled() {
        super.onCancelled();
        if(callBack!=null){
            callBack.onCancelled();
        }
    }

    /**
     * 异步执行任务方法启动前的回调方法
     */
    protected void onPreExecute(){
        super.onPreExecute();
        // callBack is used here without a null check, so a task built with the no-argument
        // constructor fails at start unless setCallBack ran first.
        callBack.onStart();
    }

    public void setCallBack(AslpCallBack callBack) {
        this.callBack = callBack;
    }
    //回调方法
    protected AslpCallBack callBack;

    private Context context;

    private AslpCookieUpdateListener cookieListener;

    public void setCookieListener(AslpCookieUpdateListener cookieListener) {
        this.cookieListener = cookieListener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public AslpReLoginAsyncTask(AslpCallBack callBack, Context context){
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    protected AslpResponse doInBackground(Object... objects) {
        AslpResponse response = null;
        String result = "";
        int code = -1;
        // The provider authority is the package name plus ".SessionProvider", so only a provider
        // in this same app is reached; empty method and argument strings are passed.
        Bundle bundle = context.getContentResolver().call(Uri.parse("content://"+context.getPackageName()+".SessionProvider/"), "","",null);
        if(bundle!=null){
            // A missing "code" keeps -1, which later routes to onError(new AslpError(-1)) because
            // it is not 200.
            code = bundle.getInt("code",-1);
            result = bundle.getString("result","获取session失败");
            String cookie = bundle.getString("cookie","");
            if(cookieListener!=null){
                // The listener is called even when the bundle has no cookie, in which case it
                // receives an empty string.
                cookieListener.onUpdate(cookie);
            }
        }else{
            result = "获取session失败";
        }
        response = new AslpResponse(result,code);
        return response;
    }

    /*请求完成后的回调方法*/
    protected void onPostExecute(AslpResponse response) {
        // doInBackground builds its response with the two-argument constructor, which leaves the
        // exception null, so that path goes on to the code check below.
        if (response.getException() != null){
            //发生异常的回调
            callBack.onError(response.getException());
        }else{
            if(response.getResponseCode()==200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getResult());
                    // A missing "result" key makes get throw JSONException, which ends in onError
                    // with 7001.
                    if(jsonObject.get("result").equals("ok")){
                        callBack.onSuccess(response.getResult());
                    }else if(jsonObject.get("result").equals("error")){

                        //通知登录后继续访问页面
                        Intent intent = new Intent("com.evvalio.byod.portal.backlogin");
                        context.sendBroadcast(intent);
                        // Returning here means no callback method runs at all; only the broadcast
                        // signals the outcome.
                        return;
                    }else{
                        int errorCode = -1;
                        if(jsonObject.has("errorCode")){
                            errorCode = jsonObject.getInt("errorCode");
                        }
                        // getString throws when "msg" is absent, so a failure reply without msg
                        // also ends in onError(7001) instead of onFailer.
                        String msg = jsonObject.getString("msg");
                        if(errorCode == 401){
                            callBack.onFailer(errorCode,msg);
                        } else if(errorCode == 403){
                            //通知去登录
                            callBack.onFailer(errorCode,jsonObject.getString("msg"));
                            // For example, {"result":"fail","errorCode":403,"msg":"m"} first gives
                            // onFailer(403,"m") and then sends this broadcast.
                            Intent intent = new Intent("com.evvalio.byod.portal.backlogin");
                            context.sendBroadcast(intent);
                        }else{
                            callBack.onFailer(errorCode,jsonObject.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // 7001 stands for any reply text that could not be parsed or lacked a required
                    // key.
                    callBack.onError(new AslpError(7001));
                }
            }else{
                callBack.onError(new AslpError(response.getResponseCode()));
            }
        }
    }

    @Override
    /**根据回调方法更新加载进度*/
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if(callBack!=null){
            // Only the first value passed to publishProgress is forwarded.
            callBack.onUpdateLoadProgressChanged(progress[0]);
        }
    }
}
