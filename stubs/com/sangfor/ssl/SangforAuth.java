// Stand-in for the Sangfor SSL VPN SDK (not served by any registry; the real one tunnels to a VPN
// gateway). No tunnel is built: vpnInit accepts any non-zero server address (the configured server)
// and reports RESULT_VPN_INIT_SUCCESS; vpnLogin with the name/password auth succeeds when both
// "NamePasswordAuth.name" and "NamePasswordAuth.password" are set and reports RESULT_VPN_AUTH_SUCCESS
// with extra 17 (all auth done), after which vpnQueryStatus answers VPN_STATUS_ONLINE; vpnLogout goes
// offline and reports RESULT_VPN_AUTH_LOGOUT. Results reach the delegate on the main thread.
package com.sangfor.ssl;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SangforAuth {

    public static final int RESULT_VPN_INIT_FAIL = -2;
    public static final int RESULT_VPN_AUTH_FAIL = -1;
    public static final int RESULT_VPN_INIT_SUCCESS = 1;
    public static final int RESULT_VPN_AUTH_SUCCESS = 2;
    public static final int RESULT_VPN_AUTH_LOGOUT = 3;
    /** Extra of RESULT_VPN_AUTH_SUCCESS: no further auth step is needed. */
    public static final int AUTH_TYPE_NONE = 17;
    public static final int AUTH_TYPE_PASSWORD = 1;

    public static final int VPN_STATUS_OFFLINE = 0;
    public static final int VPN_STATUS_INITED = 1;
    public static final int VPN_STATUS_ONLINE = 5;

    private static final SangforAuth INSTANCE = new SangforAuth();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private IVpnDelegate delegate;
    private int module = 1;
    private long server;
    private int port;
    private int status = VPN_STATUS_OFFLINE;
    private String error = "";

    public static SangforAuth getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application, Activity activity, IVpnDelegate delegate, int module) throws SFException {
        if (delegate == null) {
            throw new SFException("no delegate");
        }
        this.delegate = delegate;
        this.module = module;
    }

    public synchronized void setDelegate(IVpnDelegate delegate) {
        this.delegate = delegate;
    }

    public synchronized void setLoginParam(String key, String value) {
        params.put(key, value);
    }

    public synchronized boolean vpnInit(long serverAddress, int serverPort) {
        if (serverAddress == 0 || serverPort <= 0 || serverPort > 65535) {
            error = "invalid vpn server address";
            report(RESULT_VPN_INIT_FAIL, 0);
            return false;
        }
        server = serverAddress;
        port = serverPort;
        status = VPN_STATUS_INITED;
        error = "";
        report(RESULT_VPN_INIT_SUCCESS, 0);
        return true;
    }

    public synchronized boolean vpnLogin(int authType) {
        if (server == 0) {
            error = "vpn is not initialized";
            report(RESULT_VPN_AUTH_FAIL, authType);
            return false;
        }
        if (authType == AUTH_TYPE_PASSWORD && (TextUtils.isEmpty(params.get("NamePasswordAuth.name"))
                || TextUtils.isEmpty(params.get("NamePasswordAuth.password")))) {
            error = "user name or password is empty";
            report(RESULT_VPN_AUTH_FAIL, authType);
            return false;
        }
        status = VPN_STATUS_ONLINE;
        error = "";
        report(RESULT_VPN_AUTH_SUCCESS, AUTH_TYPE_NONE);
        return true;
    }

    public synchronized boolean vpnLogout() {
        boolean wasOnline = status == VPN_STATUS_ONLINE;
        status = server == 0 ? VPN_STATUS_OFFLINE : VPN_STATUS_INITED;
        if (wasOnline) {
            report(RESULT_VPN_AUTH_LOGOUT, 0);
        }
        return wasOnline;
    }

    public synchronized int vpnQueryStatus() {
        return status;
    }

    public synchronized String vpnGeterr() {
        return error;
    }

    /** The readable part of an error that names a password-policy failure ("psw_errorCode"). */
    public String getPasswordSafePolicyPrompt(String err) {
        if (err == null) {
            return "";
        }
        int i = err.indexOf("psw_errorCode");
        return i < 0 ? err : err.substring(i);
    }

    public synchronized int getModuleUsed() {
        return module;
    }

    public String getSmsPhoneNum() {
        return "";
    }

    public int getSmsCountDown() {
        return 0;
    }

    /**
     * Only vpnCallback is ever called in this stub; vpnRndCodeCallback and reloginCallback never
     * fire, while the real SDK uses them for captcha data and re-login.
     */
    private void report(final int result, final int extra) {
        final IVpnDelegate target = delegate;
        if (target == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                target.vpnCallback(result, extra);
            }
        });
    }
}
