// Stand-in for the Sangfor SSL VPN SDK (not served by any registry): a failed VPN set-up.
package com.sangfor.ssl;

public class SFException extends Exception {
    public SFException(String message) {
        super(message);
    }
}
