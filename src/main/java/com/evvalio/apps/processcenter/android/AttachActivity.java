/*
 * Hosts a Cordova web view that shows the page named by the launch intent's url extra, with a
 * progress bar and a title bar. makeWebView wires the layout's SystemWebView into a Cordova
 * engine. Its chrome client feeds load progress into the bar and page titles into the title bar.
 * Its web view client cancels every SSL error. Cordova page events arrive in onMessage, which
 * shows or hides the bar. When the page navigates to the close URL, onMessage finishes the
 * activity with the CLOSE_FORM result. The activity is also its own CordovaInterface, with a
 * cached thread pool and no permission or activity-result support.
 */
package com.evvalio.apps.processcenter.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.evvalio.apps.processcenter.android.constant.ResultCodes;
import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.processcenter.android.model.Task;
import com.evvalio.apps.processcenter.android.widget.CTitleBar;
import com.evvalio.apps.processcenter.android.widget.LoadingDialog2;
import com.evvalio.apps.processcenter.android.widget.MenuActionListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class AttachActivity extends BaseCordovaActivity implements MenuActionListener,CordovaInterface {
	
	String url;
	SystemWebView mWebView;
	private ProgressBar progressbar;
	private CTitleBar titleBar;
	Task task;
	/**
	 * Handed to Cordova plugins through getThreadPool for background work.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	private LoadingDialog2 progressDialog;
	
	/**
	 * Last reported load progress, or -1 while the bar is hidden; onPageFinished hides the bar
	 * only once this reached 100.
	 */
	private int process = -1;
	
	//隐藏进度条
	private void closeProcess(){
		// Only a visible bar is hidden and resets process, so repeated calls change nothing.
		if(progressbar!=null){
			if (progressbar.getVisibility()==View.VISIBLE) {
				progressbar.setVisibility(View.GONE);
				process=-1;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_form);
		initView();
	}

	private void initView() {
		Intent intent =getIntent();
		if (intent.hasExtra("url")) {
			url=intent.getStringExtra("url");
		}else {
			// finish() does not stop this method; url stays null, so the isEmpty check below skips
			// loading.
			finish();
		}
		progressbar =(ProgressBar) findViewById(IdRes.processBar);
		mWebView = (SystemWebView) findViewById(IdRes.webview);
		if (!TextUtils.isEmpty(url)) {
			loadUrl(url);
		}
	}

	public class SslWebViewClient extends SystemWebViewClient {
		public SslWebViewClient(SystemWebViewEngine parentEngine) {
			super(parentEngine);
		}

		@TargetApi(8)
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling fails the load for any certificate error, so such pages never load.
            handler.cancel();
        }
	}
	
	@Override
	protected CordovaWebView makeWebView() {
		// Looked up by id, so setContentView must already have run when Cordova calls this.
		mWebView = (SystemWebView) findViewById(IdRes.webview);
		mWebView.setVisibility(View.VISIBLE);
		SystemWebViewEngine webViewEngine = new SystemWebViewEngine(mWebView);
		mWebView.setWebChromeClient(new ProgressChromeClient(webViewEngine));
		//设置参数
		WebSettings settings = mWebView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setSupportZoom(true);
		settings.setAllowFileAccess(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAllowFileAccess(true);
		// Keeps scripts from file: pages from reading other file: URLs.
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowContentAccess(true);
		mWebView.setWebViewClient(new SslWebViewClient(webViewEngine));
		CordovaWebViewImpl webviewimpl = new CordovaWebViewImpl(webViewEngine);
		return webviewimpl;
	}
	// 重写WebChromeClient的进度和标题处理方法
	@SuppressWarnings("deprecation")
	public class ProgressChromeClient extends SystemWebChromeClient {
		public ProgressChromeClient(SystemWebViewEngine parentEngine) {
			super(parentEngine);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Any progress report makes the web view visible again.
			mWebView.setVisibility(View.VISIBLE);
			progressbar.setProgress(newProgress);
			process=newProgress;
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (!TextUtils.isEmpty(title)) {
				// titleBar is assigned in initializeTitleBar.
				titleBar.setTitle(title);
			}
		}

	}

	
	@Override
	public void finish() {
		((ViewGroup)getWindow().getDecorView()).removeAllViews();
		super.finish();
	}
	
	
	@Override
	protected void createViews() {
		// Only requests touch focus; Cordova's default view setup is replaced, since the web view
		// is already part of the activity_form layout.
		appView.getView().requestFocusFromTouch();
	}

	@Override
	protected CordovaWebViewEngine makeWebViewEngine() {
		// Only delegates; makeWebView above builds its own SystemWebViewEngine.
		return super.makeWebViewEngine();
	}

	@Override
	public void initializeTitleBar(Context context) {
		// With no task title, the title falls back to an empty string. The right text button is
		// hidden, and the globe button becomes visible only when AppConfig allows it, though its
		// click listener is attached either way.
		titleBar = (CTitleBar) findViewById(IdRes.titleBar);
		if (task!=null&&task.getTaskTitle()!=null) {
			titleBar.setTitle(task.getTaskTitle());
		}else {
			titleBar.setTitle("");
		}
		titleBar.setLeftButtonImage(DrawableIds.ic_back1);
		titleBar.getLeftButton().setOnClickListener(new CloseClickListener(this));
		titleBar.getRightButton().setVisibility(View.GONE);
		titleBar.setRightImgMoreImage(DrawableIds.earth);
		if (AppConfig.getInstance().isShowBrowserButton()) {
			titleBar.getRightImgMoreButton().setVisibility(View.VISIBLE);
		}
		titleBar.getRightImgMoreButton().setOnClickListener(new AttachBrowserClickListener(this));
	}
	@Override
	public Object onMessage(String id, Object data) {
		//关闭植入处理
		if ("spinner".equals(id)) {
			// For "spinner", data is expected to be a String; only "stop" hides the bar.
			if(((String)data).equals("stop")){
				closeProcess();
			}
		}
		//在加载页面时显示进度条
		else if("onPageStarted".equals(id)){
			progressbar.setVisibility(View.VISIBLE);
			String url=(String)data;
			if (!url.equals("")&&url.equalsIgnoreCase("http://closeFormPage/")) {
				closeProcess();
				// History is cleared and loading stopped before the result is set and the activity
				// closes.
				mWebView.clearHistory();
				appView.stopLoading();
				setResult(ResultCodes.CLOSE_FORM);
				finish();
			}
		}
		//在加载页面结束时，如果进度为100则隐藏进度条
		else if("onPageFinished".equals(id)){
			//隐藏加载进度条
			if (process==100) {
				closeProcess();
			}
		}
		else if("onReceivedError".equals(id)){
				closeProcess();
		}
		//SSL证书错误时隐藏进度条
		else if("onReceivedSslError".equals(id)){
			closeProcess();
		}
		return null;
	}
	@Override
	public Activity getActivity() {
		return this;
	}
	@Override
	public boolean hasPermission(String permission) {
		// Reports every permission as denied, and the request methods below do nothing.
		return false;
	}
	@Override
	public void requestPermission(CordovaPlugin plugin, int requestCode,
			String permission) {
	}
	@Override
	public void requestPermissions(CordovaPlugin plugin, int requestCode,
			String[] permissions) {
	}
	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
	}
	/**
	 * Plugin activity launches are dropped, so no result ever comes back to a plugin.
	 */
	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent,
			int requestCode) {
	}
	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}
}
