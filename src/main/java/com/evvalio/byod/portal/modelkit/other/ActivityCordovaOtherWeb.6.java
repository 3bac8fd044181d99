package com.evvalio.byod.portal.modelkit.other;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.util.FileStreamType;
import com.evvalio.byod.portal.modelkit.common.util.ToastUtil;
import com.evvalio.byod.portal.modelkit.common.util.WebSave;
import com.evvalio.byod.portal.modelkit.setting.PhotoViewActivity;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.SystemUtils;
import com.evvalio.modules.choosepersonmodule.ui.widget.DialogSheetMenu;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class ActivityCordovaOtherWeb extends CordovaActivity implements CordovaInterface {

	public static String APP_ID = "appId";
	public static String OPEN_BROWSER = "browser";

	Handler uihandler = new Handler();

	private String linkUrl;
	private SystemWebView mWebView;
	private RelativeLayout errorLay;
	// 关闭键
	private TextView closeText;
	// title text
	private TextView  titleText;
	private Display display;
	private Dialog dialogMenu;

	SwipeRefreshLayout refreshLayout;
	private String h5AppId;
	private final String[] imgTypes = { ".jpg", ".gif", ".tif", ".tiff", ".bmp", ".jpeg2000", ".psd", ".png", ".svg",
			".pcx", ".dxf", ".wmf", ".emf", ".eps", ".tga", ".jpeg" };

	private String lastUrl = null;

	boolean goBack  =  true;

	boolean backWeb = true;
	
	Toolbar toolbar;

	DialogSheetMenu menu_2;


	public void setColoseTextColor(String color) {
		if(closeText!=null && color!=null){
			if(!color.startsWith("#")){
				color = "#"+color;
			}
			closeText.setTextColor(Color.parseColor(color));
		}
	}

	public void setOrientationScreen(String orientation) {
		if (!TextUtils.isEmpty(orientation)) {
			if (orientation.equals("portrait")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (orientation.equals("landscape")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
	}
	
	public void setTitleText(String title){
		if(titleText!=null){
			titleText.setText(title);
		}
	}
	
	public void setTitleTextColor(String color){
		if(titleText!=null && color!=null){
			if(!color.startsWith("#")){
				color = "#"+color;
			}
			titleText.setTextColor(Color.parseColor(color));
		}
	}

	public void setUrlPortalColor(String url) {
		if (url.toLowerCase().startsWith("https://") || url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("file://")) {
			final Uri uri = Uri.parse(url);
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					if (uri.getQueryParameterNames().contains("portal_nav_bgcolor")) {
						final String color = uri.getQueryParameter("portal_nav_bgcolor");
						setBackgroundToolColor(color);
					}
					if (uri.getQueryParameterNames().contains("portal_title_color")) {
						final String color = uri.getQueryParameter("portal_title_color");
						setTitleTextColor(color);
					}
					if (uri.getQueryParameterNames().contains("portal_close_color")) {
						final String color = uri.getQueryParameter("portal_close_color");
						setColoseTextColor(color);
					}
					if (uri.getQueryParameterNames().contains("portal_back_color")) {
						final String color = uri.getQueryParameter("portal_back_color");
						setBackIconColor(color);
					}
					if (uri.getQueryParameterNames().contains("portal_orientation")) {
						String orientation = uri.getQueryParameter("portal_orientation");
						setOrientationScreen(orientation);
					}
					if (uri.getQueryParameterNames().contains("showmenu")) {
						boolean showMenu =uri.getBooleanQueryParameter("showmenu", false);
						showMenu(showMenu);
					}
					if (uri.getQueryParameterNames().contains("canGoback")) {
						goBack =uri.getBooleanQueryParameter("canGoback", true);
						backWeb = goBack;
					}
				}
			});
		}
	}



	public void showDialog() {
		if (dialogMenu == null) {
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_dialog_web, null);// 得到加载view
			LinearLayout copyLink = (LinearLayout) view.findViewById(R.id.copy_link);
			LinearLayout refreshLink = (LinearLayout) view.findViewById(R.id.refresh_link);
			LinearLayout openBrowserLink = (LinearLayout) view.findViewById(R.id.open_browser);
			// listener
			copyLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					SystemUtils.copyClipText(getApplicationContext(), linkUrl);
					ToastUtil.showToast(getApplicationContext(), getApplicationContext().getString(R.string.copy_link_success));
				}
			});
			refreshLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					mWebView.reload();
				}
			});
			openBrowserLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri uri = Uri.parse(linkUrl);
						intent.setData(uri);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			view.setMinimumWidth(display.getWidth());
			dialogMenu = new Dialog(this, R.style.custom_dialog);
			dialogMenu.setContentView(view);// 设置布局
			Window window = dialogMenu.getWindow();
			window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.x = 0;// 新位置X坐标
			lp.y = 0;// 新位置Y坐标
			window.setAttributes(lp);
		}
		dialogMenu.show();
	}

	public void showErrorlay(boolean show) {
		if (show) {
			mWebView.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.GONE);
			errorLay.setVisibility(View.VISIBLE);
		} else {
			mWebView.setVisibility(View.GONE);
			errorLay.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
		}
	}

	public void showErrorlayOther(boolean show) {
		if (show) {
			if (errorLay.getVisibility() == View.GONE) {
               refreshLayout.setVisibility(View.GONE);
				errorLay.setVisibility(View.VISIBLE);
			}
		} else {
			if (errorLay.getVisibility() == View.VISIBLE) {
               errorLay.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void showMenu(boolean show){
		if (show) {
			toolbar.getMenu().clear();
			toolbar.inflateMenu(R.menu.qr_web_menu);
			toolbar.setOnMenuItemClickListener(new Toolbar.
					OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if (item.getItemId() == R.id.action_more) {
						showDialog();
					}
					return false;
				}
			});
		}else{
			toolbar.getMenu().clear();
		}
	}

	public void showphotoMenu(){
        menu_2 = new DialogSheetMenu(getActivity());
        menu_2.builder().setCancelable(true).setCanceledOnTouchOutside(true);
        menu_2.addSheetItem(getString(R.string.app_photo_take), null,
                new DialogSheetMenu.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        openCamera();
                    }
                });
        menu_2.addSheetItem(getString(R.string.app_photo_pics), null,
                new DialogSheetMenu.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        openAlbum();
                    }
                });
        menu_2.show();
    }
	
	private class WebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			closeProcess();
			if ((url.contains("/df?") && url.contains("mobileAttachment=true")) || url.contains("com.evvalio.apps.poi.converter.DOWN_HTML") || url.contains("downfile.wf?")) {
				boolean isImg = false;
				String imgUrl = "";
				if (url.contains("/df?") && url.contains("fileName")) {
					// /df?str=&mt=save&fileName=
					Uri uri = Uri.parse(url);
					String fileName = uri.getQueryParameter("fileName");
					for (int i = 0; i < imgTypes.length; i++) {
						if (fileName.endsWith(imgTypes[i])) {
							mWebView.stopLoading();
							closeProcess();
							WebSave.setWebview(mWebView);
							imgUrl = url;
							isImg = true;
							final Intent selectIntent = new Intent();
							selectIntent.setData(Uri.parse(imgUrl));
							selectIntent.setClass(getActivity(), PhotoViewActivity.class);
							startActivity(selectIntent);
							return;
						}
					}
					if (!isImg) {
						closeProcess();
						downloadCacheFile(url, fileName);
					}
					return;
				} else if (url.contains("downfile.wf?") && url.contains("mobileattachment=true")) {
					Uri uri = Uri.parse(url);
					String fileName = uri.getQueryParameter("filename");
					if (fileName.contains(".")) {
						for (int i = 0; i < imgTypes.length; i++) {
							if (fileName.substring(fileName.lastIndexOf("."), fileName.length()).equalsIgnoreCase(imgTypes[i])) {
								mWebView.stopLoading();
								closeProcess();
								imgUrl = url;
								isImg = true;
								final Intent selectIntent = new Intent();
								selectIntent.setData(Uri.parse(imgUrl));
								selectIntent.setClass(getActivity(), PhotoViewActivity.class);
								startActivity(selectIntent);
								return;
							}
						}
					}
					if (!isImg) {
						closeProcess();
						downloadCacheFile(url, fileName);
					}
					return;
				}
			}
			// other downloads are named from the header, the url or the mime type
			if (TextUtils.isEmpty(contentDisposition)) {
				String fileName = url.substring(url.lastIndexOf("/") + 1);
				String type = "";
				if (fileName.lastIndexOf(".") > 0) {
					type = fileName.substring(fileName.lastIndexOf(".") + 1);
				}
				if (!TextUtils.isEmpty(type)) {
					downloadCacheFileByCookie(url, fileName);
				} else {
					fileName = MD5.MD5_32(Uri.encode(url)) + "." + FileStreamType.getStreamType(mimetype);
					downloadCacheFileByCookie(url, fileName);
				}
			} else {
				// "attachment; filename=\"abc.mdp\""
				if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.contains("filename=")) {
					contentDisposition = contentDisposition.split(";")[1].split("filename=")[1];
					if (!TextUtils.isEmpty(contentDisposition)) {
						if (contentDisposition.startsWith("\"") && contentDisposition.endsWith("\"")) {
							contentDisposition = contentDisposition.substring(1, contentDisposition.length() - 1);
						}
						contentDisposition = Uri.decode(contentDisposition);
					}
				}
				downloadCacheFileByCookie(url, contentDisposition);
			}

		}
	}

	public class SSLAcceptingCordovaWebViewClient extends SystemWebViewClient {

		public SSLAcceptingCordovaWebViewClient(SystemWebViewEngine parentEngine) {
			super(parentEngine);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.FROYO)
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.toLowerCase().startsWith("http://openurlinnewwebview")) {
				WebSave.setWebview(mWebView);
				Intent _i = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
				try {
					Uri uri = Uri.parse(url);
					_i.putExtra(ActivityCordovaOtherWeb.APP_ID, h5AppId);
					_i.putExtra("url", uri.getQueryParameter("url"));
					_i.putExtra(ActivityWeb.OPEN_BROWSER, true);
					startActivity(_i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else {
				if (url.toLowerCase().startsWith("http://sessiontimeout")) {
					closeProcess();
					appView.stopLoading();
					if (lastUrl != null && lastUrl.startsWith(PortalEnv.getInstance().getDomain(MyApplication.getInstance().getApplicationContext()))) {
						reLogin(mWebView);
					}
					return true;
				} else if (url.equalsIgnoreCase("http://closeFormPage/")) {
					closeProcess();
					mWebView.clearHistory();
					appView.stopLoading();
					setResult(11);
					finish();
					return true;
				} else {
					if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return true;
					}
				}
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	public boolean hasPermission(String permission) {
		return false;
	}

	@Override
	public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {

	}

	@Override
	public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {

	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {

	}

	@Override
	public Activity getActivity() {
		return this;
	}

}
