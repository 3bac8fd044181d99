/*
 * Shows a security settings screen where the user can toggle fingerprint unlock, face unlock,
 * auto-login and password saving, and can open the gesture and change-password screens. onCreate
 * loads each stored state into its check box before attaching listeners, and onCheckedChanged then
 * handles every toggle. The login boxes write through AwsClient. The fingerprint box starts a
 * verification prompt whose callback stores the flags. The face box either reuses an existing
 * registration, or asks for camera permission, captures a face in FaceDetectActivity and registers
 * it through APIService in faceReg. The isOpen/isClose and isFaceOpen/isFaceClose pairs record
 * which way the last toggle went, so failure callbacks untick only a box the user was switching
 * on.
 */
package com.evvalio.byod.portal.modelkit.setting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.util.PermissionHintUtil;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.aip.fl.APIService;
import com.baidu.aip.fl.Config;
import com.baidu.aip.fl.FaceDetectActivity;
import com.baidu.aip.fl.exception.FaceError;
import com.baidu.aip.fl.model.AccessToken;
import com.baidu.aip.fl.model.RegResult;
import com.baidu.aip.fl.utils.FaceUtils;
import com.baidu.aip.fl.utils.ImageSaveUtil;
import com.baidu.aip.fl.utils.OnResultListener;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import e.u.a.b.FingerprintSettings;
import e.u.a.b.FingerprintState;
import e.u.a.FingerprintCallback;
import e.u.a.FingerprintVerifyManager;

import java.io.File;

import rx.functions.Action1;

public class ActivitySettingSafe2 extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RelativeLayout gestureLay;
    private Toolbar toolbar;
    private TextView titleText;
    private RelativeLayout fingerLay;
    private CheckBox fingerCheck;
    /**
     * Created in onCreate on the UI thread, so runnables posted to it run on that thread.
     */
    Handler handler;
    private RelativeLayout faceLay;
    private CheckBox faceCheck;
    /**
     * Request code passed to FaceDetectActivity; onActivityResult matches it to either start
     * registration or untick the face box.
     */
    private static final int REQUEST_CODE_DETECT_FACE = 1000;
    /**
     * The most recently decoded face image; onActivityResult recycles the previous bitmap before
     * replacing it.
     */
    private Bitmap mHeadBmp;
    /**
     * onActivityResult finishes the screen when this code or REQUEST_UNINSTALL returns RESULT_OK;
     * only the uninstall case also passes RESULT_OK back to the caller.
     */
    public static final int REQUEST_INSTALL=1;
    public static final int REQUEST_UNINSTALL=2;
    /**
     * Path of the captured head image, filled after a successful detection and handed to reg.
     */
    private String facePath;


    /**
     * Set together on every fingerprint toggle: ticking gives isOpen true and isClose false,
     * unticking gives the reverse, and both are false before the first toggle. Prompt callbacks
     * untick the box only when isOpen && !isClose, that is, during an attempt to switch
     * fingerprint on.
     */
    boolean isOpen = false;
    boolean isClose = false;

    /**
     * Same pairing as isOpen/isClose, but for the face box; the permission, registration and error
     * paths test isFaceOpen && !isFaceClose before unticking.
     */
    boolean isFaceOpen =false;
    boolean isFaceClose=false;

    /**
     * Order matters here: each box gets its stored value first and its listener afterwards, so
     * loading the saved state writes nothing back and starts no prompt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_safe2);

       handler = new Handler();

        // The action bar title is cleared because the custom common_title TextView shows the
        // screen title instead.
        ActionBar actionbar = setUpToolBar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        actionbar.setTitle("");
        titleText = (TextView) findViewById(R.id.common_title);
        titleText.setText(R.string.portal_setting_safe);
        // The toolbar's back icon behaves exactly like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        gestureLay = (RelativeLayout) findViewById(R.id.action_gesture);
        gestureLay.setOnClickListener(this);
        findViewById(R.id.action_change_pwd).setOnClickListener(this);

        fingerLay = (RelativeLayout) findViewById(R.id.action_finger);



        // The fingerprint row is shown only when FingerprintState.isSupported reports true. When the row stays hidden,
        // fingerCheck is never assigned, so any callback code that touches fingerCheck assumes the
        // row was shown.
        if(FingerprintState.isSupported(this)) {
            fingerLay.setVisibility(View.VISIBLE);
            fingerCheck = (CheckBox) findViewById(R.id.open_finger);
            // The initial tick follows FingerprintState.isOpen. It is set before the listener is attached, so
            // showing the stored state does not start the prompt.
            if(FingerprintState.isOpen(getApplicationContext())){
                fingerCheck.setChecked(true);
            }else{
                fingerCheck.setChecked(false);
            }
            fingerCheck.setOnCheckedChangeListener(this);

        } else {
            fingerLay.setVisibility(View.GONE);

        }
        // faceCheck is looked up whatever the force flag says, so the listener below is always
        // attached. When FaceUtils.isPortalForceFaceOpen is false, the row is hidden and the box
        // keeps its layout default.
        faceLay= (RelativeLayout) findViewById(R.id.action_face);
        faceCheck = (CheckBox) findViewById(R.id.open_face);
        if(FaceUtils.isPortalForceFaceOpen(MyApplication.getInstance())) {
            faceLay.setVisibility(View.VISIBLE);
            if(FaceUtils.isPortalFaceOpen(MyApplication.getInstance())){
                faceCheck.setChecked(true);
            }else{
               faceCheck.setChecked(false);
            }
        }else {
            faceLay.setVisibility(View.GONE);
        }
        faceCheck.setOnCheckedChangeListener(this);


        // Both login boxes are filled from AwsClient before either listener is attached, so the
        // coupling rules in onCheckedChanged do not fire during setup.
        CheckBox autoLogin = (CheckBox) findViewById(R.id.auto_login);
        autoLogin.setChecked(AwsClient.isAutoLogin());//是否自动登录

        CheckBox savePwd = (CheckBox) findViewById(R.id.save_password);
        savePwd.setChecked(AwsClient.isKeepPassword());//是否记住密码

        // After these two lines, ticking one box can change the other through code, and that
        // change comes back into onCheckedChanged.
        autoLogin.setOnCheckedChangeListener(this);
        savePwd.setOnCheckedChangeListener(this);
    }


    /**
     * Only the change-password and gesture rows are routed here; each opens its screen with the
     * application context.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.action_change_pwd) {
            Intent i = new Intent(getApplicationContext(), ChangePwdActivity2.class);
            startActivity(i);
        } else if (view.getId() == R.id.action_gesture) {
            Intent i = new Intent(getApplicationContext(), GestureCreateActivity.class);
            startActivity(i);
        }
    }

    /**
     * Calls to setChecked made from code also land here, so this method is re-entered whenever a
     * callback unticks a box.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton.getId() == R.id.auto_login) {//自动登录
            AwsClient.setAutoLogin(b);

            // Together with the save-password branch, this keeps the rule that auto-login on
            // implies keep-password on. Example: unticking save password calls
            // setKeepPassword(false), then unticks auto-login; re-entry calls setAutoLogin(false),
            // and because b is false nothing further happens.
            if (b) {//自动登录后默认开启保存密码
                CheckBox savePwd = (CheckBox) findViewById(R.id.save_password);
                savePwd.setChecked(true);
            }
        } else if (compoundButton.getId() == R.id.save_password) {//保存密码
            AwsClient.setKeepPassword(b);

            if (!b) {//不保留密码时自动关闭自动登录
                CheckBox autoLogin = (CheckBox) findViewById(R.id.auto_login);
                autoLogin.setChecked(false);
            }
        } else if (compoundButton.getId() == R.id.open_finger) {
            // Ticking records an enable attempt and only shows the prompt. The enable flags are
            // written later, in fingerprintCallback.onSucceeded.
            if (b) {
                isOpen=true;
                isClose = false;
                fingerprint();
            } else {
                isClose=true;
                isOpen=false;
                // Switching off clears state through FingerprintState.close and turns off both the enable and check
                // flags at once, with no verification.
                FingerprintState.close(getApplicationContext());
                PreferenceHelper.setEnableFinger(getApplicationContext(), false);
                PreferenceHelper.setCheckFinger(getApplicationContext(), false);
            }
        } else if (compoundButton.getId() == R.id.open_face) {
            // The face UID comes from the stored user ID, and FaceUtils is initialised before the
            // registration check, so that check and any later registration use the current user.
            if (b) {
                isFaceOpen=true;
                isFaceClose = false;
                FaceUtils.faceUid = PreferenceHelper.getUID(getApplicationContext());
                FaceUtils.getInstance().init(getApplicationContext());
                // With no existing registration, enabling runs through this chain: camera
                // permission, then FaceDetectActivity, then onActivityResult, then reg after a
                // one-second delay, then faceReg. The flags are written only when the server
                // returns a face token.
                if (!FaceUtils.isPortalFaceReg(getApplicationContext())) {
                    RxPermissions.getInstance(this).requestEach(new String[]{Manifest.permission.CAMERA}).subscribe((Action1<Permission>) permission -> {
                        if (!permission.granted && isFaceOpen && !isFaceClose) {
                            faceCheck.setChecked(false);
                        }
                        if (permission.granted) {
                            // If the permission is denied, the box is unticked above and
                            // face stays disabled.
                            startActivityForResult(new Intent(this, FaceDetectActivity.class), REQUEST_CODE_DETECT_FACE);
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            PermissionHintUtil.showPermissionRationaleNone(this, R.string.mis_permission_camera);
                        }

                    });
                } else {
                    // An existing registration needs no network call, so the open flag and both
                    // preference flags are set at once.
                    FaceUtils.setPortalFaceOpen(getApplicationContext());
                    PreferenceHelper.setEnableFace(getApplicationContext(), true);
                    PreferenceHelper.setCheckFace(getApplicationContext(), true);
                }
            } else {
                // Switching off clears only the face check state in FaceUtils and the check-face
                // preference. The enable-face preference and the stored token are not changed
                // here.
                isFaceClose = true;
                isFaceOpen=false;
                FaceUtils.clearPortalFaceCheck(getApplicationContext());
                PreferenceHelper.setCheckFace(getApplicationContext(), false);

            }
        }
    }

    /**
     * Each call builds a fresh prompt wired to the shared fingerprintCallback, so every result
     * arrives in that one object.
     */
    private void fingerprint() {
        FingerprintVerifyManager.Builder builder = new FingerprintVerifyManager.Builder(this);
        builder.callback(fingerprintCallback);//设置回调
        builder.fingerprintColor(ContextCompat.getColor(this, R.color.biometricprompt_color_primary));//设置主色调
        // The false flag hides the prompt's use-password choice, and build() shows the prompt. The existing
        // comment says the final call builds and shows the prompt.
        builder.usepwdVisible(false);
        builder.build();//创建并显示生物识别加密界面
    }

    /**
     * Receives the outcome of the prompt started by fingerprint(). The success path stores the
     * flags; the no-fingerprint and cancel paths roll the box back through the isOpen/isClose
     * guard.
     */
    private FingerprintCallback fingerprintCallback = new FingerprintCallback() {
        //验证成功回调接收函数
        //用户验证指纹成功，进行下一步操作
        @Override
        public void onSucceeded() {
            Toast.makeText(getApplicationContext(), getString(R.string.biometricprompt_verify_success), Toast.LENGTH_SHORT).show();
            // The preferences are written only if FingerprintState.isOpen still reports true after verification.
            // FingerprintState.encrypted, which is stored as the encrypt value, is read at this point.
            if(FingerprintState.isOpen(getApplicationContext())) {
                PreferenceHelper.setEnableFinger(getApplicationContext(), true);
                PreferenceHelper.setCheckFinger(getApplicationContext(), true);
                PreferenceHelper.setEncryptFinger(getApplicationContext(), FingerprintState.encrypted);
                PreferenceHelper.setEncryptData(getApplicationContext(),FingerprintState.getEncryptData(getApplicationContext()));
            }

        }

        //验证失败回调接收函数
        //用户验证指纹失败，弹出Toast提示
        @Override
        public void onFailed() {
            // A failed match only shows a toast; the box stays ticked, and no preference is
            // written.
            Toast.makeText(getApplicationContext(), getString(R.string.biometricprompt_verify_failed), Toast.LENGTH_SHORT).show();

        }

        //指纹硬件不可用时弹出Toast提示
        @Override
        public void onHwUnavailable() {
            Toast.makeText(getApplicationContext(), getString(R.string.biometricprompt_finger_hw_unavailable), Toast.LENGTH_SHORT).show();
        }

        //未录入指纹回调接收函数
        //弹出Dialog提示用户添加指纹，确认则跳转至系统设置，否则取消
        @Override
        public void onNoneEnrolled() {
            // Unticking here re-enters onCheckedChanged with false, which sets isClose, calls
            // FingerprintState.close and clears both flags. After that, the same guard in the
            // dialog button below is false and does nothing.
            if(isOpen&&!isClose){
                fingerCheck.setChecked(false);
            }
            AlertDialog noFingerPrintDialog = new AlertDialog.Builder(ActivitySettingSafe2.this)
                    .setTitle(getString(R.string.biometricprompt_tip))
                    .setMessage(getString(R.string.biometricprompt_finger_add))
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.biometricprompt_finger_add_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(isOpen&&!isClose){
                                fingerCheck.setChecked(false);
                            }
                            // FingerprintSettings is given the device brand, and the existing comment says it
                            // opens the system settings for enrolling a fingerprint.
                            String brand = Build.BRAND;
                            FingerprintSettings.create(getApplicationContext(),brand).open();
                        }
                    })
                    .setPositiveButton(getString(R.string.biometricprompt_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancel only closes the dialog; the box was already unticked before
                            // the dialog appeared.
                            dialogInterface.dismiss();
                        }
                    })
                    .create();
            noFingerPrintDialog.show();
        }

        //改变指纹回调接收函数
        //当用户指纹有增删时进行提示
        @Override
        public void onChanged() {
            Toast.makeText(getApplicationContext(), getString(R.string.biometricprompt_finger_change), Toast.LENGTH_SHORT).show();
        }

        //用户取消操作回调接收函数
        //开启过程中取消时恢复未勾选状态，并进行提示
        @Override
        public void onCancel() {
            // As in onNoneEnrolled, unticking re-enters onCheckedChanged and clears the stored
            // fingerprint state, so a cancelled attempt leaves fingerprint off.
            if(isOpen&&!isClose){
                fingerCheck.setChecked(false);
            }
            Toast.makeText(getApplicationContext(), getString(R.string.fingerprint_cancel), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onUsepwd() {
            Toast.makeText(getApplicationContext(), getString(R.string.fingerprint_usepwd), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Handles three kinds of result: the install and uninstall codes close the screen on success,
     * and the face detection code either starts registration or rolls back the face box.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_INSTALL & resultCode == Activity.RESULT_OK)
            finish();

        if (resultCode == Activity.RESULT_OK & requestCode == REQUEST_UNINSTALL) {
            setResult(Activity.RESULT_OK);
            finish();
        }

        if (requestCode == REQUEST_CODE_DETECT_FACE
                && resultCode == Activity.RESULT_OK) {
            // The detection screen's image is loaded from the fixed name head_tmp.jpg, and the UID
            // is read again from preferences just before registration.
            facePath = ImageSaveUtil.loadCameraBitmapPath(this, "head_tmp.jpg");
           if (mHeadBmp != null) {
                mHeadBmp.recycle();
            }
            mHeadBmp = ImageSaveUtil.loadBitmapFromPath(this, facePath);
                    // 注册人像接口
                    FaceUtils.faceUid = PreferenceHelper.getUID(getApplicationContext());
                    reg(FaceUtils.faceUid, facePath);
        } else if (requestCode == REQUEST_CODE_DETECT_FACE) {
            faceCheck.setChecked(false);
        }
    }
    /*
     * 人像注册接口
     */
    private void reg(String uid, String path) {
        // Registration needs the captured file on disk; otherwise a toast is shown and no progress
        // dialog or request is started.
        final File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(ActivitySettingSafe2.this, R.string.face_file_no, Toast.LENGTH_LONG).show();
            return;
        }
        showProcress();
        // A new Handler on the calling thread runs faceReg after 1000 ms while the progress dialog
        // is showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                faceReg(uid, file);
            }
        }, 1000);
    }

    /**
     * Sends the image file to APIService.reg, passing uid twice as the last two arguments; the
     * listener below decides whether face login becomes enabled.
     */
    private void faceReg(String uid, File file) {
        APIService.getInstance().reg(new OnResultListener<RegResult>() {

                        @Override
                    public void onResult(RegResult result) {
                        // The success toast is shown only after the response is checked. Face is
                        // enabled only when result.face_token is present and non-empty.
                        dismissProcress();
                        // Walks the JSON reply from result to face_token. For example,
                        // {"result":{"face_token":"abc"}} stores "abc" in FaceUtils and
                        // PreferenceHelper and turns on both face flags. An empty reply, a missing
                        // result or an empty token falls through to the failure toast.
                        String jsonRes = result.getJsonRes();
                        if (!TextUtils.isEmpty(jsonRes)) {
                            JSONObject object = JSON.parseObject(jsonRes);
                            if (object.containsKey("result")) {
                                JSONObject result_object = object.getJSONObject("result");
                                if (result_object != null && result_object.containsKey("face_token")) {
                                    final String token = result_object.getString("face_token");
                                    if (!TextUtils.isEmpty(token)) {
                                        FaceUtils.setPortalFaceOpen(getApplicationContext());
                                        FaceUtils.setFaceToken(getApplicationContext(), token);
                                        PreferenceHelper.setEnableFace(getApplicationContext(), true);
                                        PreferenceHelper.setCheckFace(getApplicationContext(), true);
                                        PreferenceHelper.setFaceToken(getApplicationContext(), token);
                                        Toast.makeText(ActivitySettingSafe2.this,
                                                 R.string.face_open_success, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                        }
                        // Every path without a usable token ends here: a failure toast, then the
                        // box is unticked if this was an enable attempt, which re-enters
                        // onCheckedChanged as a disable.
                        Toast.makeText(ActivitySettingSafe2.this,
                                R.string.face_open_fail, Toast.LENGTH_LONG).show();
                        if(isFaceOpen&&!isFaceClose){
                            faceCheck.setChecked(false);
                        }
                    }


            @Override
            public void onError(FaceError error) {
                //上传失败
                Toast.makeText(ActivitySettingSafe2.this,
                        getApplicationContext().getString(R.string.face_open_fail)+" errcode "+error.getErrorCode(), Toast.LENGTH_LONG).show();
                dismissProcress();
                if(isFaceOpen&&!isFaceClose){
                    faceCheck.setChecked(false);
                }
                // For error code 110 only, a new access token is requested with Config.apiKey and
                // Config.secretKey. Its result is ignored, so the user must toggle face on again
                // to retry registration.
                if (error.getErrorCode() == 110) {
                    APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
                        @Override
                        public void onResult(AccessToken result) {
                        }

                        @Override
                        public void onError(FaceError error) {
                            error.printStackTrace();
                        }
                    }, getApplicationContext(), Config.apiKey, Config.secretKey);
                }
            }
        },file,uid,uid);
    }
    /**
     * A single dialog shared by showProcress and dismissProcress; it is created on first use by
     * CProgressDialog.show.
     */
    private ProgressDialog progressDialog;

    /**
     * An existing hidden dialog is shown again; otherwise a new one is made. Neither happens once
     * the activity is finishing.
     */
    private void showProcress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            if(!this.isFinishing()){
                progressDialog.show();
            }
        } else {
            if(!this.isFinishing()){
                progressDialog = CProgressDialog.show(ActivitySettingSafe2.this, "", false);
            }
        }
    }

    /**
     * 隐藏对话框
     */
    private void dismissProcress() {
        // Dismisses only a dialog that exists and is showing, and is skipped while the activity is
        // finishing.
        if (progressDialog != null && progressDialog.isShowing() && !this.isFinishing()) {
            progressDialog.dismiss();
        }
    }

    private void faceDelete(String uid){
        String token = FaceUtils.getFaceToken(getApplicationContext());
        if (!TextUtils.isEmpty(token)) {
            APIService.getInstance().delete(new OnResultListener() {
                @Override
                public void onResult(Object result) {
                    dismissProcress();
                    if (FaceUtils.isPortalFaceOpen(getApplicationContext())) {
                        FaceUtils.clearPortalFace(getApplicationContext());
                        PreferenceHelper.setEnableFace(getApplicationContext(), true);
                        PreferenceHelper.setCheckFace(getApplicationContext(), true);
                        PreferenceHelper.setFaceToken(getApplicationContext(), "");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                faceCheck.setChecked(false);
                            }
                        });
                    }
                }

                @Override
                public void onError(FaceError error) {
                    dismissProcress();
                    if (FaceUtils.isPortalFaceOpen(getApplicationContext())) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                faceCheck.setChecked(true);
                            }
                        });
                    }else{
                        faceCheck.setChecked(true);
                    }
                    Toast.makeText(ActivitySettingSafe2.this, R.string.face_close_fail, Toast.LENGTH_LONG).show();
                }

            }, uid, token);
        }
    }
    private String getRealPathFromURI(Uri contentUri) {
        String re;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            re =contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            re = cursor.getString(index);
            cursor.close();
        }
        return re;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The result of FingerprintState.isOpen is ignored here. The call runs on every resume.
        FingerprintState.isOpen(this);
    }
}
