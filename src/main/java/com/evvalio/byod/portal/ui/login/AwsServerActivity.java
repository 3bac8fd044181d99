/*
 * Edits the server address and optional VPN settings. onCreate fills the address from the "domain"
 * extra, and the VPN fields and checkbox from PreferenceHelper. The VPN section is shown only when
 * VPN is enabled. Clicks, checkbox changes and focus changes go to separate listener classes that
 * are given this activity. Saving writes the address and VPN flag back to preferences and returns
 * RESULT_OK with a "change" extra.
 */
package com.evvalio.byod.portal.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modelkit.other.AwsBaseActivity;
import com.evvalio.byod.portal.modelkit.widget.LoadingDialog;
import com.evvalio.byod.portal.util.PreferenceHelper;

public class AwsServerActivity extends AwsBaseActivity implements View.OnClickListener {

    private static final String TAG = "Vpn_" + AwsServerActivity.class.getSimpleName();
    LinearLayout backLay;
    EditText serverEditText;
    TextView okBtn;
    /**
     * Starts empty, so the field is blank when no "domain" extra is passed.
     */
    String server = "";
    FrameLayout serverLine;

    private final int TEST_URL_TIMEOUT_MILLIS = 8000;
    private LoadingDialog loadingDialog;
    private FrameLayout serverFocusLine;


    /**
     * VPN values read by doResourceRequest; the address, name and password are saved only when
     * VPN_IP is non-empty.
     */
    String VPN_IP = "";
    int VPN_PORT = 443;



    String VPN_USERNAME = "";
    String VPN_PWD = "";

    EditText vpnUrlEditText;

    EditText vpnNameEditText;

    EditText vpnPwdEditText;


    LinearLayout vpnLay;

    CheckBox vpnCheck;

    TextView urlLine;

    private TextView urlFocusLine;

    TextView nameLine;

    private TextView nameFocusLine;

    TextView pwdLine;

    private TextView pwdFocusLine;

    private boolean isVpnInit = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.gyf.immersionbar.ImmersionBar statusBar = com.gyf.immersionbar.ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.white);
        statusBar.statusBarDarkFont(true);
        statusBar.fitsSystemWindows(true);
        statusBar.init();
        setContentView(R.layout.activity_aws_server);
        if (getIntent().hasExtra("domain")) {
            server = getIntent().getStringExtra("domain");
        }
        loadingDialog = LoadingDialog.create(this).setDetailLabel(getString(R.string.portal_save_loading));
        serverEditText = (EditText) findViewById(R.id.edit_server);
        serverEditText.setText(server);
        // Puts the cursor after the prefilled text.
        serverEditText.setSelection(serverEditText.getText().length());
        vpnUrlEditText = (EditText) findViewById(R.id.vpn_address);
        vpnNameEditText = (EditText) findViewById(R.id.vpn_username);
        vpnPwdEditText = (EditText) findViewById(R.id.vpn_pwd);
        vpnLay = (LinearLayout) findViewById(R.id.vpn_lay);
        vpnCheck = (CheckBox) findViewById(R.id.save_vpn);
        //初始化信息
        vpnUrlEditText.setText(PreferenceHelper.getVpnAddress(this));
        vpnNameEditText.setText(PreferenceHelper.getVpnUsername(this));
        vpnPwdEditText.setText(PreferenceHelper.getVpnPwd(this));
        // The checkbox and the section's visibility start out matching the stored flag;
        // VpnCheckListener receives later changes.
        if (PreferenceHelper.isVpnEnable(this)) {
            vpnCheck.setChecked(true);
            vpnLay.setVisibility(View.VISIBLE);
        } else {
            vpnCheck.setChecked(false);
            vpnLay.setVisibility(View.GONE);
        }
        vpnCheck.setOnCheckedChangeListener(new VpnCheckListener(this));
        backLay = (LinearLayout) findViewById(R.id.back_btn);
        backLay.setOnClickListener(new ServerBackClickListener(this));
        serverLine = (FrameLayout) findViewById(R.id.line_server);
        serverFocusLine = (FrameLayout) findViewById(R.id.line_server_focus);
        urlLine = (TextView) findViewById(R.id.vpn_address_line);
        urlFocusLine = (TextView) findViewById(R.id.vpn_address_line_focus);
        nameLine = (TextView) findViewById(R.id.vpn_username_line);
        nameFocusLine = (TextView) findViewById(R.id.vpn_username_line_focus);
        pwdLine = (TextView) findViewById(R.id.vpn_pwd_line);
        pwdFocusLine = (TextView) findViewById(R.id.vpn_pwd_line_focus);
        // One shared listener instance serves all four fields.
        serverEditText.setOnFocusChangeListener(onFocusChangeListener);
        vpnUrlEditText.setOnFocusChangeListener(onFocusChangeListener);
        vpnNameEditText.setOnFocusChangeListener(onFocusChangeListener);
        vpnPwdEditText.setOnFocusChangeListener(onFocusChangeListener);
        okBtn = (TextView) findViewById(R.id.confirm_btn);
        okBtn.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * Field initialisers run during construction, before onCreate, so this listener already exists
     * when onCreate attaches it.
     */
    private final View.OnFocusChangeListener onFocusChangeListener = new ServerFocusListener(this);

    public void showError(boolean isError, String text) {
        if (isError) {
            TextUtils.isEmpty(text);
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PreferenceHelper.isVpnEnable(AwsServerActivity.this);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Skipped when the dialog is null; onCreate creates it with the saving label.
     */
    final void showProcress() {
        if (loadingDialog != null)
            loadingDialog.show();
    }

    final void displayToast(String str) {

        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dismisses only when the dialog is actually showing.
     */
    final void dismissProcress() {

        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }


    /**
     * Stores whatever address text is in the field, even if it is empty, along with the checkbox
     * state. When VPN_IP is empty, the stored VPN address, name and password are left as they
     * were.
     */
    private void doResourceRequest() {

        PreferenceHelper.setDomain(getApplicationContext(), serverEditText.getText().toString());
        PreferenceHelper.setVpnEnable(getApplicationContext(), vpnCheck.isChecked());
        if (!TextUtils.isEmpty(VPN_IP)) {
            PreferenceHelper.setVpnAddress(getApplicationContext(), VPN_IP);
            PreferenceHelper.setVpnUsername(getApplicationContext(), VPN_USERNAME);
            PreferenceHelper.setVpnPwd(getApplicationContext(), VPN_PWD);
        }

        // The dialog is closed before the activity finishes; the result pairs RESULT_OK with
        // "change" set to true.
        dismissProcress();
        Intent intent = new Intent();
        intent.putExtra("change", true);
        setResult(RESULT_OK, intent);
        finish();

    }


}
