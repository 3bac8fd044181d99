/*
 * Checks the three password fields locally and only then sends the change through
 * RequestHelper.changePwd, so nothing is sent when a field is empty or the two new entries differ.
 * Only onSuccess is handled here. It re-encrypts a stored password with a key derived from the
 * device id, shows a toast and closes the screen.
 */
package com.evvalio.byod.portal.modelkit.setting;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.http.HttpCallBack;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;

/**
 * Change the login password (opened from the security settings and the gesture screen): current
 * password, new password twice, then _bpm.platform/changePwd. On success a remembered password is
 * replaced by the new one, so the next automatic login uses it.
 */
public class ChangePwdActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Bound in onCreate and read on every button tap, so they hold whatever the user has typed at
     * that moment.
     */
    EditText oldPwd;
    EditText newPwd;
    EditText confirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd2);
        ActionBar bar = setUpToolBar();
        if (bar != null) {
            bar.setTitle("");
        }
        ((TextView) findViewById(R.id.common_title)).setText(R.string.change_pwd_title);
        oldPwd = (EditText) findViewById(R.id.old_pwd);
        newPwd = (EditText) findViewById(R.id.new_pwd);
        confirmPwd = (EditText) findViewById(R.id.confirm_pwd);
        ((Button) findViewById(R.id.change_pwd_btn)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String oldText = oldPwd.getText().toString();
        final String newText = newPwd.getText().toString();
        // The confirm field has no emptiness check of its own. An empty confirm field still fails
        // the equality test below, because the new password is known to be non-empty at that
        // point.
        if (TextUtils.isEmpty(oldText) || TextUtils.isEmpty(newText)) {
            Toast.makeText(this, R.string.change_pwd_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Compares exact strings, so a trailing space in one of the two fields counts as a
        // mismatch.
        if (!newText.equals(confirmPwd.getText().toString())) {
            Toast.makeText(this, R.string.change_pwd_not_equal, Toast.LENGTH_SHORT).show();
            return;
        }
        RequestHelper.changePwd(this, oldText, newText, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject json) {
                // The password is replaced only when one was remembered before and the device is
                // known, because the key comes from the device id. A user who never saved a
                // password does not get one saved now.
                if (!TextUtils.isEmpty(PreferenceHelper.getPasswordEncrypt(ChangePwdActivity2.this))
                        && PortalEnv.getInstance().getDevice() != null) {
                    // The key is MD5.MD5_32 of the device id, and the new plain text is what gets
                    // encrypted.
                    PreferenceHelper.setPasswordEncrypt(ChangePwdActivity2.this, Crypto.encrypt(ChangePwdActivity2.this,
                            MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()), newText));
                }
                Toast.makeText(ChangePwdActivity2.this, R.string.change_pwd_success, Toast.LENGTH_SHORT).show();
                // Runs only on success, so after a failed change the screen stays open with the
                // typed values.
                finish();
            }
        });
    }
}
