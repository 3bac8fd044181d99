package com.evvalio.byod.portal.modelkit.other;
import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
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
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.util.DiskLruCache;
import com.evvalio.byod.portal.modelkit.common.util.FileUtils;
import com.evvalio.byod.portal.modelkit.common.util.JSApiLocationUtil;
import com.evvalio.byod.portal.modelkit.common.util.StatusBarUtil;
import com.evvalio.byod.portal.modelkit.common.util.WebviewInterfaceCallback;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.UtilDate;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.cn.watermark.WaterMarkDrawable;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.tbruyelle.rxpermissions.a_2;
import com.tbruyelle.rxpermissions.d_2;
import com.zxing.cameraapplication.CameraActivity;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova host screen that loads a web page, wires the toolbar back and close actions, NFC tag
 * writing, pull-to-refresh, a watermark overlay and receivers for office document close and save
 * broadcasts.
 */
public class ActivityCordovaWeb extends CordovaActivity implements CordovaInterface {

	public static String TAG_TITLE = "title";
	public static String APP_ID = "appId";
//	获取title,设置TitleText
	private TextView titleText;
	private TextView closeText;
	public static String OPEN_BROWSER = "browser";
	protected NfcAdapter mNfcAdapter;
	private ProgressBar progressbar;
	private String url;
	private String h5AppId;
	Handler uihandler = new Handler();
	private PendingIntent mPendingIntent;
	private String mText;
	private SystemWebView mWebView;
	private String setId;
	private boolean isAdd = false;

	private Display display;

	Toolbar toolbar;
	private TextView closeRightText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cordova_web);
		StatusBarUtil.setStatusBarMode(this, true, R.color.white);
		display=((WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

//      获取toolbar,设置返回图标颜色;
		toolbar=(Toolbar)findViewById(R.id.toolbar);
		setBackIconColor("#d0d0d0");
		toolbar.setTitle("");
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The toolbar back arrow steps back through web history only while both backWeb
				// and goBack are true and history exists; otherwise it closes the screen.
				if(backWeb&&mWebView.canGoBack()&&goBack)
				{
					// Form pages get AWSFormMainUtil.onUnloadEvent() before leaving so the page
					// can run its unload handling. lastUrl is dereferenced here and is null until
					// the first onPageStarted with a non-empty, non-special URL.
					if(lastUrl.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")||lastUrl.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")||lastUrl.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")||lastUrl.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")||lastUrl.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN"))
					{
						mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
					}

					mWebView.goBack();
					// The close action is shown only when history remains after stepping back.
					if(mWebView.canGoBack())
					{
						changeClose();
					}
				}
				else
				{
					finish();
				}
			}
		});

		closeText=(TextView) findViewById(R.id.close_text);
		closeText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		closeRightText=(TextView) findViewById(R.id.close_right_text);

		// This replaces the listener set just above on the same closeText, so only this one
		// (unload event, then finish) takes effect.
		closeText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(url.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")||url.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")||url.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")||url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN"))
				{
					mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
				}
				finish();
			}
		});

		closeRightText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(url.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")||url.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")||url.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")||url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN"))
				{
					mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
				}
				finish();
			}
		});
		// Both close actions start hidden; changeClose() reveals one once the user has navigated
		// back.
		closeText.setVisibility(View.GONE);
		closeRightText.setVisibility(View.GONE);

		titleText=(TextView) toolbar.findViewById(R.id.common_title);

		//判断是否支持NFC功能
		mNfcAdapter = NfcAdapter.getDefaultAdapter(this);


		//获取并显示titletext
		if(getIntent().hasExtra(TAG_TITLE))
		{
			// titStr keeps the intent title; it stays "" when no title extra is passed.
			titStr=getIntent().getStringExtra(TAG_TITLE);
			titleText.setText(getIntent().getStringExtra(TAG_TITLE));
		}else
		{
			titleText.setText("");
		}

		if(getIntent().hasExtra("nfcId"))
		{
			tranNfcId=getIntent().getStringExtra("nfcId");
		}

		if(getIntent().hasExtra("nfcContent"))
		{
			tranNfcContent=getIntent().getStringExtra("nfcContent");
		}

		if(getIntent().hasExtra(APP_ID))
		{
			h5AppId = getIntent().getStringExtra(APP_ID);
		}else{
			// With no appId extra, the package name serves as the H5 app id.
			h5AppId = getPackageName();
		}
		initView();


		try
		{
			File storeDir = FileUtils.getDiskCacheDir(this.getActivity(), "tempDownload");
			if (!storeDir.exists())
			{
				storeDir.mkdirs();
			}

			// Download cache holds at most 1024*1024*30 = 31,457,280 bytes (30 MB), with one value
			// per entry. If opening fails, mDiskLruCache stays null.
			mDiskLruCache = DiskLruCache.open(storeDir, 0, 1, 1024*1024*30);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		//如果有分享按钮
		if(getIntent().hasExtra(OPEN_BROWSER) && getIntent().getBooleanExtra(OPEN_BROWSER,false)) {
			isMoreShow = true;
		}

		if(isMoreShow){
			toolbar.inflateMenu(R.menu.qr_web_menu);
			toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
			{
				@Override
				public boolean onMenuItemClick(MenuItem item)
				{
					if( item.getItemId() == R.id.action_more)
					{
						showDialog();
					}
					// Returning false leaves the click unconsumed, so other handlers still see it.
					return false;
				}
			});
		}

		closeReceiver = new CloseReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.wps.moffice.broadcast.AfterClosed");
		// Every receiver registered here must be unregistered in onDestroy, or the activity leaks
		// a receiver.
		registerReceiver(closeReceiver, filter);

		saveReceiver = new SaveReceiver();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("cn.wps.moffice.broadcast.AfterSaved");
		registerReceiver(saveReceiver, filter2);

		reReceiver=new ReReceiver();
		IntentFilter reFilter=new IntentFilter();
		reFilter.addAction("com.evvalio.apps.portal.android.re1");
		registerReceiver(reReceiver,reFilter);
//		刷新控件
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reloading lastUrl reloads the last page that began loading rather than the
				// intent URL; a null lastUrl would fail here.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						mWebView.loadUrl(lastUrl);
					}
				});
			}
		});

//		判断网页是否已滚动到顶部
		refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
			@Override
			public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
//				网页未滚动到顶部时返回true，此时不触发下拉刷新；
				return mWebView.getScrollY()>0;
			}
		});

//		默认关闭下拉刷新
		refreshLayout.setEnabled(false);
	}

    SwipeRefreshLayout refreshLayout;

	private JSONObject photoJson = null;

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		getMenuInflater().inflate(R.menu.qr_web_menu,menu);
		menu.findItem(R.id.action_more);

		return super.onCreateOptionsMenu(menu);
	}
	private String tranNfcId;
	private String tranNfcContent;
	private String nfcWriteCallback;
	DiskLruCache mDiskLruCache = null;
	private String titStr = "";

	ReReceiver reReceiver = null;

	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		//处理NFC标签的Intent，把待写入的内容写入标签

		if (mText == null||mText.equals(""))
		{
			return;
		}

		final Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		// getParcelableExtra returns null for an intent with no tag extra, and tag.getId() would
		// then throw.
		final String str = bytesToHexString(tag.getId());

		// The tag's id must match the expected setId; on a mismatch nothing is written and an
		// error is reported with the actual id and the pending text.
		if (!getCid(str).equals(setId))
		{
			uihandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// A native callback takes priority; without one, the result goes to the named
					// JS function as quoted string arguments.
					if (nfcIfWriteCallback != null)
					{
						com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
						json.put("result", "error");
						json.put("id", getCid(str));
						json.put("content", mText);
						nfcIfWriteCallback.onResult(json.toJSONString());
					}
					else
					{
						mWebView.loadUrl(
								"javascript:" + nfcWriteCallback + "('error'," + JSONObject.quote(getCid(str)) + "," + JSONObject.quote(mText) + ")");
					}
					showNFCErrorDialog(ActivityCordovaWeb.this, getApplicationContext().getString(R.string.nfc_id_unsame));
				}
			});
			return;
		}

		// The pending text is written as a single-record NDEF message; only a failed write is
		// reported here.
		NdefRecord ndefRecord = createTextRecord(mText);
		NdefMessage ndefMessage = new NdefMessage(new NdefRecord[] { ndefRecord });
		boolean ifWrite = writeTag(ndefMessage, tag, getCid(str));
		if (!ifWrite)
		{
			if (nfcIfWriteCallback != null)
			{
				com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
				json.put("result", "error");
				json.put("id", getCid(str));
				json.put("content", mText);
				nfcIfWriteCallback.onResult(json.toJSONString());
			}
			else
			{
				mWebView.loadUrl("javascript:" + this.nfcWriteCallback + "('error'," + JSONObject.quote(getCid(str)) + "," + JSONObject.quote(mText)
						+ ")");
			}

		}
	}

	boolean backWeb = true;

	boolean goBack =true;

	private String cookieStr = "";

	@Override
	public Object onMessage(String id, Object data) {
		// data is cast to String, so a non-String payload for "spinner" would throw
		// ClassCastException.
		if ("spinner".equals(id) && ((String) data).equals("stop"))
		{
			closeProcess();
		}
		else if ("onPageStarted".equals(id))
		{
			// 在此显示进度条
			progressbar.setVisibility(View.VISIBLE);

			String newUrl = (String) data;

			if (!newUrl.equals(""))
			{
				// This sentinel URL closes the page: it stops loading, drops history and finishes
				// the screen.
				if (newUrl.equalsIgnoreCase("http://closeFormPage/"))
				{
					closeProcess();
					mWebView.clearHistory();
					appView.stopLoading();
					finish();

				}
				else if (newUrl.indexOf("http://sessiontimeout") > -1)
				{
					// 重新登录
					closeProcess();

					appView.stopLoading();

					// Re-login happens only when the page that timed out belongs to the portal
					// domain.
					if (lastUrl != null && lastUrl.startsWith(PortalEnv.getInstance().getDomain(
							MyApplication.getInstance().getApplicationContext()) ))
					{
						reLogin(mWebView);
					}

				}
				else
				{
					// Only ordinary URLs are recorded in lastUrl; sentinel URLs never replace it.
					lastUrl = newUrl;			// 判断颜色
					setUrlPortalColor(lastUrl);

				}
			}
		}
		else if ("onPageFinished".equals(id))
		{
			mWebView.setVisibility(View.VISIBLE);
			CookieManager manager=CookieManager.getInstance();
			manager.setAcceptCookie(true);
			// Cookies are read for the intent URL, not the page that just finished.
			cookieStr=manager.getCookie(url);

			closeProcess();
			// isClear makes a one-shot history wipe after the next finished load.
			if (isClear)
			{
				mWebView.clearHistory();
				isClear = false;
			}
		}
		else if ("onReceivedError".equals(id))
		{
			closeProcess();
			showErrorlay(true);
		}
		else if ("onReceivedSslError".equals(id))
		{
			closeProcess();
			showErrorlay(true);
		}
		else if ("onReceivedHttpError".equals(id))
		{
			closeProcess();
			showErrorlay(true);
		}
		return null;
	}

	private String lastUrl = null;

	@Override
	protected void onStart() {
		//添加水印
		if(!isAdd&&!TextUtils.isEmpty(PreferenceHelper.gettWatermark(MyApplication.getInstance()))
				&&PortalEnv.getInstance().getUser()!=null)
		{
			String wart =  PreferenceHelper.gettWatermark(MyApplication.getInstance());
			ArrayList<String> marks = new ArrayList<>();
			// Templates without "@" yield no marks, so no overlay is added. Each "@" segment goes
			// through getMarkText, and empty results are skipped.
			if(wart.contains("@")) {
				String[] split = wart.split("@");
				boolean hasIRS = wart.contains("@uid") && wart.contains("@username");
				for (int i = 0; i < split.length; i++) {
					String markText = getMarkText(split[i], hasIRS);
					if(!TextUtils.isEmpty(markText)){
						marks.add(markText);
					}
				}
			}
//			自己和平台都设置水印
			PortalEnv.getInstance().setMarks(marks);
			PlatformInfo.getInstance().setMarks(marks);
			// The shared lists keep the raw marks. This display copy swaps the last "currenttime_"
			// entry for the current time, e.g. a list with one time mark shows the time at which
			// onStart ran.
			ArrayList<String> Marks = new ArrayList<>();
			Marks.addAll(marks);
			int pos=-1;
			for(int i=0;i<Marks.size();i++){
				if(Marks.get(i).startsWith("currenttime_")){
					pos=i;
				}
			}
			if(pos>=0){
				Marks.set(pos, UtilDate.getTimeStr(System.currentTimeMillis()));
			}
			if(marks.size()>0){
				ViewGroup rootView = getRootView(this);
				View v = LayoutInflater.from(this).inflate(R.layout.layout_watermark, null);
				View waterMark = v.findViewById(R.id.water_mark);
				final WaterMarkDrawable waterMarkDrawable = new WaterMarkDrawable(Marks, getResources().getColor(R.color.text_gray1),
						40, getResources().getColor(R.color.transparent));
				// setBackground exists from API 16; older devices use the deprecated
				// setBackgroundDrawable.
				if(Build.VERSION.SDK_INT>=16) {
					waterMark.setBackground(waterMarkDrawable);
				}else{
					waterMark.setBackgroundDrawable(waterMarkDrawable);
				}
				rootView.addView(v);
				isAdd=true;
			}
		}
		super.onStart();
		mNfcAdapter=NfcAdapter.getDefaultAdapter(this);
		// Tags are dispatched back to this activity through onNewIntent, while foreground dispatch
		// is active between onResume and onPause.
		mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,ActivityCordovaWeb.class),
				0);
	}

	public void openCamera() {
		d_2.a(this)
				.b(Manifest.permission.CAMERA)
				.a((l.b.b_2<a_2>) permission -> {
					// If the camera permission is granted, the camera opens with the limits taken
					// from photoJson. If it is denied and no rationale flag is set, a dialog leads
					// to the app settings page.
					if (permission.b) {
						Intent intent=new Intent(this, CameraActivity.class);
						intent.putExtra("TAKE", true);
						intent.putExtra("CROP", false);
						intent.putExtra("TIMEMARKER", timeWaterFlag);
						intent.putExtra("isSaveToAlbum", isSaveToAlbum);
						if(photoJson!=null&&photoJson.has("numLimit")){
							int limit=0;
							try {
								limit=photoJson.getInt("numLimit");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if(limit>0){
								intent.putExtra("LIMIT", limit);
							}
						}
						// "count" is applied after "numLimit", so it wins when both are positive.
						// A value that is zero, negative or unreadable leaves LIMIT unset.
						if(photoJson!=null&&photoJson.has("count")){
							int limit=0;
							try {
								limit=photoJson.getInt("count");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if(limit>0){
								intent.putExtra("LIMIT", limit);
							}
						}
						//拍照
						startActivityForResult(intent, 5603);
					} else if (!permission.c) {
						new AlertDialog.Builder(this)
								.setTitle(R.string.mis_permission_dialog_title1)
								.setMessage(R.string.mis_permission_camera1)
								.setPositiveButton(R.string.mis_permission_dialog_go1, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										Intent intent = new Intent();
										intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
										Uri uri = Uri.fromParts("package", getPackageName(),
												null);
										intent.setData(uri);
										startActivity(intent);
									}
								})
								.setNegativeButton(R.string.mis_permission_dialog_go_cancel1, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
									}
								})
								.create().show();
					}
				});
	}

	public void openAlbum() {
		Intent intent=new Intent(this, ImageGridActivity.class);
		ArrayList<String> list=new ArrayList<>();
		intent.putExtra("IMAGES", list);
		intent.putExtra("TIMEMARKER", timeWaterFlag);
		if(photoJson!=null&&photoJson.has("numLimit")){
			int limit=0;
			try {
				limit=photoJson.getInt("numLimit");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(limit>0){
				intent.putExtra("LIMIT", limit);
			}
		}
		if(photoJson!=null&&photoJson.has("count")){
			int limit=0;
			try {
				limit=photoJson.getInt("count");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(limit>0){
				intent.putExtra("LIMIT", limit);
			}
		}
		startActivityForResult(intent, 5602);
	}

	String isSaveToAlbum = "1";
	boolean timeWaterFlag = false;
	private boolean isMoreShow = false;
	private boolean isClear = false;
	//	保存
	class SaveReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	SaveReceiver saveReceiver = null;

	//	关闭广播接收者
	class CloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// On an office close without a save, the progress dialog is dismissed.
			if (!isSave)
			{
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}
		}
	}

	CloseReceiver closeReceiver = null;

	@Override
	public void onResume() {
		super.onResume();
		//前台分发NFC标签到当前界面
		if(mNfcAdapter!=null) {
			mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.action_more){
			showDialog();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause(){
		super.onPause();
		//在 activity执行onpause时执行disableForegroundDispatch(this)
		if(mNfcAdapter!=null) {
			mNfcAdapter.disableForegroundDispatch(this);
		}
	}

	WebviewInterfaceCallback nfcIfWriteCallback = null;

	@Override
	public void onDestroy()
	{
//		通知表单页面卸载
		if (url.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")||url.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")||url.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")||url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")||url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN"))
		{
			mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
		}
		unregisterReceiver(closeReceiver);
		unregisterReceiver(saveReceiver);
		unregisterReceiver(reReceiver);
//		清除定位服务
		JSApiLocationUtil.getInstance().destroyLocation();
		super.onDestroy();
	}
}
