// Stand-in for the Baidu face-login SDK (see ../APIService): the token that the key pair buys.
package com.baidu.aip.fl.model;

public class AccessToken {

    private final String accessToken;
    private final long expiresTime;

    public AccessToken(String accessToken, long expiresTime) {
        this.accessToken = accessToken;
        this.expiresTime = expiresTime;
    }

}
