// Stand-in for the Sangfor SSL VPN SDK (not served by any registry): receives the VPN's results (see SangforAuth).
package com.sangfor.ssl;

public interface IVpnDelegate {
    void vpnCallback(int vpnResult, int extra);

    void vpnRndCodeCallback(byte[] data);

    void reloginCallback(int status, int result);
}
