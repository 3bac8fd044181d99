package com.evvalio.byod.portal.modelkit.other;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.Toast;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.util.FileUriUtil;
import com.evvalio.byod.portal.modelkit.common.util.FileUtils;
import com.evvalio.byod.portal.modelkit.common.util.WebviewInterfaceCallback;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;
import com.evvalio.byod.portal.util.UtilDate;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.alibaba.fastjson.JSONArray;
import com.baidu.aip.fl.utils.FaceUtils;
import com.baidu.aip.fl.utils.ImageSaveUtil;
import com.lzy.imagepicker.b.b_2;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCordovaOtherWeb extends CordovaActivity implements CordovaInterface {
	private final static int REQUEST_FACE = 1000;
	private String facePath;
	private Bitmap mHeadBmp;
	private SystemWebView mWebView;
	ArrayList<b_2> selItems;
	String mCameraFilePath = "";
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");

	private JSONObject photoJson = null;

	// Resolves a mark placeholder to the matching value of the current user
	public String getMarkText(String mark,boolean isPhotoMark){

		if(mark.contains("uid")){
			if(isPhotoMark) return PortalEnv.getInstance().getUser().getUid()+" "+PortalEnv.getInstance().getUser().getUserName();
			return PortalEnv.getInstance().getUser().getUid();
		}else if(mark.contains("username")){
			if(isPhotoMark) return "";
			return PortalEnv.getInstance().getUser().getUserName();
		}else if(mark.contains("company")){
			return PortalEnv.getInstance().getUser().getCompany();
		}else if(mark.contains("department")){
			return PortalEnv.getInstance().getUser().getDepartment();
		}else if(mark.contains("logintime")){
			if(PortalEnv.getInstance().getLoginTime()>0){
				return UtilDate.getTimeStr(PortalEnv.getInstance().getLoginTime());
			}else{
				return "";
			}
		}else if(mark.contains("currenttime")){
			String date=UtilDate.getTimeStr(System.currentTimeMillis());
			return ("currenttime_"+date);
		}else
			return mark;
	}
	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	@Override
	protected CordovaWebView makeWebView() {
		mWebView = (SystemWebView) findViewById(R.id.webview);
		mWebView.setVisibility(View.VISIBLE);

		mWebView.setDownloadListener(new WebViewDownLoadListener());

		SystemWebViewEngine webViewEngine = new SystemWebViewEngine(mWebView);

		CustomWebChromeClient webclient=new CustomWebChromeClient(webViewEngine);

		mWebView.setWebChromeClient(webclient);

		mWebView.setDownloadListener(new WebViewDownLoadListener());

		mWebView.addJavascriptInterface(new Hide(),"androidForm");
		mWebView.addJavascriptInterface(new Back(), "webview");

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true); //添加缩放机能
		settings.setSupportZoom(true);
		settings.setDisplayZoomControls(false);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);


		File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "EvvaLio" + File.separator + "webview");
		if (!dir.exists()){dir.mkdirs();}
		mWebView.getSettings().setDatabasePath(dir.getAbsolutePath());
		mWebView.getSettings().setAppCachePath(dir.getAbsolutePath());

		String webViewUA=mWebView.getSettings().getUserAgentString();
		mWebView.getSettings().setUserAgentString(webViewUA+"; awsMobilePortal /"+ StringUtil.getVersion());
		mWebView.setWebViewClient(new SSLAcceptingCordovaWebViewClient(webViewEngine));

		return new CordovaWebViewImpl(webViewEngine);
	}

	@Override
	protected CordovaWebViewEngine makeWebViewEngine() {
		return super.makeWebViewEngine();
	}



	WebviewInterfaceCallback faceVerWebviewCallback=null;

	WebviewInterfaceCallback successCallback=null;



	private class Hide {
		@JavascriptInterface
		public void showTrack() {
		}
	}


	ValueCallback<Uri[]> mUploadMessagesAboveL;

	ValueCallback<Uri> mUploadMessage;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == 10001) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (mUploadMessagesAboveL == null) {
					return;
				}
			} else {
				if (mUploadMessage == null) {
					return;
				}
			}

			Uri uri = null;
			if (intent != null && resultCode == RESULT_OK) {
				uri = intent.getData();
			}

			if (uri == null && intent == null && resultCode == RESULT_OK) {

				File cameraFile = new File(mCameraFilePath);
				if (cameraFile.exists()) {

					uri = Uri.fromFile(cameraFile);
					Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);//扫描文件通知系统媒体刷新文件夹信息
					this.sendBroadcast(mediaIntent);
				}
			} else if (uri == null) {
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					mUploadMessagesAboveL.onReceiveValue(null);
					mUploadMessagesAboveL = null;
				} else {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
				return;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				File imageFile = FileUriUtil.getFileFromUri(uri, this.getApplicationContext());
				uri = Uri.fromFile(imageFile);

			
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					mUploadMessagesAboveL.onReceiveValue(new Uri[]{uri});
					mUploadMessagesAboveL = null;
				} else {
					mUploadMessage.onReceiveValue(uri);
					mUploadMessage = null;
				}
			} else {
				String filePath = FileUtils.getPath(this, uri);
				if (TextUtils.isEmpty(filePath)) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						mUploadMessagesAboveL.onReceiveValue(null);
						mUploadMessagesAboveL = null;
					} else {
						mUploadMessage.onReceiveValue(null);
						mUploadMessage = null;
					}
					return;
				}
				Uri other = Uri.fromFile(new File(filePath));

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					mUploadMessagesAboveL.onReceiveValue(new Uri[]{other});
					mUploadMessagesAboveL = null;
				} else {
					mUploadMessage.onReceiveValue(other);
					mUploadMessage = null;
				}
			}

		} else if (resultCode == 1004 && requestCode == 5602 && intent != null) {
			ArrayList<b_2> photos = (ArrayList<b_2>) intent.getSerializableExtra("extra_result_items");
			selItems = new ArrayList<>();


			boolean iftimelimit=photoJson.has("timeLimit");
			if(iftimelimit){
				String tl="";
				double timeLimit=0;
				try {
					tl=photoJson.getString("timeLimit");
					try {
						if(tl!=null&&tl.trim().length()>0) {
							timeLimit = Double.valueOf(tl);
						}
					}catch (Exception eL){
						eL.printStackTrace();
					}
					for(b_2 item:photos){
						try {
							if(timeLimit>0){
								ExifInterface oldExif=null;

								oldExif=new ExifInterface(item.path);

								String dateTime=oldExif.getAttribute(ExifInterface.TAG_DATETIME);
								if(dateTime==null||dateTime.trim().length()<=0) {
									Toast.makeText(this, getApplicationContext().getString(R.string.app_photo_tips_none), Toast.LENGTH_SHORT).show();
									continue;
								}
								Date date = dateFormat.parse(dateTime);
								long dcz=System.currentTimeMillis()-date.getTime();
								if(dcz>(double)3600*timeLimit*1000){
									Toast.makeText(this, getApplicationContext().getString(R.string.app_photo_tips_limit)+tl+getApplicationContext().getString(R.string.app_photo_tips_limittime), Toast.LENGTH_SHORT).show();
									continue;
								}
							}
							selItems.add(item);
							uploadImage(item);
						} catch (JSONException e) {
							e.printStackTrace();
						}catch (IOException e) {
							e.printStackTrace();
						}catch (ParseException e) {
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				for (b_2 item : photos) {
					selItems.add(item);
					try {
						uploadImage(item);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			
		}else if (requestCode == 5601 && resultCode == 1004) {
			ArrayList<b_2> photos = (ArrayList<b_2>) intent.getSerializableExtra("extra_result_items");
			for (b_2 item : photos) {
				try {
					uploadImage(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else if(requestCode == 5603 && resultCode == 1004){
			ArrayList<String> path = intent.getStringArrayListExtra("extra_result_items");

			ArrayList<b_2> items=new ArrayList<>();
			for (String forPath : path) {
				File file=new File(forPath);
				if(file.exists()&&file.canRead()){
					b_2 item=new b_2();
					item.name=file.getName();
					item.path=forPath;
					item.size=file.length();
					item.isCamera=true;
					items.add(item);
				}
			}
			selItems = new ArrayList<>();
			selItems.addAll(items);
			for (b_2 item : items) {
				try {
					uploadImage(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (requestCode == REQUEST_FACE && resultCode == RESULT_OK) {
			facePath = ImageSaveUtil.loadCameraBitmapPath(ActivityCordovaOtherWeb.this, "head_tmp.jpg");
			if (mHeadBmp != null) {
				mHeadBmp.recycle();
			}
			mHeadBmp = ImageSaveUtil.loadBitmapFromPath(ActivityCordovaOtherWeb.this, facePath);

			FaceUtils.faceUid=PreferenceHelper.getUID(getApplicationContext());
			reg(FaceUtils.faceUid,facePath);
		}
		if (requestCode == 117&&resultCode==RESULT_OK) {//人脸验证成功
				com.alibaba.fastjson.JSONObject json=new com.alibaba.fastjson.JSONObject();
				json.put("result","ok");

				faceVerWebviewCallback.onResult(json.toJSONString());

		}
		if (requestCode == 117&&resultCode==0) {//人脸验证失败
			com.alibaba.fastjson.JSONObject json=new com.alibaba.fastjson.JSONObject();
			json.put("result","error");
			json.put("content","人脸验证失败");

			faceVerWebviewCallback.onResult(json.toJSONString());
		}
    	if(requestCode==1024&&resultCode==1024){
    		com.alibaba.fastjson.JSONObject json=new com.alibaba.fastjson.JSONObject();
			json.put("result","ok");
			json.put("text",intent.getStringExtra("result"));

			if(successCallback!=null) {
				successCallback.onResult(json.toJSONString());
			}
		}
		if(requestCode==1026&&resultCode==RESULT_OK&&intent!=null&&intent.hasExtra("beans")){
			ArrayList<ContactBean> beans=intent.getParcelableArrayListExtra("beans");
			JSONArray users=new JSONArray();
			if(beans!=null&&!beans.isEmpty()){
				for (ContactBean bean : beans) {
					com.alibaba.fastjson.JSONObject json=new com.alibaba.fastjson.JSONObject();
					if(TextUtils.isEmpty(bean.getUserName())){
						json.put("name","");
					}else{
						json.put("name",bean.getUserName());
					}
					if(TextUtils.isEmpty(bean.getUserPhoto())){
						json.put("avatar","");
					}else{
						json.put("avatar",com.evvalio.modules.choosepersonmodule.util.StringUtil.imageUrlFormat(bean));
					}
					json.put("userid",bean.getUserId());
					users.add(json);
				}
			}

			com.alibaba.fastjson.JSONObject json=new com.alibaba.fastjson.JSONObject();
			json.put("result","ok");
			json.put("selectedCount",users.size());
			json.put("users",users.toJSONString());

			if(successCallback!=null) {
				successCallback.onResult(json.toJSONString());
			}
		}
		if(requestCode==1030&&resultCode==RESULT_OK&&intent!=null&&intent.hasExtra("result")){

			if(successCallback!=null) {
				successCallback.onResult(intent.getStringExtra("result"));
			}
		}
		if(requestCode==1031&&resultCode==RESULT_OK&&intent!=null&&intent.hasExtra("result")){

			if(successCallback!=null) {
				successCallback.onResult(intent.getStringExtra("result"));
			}
		}
	}

}
