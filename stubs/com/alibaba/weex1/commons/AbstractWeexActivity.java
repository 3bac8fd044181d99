// Stand-in for the Weex playground commons (com.alibaba.weex1.commons, not served by any registry): the
// base of a screen that shows one Weex page. The stand-in engine renders nothing: renderPageByURL keeps
// the URL and reports the page as loaded (onRenderSuccess with the container's size) on the main
// thread, or onException("wx_render_error") for an empty URL.
package com.alibaba.weex1.commons;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;

public abstract class AbstractWeexActivity extends Activity {

    protected WXSDKInstance mInstance;
    protected ViewGroup mContainer;
    private final Handler main = new Handler(Looper.getMainLooper());

    public void setContainer(ViewGroup container) {
        mContainer = container;
    }

    protected void createWeexInstance() {
        destroyWeexInstance();
        mInstance = new WXSDKInstance(this);
    }

    protected void destroyWeexInstance() {
        if (mInstance != null) {
            mInstance.onActivityDestroy();
            mInstance = null;
        }
    }

    /** Shows the page at url; sid, uid and domain are what the page would be given to call the server. */
    protected void renderPageByURL(String url, String jsonInitData, String sid, String uid, String domain) {
        if (mInstance == null) {
            createWeexInstance();
        }
        final WXSDKInstance instance = mInstance;
        instance.setBundleUrl(url);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (instance.isDestroy()) {
                    return;
                }
                if (TextUtils.isEmpty(instance.getBundleUrl())) {
                    onException(instance, "wx_render_error", "empty page url");
                } else {
                    int width = mContainer == null ? 0 : mContainer.getWidth();
                    int height = mContainer == null ? 0 : mContainer.getHeight();
                    onRenderSuccess(instance, width, height);
                }
            }
        });
    }

    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    @Override
    protected void onDestroy() {
        destroyWeexInstance();
        super.onDestroy();
    }
}
