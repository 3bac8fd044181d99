/*
 * Binds one AppItem into a RecyclerView grid cell and wires its taps. bindData sets the corner
 * marks and click routes from the adapter's edit state, then picks a badge from either the item's
 * unread count or the KitInfo maps. It then shows either an icon-font glyph or a Glide-loaded
 * image, and attaches a download observer. Observers live in the adapter's static observerHashMap
 * keyed by app id, so progress keeps flowing to whichever holder shows that app. The badge command
 * is read once in the constructor, so later changes reach only newly created holders.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.adapter.AppCustomRecylerAdapter;
import com.evvalio.byod.portal.modelkit.common.util.GlideSidUrl;
import com.evvalio.byod.portal.modelkit.common.util.KitInfo;
import com.evvalio.byod.portal.modelkit.common.util.PixelUtil;
import com.evvalio.byod.portal.modelkit.work.AppCustomActivity;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.download.DownloadManager;
import com.evvalio.byod.portal.modellib.download.Downloader;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.roundview.RoundTextView;
import com.flyco.tablayout.utils.UnreadMsgUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AppCustomDeskViewholder extends RecyclerView.ViewHolder {

	/**
	 * Outer cell view; it receives the tap listener for every mode and the long-press listener
	 * that opens edit mode.
	 */
	FrameLayout applay;

	ImageView icon;

	ProgressBar progressBar;

	TextView label;

	ImageView iconDelete;

	ImageView iconAdd;

	ImageView iconUpdate;

	ImageView iconDown;

	/**
	 * Badge that shows a number; iconfontRedLay, iconRedLay and iconfontPadRedLay are the dot-only
	 * badges drawn over the phone glyph, the image and the tablet glyph.
	 */
	RoundTextView redLay;

	private TextView iconfontTextview;

	private LinearLayout iconfontLay;

	private LinearLayout iconfontAlllay;

	RoundTextView iconfontRedLay;

	FrameLayout iconAllLay;

	RoundTextView iconRedLay;

	private FrameLayout iconfontFrameAlllay;

	/**
	 * Tablet variant of the glyph frame; only one of this and iconfontFrameAlllay is made visible
	 * when a glyph is shown.
	 */
	private FrameLayout iconfontPadFrameAlllay;
	
	private TextView iconfontPadTextview;

	private LinearLayout iconfontPadLay;

	RoundTextView iconfontPadRedLay;

	private Context context;

	AppCustomRecylerAdapter adapter;

	/**
	 * Stored badge command; when empty, badges come from the item's own unread count, otherwise
	 * from KitInfo's per-app maps.
	 */
	private String badgeStr;

	/**
	 * Looks up every child view once, so the item layout must contain all these ids for bindData
	 * to work. The badge command is cached here rather than read on each bind.
	 */
	public AppCustomDeskViewholder(View itemView, Context context, AppCustomRecylerAdapter adapter) {
		super(itemView);
		applay = (FrameLayout) itemView.findViewById(R.id.app_lay);

		icon = (ImageView) itemView.findViewById(R.id.imgApp);
		progressBar = (ProgressBar) itemView.findViewById(R.id.progressDownloading);
		label = (TextView) itemView.findViewById(R.id.lblAppName);
		iconDelete = (ImageView) itemView.findViewById(R.id.imgDelete);
		iconAdd = (ImageView) itemView.findViewById(R.id.imgAdd);
		iconUpdate = (ImageView) itemView.findViewById(R.id.imgUpdate);
		iconDown = (ImageView) itemView.findViewById(R.id.imgDown);
		redLay = (RoundTextView) itemView.findViewById(R.id.rtv_msg_tip);
		iconfontTextview = (TextView) itemView.findViewById(R.id.iconfont);
		iconfontLay = (LinearLayout) itemView.findViewById(R.id.iconfont_lay);
		iconfontAlllay = (LinearLayout) itemView.findViewById(R.id.iconfont_alllay);
		iconfontRedLay = (RoundTextView) itemView.findViewById(R.id.dot_rtv_msg_tip);
		iconAllLay = (FrameLayout) itemView.findViewById(R.id.icon_img_lay);
		iconRedLay = (RoundTextView) itemView.findViewById(R.id.dotimg_rtv_msg_tip);

		iconfontFrameAlllay = (FrameLayout) itemView.findViewById(R.id.iconfont_frame_alllay);
		iconfontPadFrameAlllay = (FrameLayout) itemView.findViewById(R.id.iconfont_frame_alllay_pad);
		iconfontPadTextview = (TextView) itemView.findViewById(R.id.iconfont_pad);
		iconfontPadLay = (LinearLayout) itemView.findViewById(R.id.iconfont_lay_pad);
		iconfontPadRedLay = (RoundTextView) itemView.findViewById(R.id.dot_rtv_msg_tip_pad);

		this.context = context;

		this.context = context;
		
		this.adapter = adapter;
		badgeStr = PreferenceHelper.getBadgeCmd(context);

	}

	/**
	 * Starts by hiding all four corner marks because holders are recycled, and a mark left from a
	 * previous item would otherwise stay visible. The later branches only ever turn marks on for
	 * the current item. i is the adapter position used to decide whether the cell is in the common
	 * section.
	 */
	public void bindData(final AppItem item, int i) {
		iconDelete.setVisibility(View.GONE);
		iconAdd.setVisibility(View.GONE);
		iconUpdate.setVisibility(View.GONE);
		iconDown.setVisibility(View.GONE);
		// Tablets get a fixed 55 by 60 dp image and container, a 14 sp label, and the tablet glyph
		// frame in place of the phone one.
		if (PortalEnv.getInstance().getDevice().isTable()) {
			ViewGroup.LayoutParams params = icon.getLayoutParams();
			params.height = PixelUtil.dip2px(context, 55);
			params.width = PixelUtil.dip2px(context, 60);
			icon.setLayoutParams(params);

			ViewGroup.LayoutParams iconParams = iconAllLay.getLayoutParams();
			iconParams.height = PixelUtil.dip2px(context, 55);
			iconParams.width = PixelUtil.dip2px(context, 60);
			iconAllLay.setLayoutParams(iconParams);
			label.setTextSize(14);
			iconfontFrameAlllay.setVisibility(View.GONE);
			iconfontPadFrameAlllay.setVisibility(View.VISIBLE);
			
		}
		if (adapter.isEdit()) {
			boolean isCommon = true;
			// Positions up to editItems.size() count as common. With 3 edit items, i = 3 gives 2 >
			// 2, false, so it is common; i = 4 gives 3 > 2, so it is not.
			if (i - 1 > adapter.getEditItems().size() - 1) {
				isCommon = false;
			}
			if (isCommon) {
				if (adapter.isEdit()) {
					iconDelete.setVisibility(View.VISIBLE);
					// In the common section both the delete mark and the whole cell remove the
					// item, and only when the holder was built with an AppCustomActivity context.
					iconDelete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (AppCustomDeskViewholder.this.context instanceof AppCustomActivity) {
								adapter.editDeleteCommonItem(item);
							}
						}
					});
					applay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (AppCustomDeskViewholder.this.context instanceof AppCustomActivity) {
								adapter.editDeleteCommonItem(item);
							}
						}
					});
				} else {
					applay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (context instanceof AppCustomActivity) {
								((AppCustomActivity) context).onAppClick(item);
							}
						}
					});
				}
			} else if (adapter.getEditItems().contains(item)) {

				if (adapter.isEdit()) {
					iconAdd.setVisibility(View.GONE);
					iconDelete.setVisibility(View.VISIBLE);
					iconDelete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (AppCustomDeskViewholder.this.context instanceof AppCustomActivity) {
								adapter.editDeleteCommonItem(item);
							}
						}
					});
					applay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (AppCustomDeskViewholder.this.context instanceof AppCustomActivity) {
								adapter.editDeleteCommonItem(item);
							}
						}
					});
				} else {
					applay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (context instanceof AppCustomActivity) {
								((AppCustomActivity) context).onAppClick(item);
							}
						}
					});
				}

			} else {
				// Items not yet chosen show the add mark, and a tap on the cell passes them to
				// editAddCommonItem without the activity check.
				if (adapter.isEdit()) {
					iconAdd.setVisibility(View.VISIBLE);
					iconDelete.setVisibility(View.GONE);
					applay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							adapter.editAddCommonItem(item);
						}
					});
				} else {
					applay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (context instanceof AppCustomActivity) {
								((AppCustomActivity) context).onAppClick(item);
							}
						}
					});
				}
			}

		} else { // 非编辑

			// Outside edit mode the delete mark becomes INVISIBLE rather than GONE, so it keeps
			// its space. Its listener is dropped so a recycled cell cannot delete.
			iconDelete.setOnClickListener(null);
			iconDelete.setVisibility(View.INVISIBLE);
			// Empty, "package" and "h5plus" types are checked against the device. HTML5 items get
			// no mark, uninstalled apps get the download mark, and installed apps may get the
			// update mark.
			if (TextUtils.isEmpty(item.getResourceType()) || item.getResourceType().equals("package") || item.getResourceType().equals("h5plus")) {
				if (!item.isHtml5()) {
					if (PackageUtil.appInstalled(MyApplication.getInstance(), item)) {
						AppItem v4_app = PortalEnv.getInstance().getNewVerInfo(item.getAppId());
						AppItem local_app = LocalAppManager.getInstance().getAppById(item.getAppId());
						String appId = !TextUtils.isEmpty(item.getRealAppId()) ? item.getRealAppId() : item.getAppId();
						// This passes unless the item is a package whose newest version equals the
						// installed version. For example, newest "2.0" with installed "2.0" shows
						// no mark even if the local record says "1.0". Otherwise the update mark
						// appears only when both records exist and the newest differs from the
						// local one.
						if (TextUtils.isEmpty(item.getResourceType()) || (!item.getResourceType().equals("package")) || v4_app == null || !v4_app.getVersion().equals(PackageUtil.getAppVersion(MyApplication.getInstance(), appId))) {
							if (v4_app != null && local_app != null && !v4_app.getVersion().equals(local_app.getVersion())) {
								iconUpdate.setVisibility(View.VISIBLE);
							}
						}

					} else {
						iconDown.setVisibility(View.VISIBLE);
					}
				}
			} else if (item.getResourceType().equals("h5url")) {
				AppItem v4_app = PortalEnv.getInstance().getNewVerInfo(item.getAppId());
				if (v4_app != null) {
					if (!v4_app.getVersion().equals(item.getVersion())) {
						iconUpdate.setVisibility(View.VISIBLE);
					}
				}
			} else if (item.getResourceType().equals("weex")) {
				AppItem v4_app = PortalEnv.getInstance().getNewVerInfo(item.getAppId());
				if (v4_app != null) {
					if (!v4_app.getVersion().equals(item.getVersion())) {
						iconUpdate.setVisibility(View.VISIBLE);
					}
				}
			}

			// Every non-edit cell, whatever its type, opens through the activity's onAppClick.
			applay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof AppCustomActivity) {
						((AppCustomActivity) context).onAppClick(item);
					}
				}
			});

		}

		// Fetched before the badge and icon work; it is used only in the progress section near the
		// end.
		Downloader download = DownloadManager.getInstance().getDownload(item.getAppId());

		// Unread counts above 99 are shown as 99, so 150 displays 99, and a count of 0 hides the
		// badges.
		if (TextUtils.isEmpty(badgeStr)) {
			int num = item.getUnreadCount();
			if (num == 0) {
				redLay.setVisibility(View.GONE);
				iconfontRedLay.setVisibility(View.GONE);
				iconRedLay.setVisibility(View.GONE);
			} else {
				if (num <= 99) {
					UnreadMsgUtils.show(redLay, num);
				} else {
					UnreadMsgUtils.show(redLay, 99);
				}
				iconfontRedLay.setVisibility(View.GONE);
				iconRedLay.setVisibility(View.GONE);
			}
		} else {
			// An item without an app id can't be looked up in KitInfo, so all badges are hidden.
			if (!TextUtils.isEmpty(item.getAppId())) {
				String appId = item.getAppId();

				if (KitInfo.getInstance().getDisplayNumberMap().containsKey(appId) && KitInfo.getInstance().getDisplayNumberMap().containsKey(appId)) {
					// With display true and a positive count, a number badge is shown, capped at
					// 99. With display false and a positive count, only a dot is shown on
					// whichever icon is visible. A count of 0 or less, or a missing count, hides
					// every badge.
					boolean display = KitInfo.getInstance().getDisplayNumberMap().get(appId);
					if (KitInfo.getInstance().getBadgeNumbersMap().containsKey(appId)) {
						int num = KitInfo.getInstance().getBadgeNumbersMap().get(appId);
						if (display && num > 0) {
							if (num <= 99) {
								UnreadMsgUtils.show(redLay, num);
							} else {
								UnreadMsgUtils.show(redLay, 99);
							}
							redLay.setVisibility(View.VISIBLE);
							iconfontRedLay.setVisibility(View.GONE);
							iconRedLay.setVisibility(View.GONE);
							iconfontPadRedLay.setVisibility(View.GONE);
						} else if (!display && num > 0) {
							redLay.setVisibility(View.GONE);
							// A dot must sit on the view that is actually shown: the image when
							// there is no glyph code, otherwise the tablet or phone glyph frame.
							if (TextUtils.isEmpty(item.getIconFontCode())) {
								iconfontRedLay.setVisibility(View.GONE);
								redLay.setVisibility(View.GONE);
								iconRedLay.setVisibility(View.VISIBLE);
								UnreadMsgUtils.showFramRound(iconRedLay, 0);
								iconfontPadRedLay.setVisibility(View.GONE);
							} else {
								iconfontRedLay.setVisibility(View.VISIBLE);
								redLay.setVisibility(View.GONE);
								iconRedLay.setVisibility(View.GONE);
								if (PortalEnv.getInstance().getDevice().isTable()) {
									iconfontRedLay.setVisibility(View.GONE);
									iconfontPadRedLay.setVisibility(View.VISIBLE);
									UnreadMsgUtils.showFramRound(iconfontPadRedLay, 0);
								} else {
									iconfontRedLay.setVisibility(View.VISIBLE);
									iconfontPadRedLay.setVisibility(View.GONE);
									UnreadMsgUtils.showFramRound(iconfontRedLay, 0);
								}
							}

						} else {
							redLay.setVisibility(View.GONE);
							iconfontRedLay.setVisibility(View.GONE);
							iconRedLay.setVisibility(View.GONE);
							iconfontPadRedLay.setVisibility(View.GONE);
						}

					} else {
						redLay.setVisibility(View.GONE);
						iconfontRedLay.setVisibility(View.GONE);
						iconRedLay.setVisibility(View.GONE);
						iconfontPadRedLay.setVisibility(View.GONE);
					}
				} else {
					// With no display entry for the app, a positive count is treated like display
					// false and shows only a dot.
					if (KitInfo.getInstance().getBadgeNumbersMap().containsKey(appId)) {
						int num = KitInfo.getInstance().getBadgeNumbersMap().get(appId);
						if (num > 0) {
							redLay.setVisibility(View.GONE);
							if (TextUtils.isEmpty(item.getIconFontCode())) {
								iconfontRedLay.setVisibility(View.GONE);
								redLay.setVisibility(View.GONE);
								iconRedLay.setVisibility(View.VISIBLE);
								UnreadMsgUtils.showFramRound(iconRedLay, 0);
								iconfontPadRedLay.setVisibility(View.GONE);
							} else {
								iconfontRedLay.setVisibility(View.VISIBLE);
								redLay.setVisibility(View.GONE);
								iconRedLay.setVisibility(View.GONE);
								if (PortalEnv.getInstance().getDevice().isTable()) {
									iconfontRedLay.setVisibility(View.GONE);
									iconfontPadRedLay.setVisibility(View.VISIBLE);
									UnreadMsgUtils.showFramRound(iconfontPadRedLay, 0);
								} else {
									iconfontRedLay.setVisibility(View.VISIBLE);
									iconfontPadRedLay.setVisibility(View.GONE);
									UnreadMsgUtils.showFramRound(iconfontRedLay, 0);
								}
							}
						} else {
							redLay.setVisibility(View.GONE);
							iconfontRedLay.setVisibility(View.GONE);
							iconRedLay.setVisibility(View.GONE);
							iconfontPadRedLay.setVisibility(View.GONE);
						}

					} else {
						redLay.setVisibility(View.GONE);
						iconfontRedLay.setVisibility(View.GONE);
						iconRedLay.setVisibility(View.GONE);
						iconfontPadRedLay.setVisibility(View.GONE);
					}
				}
			} else {
				redLay.setVisibility(View.GONE);
				iconfontRedLay.setVisibility(View.GONE);
				iconRedLay.setVisibility(View.GONE);
				iconfontPadRedLay.setVisibility(View.GONE);
			}
		}

		// An empty glyph code falls back to the image; otherwise the glyph frame for the device
		// type replaces the image container.
		if (TextUtils.isEmpty(item.getIconFontCode())) {
			iconfontPadFrameAlllay.setVisibility(View.GONE);
			iconfontFrameAlllay.setVisibility(View.GONE);
			iconfontAlllay.setVisibility(View.GONE);
			icon.setVisibility(View.VISIBLE);
			iconAllLay.setVisibility(View.VISIBLE);
		} else {
			if (PortalEnv.getInstance().getDevice().isTable()) {
				iconfontPadFrameAlllay.setVisibility(View.VISIBLE);
				iconfontFrameAlllay.setVisibility(View.GONE);
				iconAllLay.setVisibility(View.GONE);
				icon.setVisibility(View.GONE);
				// The glyph code is markup rendered through Html.fromHtml and drawn with the
				// bundled icon font asset.
				iconfontPadTextview.setText(Html.fromHtml(item.getIconFontCode()));
				Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont1.ttf");
				iconfontPadTextview.setTypeface(typeface);
				if (!TextUtils.isEmpty(item.getIconFontColor())) {
					// The glyph background must be a GradientDrawable in the layout, and the color
					// string must be in a form Color.parseColor accepts, otherwise it throws
					// IllegalArgumentException. A missing color falls back to blue.
					GradientDrawable p = (GradientDrawable) iconfontPadLay.getBackground();
					p.setColor(Color.parseColor(item.getIconFontColor()));
				} else {
					GradientDrawable p = (GradientDrawable) iconfontPadLay.getBackground();
					p.setColor(Color.BLUE);
				}
			} else {
				iconfontPadFrameAlllay.setVisibility(View.GONE);
				iconfontFrameAlllay.setVisibility(View.VISIBLE);
				iconAllLay.setVisibility(View.GONE);
				icon.setVisibility(View.GONE);
				iconfontAlllay.setVisibility(View.VISIBLE);
				iconfontFrameAlllay.setVisibility(View.VISIBLE);
				iconfontTextview.setText(Html.fromHtml(item.getIconFontCode()));
				Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont1.ttf");
				iconfontTextview.setTypeface(typeface);
				if (!TextUtils.isEmpty(item.getIconFontColor())) {
					GradientDrawable p = (GradientDrawable) iconfontLay.getBackground();
					p.setColor(Color.parseColor(item.getIconFontColor()));
				} else {
					GradientDrawable p = (GradientDrawable) iconfontLay.getBackground();
					p.setColor(Color.BLUE);
				}
			}

		}
		// The image is loaded even when a glyph is shown, into the hidden ImageView. ALL disk
		// caching keeps both the fetched and the transformed copies.
		Uri uri = Uri.parse(item.getIconUrl());
		String sid = uri.getQueryParameter("sid");
		RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
		if (sid == null) {
			GlideSidUrl url = new GlideSidUrl(item.getIconUrl());
			Glide.with(context).load(url).apply(options).into(icon);
		} else {
			// Swap the stale session id in the icon URL for the current one
			String urlstr = item.getIconUrl().replaceAll(sid, PortalEnv.getInstance().getSid());
			GlideSidUrl url = new GlideSidUrl(urlstr);
			Glide.with(context).load(url).apply(options).into(icon);
		}

		label.setTag("text");
		label.setText(item.getName());
		// Progress is hidden by default and shown again below only for an active download.
		progressBar.setVisibility(View.INVISIBLE);

        // Apps present in AwsClient.appMaps never show update or download marks or progress,
        // whatever was set above.
        if(!TextUtils.isEmpty(item.getAppId()) && AwsClient.appMaps.containsKey(item.getAppId())){
            iconUpdate.setVisibility(View.GONE);
            iconDown.setVisibility(View.GONE);
        }else {

            // Any download whose state is not 2 shows progress out of 100. An existing observer
            // for the app is pointed at this holder's views instead of adding a second observer to
            // the same download.
            if (download != null && download.getState() != 2) {
                progressBar.setMax(100);
                progressBar.setVisibility(View.VISIBLE);
                AppCustomRecylerAdapter.DownloadObserver observer = AppCustomRecylerAdapter.observerHashMap.get(item.getAppId());
                if (observer != null) {
                    observer.setView(label, progressBar);
                } else {
                    observer = adapter.new DownloadObserver(download, item, label, progressBar);
                    AppCustomRecylerAdapter.observerHashMap.put(item.getAppId(), observer);
                    download.addObserver(observer);
                }
                progressBar.setProgress((int) (download.getProgress()));
                // Replaces the item name set above while a download is in progress.
                label.setText(R.string.portal_app_downing);
            }

            // A paused download with no live Downloader takes its progress from the saved
            // "downLoadInfo" entry. For example, downloadSize 512 of total 2048 gives 25. A total
            // of 0 shows no progress.
            if (item.isDownloadPause()) {
                // A paused item shows its own label, overriding the downloading text, and takes
                // progress from the live download when there is one.
                label.setText(R.string.portal_app_contain);
                if (download != null) {
                    progressBar.setProgress((int) (download.getProgress()));
                } else {
                    SharedPreferences sp = context.getSharedPreferences("downLoadInfo", Context.MODE_PRIVATE);
                    String ret = sp.getString(item.getAppId(), null);
                    if (ret != null) {
                        try {
                            JSONObject obj = JSON.parseObject(ret);
                            long downloadSize = obj.getLong("downloadSize");
                            int total = obj.getIntValue("total");
                            // An entry that fails to parse is ignored, and the bar keeps the
                            // progress it already had.
                            progressBar.setProgress(total > 0 ? (int) (downloadSize * 100 / total) : 0);
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        }
		// When the stored work tab is "2", long press does nothing. Otherwise it opens edit mode,
		// and returning true consumes the event so no tap follows.
		if (PreferenceHelper.getWorktab(MyApplication.getInstance()).equals("2")) {
			applay.setOnLongClickListener(null);
		} else {
			applay.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					adapter.openEdit();
					return true;
				}
			});
		}

	}

	/**
	 * An item is editable unless LocalAppManager reports it as a recommended app.
	 */
	public boolean isEditable(AppItem item) {
		return !LocalAppManager.getInstance().isRecommendApp(item);
	}

}
