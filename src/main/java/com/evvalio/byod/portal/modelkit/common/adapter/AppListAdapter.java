/*
 * Binds each AppItem to a row of the item_app layout, showing icon, background image, version,
 * size and a collapsible description, and picks the install button's label, colour and click
 * action. The button state comes from, in order, a live Downloader from DownloadManager, an
 * installed record in LocalAppManager, a partial-download entry cached in the "downLoadInfo"
 * SharedPreferences, or a device package check. ViewClickListener both handles button clicks
 * (start, pause, resume, install, or add an HTML5 app) and observes its Downloader, passing state
 * and progress through a Handler that repaints the row. The view tags R.id.downloader and
 * R.id.download_observer record which observer is attached to a row view, so getView can detach it
 * before a recycled view is reused.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.util.LogUtil;
import com.evvalio.byod.portal.modelkit.common.util.PortalImageLoader;
import com.evvalio.byod.portal.modelkit.common.util.SimpleImageLoaderListener;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.download.DownloadManager;
import com.evvalio.byod.portal.modellib.download.Downloader;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.modellib.model.MessageModel;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.StringUtil;
import com.evvalio.byod.portal.util.UriUtils;
import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row adapter whose rows also serve as download controls; each bind re-attaches the row to any
 * active download.
 */
public class AppListAdapter extends ArrayAdapter<AppItem> {
	private final String TAG = AppListAdapter.class.getSimpleName();
	/**
	 * Keyed by downloader id, so one ViewClickListener stays attached to a download across
	 * rebinds; getView moves it to whichever row view currently shows that app.
	 */
	HashMap<String, ViewClickListener> listenerMap = new HashMap<String, ViewClickListener>();
	/**
	 * store the showAll status of the app description
	 */
	SparseBooleanArray expaned = new SparseBooleanArray();
	/**
	 * app id and version pairs whose upgrade message was already stored by this adapter
	 */
	HashSet<String> upgradeNotified = new HashSet<String>();

	/**
	 * Passing lblAppName lets ArrayAdapter inflate item_app and fill that label with the item's
	 * toString; getView then overwrites the label with the app name.
	 */
	public AppListAdapter(Context context) {
		super(context, R.layout.item_app, R.id.lblAppName);
	}

	/**
	 * Whether the text needs more than MAX_LINES lines at the view's current width.
	 */
	private boolean isTextHeightOverView(TextView tv, String content) {
		TextPaint tp = tv.getPaint();
		int textWidth = tv.getMeasuredWidth() - tv.getPaddingLeft()
				- tv.getPaddingRight();
		// Padding wider than the measured width gives a negative width, which a StaticLayout
		// cannot be built with, so the text is reported as fitting; e.g. measured 20 with padding
		// 16+16 gives -12 and returns false.
		if (textWidth < 0) {
			return false;
		}
		StaticLayout mStaticLayout = new StaticLayout(content, tp, textWidth,
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		int lines = mStaticLayout.getLineCount();
		if (lines > MAX_LINES) {
			return true;
		}
		return false;
	}

	/**
	 * Needs the description's Layout to exist, so callers run it only once the TextView has been
	 * laid out. Overflow is detected from the ellipsis count on the last visible line, which
	 * relies on the text being ellipsized. Expanded positions show every line and hide the arrow.
	 * Collapsed text that ellipsizes is capped at 2 lines with the arrow shown.
	 */
	private void ensureExpandView(final ViewHolder vh) {
		Layout layout = vh.lblDescription.getLayout();
		boolean isExpand = expaned.get(vh.position, false);
		int lines = layout.getLineCount();
		boolean isOverView = layout.getEllipsisCount(lines - 1) > 0;
		if (isExpand) {
			// 100 lines stands for "show all".
			vh.lblDescription.setMaxLines(100);
			vh.descriptionMore.setVisibility(View.GONE);
		} else {
			if (isOverView) {
				vh.lblDescription.setMaxLines(2);
				vh.descriptionMore.setVisibility(View.VISIBLE);
			} else {
				vh.descriptionMore.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Used both as the collapsed line count on phones and as the fixed line count on tablets.
	 */
	static final int MAX_LINES = 2;
	/**
	 * Shared by every row's "more" arrow; the holder is found on the row root two levels above the
	 * arrow, so the layout nesting must stay that way. The position is stored in expaned so later
	 * binds of that position stay expanded.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			View contentView = (View) v.getParent().getParent();
			ViewHolder vh = (ViewHolder) contentView.getTag();
			expaned.put(vh.position, true);
			vh.descriptionMore.setVisibility(View.GONE);
			vh.lblDescription.setMaxLines(100);
		}
	};

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Start time for the bind-duration log at the end of getView.
		long startTime = System.currentTimeMillis();
		// The super call inflates a new row or reuses convertView and sets the toString text; the
		// holder and download tags survive on a reused view.
		convertView = super.getView(position, convertView, parent);
		ViewHolder vh = (ViewHolder) convertView.getTag();
		// A recycled view may still be observed by the downloader of the app it showed before;
		// without detaching, that download's progress would repaint this unrelated row. Clearing
		// both tags stops the next recycle from detaching again.
		Downloader previousDownloader = (Downloader) convertView.getTag(R.id.downloader);
		if (previousDownloader != null) {
			previousDownloader.deleteObserver((Observer) convertView
					.getTag(R.id.download_observer));
			convertView.setTag(R.id.download_observer, null);
			convertView.setTag(R.id.downloader, null);
		}
		// Lookups run once per inflated view; reused views take the holder from the tag.
		if (vh == null) {

			vh = new ViewHolder();

			vh.imgApp = (ImageView) convertView.findViewById(R.id.imgApp);
			vh.lblAppName = (TextView) convertView.findViewById(R.id.lblAppName);
			vh.lblVersion = (TextView) convertView.findViewById(R.id.lblVersion);
			vh.lblSizeKey = (TextView) convertView.findViewById(R.id.lblSizeKey);
			vh.lblSize = (TextView) convertView.findViewById(R.id.lblSize);
			vh.lblDescription = (TextView) convertView
					.findViewById(R.id.lblDescription);
			vh.btnInstall = (TextView) convertView.findViewById(R.id.btnInstall);
			vh.lblProgressText = (TextView) convertView.findViewById(R.id.download_text);
			vh.lblProgressBar = (ProgressBar) convertView.findViewById(R.id.progress);
			vh.descriptionMore = (ImageView) convertView
					.findViewById(R.id.Description_more);
			vh.descriptionMore.setOnClickListener(clickListener);
			vh.bg = (ImageView) convertView.findViewById(R.id.img_bg);
			convertView.setTag(vh);
		}
		// Read back by the arrow listener and by ensureExpandView to find this row's entry in
		// expaned.
		vh.position = position;// keep the position, later use.
		final AppItem appItem = getItem(position);
		PortalImageLoader.getInstance().displayImage(
				this.getContext(),
				appItem.getIconUrl(),
				vh.imgApp);
		vh.lblAppName.setText(appItem.getName());
		vh.lblVersion.setText(appItem.getVersion());
		// A size of 0 hides both the key and the value instead of showing an empty size.
		if (appItem.getSize() == 0) {
			vh.lblSizeKey.setVisibility(View.GONE);
			vh.lblSize.setText(StringUtil.longToSize(appItem.getSize()));
			vh.lblSize.setVisibility(View.GONE);
		}
		else {
			vh.lblSizeKey.setVisibility(View.VISIBLE);
			vh.lblSize.setText(StringUtil.longToSize(appItem.getSize()));
			vh.lblSize.setVisibility(View.VISIBLE);
		}
		// Html.fromHtml treats a raw newline as plain whitespace, so each newline becomes a break
		// tag to keep the description's line breaks.
		vh.lblDescription
				.setText(Html.fromHtml(appItem.getDescription().replace("\n", "<br />")));

		// A bitmap already in the image loader's memory cache is set at once. Otherwise the
		// default background shows while the image loads asynchronously, and nothing loads for an
		// empty URL.
		Bitmap bt = ImageLoader.getInstance().getMemoryCache()
				.get(MyApplication.getInstance().toImageLoaderKey(appItem.getImageUrl()));
		if (bt == null) {
			vh.bg.setImageResource(R.drawable.app_bg_defualt);
			if (!TextUtils.isEmpty(appItem.getImageUrl())) {
				vh.bg.setTag(appItem.getImageUrl());
				ImageLoader.getInstance().displayImage(
						appItem.getImageUrl(),
						vh.bg,
						SimpleImageLoaderListener.getInstance());
			}
		}
		else {
			vh.bg.setImageBitmap(bt);
		}

		// 对于pad的特殊处理:
		if (PortalEnv.getInstance().getDevice().isTable()) {
			// On tablets the description always shows MAX_LINES lines and the expand arrow is
			// never offered.
			vh.descriptionMore.setVisibility(View.GONE);
			vh.lblDescription.setLines(MAX_LINES);
		} else {
			// A reused TextView already has a Layout, so the expand state can be applied at once.
			// A freshly inflated one returns null from getLayout until its first layout pass.
			if (vh.lblDescription.getLayout() != null) {
				ensureExpandView(vh);
			} else {// first load;
				vh.lblDescription.setMaxLines(MAX_LINES);
				final TextView textAbstract = vh.lblDescription;
				vh.descriptionMore.setVisibility(View.GONE);
				ViewTreeObserver vto = vh.lblDescription.getViewTreeObserver();
				// Runs once: it removes itself on first call. It reads the holder from the row tag
				// at that moment, so if the row was rebound before layout, it uses the current
				// position.
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						// the holder is attached to the row view two levels up.
						ViewHolder vh = (ViewHolder) ((View) textAbstract
								.getParent().getParent()).getTag();
						textAbstract.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
						ensureExpandView(vh);
					}
				});
			}

		}

		// The branches below give priority to an existing downloader, then an installed record,
		// then a cached partial download, then the package check.
		Downloader downloader = DownloadManager.getInstance().getDownload(
				appItem.getAppId());
		AppItem installed = LocalAppManager.getInstance().getAppById(
				appItem.getAppId());
		// The progress bar's container replaces the size container for any downloader whose state
		// is not 2.
		if (downloader != null && downloader.getState() != 2) {
			((View) vh.lblProgressBar.getParent()).setVisibility(View.VISIBLE);
			((View) vh.lblSize.getParent()).setVisibility(View.GONE);
		}
		else {
			((View) vh.lblProgressBar.getParent()).setVisibility(View.GONE);
			((View) vh.lblSize.getParent()).setVisibility(View.VISIBLE);
		}
		// White is the default text colour; only the state-0 branch overrides it.
		vh.btnInstall.setTextColor(MyApplication.getInstance()
				.getResources()
				.getColor(R.color.white));
		// Labels follow the downloader state. In onClick, state 0 pauses, state 1 resumes and
		// state 2 launches the package installer.
		if (downloader != null) {
			if (downloader.getState() == 0) {
				vh.btnInstall.setText("暂停");
				vh.btnInstall.setBackgroundResource(R.drawable.bg_drawable_1e9fe3_transfer);
				vh.btnInstall.setTextColor(MyApplication.getInstance()
						.getResources()
						.getColor(R.color.downloading_color));
				vh.lblProgressBar.setProgress((int) (downloader.getProgress()));
				vh.lblProgressText.setText(downloader.getProgress() + "%");
			}
			else if (downloader.getState() == 1) {
				vh.btnInstall.setText("继续下载");
				vh.btnInstall.setBackgroundResource(R.drawable.bg_round_corner_green);
				vh.lblProgressBar.setProgress((int) (downloader.getProgress()));
				vh.lblProgressText.setText((int) (downloader.getProgress())
						+ "%");
			}
			else if (downloader.getState() == 2) {
				vh.btnInstall.setText("安装");
				vh.btnInstall.setBackgroundResource(R.drawable.bg_round_corner_green);
			}
			// The existing listener for this download is moved to this row, or a new one is made.
			// Observable.addObserver ignores an observer already registered, so repeated binds do
			// not stack listeners. The tags let the next recycle detach it.
			ViewClickListener listener = listenerMap.get(downloader.getId());
			if (listener == null) {
				listener = new ViewClickListener(appItem, convertView);
				listenerMap.put(downloader.getId(), listener);
			}
			else {
				listener.setView(convertView, appItem);
			}
			downloader.addObserver(listener);
			convertView.setTag(R.id.downloader, downloader);
			convertView.setTag(R.id.download_observer, listener);
			vh.btnInstall.setOnClickListener(listener);
		}
		else if (installed != null) {
			// Matching versions need no action, so the button gets no click listener; a different
			// version offers an upgrade through the normal download click path.
			if (installed.getVersion().equals(appItem.getVersion())) {
				vh.btnInstall.setText("已安装");
				vh.btnInstall.setBackgroundResource(R.drawable.bg_round_corner_gray);
				vh.btnInstall.setOnClickListener(null);
			} else {
				vh.btnInstall.setText("升级");
				vh.btnInstall.setTextColor(MyApplication.getInstance()
						.getResources()
						.getColor(R.color.white));
				vh.btnInstall.setBackgroundResource(R.drawable.bg_round_corner_yellow);
				vh.btnInstall.setOnClickListener(new ViewClickListener(appItem, convertView));
				
				// Runs on every bind of a row whose installed version differs; the message is
				// stored only once per app id and version for this adapter.
				MessageModel model = new MessageModel();
				model.setId(UUID.randomUUID().toString());
				model.setMsgTitle(appItem.getName());
				model.setAppItem(appItem);
				model.setAppId(appItem.getAppId());
				// Message content is a JSON object holding the app's name, version and download
				// URL.
				JSONObject o = new JSONObject();
				try {
					o.put("appName", appItem.getName());
					o.put("appVersion", appItem.getVersion());
					o.put("appDownloadUrl", appItem.getDownloadUrl());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				model.setMsgContent(o.toString());
				model.setMsgStatus(2);
				model.setMsgType(2);
				model.setMsgTime(new Date());
				// HashSet.add returns false for a key already present, so "42:1.3" is stored once
				// per adapter instance even though every bind of the row builds a model. A new
				// adapter starts with an empty set.
				if (upgradeNotified.add(appItem.getAppId() + ":" + appItem.getVersion())) {
					MessageDao.getInstance(getContext()).insertMessage(model);
				}
			}
		}else {
			// Without a downloader or installed record, a JSON entry under the app id in
			// "downLoadInfo" holds downloadSize and total from an earlier partial download.
			SharedPreferences prefernce = getContext().getSharedPreferences("downLoadInfo", Context.MODE_PRIVATE);
			String  cache = prefernce.getString(appItem.getAppId(), null);
			if (cache != null) {
				try {
					com.alibaba.fastjson.JSONObject json = JSON.parseObject(cache);
					// downloadSize is a float, so the division is not integer division. For
					// example, 2500000 of 10000000 gives 0.25 * 100 = 25, shown as 25%.
					float downloadSize = json.getLong("downloadSize");
					int totalSize = json.getIntValue("total");
					int persent = (int)(downloadSize / totalSize * 100);
					((View) vh.lblProgressBar.getParent()).setVisibility(View.VISIBLE);
					((View) vh.lblSize.getParent()).setVisibility(View.GONE);
					vh.btnInstall.setText("继续下载");
					vh.btnInstall.setTextColor(MyApplication.getInstance()
							.getResources()
							.getColor(R.color.white));
					vh.btnInstall.setBackgroundResource(R.drawable.bg_round_corner_green);
					vh.btnInstall.setOnClickListener(new ViewClickListener(appItem, convertView));
					vh.lblProgressBar.setProgress(persent);
					vh.lblProgressText.setText(persent + "%");
				} catch (com.alibaba.fastjson.JSONException e) {
	    			// Unparseable cache entries are deleted, so the next bind of this app goes to
	    			// the install/installed branch.
	    			prefernce.edit().remove(appItem.getAppId()).commit();
				}
			}else {
				// SSO apps always offer install; other apps show installed only when PackageUtil
				// finds them on the device.
				if (appItem.isSso() || !PackageUtil.appInstalled(getContext(), appItem)) {
					vh.btnInstall.setText("安装");
					vh.btnInstall.setTextColor(MyApplication.getInstance()
							.getResources()
							.getColor(R.color.white));
					vh.btnInstall.setBackgroundResource(R.drawable.bg_round_corner_green);
					vh.btnInstall.setOnClickListener(new ViewClickListener(appItem, convertView));
				}
				else {
					vh.btnInstall.setText("已安装");
					vh.btnInstall.setBackgroundResource(R.drawable.bg_round_corner_gray);
					vh.btnInstall.setOnClickListener(null);
				}
			}
		}
		// Logs how long this bind took, in milliseconds.
		LogUtil.d(TAG,"getView->position->" + position + ":"
				+ (System.currentTimeMillis() - startTime));
		return convertView;
	}

	/**
	 * Caches the row's child views on the row root's tag so rebinds skip findViewById.
	 */
	private static class ViewHolder {
		public ImageView imgApp;
		public TextView lblAppName;
		public TextView lblVersion;
		public TextView lblSizeKey;
		public TextView lblSize;
		public TextView lblDescription;
		public ProgressBar lblProgressBar;
		public TextView lblProgressText;
		public TextView btnInstall;
		/** adapter position of the row this holder currently shows. */
		public int position;
		public ImageView bg;

		public ImageView descriptionMore;
	}

	/**
	 * Serves as both the install button's click handler and the Observer of the app's Downloader.
	 * It holds the row view and holder it was last bound to, and setView can replace them when the
	 * row is recycled.
	 */
	public class ViewClickListener implements View.OnClickListener, Observer {
		private AppItem appItem;
		private View view;
		private ViewHolder viewHolder;

		public ViewClickListener(AppItem appItem, View view) {
			this.appItem = appItem;
			this.view = view;
			this.viewHolder = (ViewHolder) view.getTag();
		}

		@Override
		public void onClick(View v) {
			// HTML5 apps are not downloaded. The first click records them in LocalAppManager as
			// installed and rebinds all rows; later clicks do nothing.
			if (appItem.isHtml5()) {
				if (!LocalAppManager.getInstance().containsApp(appItem)) {
					LocalAppManager.getInstance().addAppItem(appItem);
					appItem.setInstalled(true);
					AppListAdapter.this.notifyDataSetChanged();
				}
				return;
			}
			Downloader downloader = DownloadManager.getInstance().getDownload(
					appItem.getAppId());
			// State 2 is the default here; the pause and install branches below overwrite it with
			// 3 and 4, and the handler's case 100 checks for 4.
			appItem.setState(2);
			if (downloader != null) {
				// The row and button stay disabled until the handler receives what == 100, the
				// only place that re-enables them.
				if (downloader.getState() == 0) {
					view.setEnabled(false);
					viewHolder.btnInstall.setClickable(false);
					viewHolder.btnInstall.setText("正在暂停");
					viewHolder.btnInstall.setBackgroundResource(R.drawable.bg_round_corner_gray);
					appItem.setState(3);
					downloader.pause();
				}
				else if (downloader.getState() == 1) {
					view.setEnabled(false);
					viewHolder.btnInstall.setText("正在开始");
					viewHolder.btnInstall.setClickable(false);
					downloader.addObserver(this);
					view.setTag(R.id.downloader, downloader);
					view.setTag(R.id.download_observer, this);
					// 更新标识为下载状态
					if (!LocalAppManager.getInstance().containsApp(appItem)) {
						LocalAppManager.getInstance().addAppItem(appItem);
					} else {
						LocalAppManager.getInstance().updateAppItem(appItem);
					}
					appItem.setState(2);
					downloader.resume();
				}
				else if (downloader.getState() == 2) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					File file = new File(DownloadManager.getDefaultDownloadFolder(getContext()) + appItem.getAppId() + ".apk");
					Uri uri = UriUtils.getFileUri(MyApplication.getInstance(), file);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					// On API 24 and later the receiving installer is granted read access to the
					// Uri.
					if (Build.VERSION.SDK_INT >= 24) {
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}
					appItem.setState(4);
					view.getContext().startActivity(intent);
				}
			} else {
				// A null from verifyURL makes the click do nothing.
				URL url = DownloadManager.verifyURL(appItem.getDownloadUrl());
				if (null != url) {
					SharedPreferences prefernce = getContext().getSharedPreferences("downLoadInfo", Context.MODE_PRIVATE);
					String  cache = prefernce.getString(appItem.getAppId(), null);
					// A cached downloadSize is passed to createDownload so the download can
					// continue from that offset. A parse failure leaves downloader null and falls
					// through to a new download from 0.
					if (cache != null) {
						try {
							com.alibaba.fastjson.JSONObject json = JSON.parseObject(cache);
							long downloadSize = json.getLong("downloadSize");
							downloader = DownloadManager.getInstance().createDownload(getContext(),
									appItem.getAppId(), url, DownloadManager.getDefaultDownloadFolder(getContext()), 
									DownloadManager.getFileName(appItem.getAppId()), downloadSize, appItem);
						} catch (com.alibaba.fastjson.JSONException e) {
						}
					}
					if (downloader == null) {
						downloader = DownloadManager.getInstance().createDownload(getContext(),
								appItem.getAppId(), url, DownloadManager.getDefaultDownloadFolder(getContext()), 
								DownloadManager.getFileName(appItem.getAppId()), 0, appItem);
					}
					downloader.setFileSize((int) appItem.getSize());
					downloader.download();
					// If the app is already recorded locally as installed, it is flagged for
					// upgrade with the new version before its state becomes 2.
					if (!LocalAppManager.getInstance().containsApp(appItem)) {
						LocalAppManager.getInstance().addAppItem(appItem);
					} else {
						AppItem item = LocalAppManager.getInstance().getAppById(appItem.getAppId());
						//设置为已安装状态 标示用户需要升级操作.
						if (item.isInstalled()) {
							item.setUpgrade(true);
							item.setNewVersion(appItem.getVersion());
						}
						item.setState(2);
					}
					// Attaches this listener and tags the row so getView can detach it when the
					// view is recycled.
					downloader.addObserver(this);
					view.setTag(R.id.downloader, downloader);
					view.setTag(R.id.download_observer, this);
				}
			}
		}

		/**
		 * getView calls this only after finding a downloader for the app, so the lookup is
		 * non-null there. It only observes when the downloader is in state 0.
		 */
		public void setView(View view, AppItem appItem) {
			this.view = view;
			this.appItem = appItem;
			this.viewHolder = (ViewHolder) view.getTag();
			Downloader downloader = DownloadManager.getInstance().getDownload(
					appItem.getAppId());
			if (downloader.getState() == 0) {
				downloader.addObserver(this);
				this.view.setTag(R.id.downloader, downloader);
				this.view.setTag(R.id.download_observer, this);
			}
		}

		@Override
		public void update(Observable observable, Object data) {
			// Updates are dropped while the bound row view is detached or not visible.
			if (view == null || !view.isShown()) {
				return;
			}
			Downloader downloader = (Downloader) observable;
			int state = downloader.getState();
			
			// The Handler was built with the no-arg constructor on the thread that created this
			// listener, the thread running getView and onClick. Notifications from any thread are
			// therefore handled there before touching views.
			Message msg = handler.obtainMessage();

			// The state becomes the message code and the progress, truncated to an int, becomes
			// arg1.
			msg.what = state;
			msg.arg1 = (int) downloader.getProgress();
			handler.sendMessage(msg);
		}

		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {

				// Message codes are the downloader states forwarded by update. Cases 0 and 1 show
				// progress, 3 and 4 return to the size row, and any unlisted code shows the
				// completed label and marks the app state 4.
				switch (msg.what) {
				case 1:
					viewHolder.btnInstall.setText(viewHolder.btnInstall.getContext().getString(R.string.do_pause));
					viewHolder.btnInstall
							.setTextColor(MyApplication.getInstance()
									.getResources()
									.getColor(R.color.white));
					viewHolder.btnInstall
							.setBackgroundResource(R.drawable.bg_round_corner_gray);
					viewHolder.btnInstall.setOnClickListener(ViewClickListener.this);
					((View) viewHolder.lblProgressBar.getParent())
							.setVisibility(View.VISIBLE);
					((View) viewHolder.lblSize.getParent()).setVisibility(View.GONE);
					// 下载进度
					viewHolder.lblProgressBar.setProgress(msg.arg1);
					viewHolder.lblProgressText.setText(msg.arg1 + "%");
					break;

				case 0:
					viewHolder.btnInstall.setText(viewHolder.btnInstall.getContext().getString(R.string.do_pause1));
					viewHolder.btnInstall
							.setTextColor(MyApplication.getInstance()
									.getResources()
									.getColor(R.color.downloading_color));
					viewHolder.btnInstall
							.setBackgroundResource(R.drawable.bg_drawable_1e9fe3_transfer);
					viewHolder.btnInstall.setOnClickListener(ViewClickListener.this);
					((View) viewHolder.lblProgressBar.getParent())
							.setVisibility(View.VISIBLE);
					((View) viewHolder.lblSize.getParent()).setVisibility(View.GONE);
					viewHolder.lblProgressBar.setProgress(msg.arg1);
					viewHolder.lblProgressText.setText(msg.arg1 + "%");
					break;
				case 4:
					viewHolder.btnInstall.setText(viewHolder.btnInstall.getContext().getString(R.string.try_again));
					viewHolder.btnInstall
							.setTextColor(MyApplication.getInstance()
									.getResources()
									.getColor(R.color.white));
					viewHolder.btnInstall
							.setBackgroundResource(R.drawable.bg_round_corner_green);
					viewHolder.btnInstall.setOnClickListener(ViewClickListener.this);
					((View) viewHolder.lblProgressBar.getParent())
							.setVisibility(View.GONE);
					((View) viewHolder.lblSize.getParent()).setVisibility(View.VISIBLE);
					break;
				case 3:
					viewHolder.btnInstall.setText(viewHolder.btnInstall.getContext().getString(R.string.install));
					viewHolder.btnInstall
							.setBackgroundResource(R.drawable.bg_round_corner_green);
					viewHolder.btnInstall
							.setTextColor(MyApplication.getInstance()
									.getResources()
									.getColor(R.color.white));
					viewHolder.btnInstall.setOnClickListener(ViewClickListener.this);
					((View) viewHolder.lblProgressBar.getParent())
							.setVisibility(View.GONE);
					((View) viewHolder.lblSize.getParent()).setVisibility(View.VISIBLE);
					break;
				case 100:
					// Skipped once an install has been launched (app state 4), so the button is
					// not relabelled. Otherwise this undoes the disabling done by the pause click.
					if (4 != appItem.getState()) {
						view.setEnabled(true);
						viewHolder.btnInstall
								.setBackgroundResource(R.drawable.bg_round_corner_green);
						viewHolder.btnInstall.setClickable(true);
						viewHolder.btnInstall.setText(viewHolder.btnInstall.getContext().getString(R.string.do_continue));
						viewHolder.btnInstall
								.setTextColor(MyApplication.getInstance()
										.getResources()
										.getColor(R.color.white));
					}
					break;
				default:
					viewHolder.btnInstall.setText(viewHolder.btnInstall.getContext().getString(R.string.do_complete));
					viewHolder.btnInstall
							.setBackgroundResource(R.drawable.bg_round_corner_green);
					viewHolder.btnInstall
							.setTextColor(MyApplication.getInstance()
									.getResources()
									.getColor(R.color.white));
					((View) viewHolder.lblProgressBar.getParent())
							.setVisibility(View.GONE);
					((View) viewHolder.lblSize.getParent()).setVisibility(View.VISIBLE);
					// Marks the app so a later what == 100 message does not overwrite this label.
					appItem.setState(4);
					break;
				}
			}
		};

	}

}
