/*
 * Passes a certificate's serial to page JavaScript by loading a javascript: URL in the activity's
 * WebView. The URL calls the named function with the escaped serial as a single-quoted string
 * argument. Only the serial is escaped; the callback name is inserted as given.
 */
package com.evvalio.apps.processcenter.android;

import com.example.administrator.myapplication.model.CertInfo;

class CertInfoRunnable implements Runnable {

    final FormOtherActivity.WebJsBridge outer;
    final String callbackName;
    final CertInfo item;

    CertInfoRunnable(FormOtherActivity.WebJsBridge jsBridge, String s, CertInfo certInfo)
    {
        outer = jsBridge;
        callbackName = s;
        item = certInfo;
    }

    @Override
    public void run()
    {
        outer.activity.mWebView.loadUrl((new StringBuilder("javascript:"))
                .append(callbackName).append("('").append(jsString(item.getCertSerial())).append("')").toString());
    }

    /**
     * Keeps the text a single single-quoted JavaScript literal. Backslashes and both quote kinds
     * gain a backslash; carriage return, newline, U+2028 and U+2029 become escape sequences; <, >
     * and % become hexadecimal unicode escapes. For example, it's becomes it\'s, and a null value
     * becomes the text null.
     */
    private static String jsString(Object value)
    {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '%': sb.append("\\u0025"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
