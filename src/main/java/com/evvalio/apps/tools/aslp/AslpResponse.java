/*
 * Carries the outcome of one request: either a result text with its response code, or an
 * AslpError.
 */
package com.evvalio.apps.tools.aslp;

public class AslpResponse {
    private String result;
    private int responseCode;
    private AslpError exception;

    /**
     * exception stays null here, which is how readers tell a completed reply apart.
     */
    public AslpResponse(String result, int responseCode){
        this.result = result;
        this.responseCode = responseCode;
    }

    /**
     * result stays null and responseCode stays 0 with this form.
     */
    public AslpResponse(AslpError exception){
        this.exception = exception;
    }

    public AslpError getException() {
        return exception;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResult() {
        return result;
    }

    public void setException(AslpError exception) {
        this.exception = exception;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
