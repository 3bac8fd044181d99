/*
 * Shows a task's form page in a WebView. onCreate reads the Task from the host intent, initViews
 * finds the WebView, and onViewCreated installs the clients and settings, then loads the URL kept
 * in the task's type field. loadState starts at -1 and becomes 1 once a load starts, so a view
 * created again for the same fragment does not reload the page.
 */
package com.evvalio.apps.processcenter.android.tasklist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evvalio.apps.processcenter.android.IdRes;
import com.evvalio.apps.processcenter.android.LayoutIds;
import com.evvalio.apps.processcenter.android.model.Task;
import com.evvalio.apps.processcenter.android.widget.CTitleBar;
import com.evvalio.apps.processcenter.android.widget.LoadingDialog2;

public class FormDataFragment extends BaseFragment{

	private WebView webView;
	private Task task;
	private CTitleBar titleBar;
	private String url;
	/**
	 * Package-visible so FormWebViewClient can show and dismiss the loading dialog.
	 */
	LoadingDialog2 loadingDialog;
	/**
	 * -1 means no load started yet; 1 means a URL was loaded.
	 */
	private int loadState = -1;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		task = getActivity().getIntent().getParcelableExtra("task");
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		url = null;
		if(task != null){
			url = task.getTaskType();
		}
		if(loadState <0){
			webView.setWebChromeClient(new FormChromeClient(this));
			webView.setWebViewClient(new FormWebViewClient(this));
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setAllowFileAccess(true);
			settings.setBuiltInZoomControls(true);
			settings.setUseWideViewPort(true);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			settings.setLoadWithOverviewMode(true);
			// With no URL, nothing loads and loadState stays -1, so setup runs again the next time
			// the view is created.
			if (!TextUtils.isEmpty(url)) {
				webView.loadUrl(url);
				loadState= 1;
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.fragment_form;
	}

	@Override
	protected void initViews(View rootView) {
		webView = (WebView) rootView.findViewById(IdRes.webview);
		titleBar = (CTitleBar) getActivity().findViewById(IdRes.titleBar);
	}
}
