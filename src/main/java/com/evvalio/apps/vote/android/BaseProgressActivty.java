/*
 * Base activity that lets a subclass layout switch between its real content, a loading spinner and
 * an empty message. onCreate inflates the subclass layout and hides the view named by
 * getLoadingView. It then finds or inflates a progress panel inside the R.id.content frame, and
 * the show and hide methods switch visibility between that panel and the content, recording the
 * result in mContentShown. Watermark text and colour from the intent go into shared singletons,
 * and onStart overlays a watermark built from them once per instance. Each instance registers with
 * AppManager in onCreate and unregisters in onDestroy.
 */
package com.evvalio.apps.vote.android;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvalio.apps.vote.android.util.AppManager;
import com.evvalio.apps.vote.android.util.PlatformInfo;
import com.cn.watermark.MarkConst;
import com.cn.watermark.WaterMarkDrawable;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseProgressActivty extends FragmentActivity {

	/**
	 * 显示内容视图
	 */
	public abstract View onSetContantView(LayoutInflater inflater);

	/**
	 * True only while the content view is visible; setContentShown sets it, and setLoading and
	 * setEmpty clear it.
	 */
	protected boolean mContentShown;
	private View root;
	/**
	 * The view whose id getLoadingView returns; it is the content swapped against the progress
	 * panel, hidden until setContentShown(true).
	 */
	private View ContentView;
	/**
	 * 文本显示
	 */
	private TextView mLoadingMessageView;
	private TextView mEmptyView;
	/**
	 * 进度显示
	 */
	private View mProgressView;

	public boolean isContentShown() {
		return mContentShown;
	}


	/**
	 * The android.R.id.content frame holds all of the activity's content, so a view added to it
	 * draws on top of the layout given to setContentView.
	 */
	protected static ViewGroup getRootView(Activity context) {
		return (ViewGroup) context
				.findViewById(android.R.id.content);
	}
	
	/**
	 * Formats epoch milliseconds as year-month-day hour:minute in the device's default time zone;
	 * a new formatter is built on every call.
	 */
	public static String getTimeStr(long timeDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(timeDate));
	}

	/**
	 * 显示ContentView
	 */
	public abstract int getLoadingView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 把需要显示内容添加到布局
		root = onSetContantView(mLayoutInflater);
		this.setContentView(root);
		// The layout must contain a view with this id; if it is missing, the next line fails
		// before the frame check runs.
		ContentView = root.findViewById(getLoadingView());
		ContentView.setVisibility(View.GONE);
		// The progress panel is placed inside this frame, so a layout without it is rejected with
		// an explicit error.
		FrameLayout frame = (FrameLayout) root.findViewById(R.id.content);
		if (frame == null) {
			throw new RuntimeException(
					"must contain R.id.content");
		}

		// A layout may supply its own panel with id R.id.container; otherwise fragment_progress is
		// inflated using the frame for layout params and attached with addView.
		mProgressView = root.findViewById(R.id.container);
		if (mProgressView == null) {
			mProgressView = mLayoutInflater.inflate(R.layout.fragment_progress, frame, false);
			frame.addView(mProgressView);
		}
		mLoadingMessageView = (TextView) mProgressView
				.findViewById(R.id.progress_text);
		// Both text views are looked up inside the panel, so a custom panel must provide
		// progress_text and android.R.id.empty.
		mEmptyView = (TextView) mProgressView.findViewById(android.R.id.empty);
		
		// Read here because onCreate always runs before onStart, which builds the watermark from
		// these marks.
		if (getIntent().hasExtra("marks")){
			PlatformInfo.getInstance().setMarks(getIntent().getStringArrayListExtra("marks"));
		}

		if (getIntent().hasExtra("markColor")){
			MarkConst.markTextColor = getIntent().getStringExtra("markColor");
		}
	}
	
	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}
	
	/**
	 * Keeps the watermark to one overlay, since onStart runs again each time the activity comes
	 * back to the foreground.
	 */
	private boolean isAdd = false;

	@Override
	protected void onStart() {
		if (!isAdd){
			if (PlatformInfo.getInstance().getMarks() != null && PlatformInfo.getInstance().getMarks().size() > 0) {
				ViewGroup everything = getRootView(this);
				View markView = LayoutInflater.from(this).inflate(
						R.layout.layout_watermark, null);
				View maskz = markView.findViewById(R.id.water_mark);
				// 将时间占位项替换为当前时间
				int idx = -1;
				// The loop keeps the last match, so in [a, currenttime_x, b, currenttime_y] only
				// index 3 is replaced by the current time.
				for (int i=0;i<PlatformInfo.getInstance().getMarks().size();i++){
					if (PlatformInfo.getInstance().getMarks().get(i).startsWith("currenttime_")){
						idx = i;
					}
				}
				if (idx>=0){
					PlatformInfo.getInstance().getMarks().set(idx, getTimeStr(System.currentTimeMillis()));
				}
				WaterMarkDrawable drawable = new WaterMarkDrawable(
						PlatformInfo.getInstance().getMarks(),
						getResources().getColor(R.color.bg_mark), 40,
						getResources().getColor(R.color.transparent));
				// setBackground exists only from API 16, so older devices use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16) {
					maskz.setBackground(drawable);
				} else {
					maskz.setBackgroundDrawable(drawable);
				}
				// Added to the root content frame last, so the watermark sits above the activity's
				// own views.
				everything.addView(markView);
				isAdd = true;
			}
		}
		super.onStart();
	}

	/**
	 * Short form that always animates the switch.
	 */
	public void setContentShown(boolean shown) {
		setContentShown(shown, true);
	}

	/**
	 * Shows the panel's content_container, which holds the empty message, and hides the spinner
	 * container; the listener goes on the empty text view.
	 */
	public void setEmpty(View.OnClickListener listener) {
		mContentShown = false;
		ContentView.setVisibility(View.GONE);
		mProgressView.setVisibility(View.VISIBLE);
		mProgressView.findViewById(R.id.content_container).setVisibility(
				View.VISIBLE);
		mProgressView.findViewById(R.id.progress_container).setVisibility(
				View.GONE);
		mEmptyView.setOnClickListener(listener);
	}

	public void setEmptyMessage(int messageResid) {
		mEmptyView.setText(messageResid);
	}

	/**
	 * Opposite of setEmpty inside the panel: the spinner container is shown and the empty-message
	 * container is hidden.
	 */
	public void setLoading() {
		mContentShown = false;
		ContentView.setVisibility(View.GONE);
		mProgressView.setVisibility(View.VISIBLE);
		mProgressView.findViewById(R.id.content_container).setVisibility(
				View.GONE);
		mProgressView.findViewById(R.id.progress_container).setVisibility(
				View.VISIBLE);
	}

	public void setLoadingMessage(int messageResId) {
		mLoadingMessageView.setText(messageResId);
	}

	/**
	 * Visibility is set right after the fades start, so the new state takes effect at once. Only
	 * the panel and the content are swapped; whichever inner container setLoading or setEmpty last
	 * chose stays as it was.
	 */
	public void setContentShown(boolean shown, boolean animate) {
		mContentShown = shown;
		if (shown) {
			if (animate) {
				mProgressView.startAnimation(AnimationUtils.loadAnimation(
						BaseProgressActivty.this, android.R.anim.fade_out));
				ContentView.startAnimation(AnimationUtils.loadAnimation(
						BaseProgressActivty.this, android.R.anim.fade_in));
			} else {
				// Clearing stops any fade left over from an earlier animated call.
				mProgressView.clearAnimation();
				ContentView.clearAnimation();
			}
			mProgressView.setVisibility(View.GONE);
			ContentView.setVisibility(View.VISIBLE);
		} else {
			if (animate) {
				mProgressView.startAnimation(AnimationUtils.loadAnimation(
						BaseProgressActivty.this, android.R.anim.fade_in));
				ContentView.startAnimation(AnimationUtils.loadAnimation(
						BaseProgressActivty.this, android.R.anim.fade_out));
			} else {
				ContentView.clearAnimation();
				mProgressView.clearAnimation();
			}
			mProgressView.setVisibility(View.VISIBLE);
			ContentView.setVisibility(View.GONE);
		}
	}

	public void setEmptyMessage(String message) {
		mEmptyView.setText(message);

	}

	public void setLoadingMessage(String message) {
		mLoadingMessageView.setText(message);
	}

}
