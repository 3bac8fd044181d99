// Stand-in for the Baidu face-login SDK (see ../APIService): an error answer of the face service.
package com.baidu.aip.fl.exception;

public class FaceError extends Exception {

    /** No valid access token (the stand-in: no apiKey configured). */
    public static final int ACCESS_TOKEN_INVALID = 110;
    /** The face image file is missing or unreadable. */
    public static final int IMAGE_INVALID = 216201;
    /** No registered face matches (the stand-in: the user has no registered image). */
    public static final int USER_NOT_FOUND = 222207;

    private final int errorCode;

    public FaceError(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

}
