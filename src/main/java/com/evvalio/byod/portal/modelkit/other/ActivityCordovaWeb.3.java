package com.evvalio.byod.portal.modelkit.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.http.CallBackWithProgress;
import com.evvalio.byod.portal.modelkit.common.http.UploadAsyncTask;
import com.evvalio.byod.portal.modelkit.common.util.JsEchoApi;
import com.evvalio.byod.portal.modelkit.common.util.WebviewInterfaceCallback;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.modellib.model.UploadFile;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baidu.aip.fl.APIService;
import com.baidu.aip.fl.exception.FaceError;
import com.baidu.aip.fl.model.RegResult;
import com.baidu.aip.fl.utils.FaceUtils;
import com.baidu.aip.fl.utils.OnResultListener;
import com.lzy.imagepicker.b.b_2;

import e.v.b.C;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.BackListener;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可装载HTTP/HTTPS的webview类
 */
public class ActivityCordovaWeb extends CordovaActivity implements CordovaInterface {

	private Dialog dialogMenu;
	private String linkUrl;
	private JSONObject photoJson = null;

	private String url;
	private SystemWebView mWebView;
	Handler uihandler = new Handler();
	private Handler handle1 = new Handler();
	private ProgressBar progressbar;
	private String lastUrl = null;
	private JSONObject editJson = null;

	private RelativeLayout errorLay;
	boolean backWeb = true;

	private CProgressDialog progressDialog;
	boolean ischooseImageCallback =false;
   JSONArray imgs =new JSONArray();
   boolean goBack = true;
	SwipeRefreshLayout refreshLayout;
   ArrayList<b_2> selItems;

    /**
	 * 初始化字体大小
	 */
	private void initFontScale() {
		Configuration configuration = getResources().getConfiguration();
		configuration.fontScale = (float) 2;// 0.85 小 、1标准大小1.15大，1.3超大  ， 1.45特大 ，1.6 超特大
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		metrics.scaledDensity = configuration.fontScale * metrics.density;
		getBaseContext().getResources().updateConfiguration(configuration, metrics);
	}

	@Override
	protected void createViews() {
		appView.getView().requestFocusFromTouch();
	}

	String chooseImageSucCallBack;

	String chooseImageFailCallBack;

	protected static ViewGroup getRootView(Activity activity) {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	public void dismiss() {
		if (dialogMenu != null && dialogMenu.isShowing()) {
			dialogMenu.dismiss();
			dialogMenu = null;
		}
	}

	private void initView() {

		if(getIntent().hasExtra("isScheme")){
				if(getIntent().getBooleanExtra("isScheme", false)){
					linkUrl=getIntent().getData().toString().replaceFirst("com.evvalio.apps.poatal.android.web://","");
					url = linkUrl;
					lastUrl=linkUrl;
				}
		}else if(getIntent().hasExtra("url"))
		{
			url = getIntent().getStringExtra("url");
			lastUrl=url;
		}else {
			linkUrl = getIntent().getData().toString();
			String schame = "com.evvalio.apps.processcenter.android";
			if (linkUrl.startsWith(schame)) {
				Uri uri = getIntent().getData();
				if (uri != null) {
					String urlStr = uri.toString();
					if (urlStr.contains(":")) {
						url = urlStr.substring(urlStr.indexOf(":") + 1,
								urlStr.length());
					} else {
						url = uri.getSchemeSpecificPart();
					}
					lastUrl = url;
                    linkUrl = url;
				}
			} else {
				url = linkUrl;
				lastUrl = url;
			}
		}


		progressbar = (ProgressBar) findViewById(R.id.processBar);
		mWebView = (SystemWebView) findViewById(R.id.webview);


		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);

		errorLay = (RelativeLayout) findViewById(R.id.error_lay);
		showErrorlay(false);

		mWebView.setBackListener(new BackListener() {

			@Override
			public boolean canGoBack() {
				return backWeb && mWebView.canGoBack() && goBack;
			}

			@Override
			public void goBack() {
				if (!backWeb) {
					return;
				} else if (mWebView.canGoBack()) {
				    if(goBack) {
						if (lastUrl.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")
                                || lastUrl.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")
                                || lastUrl.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")
                                || lastUrl.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")
								|| lastUrl.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")) {
							mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
						}

						if(mWebView.canGoBack()){
							changeClose();
						}
				    }
				}

			}

			@Override
			public void onClose() {
				finish();
			}
		});

		if(appView == null)
		{
			init();
		}
		mWebView.addJavascriptObject(new JsApi(), null);

		mWebView.addJavascriptObject(new JsEchoApi(), "echo");

		if (!TextUtils.isEmpty(url)) {
			setUrlPortalColor(url);
			syncCookies();
			loadUrl(url);
		} else {
			Toast.makeText(this, R.string.portal_address_tip, Toast.LENGTH_SHORT).show();
			finish();
		}

		errorLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWebView.setVisibility(View.GONE);
				mWebView.reload();
				showErrorlay(false);
			}
		});

	}


	private void syncCookies() {
		String cookieStr = PreferenceHelper.getWebCookie(this);
		if (!TextUtils.isEmpty(cookieStr))
			if (url.startsWith(PortalEnv.getInstance().getDomain(this))) {
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				cookieManager.removeSessionCookie();
				cookieManager.setCookie(url, cookieStr);
				CookieSyncManager.getInstance().sync();
			}
	}

	@Override
	public void finish() {

		if (!TextUtils.isEmpty(closeWebviewCallBack)) {
			handle1.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:" + closeWebviewCallBack);
				}
			});
		}
		if (closeWebviewIfCallback != null) {
			handle1.post(new Runnable() {
				@Override
				public void run() {
					closeWebviewIfCallback.onResult("");
				}
			});
		}

		super.finish();

	}


	//保存的callBack
	boolean isSave = false;

	String closeWebviewCallBack = "";

	WebviewInterfaceCallback closeWebviewIfCallback = null;

	boolean isDsChooseImageCallback = false;

	WebviewInterfaceCallback imageSucWebviewIfCallback = null;

	String isSaveToAlbum = "1";

	WebviewInterfaceCallback faceRegWebviewCallback = null;

	private void faceReg(final String uid, File file){
		APIService.getInstance().reg(new OnResultListener<RegResult>() {
			@Override
			public void onResult(RegResult result) {
				PreferenceHelper.setEnableFace(getApplicationContext(),true);
								FaceUtils.setPortalFaceReg(getApplicationContext());
				String jsonRes = result.getJsonRes();
				if(!TextUtils.isEmpty(jsonRes)){
					com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jsonRes);
					if(jsonObject.containsKey("result")){
						com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("result");
						if(data!=null && data.containsKey("face_token")){
							String face_token = data.getString("face_token");
							if(!TextUtils.isEmpty(face_token)){
								FaceUtils.setPortalFaceReg(getApplicationContext());
								FaceUtils.setFaceToken(getApplicationContext(),face_token);
								PreferenceHelper.setEnableFace(getApplicationContext(),true);
								PreferenceHelper.setFaceToken(getApplicationContext(),face_token);
							}
						}

					}
				}
				com.alibaba.fastjson.JSONObject jsonObject1=new   com.alibaba.fastjson.JSONObject();
				jsonObject1.put("result","ok");
				jsonObject1.put("content",getApplicationContext().getString(R.string.face_open_success));
				faceRegWebviewCallback.onResult(jsonObject1.toJSONString());
			}

			@Override
			public void onError(FaceError error) {
				com.alibaba.fastjson.JSONObject jsonObject1=new   com.alibaba.fastjson.JSONObject();
				jsonObject1.put("result","error");
				jsonObject1.put("errorcode",error.getErrorCode());
				if(!TextUtils.isEmpty(error.getErrorMessage())){
					jsonObject1.put("errormsg",error.getErrorMessage());
				}
				jsonObject1.put("content",getApplicationContext().getString(R.string.face_open_fail));
				faceRegWebviewCallback.onResult(jsonObject1.toJSONString());
			}
		}, file, uid, uid);
	}

	private void reg(final String uid, String fileName) {
		final File file = new File(fileName);
		if (!file.exists()) {
			Toast.makeText(ActivityCordovaWeb.this, R.string.face_file_no, Toast.LENGTH_LONG).show();
			return;
		}

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				faceReg(uid, file);
			}
		}, 1000);
	}

	private void uploadFile(File file, String uploadUrl) {
		final long fSize=file.length();
		CallBackWithProgress callBack = new CallBackWithProgress(getActivity(),getApplicationContext().getString(R.string.app_photo_tips_uploading)) {
			@Override
			public void onSuccess(com.alibaba.fastjson.JSONObject result) {
				super.onSuccess(result);

				if (editJson != null) {
					try {
						String filename = "";
						if(result.containsKey("data")){
							com.alibaba.fastjson.JSONObject data = result.getJSONObject("data");
							com.alibaba.fastjson.JSONObject attrs = data.getJSONObject("attrs");
							filename=attrs.getString("fileName");
						}
						String boItemName = editJson.getString("boItemName");
						String boId = editJson.getString("boId");
						String groupValue = editJson.getString("groupValue");
						String fileValue = editJson.getString("fileValue");
						String repositoryName = editJson.getString("repositoryName");
						mWebView.loadUrl("javascript:" + "saveFile('" + filename
								+ "','" + fSize + "','" + boItemName + "','"
								+ boId + "','" + groupValue + "','" + fileValue
								+ "','" + repositoryName + "')");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				isSave = false;
			}
		};

		UploadFile item = new UploadFile();
		item.setFileName(file.getName());
		item.setUploadUrl(uploadUrl);
		item.setFilePath(file.getAbsolutePath());
		UploadAsyncTask task = new UploadAsyncTask(callBack, getActivity(), item);
		task.execute();
	}
	private void uploadImage(final b_2 imageItem) throws JSONException {

		CallBackWithProgress callBack = new CallBackWithProgress(getActivity(),getApplicationContext().getString(R.string.app_photo_tips_uploading)) {

			@Override
			protected void onFail(int errorNo, String arg0) {

				if(ischooseImageCallback) {
					selItems.get(selItems.indexOf(imageItem)).isUpload = true;
					if (!TextUtils.isEmpty(chooseImageFailCallBack)) {
						com.alibaba.fastjson.JSONObject error = new com.alibaba.fastjson.JSONObject();
						error.put("errorCode",errorNo);
						error.put("errorMsg",arg0);

						mWebView.loadUrl("javascript:" + chooseImageFailCallBack
								+ "('"+error.toJSONString()+"')");
					}
				}else if(isDsChooseImageCallback){
					selItems.get(selItems.indexOf(imageItem)).isUpload = true;
					if(imageSucWebviewIfCallback!=null){
						com.alibaba.fastjson.JSONObject error = new com.alibaba.fastjson.JSONObject();
						error.put("errorCode",errorNo);
						error.put("errorMsg",arg0);

						com.alibaba.fastjson.JSONObject success = new com.alibaba.fastjson.JSONObject();
						success.put("result","error");
						success.put("msg",error.toJSONString());
						imageSucWebviewIfCallback.onResult(success.toJSONString());
					}
				}

			}

			@Override
			public void onSuccess(com.alibaba.fastjson.JSONObject arg0) {

				selItems.get(selItems.indexOf(imageItem)).isUpload=true;



					//chooseImage 回调
					if (ischooseImageCallback) {
					 if(!TextUtils.isEmpty(chooseImageSucCallBack)) {

						 //普通拍图接口
						 com.alibaba.fastjson.JSONObject image = new com.alibaba.fastjson.JSONObject();
						 image.put("fileName",imageItem.name);
						 image.put("fileSize",imageItem.size);
						 if(arg0.containsKey("data")){
							 com.alibaba.fastjson.JSONObject data = arg0.getJSONObject("data");
							 if(data.containsKey("data")){
								 com.alibaba.fastjson.JSONObject data1 = data.getJSONObject("data");
								 if(data1.containsKey("attrs")){
									 com.alibaba.fastjson.JSONObject attrs = data1.getJSONObject("attrs");
									 if(attrs.containsKey("downloadUrl")){
										 image.put("downloadUrl",attrs.getString("downloadUrl"));
									 }
								 }
							 }
						 }
						 imgs.add(image);
						boolean isFished=true;

						for(b_2 b: selItems){
							if(!b.isUpload){
								isFished = false;
								break;
							}
						}

						if (isFished) {
							mWebView.loadUrl("javascript:"
									+ chooseImageSucCallBack + "('"+imgs.toJSONString()+"')");
							if(isSaveToAlbum.equals("0")){
								for(b_2 b: selItems){
									if(b.isCamera){
										String path = b.path;
										File file = new File(path);
										if(file.exists() &&file.canWrite()){
											file.delete();
										}
									}
								}
							}
							selItems.clear();
							imgs.clear();
						}
					}

					   //打开android 录入图片
					 }else if(isDsChooseImageCallback){
					if(imageSucWebviewIfCallback!=null){

						//普通拍图接口
						com.alibaba.fastjson.JSONObject image = new com.alibaba.fastjson.JSONObject();
						image.put("fileName",imageItem.name);
						image.put("fileSize",imageItem.size);
						if(arg0.containsKey("data")){
							com.alibaba.fastjson.JSONObject data = arg0.getJSONObject("data");
							if(data.containsKey("data")){
								com.alibaba.fastjson.JSONObject data1 = data.getJSONObject("data");
								if(data1.containsKey("attrs")){
									com.alibaba.fastjson.JSONObject attrs = data1.getJSONObject("attrs");
									if(attrs.containsKey("downloadUrl")){
										image.put("downloadUrl",attrs.getString("downloadUrl"));
									}
								}
							}
						}
						imgs.add(image);
						boolean isFished=true;

						for(b_2 b: selItems){
							if(!b.isUpload){
								isFished = false;
								break;
							}
						}

						if (isFished) {

							com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
							result.put("result","ok");
							result.put("images",imgs.toJSONString());

							imageSucWebviewIfCallback.onResult(result.toJSONString());

							if(isSaveToAlbum.equals("0")){
								for(b_2 b: selItems){
									if(b.isCamera){
										String path = b.path;
										File file = new File(path);
										if(file.exists() &&file.canWrite()){
											file.delete();
										}
									}
								}
							}
							selItems.clear();
							imgs.clear();
						}
					}
				}else {
					try {

						 final String mBoItemName = photoJson.getString("boItemName");
						 final String mBoId = photoJson.getString("boId");
						 final String mGroupValue = photoJson.getString("groupValue");
						 String mFileValue = photoJson.getString("fileValue");
						 String mRepositoryName = photoJson
								.getString("repositoryName");

						mWebView.loadUrl("javascript:" + "saveFile('" + imageItem.name
								+ "','" + imageItem.size + "','" + mBoItemName + "','"
								+ mBoId + "','" + mGroupValue + "','" + mFileValue + "','" + mRepositoryName
								+ "')");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		};

		UploadFile item = new UploadFile();
		item.setFileName(imageItem.name);
		item.setUploadUrl(photoJson.getString("SERVER"));
		item.setFilePath(imageItem.path);
		UploadAsyncTask task = new UploadAsyncTask(callBack, getActivity(), item);
		task.execute();

	}

   public String getCid(String prefix){
	   String str = prefix.replaceAll("(.{2})", "$1:");
	   return str.substring(0, str.length()-1);
   }




	public static List<String> getSubUtil(String soap,String rgex){
		List<String> list = new ArrayList<String>();
		Pattern pattern = Pattern.compile(rgex);// 匹配的模式
		Matcher m = pattern.matcher(soap);
		while(m.find()){
			int i = 1;
			try {
				String s = new String(Base64.decode(m.group(i),Base64.DEFAULT),"UTF-8");
				list.add(s);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	private void openDownloadDialog() {
		uihandler.post(new Runnable() {
			@Override
			public void run() {
				progressDialog = CProgressDialog.show(getActivity(),"",true);
				progressDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface arg0) {
								if (okHttpClient != null) {
									okHttpClient
											.a(getActivity());
									okHttpClient = null;
								}
							}
						});
			}
		});

	}

	/**
	 * 当开始上传，或者下载文件时传递请求信息
	 */
	 C okHttpClient = null;
	public static String replace(String url,String key,String value){
		if(TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) return url;
		String regix = "("+key+"=[^&]*)";
		url = url.replaceAll(regix, key+"="+value);
		return url;
	}



}
