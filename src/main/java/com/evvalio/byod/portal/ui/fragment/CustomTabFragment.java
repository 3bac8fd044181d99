/*
 * Shows one custom home-screen tab as a titled WebView. The owner hands over the CustomTab with
 * setCustomTab before the view is created. onCreateView then sets the title, builds the address
 * through pageUrl and loads it, and onDestroyView releases the WebView.
 */
package com.evvalio.byod.portal.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modellib.model.CustomTab;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.StringUtil;

/**
 * A tab of the custom home screen whose configured address is a web page (not one of AWS_MSG,
 * AWS_ADDRESS, AWS_WORK, AWS_SETTING): the tab's name as title over the page. Addresses on the
 * portal server get the current session id.
 */
public class CustomTabFragment extends Fragment {
    /**
     * Must be set before onCreateView; when it is null, the tab shows neither a title nor a page.
     */
    private CustomTab customTab;
    private WebView webView;

    public void setCustomTab(CustomTab customTab) {
        this.customTab = customTab;
    }

    public CustomTab getCustomTab() {
        return customTab;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_custom_tab, container, false);
        webView = (WebView) root.findViewById(R.id.custom_tab_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        TextView title = (TextView) root.findViewById(R.id.custom_tab_title);
        if (customTab != null) {
            title.setText(customTab.getName());
            String url = pageUrl();
            // An empty address leaves the page blank but still shows the title.
            if (!TextUtils.isEmpty(url)) {
                // CookieManager is shared by all WebViews of the app, so accepting cookies here
                // lets server session cookies be kept for this and later pages.
                CookieManager.getInstance().setAcceptCookie(true);
                webView.loadUrl(url);
            }
        }
        return root;
    }

    /** The tab's address, with the session id replaced when it points at the portal server. */
    String pageUrl() {
        String url = customTab.getUrl();
        // Only addresses that begin with the configured domain go through replaceSid; outside
        // pages load exactly as configured, and if replaceSid throws, the unchanged address is
        // used.
        if (!TextUtils.isEmpty(url) && url.startsWith(PortalEnv.getInstance().getDomain(getActivity()))) {
            try {
                url = StringUtil.replaceSid(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Destroying and dropping the WebView frees it together with the view; a later
            // onCreateView builds a new one.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
