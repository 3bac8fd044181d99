package com.evvalio.byod.portal.modelkit.other;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.util.WebSave;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.StringUtil;
import com.lzy.imagepicker.b.b_2;
import java.util.ArrayList;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCordovaOtherWeb extends CordovaActivity  implements CordovaInterface {
	public static String APP_ID = "appId";
	private SystemWebView mWebView;
	Toolbar toolbar;
	private String h5AppId;
	private JSONObject photoJson = null;
	ArrayList<b_2> selItems;
	Handler uihandler=new Handler();
	private CProgressDialog progressDialog;

	private JSONObject editJson = null;
	private String saveFunc; // js方法
	boolean backWeb=true;
	boolean ischooseImageCallback=false;
	boolean isSave = false;

	class CloseReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(!isSave){
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
		}
	}
	class SaveReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	class ReReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String result = intent.getStringExtra("result");
			if(result.equals("ok")){
				String detail = intent.getStringExtra("detail");
				if(editJson != null){
					try {
						String name = "";
						long size = 0;
						JSONObject json = new JSONObject(detail);
						if(json.has("files")){
							JSONObject files = json.getJSONObject("files");
							name = files.getString("name");
							size = (long)files.getLong("size");
						}
						String fileName = editJson.getString("boItemName");
						String boId = editJson.getString("boId");
						String groupValue = editJson.getString("groupValue");
						// 通过执行JS回调，将保存结果回传给web页
						String callbackSave = "javascript:"+ saveFunc +"('"+name+"','"+ size +"','"+ fileName +"','"+ boId +"','"+ groupValue +"','"+
								editJson.getString("fileValue") +"','"+ editJson.getString("repositoryName") +"')";
						mWebView.loadUrl(callbackSave);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				isSave = false;
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}else if(result.equals("saving")){
				isSave = true;
				openDownloadDialog();
			}else if(result.equals("downloadOk")){
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}else if(result.equals("downloadError")){
				Toast.makeText(ActivityCordovaOtherWeb.this, R.string.portal_down_fail, Toast.LENGTH_SHORT).show();
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}else{
				Toast.makeText(ActivityCordovaOtherWeb.this, R.string.upload_error, Toast.LENGTH_SHORT).show();
				isSave = false;
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
		}
	}
	// 提供js调用本地功能
	private class Back {
		@JavascriptInterface
		public void openAppDetail(final String action) {
			uihandler.post(new Runnable() {
				public void run() {
					try {
						Intent intent = null;
						if(action.startsWith("com.evvalio.apps.processcenter.android")){
							String url = action.replaceAll("com.evvalio.apps.processcenter.android://", "com.evvalio.apps.poatal.android.web://");
							intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(url));
						}else{
							intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(action));
						}
						intent.putExtra("domain", PortalEnv.getInstance().getDomain(MyApplication.getInstance()));
						intent.putExtra("token", PortalEnv.getInstance().getSid());
						intent.putExtra("sid", PortalEnv.getInstance().getSid());
						intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MyApplication.getInstance().startActivity(intent);
					} catch (ActivityNotFoundException e) {
						if(!TextUtils.isEmpty(action)){
							if (action.startsWith("com.evvalio.apps.meetingmanager.android")) {
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_meeting, Toast.LENGTH_SHORT).show();
							} else if (action.startsWith("com.evvalio.apps.vote.android")) {
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_vote, Toast.LENGTH_SHORT).show();
							} else if (action.startsWith("networkSchema")) {
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_network, Toast.LENGTH_SHORT).show();
							} else if (action.startsWith("com.evvalio.apps.taskmgt.android.task")) {
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_task, Toast.LENGTH_SHORT).show();
							} else if (action.startsWith("com.evvalio.apps.calendar.android")) {
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_sch, Toast.LENGTH_SHORT).show();
							} else if (action.startsWith("com.evvalio.apps.processcenter.android")) {
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_process, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_other, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			});
		}
		// 作为提供给js的内部类，此处是一个打开url的方法
		@JavascriptInterface
		public void openWebview(String url, boolean goBack) {
			if(TextUtils.isEmpty(url))
				return ;
				if(!url.startsWith("http://")&&!url.startsWith("https://")){
					url = StringUtil.getFullUrl(url);
				}
				WebSave.setWebview(mWebView);
				Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
			try{
				intent.putExtra(APP_ID, h5AppId);
				intent.putExtra("otherUrl", url);
				intent.putExtra("goBack", goBack);
				startActivity(intent);
			}catch (Exception e){
				e.printStackTrace();
			}

		}

		@JavascriptInterface
		public void openWebviewPost(String url, String params, boolean goBack) {
			if(TextUtils.isEmpty(url)||TextUtils.isEmpty(params))
				return ;
			WebSave.setWebview(mWebView);
			Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
			try{
				intent.putExtra(APP_ID, h5AppId);
				intent.putExtra("postUrl", url);
				intent.putExtra("params", params);
				intent.putExtra("goBack", goBack);
				startActivity(intent);
			}catch (Exception e){
				e.printStackTrace();
			}

		}

		@JavascriptInterface
		public void sessionTimeout(){
			reLogin(mWebView);
		}

		@JavascriptInterface
		public void setTitle(final String title){
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					setTitleText(title);
				}
			});
		}
		@JavascriptInterface
		public void setTitleColor(final String backgroundColor, final String titleColor, final String backButtonColor, final String closeButtonColor){
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					setBackgroundToolColor(backgroundColor);
					setTitleTextColor(titleColor);
					setBackIconColor(backButtonColor);
					setColoseTextColor(closeButtonColor);
				}
			});
		}
		@JavascriptInterface
		public void showTitle(){
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					toolbar.setVisibility(View.VISIBLE);
				}
			});

		}
		@JavascriptInterface
		public void setCanGoback(boolean back){
			backWeb=back;
		}
		@JavascriptInterface
		public void uploadPhoto(String photoCallback) {
			ischooseImageCallback = false;
			if (selItems != null) {
				selItems.clear();
			}
			try {
				photoJson = new JSONObject(photoCallback);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showphotoMenu();
				}
			});
		}

		@JavascriptInterface
		public void showMenu(){
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					toolbar.getMenu().clear();
					toolbar.inflateMenu(R.menu.qr_web_menu);
					toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							if(item.getItemId() == R.id.action_more){
								showDialog();
							}

							return false;
						}
					});
				}
			});

		}

	}

	private class Hide{
		@JavascriptInterface
		public void showTrack(){

		}
	}
}
