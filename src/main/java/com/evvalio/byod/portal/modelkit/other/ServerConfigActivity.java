/*
 * Lets the user point the VPN client at a server and log in with a name and password, driving the
 * SangforAuth singleton and reporting its progress as toasts. onCreate binds the views and
 * initialises the auth module with this activity as its delegate. A click on the change-server
 * button stores the typed address in VPN_IP and starts InitSslVpnTask. That task resolves the host
 * off the UI thread, then on the UI thread starts the VPN and calls doVpnLogin. Results come back
 * through vpnCallback, which shares the singleton with every other step.
 */
package com.evvalio.byod.portal.modelkit.other;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.R;
import com.sangfor.ssl.IVpnDelegate;
import com.sangfor.ssl.SFException;
import com.sangfor.ssl.SangforAuth;
import com.sangfor.ssl.common.VpnCommon;

import java.net.InetAddress;

public class ServerConfigActivity extends BaseActivity implements View.OnClickListener, IVpnDelegate{

    private static final String TAG = "Vpn_" + ServerConfigActivity.class.getSimpleName();

    private final int TEST_URL_TIMEOUT_MILLIS = 8 * 1000;
    /**
     * Default auth module; initVpnModule replaces it with the "vpn_mode" intent extra before it is
     * passed to SangforAuth.init.
     */
    private int AUTH_MODULE = 1;
    String VPN_IP = "";
    /**
     * Port given to vpnInit; nothing in this class changes it, so every connection uses 443.
     */
    int VPN_PORT = 443;
    String VPN_USERNAME = "";
    String VPN_PWD = "";

    private Toolbar toolbar;
    private TextView titleText;
    private Button btnChange;
    private EditText serverEditText,vpnNameEditText,vpnPwdEditText;
    private LinearLayout errorLay;
    private TextView lblErrMsg;

    private void displayToast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }
    private void doResourceRequest() {
        // do user business
        displayToast("welcome to sangfor sslvpn!");
    }

    /**
     * Only loginType 1 does anything; any other value returns without contacting the server.
     */
    private void doVpnLogin(int loginType) {
        SangforAuth sfAuth = SangforAuth.getInstance();
        String strPwd;

        // 1: name/password login
        if (loginType == 1) {
            // The name is checked and sent untrimmed, while the password is trimmed first, so a
            // password of only spaces is rejected here.
            if (TextUtils.isEmpty(vpnNameEditText.getText())) {
                displayToast(getString(R.string.vpn_user_tips));
                return;
            }
            strPwd = vpnPwdEditText.getText().toString().trim();
            if (strPwd.isEmpty()) {
                displayToast(getString(R.string.vpn_pwd_tips));
                return;
            }
            sfAuth.setLoginParam("NamePasswordAuth.name", vpnNameEditText.getText().toString());
            sfAuth.setLoginParam("NamePasswordAuth.password", strPwd);
            // The outcome is not returned here; it arrives later through vpnCallback.
            sfAuth.vpnLogin(1);
        }
    }

    @Override
    public void vpnRndCodeCallback(byte[] bytes) {

    }


    @Override
    public void reloginCallback(int status, int result) {

    }

    @Override
    public void vpnCallback(int vpnResult, int extra) {
        SangforAuth sfAuth = SangforAuth.getInstance();
        switch (vpnResult) {
            // The toasts label -1 as an auth failure; the detail string comes from vpnGeterr and
            // is scanned for known markers below.
            case -1:
                String err = sfAuth.vpnGeterr();
                displayToast("RESULT_VPN_AUTH_FAIL, error is " + err);

                //设置了密码安全策略，需要从error中解析出密码错误信息
                if(err.contains("psw_errorCode")){
                    // With a password policy in force the raw error holds a "psw_errorCode"
                    // marker, so the readable prompt is taken from the SDK instead.
                    displayToast("RESULT_VPN_AUTH_FAIL, error is " + sfAuth.getPasswordSafePolicyPrompt(err));
                } else if (err.contains("\u542f\u7528\u56fe\u5f62\u6821\u9a8c\u7801")    //启用图形校验码
                    || err.contains("Word verification is enabled")
                    || err.contains("\u6821\u9a8c\u7801\u9519\u8bef\u6216\u6821\u9a8c\u7801\u5df2\u8fc7\u671f")) {

                } else if (err.contains("The characters are incorrect or has expired")) {

                }
                break;

            case -2:
                err = sfAuth.vpnGeterr();
                displayToast("RESULT_VPN_INIT_FAIL, error is " + err);
                break;
            case 1:
                // do vpn initialization success business
                displayToast("RESULT_VPN_INIT_SUCCESS, " + "current vpn status is " + sfAuth.vpnQueryStatus());
                // Sets the device language as a login parameter once the toast reports init
                // success.
                sfAuth.setLoginParam("Auth.Device.language","zh_CN");
                break;
            case -3:
                err = sfAuth.vpnGeterr();
                displayToast("RESULT_VPN_L3VPN_FAIL, error is " + err);
                break;
            case 2:
                // do user business
                if (extra == 17) {
                    if (SangforAuth.getInstance().getModuleUsed() == 1) {
                        doResourceRequest();
                    }
                } else if (extra == 100){
                    displayToast("L3VPN tunnel OK!");
                    doResourceRequest();
                } else {
                    // do next authenticate
                    displayToast("auth success, and need next auth, next auth type is " + extra);
                    if (extra == 2){
                        Toast.makeText(this,
                                "sms code send to [" + SangforAuth.getInstance().getSmsPhoneNum()
                                        + "]\n" + "reget code count down [" + SangforAuth.getInstance().getSmsCountDown() + "]\n",
                                Toast.LENGTH_SHORT).show();
                    } else if (extra == 6) {
                        Toast.makeText(this, "start radius challenge auth", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 3:
                // do vpn logout business
                displayToast("RESULT_VPN_AUTH_LOGOUT");
                break;
            case 4:
                // do vpn auth cancel
                displayToast("RESULT_VPN_AUTH_CANCEL");
                break;
            case -5:
                // do vpn relogin
                displayToast("relogin now");
                break;
            case 5:
                break;
            default:
                // do vpn other state
                displayToast("default result, vpn result is " + vpnResult);
                break;
        }
    }

    public void showError(boolean isShow, String err) {
        // TextUtils.isEmpty is true for both null and "", so either one hides the error area even
        // when isShow is true.
        if (!isShow || TextUtils.isEmpty(err)) {
            errorLay.setVisibility(View.GONE);
        } else {
            lblErrMsg.setText(err);
            errorLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the task and returns at once; the true result does not mean init worked.
     */
    private boolean initSslVpn() {
        InitSslVpnTask task = new InitSslVpnTask();
        task.execute();
        return true;
    }

    class InitSslVpnTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Written on the background thread and read in onPostExecute; it stays null when
         * resolution fails.
         */
        InetAddress m_iAddr = null;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                VPN_IP = VPN_IP.replaceAll("(?i)https://", "");
                VPN_IP = VPN_IP.replaceAll("(?i)http://", "");

                m_iAddr = InetAddress.getByName(VPN_IP);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Always true, so onPostExecute has to judge success from m_iAddr rather than from
            // result.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            SangforAuth sfAuth = SangforAuth.getInstance();
            String sServer = "";

            if (m_iAddr != null) {
                sServer = m_iAddr.getHostAddress();
            }

            if (TextUtils.isEmpty(sServer)) {
                showError(true, getString(R.string.portal_vpn_nameerror));
                sServer = "0.0.0.0";
            }

            // vpnInit needs the address as a long, which ipToLong builds from the dotted string;
            // login is attempted only if vpnInit returns true.
            if (!sfAuth.vpnInit(VpnCommon.ipToLong(sServer), VPN_PORT)) {
                return;
            }

            doVpnLogin(1);
        }
    }

    private void initVpnModule() {
        try {
            SangforAuth sfAuth = SangforAuth.getInstance();
            AUTH_MODULE = getIntent().getIntExtra("vpn_mode", 1) ;
            // Passing this twice makes the activity the context and also the delegate whose
            // callbacks receive the VPN results.
            sfAuth.init(getApplication(), this, this, AUTH_MODULE);

            //设置认证超时时间
            int time_last = TEST_URL_TIMEOUT_MILLIS / 1000 ;
            // Sets a floor of 5 seconds; with the 8000 ms constant, 8000 / 1000 = 8, so "8" is
            // sent.
            if (time_last < 5) {
                time_last = 5;
            }
            sfAuth.setLoginParam("Auth.Connect.timeout", String.valueOf(time_last));
        } catch (SFException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_change_server) {
            // Overwrites VPN_IP on each click, so the next task always resolves the latest text.
            VPN_IP = serverEditText.getText().toString().trim();
            initSslVpn();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_config);
        ActionBar actionBar = setUpToolBar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        actionBar.setTitle("");
        titleText = (TextView)findViewById(R.id.common_title);
        titleText.setText(getString(R.string.server_config));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        serverEditText = (EditText)findViewById(R.id.server_url);
        vpnNameEditText = (EditText)findViewById(R.id.vpn_name);
        vpnPwdEditText = (EditText)findViewById(R.id.vpn_pwd);
        lblErrMsg = (TextView)findViewById(R.id.error_message);
        errorLay = (LinearLayout)findViewById(R.id.error_message_lay);
        // Runs after the views are bound, because its callbacks toast and show errors through this
        // activity.
        initVpnModule();
        btnChange = (Button)findViewById(R.id.btn_change_server);
        btnChange.setOnClickListener(this);
        View changePwd = findViewById(R.id.btn_change_pwd);
        changePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
