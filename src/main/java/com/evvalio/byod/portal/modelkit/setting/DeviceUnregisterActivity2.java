/*
 * Lets the user unbind this device from the portal, with a stored policy flag deciding whether the
 * button is usable. Confirming the dialog shows a spinner and calls the server unregister. On
 * success it erases local gesture and fingerprint data and deletes the enrolled face remotely when
 * a face token exists. It then rewrites the matching organization entry in the stored
 * multi-organization JSON, and backLogin exits the app and hands off to the registered
 * back-to-login listener. A failed server call only hides the spinner and shows a toast. A handler
 * message with UNINSTALL_STATUS runs uninstallAPK, which prompts for each cascade-remove app
 * before logging out.
 */
package com.evvalio.byod.portal.modelkit.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.modellib.model.Org;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
import com.baidu.aip.fl.APIService;
import com.baidu.aip.fl.exception.FaceError;
import com.baidu.aip.fl.utils.FaceUtils;
import com.baidu.aip.fl.utils.OnResultListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceUnregisterActivity2 extends BaseActivity{

    private Toolbar toolbar;
    private TextView titleText;
    private TextView hintText;
    private Button unregistBtn;
    /**
     * Message code the handler reacts to; a message with any other what value is ignored.
     */
    public static final int UNINSTALL_STATUS = 1;
    public static final int REQUEST_UNINSTALL = 2;
    /**
     * Apps to offer for removal; uninstallAPK removes each entry once its dialog is answered and
     * logs out when the list becomes empty.
     */
    ArrayList<AppItem> items;
    /**
     * Created on the first showProcress call and reused on later calls.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_unregister2);
        ActionBar toolBar = setUpToolBar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        // The action bar title is blanked because the screen title is shown in the custom
        // common_title view set just below.
        toolBar.setTitle("");
        titleText = (TextView) findViewById(R.id.common_title);
        titleText.setText(R.string.title_activity_device_unregister);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        hintText=(TextView)findViewById(R.id.unregister_hint_text);

        unregistBtn = (Button)findViewById(R.id.unregister_device);
        unregistBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the user's UID in the static FaceUtils.faceUid at tap time; faceDelete
                // later receives that value as the face group id.
                FaceUtils.faceUid =PreferenceHelper.getUID(getApplicationContext());
                // The domain is read once here and captured for the async callbacks, where
                // updateOrg uses it to find the organization entry to rewrite.
                final String unregUrl = PreferenceHelper.getDomain(getApplicationContext());
                AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUnregisterActivity2.this);
                builder.setTitle(R.string.portal_setting_device_jiangyao);
                builder.setMessage(R.string.portal_setting_device_zhuxiao);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The spinner stays up until faceDelete or the error callback
                                // dismisses it.
                                showProcress();
                                AwsClient.mobileUnRegister(new AwsClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean msg) {
                                        // Local gesture and fingerprint data are erased only after
                                        // the server confirms the unregister; the error path
                                        // leaves them untouched.
                                        PreferenceHelper.eraseGes(getApplicationContext());
                                        PreferenceHelper.eraseFinger(getApplicationContext());
                                        //注销的时候判断人脸token是否存在，如果不存在 跳转到登录界面，如果人脸存在 删除人脸。
                                        faceDelete(FaceUtils.faceUid,unregUrl);
                                    }

                                    @Override
                                    public void onError(AslpError error) {
                                        // On a server error the user stays on this screen with the
                                        // server's message and can tap the button again.
                                        dismissProcress();
                                        Toast.makeText(DeviceUnregisterActivity2.this,error.getErrorMsg(),Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                // A null listener only lets the dialog close, so cancelling unregisters nothing.
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
            }
        });


        //配置是否允许设备解绑的策略
        if(PreferenceHelper.isAllowUnregister(getApplicationContext())){
            // When the stored policy allows unregistering, the button is enabled in red and the
            // hint is hidden. Otherwise the button is disabled and grey and the hint is shown.
            unregistBtn.setEnabled(true);
            hintText.setVisibility(View.INVISIBLE);
            unregistBtn.setTextColor(getApplicationContext().getResources().getColor(R.color.text_red));
        }else{
            unregistBtn.setEnabled(false);
            hintText.setVisibility(View.VISIBLE);
            unregistBtn.setTextColor(getApplicationContext().getResources().getColor(R.color.text_type_gray));
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so it uses the main looper;
     * runOnUiThread therefore runs uninstallAPK straight away when called from handleMessage.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == UNINSTALL_STATUS) {
                DeviceUnregisterActivity2.this.runOnUiThread(new Runnable() {
                    public void run() {
                        uninstallAPK();
                    }
                });
            }
        }
    };

    /**
     * Last step of each unregister path: erases gestures again and exits the app through
     * MyApplication. If a listener is registered on the AwsClient singleton, it then passes this
     * activity to that listener.
     */
    private void  backLogin(){
        //然后 退出登录到域名，及其他逻辑
        PreferenceHelper.eraseGes(getApplicationContext());
        MyApplication.getInstance().exitApp();
        if(AwsClient.getInstance().getAwsBackLoginListener()!=null){
            AwsClient.getInstance().getAwsBackLoginListener().onNeedBackLogin(this);
        }
    }


    /**
     * With no face token the remote call is skipped; otherwise the face is deleted under groupId.
     * The no-token, error and success cases all run the same sequence: hide the spinner, clear
     * face data, rewrite the org entry and log out. A failed remote deletion therefore never
     * blocks logout.
     */
    private void faceDelete(final String groupId,final String url){
        final String faceToken =  FaceUtils.getFaceToken(getApplicationContext());
        String tempToken =  PreferenceHelper.getFaceToken(getApplicationContext());
        if(TextUtils.isEmpty(faceToken)){
            dismissProcress();
            FaceUtils.clearPortalFace(getApplicationContext());
            PreferenceHelper.eraseFace(getApplicationContext());
            // updateOrg runs after the erase calls, so the org entry takes the preference values
            // as they stand once gesture, fingerprint and face data have been erased.
            updateOrg(getApplicationContext(),url);
            backLogin();
        }else{
            APIService.getInstance().delete(new OnResultListener() {
                @Override
                public void onError(FaceError error) {
                    dismissProcress();
                    FaceUtils.clearPortalFace(getApplicationContext());
                    PreferenceHelper.eraseFace(getApplicationContext());
                    updateOrg(getApplicationContext(),url);
                    backLogin();
                }
                @Override
                public void onResult(Object result) {
                    dismissProcress();
                    FaceUtils.clearPortalFace(getApplicationContext());
                    PreferenceHelper.eraseFace(getApplicationContext());
                    updateOrg(getApplicationContext(),url);
                    backLogin();
                }
            }, groupId, faceToken);
        }
    }

    /**
     * 卸载其它APP
     */
    private void uninstallAPK() {
        // With an empty list there is nothing to prompt for, so the else branch logs out at once.
        if(items.size()>0){
            for(int i=0;i<items.size();i++){
                final AppItem item=items.get(i);
                // Apps that are not marked for cascade removal, or are not installed, are skipped
                // without a dialog.
                if(item.isCascadeRemove()){
                    if(PackageUtil.appInstalled(getApplicationContext(), item)){
                        // A dialog is built for each matching app inside the loop, so several can
                        // be stacked. setCancelable(false) forces a yes or no answer on each.
                        AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUnregisterActivity2.this);
                        builder.setTitle(R.string.portal_app_del)
                                .setCancelable(false)
                                .setMessage(getString(R.string.portal_app_del_tip)+item.getName()+getString(R.string.portal_app_del_other))
                                .setPositiveButton(R.string.portal_dialog_yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        items.remove(item);
                                        // The uninstall target is the real app id when it is
                                        // non-empty, else the app id; for example, a real id of
                                        // com.example.x gives package:com.example.x.
                                        Uri packageUri = Uri.parse("package:" + (TextUtils.isEmpty(item.getRealAppId()) ? item.getAppId() : item.getRealAppId()));
                                        Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
                                        // NEW_TASK starts the system uninstall screen in its own
                                        // task.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        // After a yes empties the list, backLogin is posted 10,000
                                        // ms (10 s) later on a new main-thread handler; a no that
                                        // empties the list logs out immediately.
                                        if (items.size() == 0) {
                                            //全部卸载完成
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    backLogin();
                                                }
                                            }, 10000);
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.portal_dialog_no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        items.remove(item);
                                        if (items.size() == 0) {
                                            //全部卸载完成
                                            backLogin();
                                        }
                                    }
                                });
                        builder.show();
                    }
                }
            }
        }else{
            //全部卸载完成
            backLogin();
        }
    }




    /**
     * Shows the existing dialog again if it is hidden, and otherwise creates one through
     * CProgressDialog. Nothing is shown once the activity is finishing.
     */
    private void showProcress() {
        if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        } else {
            if (!isFinishing()) {
                progressDialog = CProgressDialog.show(DeviceUnregisterActivity2.this, "", false);
            }
        }
    }

    /**
     * Dismiss is only called on a visible dialog of an activity that is not finishing.
     */
    private void dismissProcress() {
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 处理多组织下的注销
     */
    private void updateOrg(Context context,String domain) {

        // The stored value is a JSON array of Org; an empty string leaves orgs empty.
        String mutilOrg = PreferenceHelper.getMutipleOrg(context);

        ArrayList<Org> orgs = new ArrayList<>();
        if (!TextUtils.isEmpty(mutilOrg)) {
            try {
                List<Org> data = JSON.parseArray(mutilOrg, Org.class);
                orgs.addAll(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String url = domain;
        // Each org whose URL exactly equals the domain (String.equals, case-sensitive) gets the
        // current gesture, fingerprint, encryption and face settings copied from preferences.
        // Other entries are written back unchanged.
        for(Org org:orgs){
            if(org.getUrl().equals(url)){
                org.setGestureOpen(PreferenceHelper.isGestureOpen(context));
                org.setGesturePwd(PreferenceHelper.getGesturePwd(context));
                org.setEnableFinger(PreferenceHelper.getEnableFinger(context));
                org.setCheckFinger(PreferenceHelper.getCheckFinger(context));
                org.setEncryptFinger(PreferenceHelper.getEncryptFinger(context));
                org.setEncryptData(PreferenceHelper.getEncryptData(context));
                org.setEnableFace(PreferenceHelper.getEnableFace(context));
                org.setCheckFace(PreferenceHelper.getCheckFace(context));
                org.setFaceToken(PreferenceHelper.getFaceToken(context));
                org.setEnableFinger(PreferenceHelper.getEnableFinger(context));
                org.setCheckFinger(PreferenceHelper.getCheckFinger(context));

            }
        }
        // The whole list is serialized and saved back, even when no entry matched.
        PreferenceHelper.setMutipleOrg(context,JSON.toJSONString(orgs));
    }
}
