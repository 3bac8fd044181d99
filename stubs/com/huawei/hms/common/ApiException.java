// Stand-in for Huawei HMS Core (not served by Maven Central): a failed HMS call.
package com.huawei.hms.common;

/**
 * The status code is stored but cannot be read here. HMS's ApiException exposes it through
 * getStatusCode().
 */
public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

}
