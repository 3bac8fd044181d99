/*
 * Shows a single image whose location comes from the launching intent's data URI, and closes at
 * once if there is no URI. The "file" boolean extra picks the source: true uses the URI string as
 * a local file path, and false loads it as a remote URL through UrlModel. Both paths show a
 * loading dialog first and pass this activity to a Glide load listener.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.evvalio.apps.processcenter.android.util.UrlModel;
import com.evvalio.apps.processcenter.android.widget.CTitleBar;
import com.evvalio.apps.processcenter.android.widget.LoadingDialog2;
import com.evvalio.apps.processcenter.android.widget.MenuActionListener;
import com.evvalio.byod.portal.modelkit.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewActivity extends BaseActivity implements MenuActionListener{

	private PhotoView view;
	private CTitleBar titleBar;

	LoadingDialog2 progressDialog;

	/**
	 * Display height in pixels, set in init from the default display's metrics. It stays 0 if init
	 * returns early on a null URI.
	 */
	int screenHeight = 0;

	boolean isfile = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before init runs because init branches on it; defaults to false when the extra is
		// absent.
		isfile = getIntent().getBooleanExtra("file",false);
		setContentView(LayoutIds.process_activity_photoview);
		init();
	}

	/**
	 * 初始化，显示图片
	 */
	private void init(){
		Uri uri = getIntent().getData();
		if(uri == null){
			finish();
			return ;
		}
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;

		view = (PhotoView) findViewById(IdRes.photo);

		if(isfile){
			progressDialog = LoadingDialog2.show(this,"",true);
			// Glide's request is tied to this activity's lifecycle, so it is cancelled when the
			// screen is destroyed.
			Glide.with(this)
					.load(new File(uri.toString()))
					.apply(new RequestOptions().error(R.drawable.ic_empty))
					.listener(new PhotoLoadListener(this))
					.into(view);
		}else{
			progressDialog = LoadingDialog2.show(this, "",true);
			Glide.with(this)
					.load(new UrlModel(uri.toString()))
					.listener(new PhotoViewLoadListener(this))
					.into(view);
		}

	}

	@Override
	public void initializeTitleBar(Context context) {
		titleBar = (CTitleBar) findViewById(IdRes.titleBar);
		titleBar.setTitle("");
		titleBar.setLeftButtonImage(DrawableIds.ic_back1);
		titleBar.getLeftButton().setOnClickListener(new FinishOnClickListener(this));
		// The right title button is hidden, so back is the only title bar action.
		titleBar.getRightButton().setVisibility(View.GONE);
	}
}
