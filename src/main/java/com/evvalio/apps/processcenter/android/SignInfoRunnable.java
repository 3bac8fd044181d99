/*
 * Returns a signing result to page JavaScript by loading a javascript: URL in the activity's
 * WebView. The URL calls the named function with the escaped result as its single string argument.
 * The callback name is inserted unescaped.
 */
package com.evvalio.apps.processcenter.android;

class SignInfoRunnable implements Runnable {

    final FormOtherActivity.WebJsBridge outer;
    final String callbackName;
    final String result;

    SignInfoRunnable(FormOtherActivity.WebJsBridge jsBridge, String s, String resultString)
    {
        outer = jsBridge;
        callbackName = s;
        result = resultString;
    }

    @Override
    public void run()
    {
        outer.activity.mWebView.loadUrl((new StringBuilder("javascript:"))
                .append(callbackName).append("('").append(jsString(result)).append("')").toString());
    }

    /**
     * Escapes text for a single-quoted JavaScript literal. Backslash, single and double quotes are
     * prefixed with a backslash; line breaks and U+2028 and U+2029 become escape sequences; <, >
     * and % turn into hexadecimal unicode escapes. For example, a'b becomes a\'b.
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
