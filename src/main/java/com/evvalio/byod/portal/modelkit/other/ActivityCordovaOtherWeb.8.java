package com.evvalio.byod.portal.modelkit.other;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.Toast;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.util.JSApiUtils;
import com.evvalio.byod.portal.modelkit.common.util.PermissionHintUtil;
import com.evvalio.byod.portal.modelkit.common.util.WebSave;
import com.evvalio.byod.portal.modelkit.common.util.WebviewInterfaceCallback;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.baidu.aip.fl.Config;
import com.baidu.aip.fl.FaceDetectActivity;
import com.baidu.aip.fl.utils.FaceUtils;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.dsbridge.CompletionHandler;
import org.apache.cordova.engine.SystemWebView;

public class ActivityCordovaOtherWeb extends CordovaActivity implements CordovaInterface{
	Toolbar toolbar;
	private ProgressBar progressbar;
	Handler uihandler=new Handler();
	public static String APP_ID="appId";
	private String h5AppId;
	private String url;
	SwipeRefreshLayout refreshLayout;
	private SystemWebView mWebView;

	private Handler handle1=new Handler();

	boolean backWeb=true;
	WebviewInterfaceCallback faceRegWebviewCallback=null;
	WebviewInterfaceCallback successCallback=null;

	//js交互
	private class JsApi {
		@JavascriptInterface
		public void setTitle(final Object args){
			String title;
			try {
				com.alibaba.fastjson.JSONObject jObj = JSON.parseObject(args.toString());
				if (jObj != null) {
					if(jObj.containsKey("title")){
						title=jObj.getString("title");
					} else {
						title=args.toString();
					}
 				} else {
					title=args.toString();
				}
			} catch (Exception e) {
				title=args.toString();
				e.printStackTrace();
			}
			final String finalTitle = title;
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					setTitleText(finalTitle);
				}
			});
		}
		// 显示Menu
		@JavascriptInterface
		public void showMenu(final Object args){
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					toolbar.getMenu().clear();
					toolbar.inflateMenu(R.menu.qr_web_menu);
					toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							if (item.getItemId() == R.id.action_more) {
								showDialog();
							}
							return false;
						}
					});
				}
			});
		}
		@JavascriptInterface
		public void setTitleColor(final Object args){
			String  backgroundColor="";
			String titleColor="";
			String backButtonColor="";
			String closeButtonColor="";
			try {
				com.alibaba.fastjson.JSONObject jObj = JSON.parseObject(args.toString());
				if (jObj != null) {
					if(jObj.containsKey("backgroundColor")){
						backgroundColor=jObj.getString("backgroundColor");
					}
					if(jObj.containsKey("titleColor")){
						titleColor=jObj.getString("titleColor");
					}
					if(jObj.containsKey("backButtonColor")){
						backButtonColor=jObj.getString("backButtonColor");
					}
					if(jObj.containsKey("closeButtonColor")){
						closeButtonColor=jObj.getString("closeButtonColor");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			final String finalBackgroundColor = backgroundColor;
			final String finalTitleColor = titleColor;
			final String finalBackButtonColor = backButtonColor;
			final String finalCloseButtonColor = closeButtonColor;
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					setBackgroundToolColor(finalBackgroundColor);
					setTitleTextColor(finalTitleColor);
					setBackIconColor(finalBackButtonColor);
					setColoseTextColor(finalCloseButtonColor);
				}
			});
		}
		@JavascriptInterface
		public void setOrientation(final Object args){
			try {
				com.alibaba.fastjson.JSONObject jObj = JSON.parseObject(args.toString());
				if (jObj != null) {
					if(jObj.containsKey("orientation")){
						String or = jObj.getString("orientation");
						if(!TextUtils.isEmpty(or)){
							handle1.post(new Runnable() {
								@Override
								public void run() {
									setOrientationScreen(or);
								}
							});
						}
					}
				}
 			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@JavascriptInterface
		public void openWebview(final Object args){
			String url="";
			boolean bGoBack=true;
			try {
				com.alibaba.fastjson.JSONObject jObj = JSON.parseObject(args.toString());
				if (jObj != null) {
					if(jObj.containsKey("url")){
						url=jObj.getString("url");
					}
					if(jObj.containsKey("goBack")){
						bGoBack=jObj.getBoolean("goBack");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(!TextUtils.isEmpty(url)){
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url=StringUtil.getFullUrl(url);
				}
			} else {
				return;
			}
			WebSave.setWebview(mWebView);
			Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
			try {
				intent.putExtra(APP_ID, h5AppId);
				intent.putExtra("otherUrl", url);
				intent.putExtra("goBack", bGoBack);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@JavascriptInterface
		public void openWebviewPost(final Object args){
			String url="";
			String params="";
			boolean bGoBack=true;
			try {
				com.alibaba.fastjson.JSONObject jObj = JSON.parseObject(args.toString());
				if (jObj != null) {
					if(jObj.containsKey("url")){
						url=jObj.getString("url");
					} else {
						url="";
					}
					if(jObj.containsKey("goBack")){
						bGoBack=jObj.getBoolean("goBack");
					}
					if(jObj.containsKey("params")){
						params=jObj.getString("params");
					}
				} else {
					url="";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(TextUtils.isEmpty(url) || TextUtils.isEmpty(params)){
				return;
			}
			WebSave.setWebview(mWebView);
			Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
			try {
				intent.putExtra(APP_ID, h5AppId);
				intent.putExtra("postUrl", url);
				intent.putExtra("params", params);
				intent.putExtra("goBack", bGoBack);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		@JavascriptInterface
		public void openAppDetail(final Object args){
			String action = args.toString();
			try {
				com.alibaba.fastjson.JSONObject jObj = JSON.parseObject(args.toString());
				if (jObj != null) {
					if(jObj.containsKey("detail")){
						 action=jObj.getString("detail");
					} else {
						action=args.toString();
					}
				} else {
					action=args.toString();
				}
			} catch (Exception e) {
				action=args.toString();
				e.printStackTrace();
			}
			final String finalAction = action;
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					Intent iWeb = null;
					try {
						if (finalAction.startsWith("com.evvalio.apps.processcenter.android")) {
							final String URL_PROCESS = finalAction.replaceAll("com.evvalio.apps.processcenter.android://", "com.evvalio.apps.poatal.android.web://");
							iWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(URL_PROCESS));
						} else {
							iWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(finalAction));
						}
						iWeb.putExtra("domain", PortalEnv.getInstance().getDomain(MyApplication.getInstance()));
						iWeb.putExtra("token", PortalEnv.getInstance().getSid());
						iWeb.putExtra("sid", PortalEnv.getInstance().getSid());
						iWeb.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
						iWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MyApplication.getInstance().startActivity(iWeb);
					} catch (ActivityNotFoundException e) {
						if (!TextUtils.isEmpty(finalAction)) {
							if (finalAction.startsWith("com.evvalio.apps.meetingmanager.android"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_meeting, Toast.LENGTH_SHORT).show();
							else if (finalAction.startsWith("com.evvalio.apps.vote.android"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_vote, Toast.LENGTH_SHORT).show();
							else if (finalAction.startsWith("networkSchema"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_network, Toast.LENGTH_SHORT).show();
							else if (finalAction.startsWith("com.evvalio.apps.taskmgt.android.task"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_task, Toast.LENGTH_SHORT).show();
							else if (finalAction.startsWith("com.evvalio.apps.calendar.android"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_sch, Toast.LENGTH_SHORT).show();
							else if (finalAction.startsWith("com.evvalio.apps.processcenter.android"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_process, Toast.LENGTH_SHORT).show();
							else
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_other, Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}

		@JavascriptInterface
		public void openApp(final Object args){
			String appId=args.toString();
			try {
				com.alibaba.fastjson.JSONObject jObj = JSON.parseObject(args.toString());
				if (jObj != null) {
					if(jObj.containsKey("appId")){
						appId=jObj.getString("appId");
					} else {
						appId=args.toString();
					}
 				} else {
					appId=args.toString();
				}
			} catch (Exception e) {
				appId=args.toString();
				e.printStackTrace();
			}
			final String action = appId;
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					Intent intent = null;
					try {
						if (action.startsWith("com.evvalio.apps.processcenter.android")) {
							final String ACTION = "com.evvalio.apps.processcenter.android.portal";
							intent = new Intent(ACTION);
						} else if (action.startsWith("com.evvalio.apps.calendar.android")) {
							final String ACTION = "com.evvalio.apps.calendar.android.portal";
							intent = new Intent(ACTION);
						} else if (action.startsWith("com.evvalio.apps.vote.android")) {
							final String ACTION = "com.evvalio.apps.vote.android.portal";
							intent = new Intent(ACTION);
						} else if (action.startsWith("com.evvalio.apps.taskmgt.android")) {
							final String ACTION = "com.evvalio.apps.taskmgt.android.portal";
							intent = new Intent(ACTION);
						} else if (action.startsWith("com.evvalio.apps.network.android")) {
							final String ACTION = "com.evvalio.apps.network.android.portal";
							intent = new Intent(ACTION);
						} else if (action.startsWith("com.evvalio.apps.mydriver.android")) {
							final String ACTION = "com.evvalio.apps.mydriver.android.portal";
							intent = new Intent(ACTION);
						} else if (action.startsWith("com.evvalio.apps.notepad.android")) {
							final String ACTION = "com.evvalio.apps.notepad.android.portal";
							intent = new Intent(ACTION);
						} else {
							intent = new Intent(action);
						}
						intent.putExtra("domain", PortalEnv.getInstance().getDomain(getActivity()));
						intent.putExtra("token", PortalEnv.getInstance().getSid());

						intent.putExtra("server", PortalEnv.getInstance().getDomain(getActivity()));
						intent.putExtra("sid", PortalEnv.getInstance().getSid());
						intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
						intent.putExtra("tokenId", PortalEnv.getInstance().getSid());
						intent.putExtra("cookie", PreferenceHelper.getWebCookie(MyApplication.getInstance()));

						if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0) {
							intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
						}
						intent.putExtra("username", PortalEnv.getInstance().getUser().getUserName());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MyApplication.getInstance().startActivity(intent);
					} catch (ActivityNotFoundException e) {
						if (!TextUtils.isEmpty(action)) {
							if (action.startsWith("com.evvalio.apps.meetingmanager.android"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_meeting, Toast.LENGTH_SHORT).show();
							else if (action.startsWith("com.evvalio.apps.vote.android"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_vote, Toast.LENGTH_SHORT).show();
							else if (action.startsWith("networkSchema"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_network, Toast.LENGTH_SHORT).show();
							else if (action.startsWith("com.evvalio.apps.taskmgt.android.task"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_task, Toast.LENGTH_SHORT).show();
							else if (action.startsWith("com.evvalio.apps.calendar.android"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_sch, Toast.LENGTH_SHORT).show();
							else if (action.startsWith("com.evvalio.apps.processcenter.android"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_process, Toast.LENGTH_SHORT).show();
							else
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_other, Toast.LENGTH_SHORT).show();
						}
 					}
				}
			});
		}
		@JavascriptInterface
		public void hideTitle(Object args){
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					toolbar.setVisibility(View.GONE);
				}
			});

		}
		@JavascriptInterface
		public void sessionTimeout(Object args){
			reLogin(mWebView);
		}
		@JavascriptInterface
		public void setCanGoback(Object args){
			boolean bCanGoBack=true;
			try {
				com.alibaba.fastjson.JSONObject jObj = JSON.parseObject(args.toString());
				if (jObj != null) {
					if(jObj.containsKey("canGoback")){
						bCanGoBack=jObj.getBoolean("canGoback");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			backWeb=bCanGoBack;
		}
		@JavascriptInterface
		public void replace(final Object args, CompletionHandler<String> handler){
			com.alibaba.fastjson.JSONObject  jObj=JSON.parseObject(args.toString());
			successCallback=new WebviewInterfaceCallback() {
				@Override
				public void onResult(String json) {
					handler.complete(json);
				}
			};
			if(jObj.containsKey("url")){
				final String url= jObj.getString("url");
				uihandler.post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
						try {
							intent.putExtra(APP_ID, h5AppId);
							intent.putExtra("url", url);
 							startActivity(intent);
							finish();
							com.alibaba.fastjson.JSONObject callbck=new com.alibaba.fastjson.JSONObject();
							callbck.put("result","ok");
							successCallback.onResult(callbck.toJSONString());
 						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
		}

 		@JavascriptInterface
		public void scan(final Object args, CompletionHandler<String> handler){
			successCallback=new WebviewInterfaceCallback() {
				@Override
				public void onResult(String json) {
					handler.complete(json);
				}
			};
			JSApiUtils.scan(ActivityCordovaOtherWeb.this,uihandler,args,handler);
		}

		@JavascriptInterface
		public void setProgressBarColors(final Object args, CompletionHandler<String> handler){
			JSApiUtils.setProgressBarColors(ActivityCordovaOtherWeb.this,uihandler,args,handler,progressbar);
		}
		@JavascriptInterface
		public void multiSelect(final Object args, final CompletionHandler<String> handler){
			 JSApiUtils.multiSelect(ActivityCordovaOtherWeb.this,uihandler,args,handler,mWebView);
		}
		@JavascriptInterface
		public void modal(final Object args, final CompletionHandler<String> handler){
			 JSApiUtils.showSingleModal(ActivityCordovaOtherWeb.this,uihandler,args,handler);
		}
		@JavascriptInterface
		public void registerFace(Object args, final CompletionHandler<String> handler) {
			faceRegWebviewCallback=new WebviewInterfaceCallback() {
				@Override
				public void onResult(String json) {
					handler.complete(json);
				}
			};
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FaceUtils.faceUid=PreferenceHelper.getUID(getApplicationContext());
					RxPermissions.a(ActivityCordovaOtherWeb.this).b(Manifest.permission.CAMERA)
							.a((Permission permission) -> {
								if (permission.b) {
									if(TextUtils.isEmpty(Config.apiKey)){
										com.alibaba.fastjson.JSONObject o=new com.alibaba.fastjson.JSONObject();
										o.put("result","error");
										o.put("content","未配置百度人脸识别apiKey等参数");
										faceRegWebviewCallback.onResult(o.toJSONString());
										return;
									}
									Intent intent = new Intent(ActivityCordovaOtherWeb.this, FaceDetectActivity.class);
									startActivityForResult(intent, 1000);
								} else if (!permission.c) {
									PermissionHintUtil.showPermissionRationaleNone(ActivityCordovaOtherWeb.this,R.string.mis_permission_camera);
								}
 							});
 				}
			});
		}

		@JavascriptInterface
		public void isRegisterFace(Object args, final CompletionHandler<String> handler) {
			WebviewInterfaceCallback checkFaceWebviewCallback=new WebviewInterfaceCallback() {
				@Override
				public void onResult(String json) {
					handler.complete(json);
				}
			};
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (TextUtils.isEmpty(Config.apiKey)) {
						com.alibaba.fastjson.JSONObject o=new com.alibaba.fastjson.JSONObject();
						o.put("result","error");
						o.put("content","未配置百度人脸识别apiKey等参数");
						checkFaceWebviewCallback.onResult(o.toJSONString());
						return;
					}
					com.alibaba.fastjson.JSONObject o=new com.alibaba.fastjson.JSONObject();
					o.put("result","ok");
					o.put("content",PreferenceHelper.getEnableFace(getApplicationContext())+"");
					checkFaceWebviewCallback.onResult(o.toJSONString());
				}
			});
		}
		@JavascriptInterface
		public void pullToRefreshDisable(final Object args, final CompletionHandler<String> handler){
			JSApiUtils.pullToRefreshDisable(ActivityCordovaOtherWeb.this,uihandler,args,handler,refreshLayout );
		}
		@JavascriptInterface
		public void pullToRefreshEnable(final Object args, final CompletionHandler<String> handler){
			JSApiUtils.pullToRefreshEnable(ActivityCordovaOtherWeb.this,uihandler,args,handler,refreshLayout );
		}
		@JavascriptInterface
		public void pullToRefreshStop(final Object args, final CompletionHandler<String> handler){
			JSApiUtils.pullToRefreshStop(ActivityCordovaOtherWeb.this,uihandler,args,handler,refreshLayout);
		}
		@JavascriptInterface
		public void previewImage(final Object args, final CompletionHandler<String> handler){
			JSApiUtils.previewImage(ActivityCordovaOtherWeb.this,uihandler,args,handler);
		}
	}
}
