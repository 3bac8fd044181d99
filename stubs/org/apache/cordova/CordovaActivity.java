// Stand-in for Apache Cordova's Android framework (the served 10.x is AndroidX-based and does not fit this support-library code):
// a plain Activity hosting one CordovaWebView (appView). onCreate reads config.xml; loadUrl makes the web
// view on first use (makeWebView, createViews, init with the plugins) and loads the page; results,
// permissions and the lifecycle go on to the web view and its plugins; web view messages reach onMessage.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONException;

import java.util.ArrayList;

public class CordovaActivity extends Activity {
    protected CordovaWebView appView;
    protected CordovaPreferences preferences;
    protected String launchUrl;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaInterfaceImpl cordovaInterface;
    /**
     * The KeepRunning preference is never read here, so this stays true unless a subclass sets it;
     * Cordova's activity takes the value from that preference.
     */
    protected boolean keepRunning = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadConfig();
        super.onCreate(savedInstanceState);
        cordovaInterface = makeCordovaInterface();
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
    }

    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getIntent().getExtras());
        launchUrl = parser.getLaunchUrl();
        pluginEntries = parser.getPluginEntries();
    }

    protected CordovaInterfaceImpl makeCordovaInterface() {
        return new CordovaInterfaceImpl(this) {
            @Override
            public Object onMessage(String id, Object data) {
                return CordovaActivity.this.onMessage(id, data);
            }
        };
    }

    protected void init() {
        appView = makeWebView();
        createViews();
        if (!appView.isInitialized()) {
            appView.init(cordovaInterface, pluginEntries, preferences);
        }
        cordovaInterface.onCordovaInit(appView.getPluginManager());
    }

    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(makeWebViewEngine());
    }

    protected CordovaWebViewEngine makeWebViewEngine() {
        return CordovaWebViewImpl.createEngine(this, preferences);
    }

    /** Shows the web view as the whole screen, unless it already sits in a layout. */
    protected void createViews() {
        View view = appView.getView();
        if (view.getParent() == null) {
            setContentView(view);
        }
        view.requestFocusFromTouch();
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        appView.loadUrlIntoView(url, true);
    }

    /** Web view messages (onPageStarted, onPageFinished, onReceivedError, exit). */
    public Object onMessage(String id, Object data) {
        // Only exit is acted on here; Cordova's activity also answers onReceivedError by showing
        // its error page or an alert dialog.
        if ("exit".equals(id)) {
            finish();
        }
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (appView != null) {
            appView.handlePause(keepRunning);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appView != null) {
            appView.handleResume(keepRunning);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.handleDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            cordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
        } catch (JSONException e) {
            LOG.e("CordovaActivity", "permission result: " + e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        cordovaInterface.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
