// Stand-in for the Weex SDK (see InitConfig): one page being shown; the stand-in renders nothing.
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {

    private final Context context;
    private String bundleUrl;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }

    public boolean isDestroy() {
        return destroyed;
    }

    /**
     * Only sets the flag; the real instance also tears down what it rendered.
     */
    public void onActivityDestroy() {
        destroyed = true;
    }
}
