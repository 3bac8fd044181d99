// Stand-in for the DSBridge web view that the app's own Cordova build puts under SystemWebView
// (org.apache.cordova.dsbridge; not part of Apache Cordova): a
// SystemWebView subclass that exposes Java objects to the page under namespaces and hands the back
// key to a BackListener. The page calls window._dsbridge.call("ns.method", json), json being
// {"data": arg, "_dscbstub": "cbName"}; a method (Object) answers at once with {"code":0,"data":...},
// a method (Object, CompletionHandler) answers later through cbName.
package org.apache.cordova.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import org.apache.cordova.BackListener;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends SystemWebView {

    private final Map<String, Object> namespaces = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BackListener backListener;

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only page-to-Java calls are set up here; DSBridge's DWebView also has callHandler for
        // calling page functions from Java.
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** Exposes the object's @JavascriptInterface methods under the namespace ("" or null: none). */
    public void addJavascriptObject(Object object, String namespace) {
        namespaces.put(namespace == null ? "" : namespace, object);
    }

    public void setBackListener(BackListener listener) {
        backListener = listener;
    }

    /** The back key goes to the BackListener first, when it says the page can go back; then the page goes back. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (backListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && backListener.canGoBack()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                backListener.goBack();
                goBack();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void answer(final String callback, final Object value, final boolean complete) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                String script = "try{" + callback + "(" + result(value) + ");" + (complete ? "delete window." + callback + ";" : "")
                        + "}catch(e){}";
                evaluateJavascript(script, null);
            }
        });
    }

    private static String result(Object value) {
        try {
            return new JSONObject().put("code", 0).put("data", value == null ? JSONObject.NULL : value).toString();
        } catch (Exception e) {
            return "{\"code\":-1}";
        }
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            String ns = "", name = methodName;
            int dot = methodName.lastIndexOf('.');
            if (dot >= 0) {
                ns = methodName.substring(0, dot);
                name = methodName.substring(dot + 1);
            }
            Object target = namespaces.get(ns);
            if (target == null) {
                return "{\"code\":-1}";
            }
            Object arg = null;
            String callback = null;
            try {
                JSONObject args = new JSONObject(argStr == null ? "{}" : argStr);
                arg = args.opt("data");
                callback = args.optString("_dscbstub", null);
            } catch (Exception ignored) {
            }
            try {
                for (Method m : target.getClass().getMethods()) {
                    if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                        continue;
                    }
                    Class<?>[] p = m.getParameterTypes();
                    // the screens' JsApi classes are private inner classes
                    m.setAccessible(true);
                    if (p.length == 2 && p[1] == CompletionHandler.class) {
                        final String cb = callback;
                        m.invoke(target, arg, new CompletionHandler<Object>() {
                            @Override
                            public void complete(Object retValue) {
                                answer(cb, retValue, true);
                            }

                            @Override
                            public void complete() {
                                answer(cb, null, true);
                            }

                            @Override
                            public void setProgressData(Object value) {
                                answer(cb, value, false);
                            }
                        });
                        return "{\"code\":0}";
                    }
                    if (p.length == 1) {
                        return result(m.invoke(target, arg));
                    }
                }
            } catch (Exception e) {
                android.util.Log.e("DWebView", "call " + methodName, e);
                return "{\"code\":-1}";
            }
            return "{\"code\":-1}";
        }
    }
}
