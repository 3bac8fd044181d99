package com.evvalio.byod.portal.modelkit.other;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.http.HttpCallBack;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.util.DiskLruCache;
import com.evvalio.byod.portal.modelkit.common.util.FileUtils;
import com.evvalio.byod.portal.modelkit.common.util.JSApiLocationUtil;
import com.evvalio.byod.portal.modelkit.common.util.StatusBarUtil;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.UtilDate;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.cn.watermark.WaterMarkDrawable;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.tbruyelle.rxpermissions.d_2;
import com.zxing.cameraapplication.CameraActivity;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCordovaOtherWeb extends CordovaActivity implements CordovaInterface{

	public static String APP_ID="appId";
	private ProgressBar progressbar;
	private String h5AppId;
	public static String TAG_TITLE="title";
	public static String OPEN_BROWSER="browser";
	private TextView titleText;
	private String url;
	private JSONObject photoJson=null;
	DiskLruCache mDiskLruCache=null;
	/**
	 * 上一次访问的url，用于判断session超时时，重新登录调用
	 */
	private String lastUrl=null;
	private boolean isMoreShow=false;
	private boolean isClear=false;
	boolean goBack=true;
	private boolean isAdd=false;
	CloseReceiver closeReceiver=null;
	boolean backWeb=true;
	SaveReceiver saveReceiver=null;//当前页面保存文件后的广播接收
	ReReceiver reReceiver=null;//当前页面重新登陆后的通知
	String isSaveToAlbum="1";//是否保存到系统相册
	boolean timeWaterFlag=false;//是否添加时间水印
	private TextView closeText,closeRightText;
	Toolbar toolbar;
	private SystemWebView mWebView;
	SwipeRefreshLayout refreshLayout;

	private Display display;
	private String cookieStr="";

	class SaveReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	class CloseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isSave&&progressDialog!=null&&progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cordova_web);

		StatusBarUtil.setStatusBarMode(this,true, R.color.white);
		WindowManager wm = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		toolbar=(Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_back1);
		toolbar.setContentInsetStartWithNavigation(0);
		toolbar.setTitle("");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Goes back in the WebView only while all three flags allow it and history exists;
				// otherwise the activity finishes.
				if(backWeb&&mWebView.canGoBack()&&goBack){
					// Form and process-start pages get the unload hook run before leaving so the
					// page can handle its own exit; lastUrl is checked here because the current
					// page may differ from the launch url.
					if (lastUrl.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")
							||lastUrl.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")
							||lastUrl.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")
							||lastUrl.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")
							||lastUrl.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")) {
						mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
					}
					mWebView.goBack();
					// After stepping back, the close button is offered while further history
					// remains.
					if (mWebView.canGoBack()) {
						changeClose();
					}
				}else {
					// Here the launch url is checked, since the activity itself is closing.
					if (url.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")
							||url.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")
							||url.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")
							||url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")) {
						mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
					}
					finish();
				}
			}
		});

		closeText=(TextView)findViewById(R.id.close_text);
		closeRightText=(TextView)findViewById(R.id.close_right_text);
		closeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (url.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")
						||url.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")
						||url.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")
						||url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")) {
					mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
				}
				finish();
			}
		});
		closeRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (url.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")
						||url.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")
						||url.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")
						||url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")) {
					mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
				}
				finish();
			}
		});
		closeText.setVisibility(View.GONE);
		closeRightText.setVisibility(View.GONE);
		titleText=(TextView)toolbar.findViewById(R.id.common_title);
		if (getIntent().hasExtra(TAG_TITLE)) {
			titleText.setText(getIntent().getStringExtra(TAG_TITLE));
		}else {
			titleText.setText("");
		}
		// Without an appId extra, the package name serves as the H5 app id.
		if (getIntent().hasExtra(APP_ID)) {
			h5AppId=getIntent().getStringExtra(APP_ID);
		}else {
			h5AppId=getPackageName();
		}
		initView();

		try {
			File cacheDir = FileUtils.getDiskCacheDir(getActivity(), "tempDownload");
			if( !cacheDir.exists()){ cacheDir.mkdirs(); //自动创建目录
			}
			// Cache under tempDownload, capped at 30 MB (30 * 1024 * 1024 = 31,457,280 bytes); on
			// IOException mDiskLruCache stays null.
			mDiskLruCache = DiskLruCache.open(cacheDir,0,1,30 * 1024 * 1024);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (getIntent().hasExtra(OPEN_BROWSER)) {
			if (getIntent().getBooleanExtra(OPEN_BROWSER, false)) {
				isMoreShow=true;
			}
		}

		// The more menu appears only when the browser extra is true.
		if (isMoreShow) {
			toolbar.inflateMenu(R.menu.qr_web_menu);
			toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem arg0) {
					int itemId = arg0.getItemId();
					if (itemId == R.id.action_more) {
						showDialog();
					}
					return false;
				}
			});
		}
		// All three receivers registered here are unregistered in onDestroy; adding one here needs
		// a matching unregister there.
		closeReceiver=new CloseReceiver();
		IntentFilter iFilter=new IntentFilter();//实例化过滤器并设置要过滤的广播
		iFilter.addAction("cn.wps.moffice.broadcast.AfterClosed");
		registerReceiver(closeReceiver, iFilter);//注册监听函数

		saveReceiver=new SaveReceiver();
		IntentFilter saveFilter=new IntentFilter();//实例化过滤器并设置要过滤的广播
		saveFilter.addAction("cn.wps.moffice.broadcast.AfterSaved");
		registerReceiver(saveReceiver, saveFilter);//注册监听函数
		reReceiver=new ReReceiver();
		IntentFilter reIntentFilter=new IntentFilter();//实例化过滤器并设置要过滤的广播
		reIntentFilter.addAction("com.evvalio.apps.portal.android.re");
		registerReceiver(reReceiver, reIntentFilter);//注册监听函数
         refreshLayout= (SwipeRefreshLayout) findViewById(R.id.refresh);
         refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
           @Override
              public void onRefresh() {
                  // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
                     new Handler().post(new Runnable() {
                       @Override
                              public void run() {
                         // Pull-to-refresh reloads the last ordinary page, not the launch url.
                         mWebView.loadUrl(lastUrl);
                            }
                    });
              }
         });
         //原生下啦刷新控件可以实现该接口
         refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
           @Override
          public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                //返回false，将强制触发刷新
               if(mWebView.getScrollY()>0){
                   return true;
                }else{
                    return false;
                }
          }
         });//执行后就会关联到自己的刷新控件，

         // Pull-to-refresh is off by default and needs enabling elsewhere to take effect.
         refreshLayout.setEnabled(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.qr_web_menu, menu);
		MenuItem menuItem=menu.findItem(R.id.action_more);
		if (isMoreShow) {
			menuItem.setEnabled(true);
			menuItem.setVisible(true);
		}else {
			menuItem.setEnabled(false);
			menuItem.setVisible(false);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy() {
		// The unload hook runs before the receivers go and before the WebView is torn down in
		// super.onDestroy.
		if (url.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")||url.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")
				||url.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")||url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")||url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")) {
			mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
		}
		
		unregisterReceiver(closeReceiver);//程序退出时取消注册
		unregisterReceiver(saveReceiver);
		unregisterReceiver(reReceiver);
		//清除定位信息
		JSApiLocationUtil.getInstance().destroyLocation();
		super.onDestroy();
	}


	@Override
	public Object onMessage(String id, Object data) {
		// The cast assumes spinner messages carry a String payload.
		if ("spinner".equals(id) && ((String) data).equals("stop")) {
			closeProcess();
		} else  if ("onPageStarted".equals(id)){
			progressbar.setVisibility(View.VISIBLE);
			String newUrl = (String) data;
			// An empty URL string is ignored, leaving lastUrl as it was.
			if(!newUrl.equals(""))
			{
				// The close marker URL ends the activity instead of loading; history is cleared
				// first so the marker never becomes a back entry.
				if(newUrl.equalsIgnoreCase("http://closeFormPage/"))
				{
					closeProcess();
					mWebView.clearHistory();
					appView.stopLoading();
					finish();
				}
				else if(newUrl.indexOf("http://sessiontimeout") > -1)
				{
					closeProcess();
					appView.stopLoading();
					//如果是应用服务域名先进行重新登陆，然后调用重新加载URL来实现重置SESSION信息
					if (lastUrl!=null&&lastUrl.startsWith(PortalEnv.getInstance().getDomain(MyApplication.getInstance().getApplicationContext()))) {
						reLogin(mWebView);
					}

				}
				else
				{
					// Only ordinary pages update lastUrl, so the marker URLs are never reloaded by
					// pull-to-refresh or re-login.
					lastUrl = newUrl;
					setUrlPortalColor(newUrl);
				}
			}
		}else  if ("onPageFinished".equals(id)) {
			mWebView.setVisibility(View.VISIBLE);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// Cookies are read for the launch url, not the page that just finished.
			cookieStr = cookieManager.getCookie(url);
			closeProcess();
			if (isClear) {
				mWebView.clearHistory();
				isClear=false;
			}
		}else if ("onReceivedError".equals(id)) {
			closeProcess();
			showErrorlay(true);
		}else if ("onReceivedSslError".equals(id)) {
			closeProcess();
			showErrorlay(true);
		}else if ("onReceivedHttpError".equals(id)) {
			closeProcess();
			showErrorlay(true);
		}
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.action_more) {
			showDialog();
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onStart() {
		// isAdd makes the watermark layer get added once; later onStart calls skip it.
		if (!isAdd) {
			if (!TextUtils.isEmpty(PreferenceHelper.gettWatermark(MyApplication.getInstance()))) {
				if (PortalEnv.getInstance().getUser()!=null) {
				String waterMark=PreferenceHelper.gettWatermark(MyApplication.getInstance());
				ArrayList<String> marks = new ArrayList<>();
				boolean isNeedUserInfo=false;
				// Watermark items are split on "@"; a setting without "@" yields no marks and no
				// layer.
				if (waterMark.contains("@")) {
					String[] all = waterMark.split("@");
					if (all.length>0) {
						// User info is needed only when both the uid and username tokens are
						// present.
						if (waterMark.contains("@uid")&&waterMark.contains("@username")) {
							isNeedUserInfo=true;
						}
						for (int i = 0; i < all.length; i++) {
							String markString = getMarkText(all[i],isNeedUserInfo);
							if (!TextUtils.isEmpty(markString)) {
								marks.add(markString);
							}
						}
					}
				}
				// Shared holders get the raw marks, and only the drawn copy carries the resolved
				// time.
				PortalEnv.getInstance().setMarks(marks);
				PlatformInfo.getInstance().setMarks(marks);
				//将时间水印项替换为当前时间
				ArrayList<String> tickMarks = new ArrayList<>();
				tickMarks.addAll(marks);
				int currentposition=-1;
				// Only the last item starting with "currenttime_" is replaced by the current time;
				// earlier ones stay as they are.
				for (int i = 0; i < tickMarks.size(); i++) {
					if (tickMarks.get(i).startsWith("currenttime_")) {
						currentposition=i;
					}
				}
				if (currentposition>=0) {
					tickMarks.set(currentposition, UtilDate.getTimeStr(System.currentTimeMillis()));
				}
				if (marks.size()>0) {
					ViewGroup rootView = getRootView(this);
					LayoutInflater inflater=LayoutInflater.from(this);
					View addView = inflater.inflate(R.layout.layout_watermark, null);
					if (android.os.Build.VERSION.SDK_INT >= 16) {
						addView.findViewById(R.id.water_mark).setBackground(new WaterMarkDrawable(tickMarks, getResources().getColor(R.color.text_gray1), 40, getResources().getColor(R.color.transparent)));
					}else {
						addView.findViewById(R.id.water_mark).setBackgroundDrawable(new WaterMarkDrawable(tickMarks, getResources().getColor(R.color.text_gray1), 40, getResources().getColor(R.color.transparent)));
					}
					rootView.addView(addView);
					isAdd=true;
				}
				}
			}
		}
		super.onStart();
	}
	
	public void openAlbum(){
		Intent intent = new Intent(this, ImageGridActivity.class);
		ArrayList<Object> images = new ArrayList<>();
		intent.putExtra("IMAGES",images);
		intent.putExtra("TIMEMARKER",timeWaterFlag);
		// numLimit and count both set LIMIT; when both are positive, count wins because it is
		// written last. A value of zero or less, or one that fails to parse, adds no limit.
		if (photoJson!=null&&photoJson.has("numLimit")) {
			int pick=0;
			try {
				pick=photoJson.getInt("numLimit");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (pick>0) {
				intent.putExtra("LIMIT", pick);
			}
		}
		if (photoJson!=null&&photoJson.has("count")) {
			int pick=0;
			try {
				pick=photoJson.getInt("count");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (pick>0) {
				intent.putExtra("LIMIT", pick);
			}
		}
		// Request code 5602 marks album results and 5603 marks camera results.
		startActivityForResult(intent, 5602);
	}

	public  void openCamera(){
		d_2.a(this).b(new String[]{"android.permission.CAMERA"}).a(permission -> {
				if (permission.b) {
					Intent intent =new Intent(this, CameraActivity.class);
					intent.putExtra("TAKE", true);
					intent.putExtra("CROP", false);
					intent.putExtra("TIMEMARKER",timeWaterFlag);
					intent.putExtra("isSaveToAlbum", isSaveToAlbum);
					if (photoJson!=null&&photoJson.has("numLimit")) {
						int pick=0;
						try {
							pick=photoJson.getInt("numLimit");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (pick>0) {
							intent.putExtra("LIMIT", pick);
						}
					}
					if (photoJson!=null&&photoJson.has("count")) {
						int pick=0;
						try {
							pick=photoJson.getInt("count");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (pick>0) {
							intent.putExtra("LIMIT", pick);
						}
					}
					startActivityForResult(intent, 5603);
				} else if (!permission.c) {
					new AlertDialog.Builder(this)
							.setTitle(R.string.mis_permission_dialog_title1)
							.setMessage(R.string.mis_permission_camera1)
							.setPositiveButton(R.string.mis_permission_dialog_go1, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									intent.setData(Uri.parse("package:" + getPackageName()));
									startActivityForResult(intent, 0);
								}
							})
							.setNegativeButton(R.string.mis_permission_dialog_go_cancel1, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							}).create()
							.show();
				}
		});
	}

	public void reLogin(final WebView view){
		HttpCallBack callBack=new HttpCallBack() {
			@Override
			public void onSuccess(com.alibaba.fastjson.JSONObject data) {
				// Push tags are the user's department ids, role ids and the md5uid from the
				// response; the set drops duplicates shared between them.
				Set<String> setUid=new HashSet<String>();
				User user = PortalEnv.getInstance().getUser();
				setUid.addAll(user.getDepartmentIds());
				setUid.addAll(user.getRoleIds());
				setUid.add(data.getString("md5uid"));
				PreferenceHelper.setJpushUser(getApplicationContext(), setUid);

				// Takes everything after the first "?" as the query; if lastUrl has no "?",
				// indexOf returns -1 and the whole URL is used, so no sid pair is found and
				// nothing is reloaded.
				String s = lastUrl.substring(lastUrl.indexOf("?")+1, lastUrl.length());
				String[] split = s.split("&");
				String sid = null;
				String paramsKey = null;
				for (String string : split) {
					if (string.contains("sid=")) {
						sid = string;
					} else if (string.contains("params=")) {
						paramsKey = string;
					}
				}
				String newSid = PortalEnv.getInstance().getSid();
				String lastSid = "sid=" + newSid;

				// The sid is also carried inside the params JSON; it is only overwritten when that
				// JSON already has a sid key, and a params value that fails to parse leaves the
				// URL unchanged.
				if (paramsKey != null) {
					try {
						String paramsJson = paramsKey.replace("params=", "");
						JSONObject obj = new JSONObject(paramsJson);
						if (obj.has("sid")) {
							obj.put("sid", newSid);
						}
						lastUrl = lastUrl.replace(paramsKey, "params="+obj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The reload happens only when a sid pair was in the query; without one, the
				// re-login still refreshes the push tags but the page stays stopped.
				if (!TextUtils.isEmpty(sid)) {
					lastUrl = lastUrl.replace(sid, lastSid);
					// Set before loading so onPageFinished clears the history, keeping back
					// navigation off the pages that still hold the expired sid.
					isClear=true;
					syncCookies();
					view.loadUrl(lastUrl);
				}

			}
		};
		// The stored password is decrypted with a key derived from the MD5 of the device id, so it
		// has to be the same device value it was encrypted with.
		RequestHelper.reLogin(this, PreferenceHelper.getDomain(this), PreferenceHelper.getUID(this), Crypto.decrypt(this, MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()),PreferenceHelper.getPasswordEncrypt(this)),
				PortalEnv.getInstance().getDevice(), callBack);
	}

	/**
	 * 设置回退按钮颜色
	 * @param color
	 */
	public void setBackIconColor(String color){
		if (toolbar!=null&&color!=null) {
			String colorFinal=color;
			// A missing "#" is prefixed, so "ff0000" becomes "#ff0000" before parsing.
			if (!colorFinal.startsWith("#")) {
				colorFinal="#"+colorFinal;
			}
			try {
				VectorDrawableCompat vdc=VectorDrawableCompat.create(getResources(),R.drawable.ic_vector_back3,null);
				vdc.setColorFilter(Color.parseColor(colorFinal), PorterDuff.Mode.SRC_ATOP);
				toolbar.setNavigationIcon(vdc);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 设置头部背景颜色
	 * @param color
	 */
	public void setBackgroundToolColor(String color){
		if (toolbar!=null&&color!=null) {
			String colorFinal=color;
			if (!colorFinal.startsWith("#")) {
				colorFinal="#"+colorFinal;
			}
			// Unlike the back icon, a color that fails to parse throws here.
			toolbar.setBackgroundColor(Color.parseColor(colorFinal));
			// Status bar coloring needs API 21 or higher; older versions change only the toolbar.
			if (Build.VERSION.SDK_INT >= 21) {  // 5.0以上,改变顶部statusBar的颜色
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor(colorFinal));
			}
		}
	}
}
