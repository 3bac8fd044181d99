package com.evvalio.apps.taskmgt.android.ui.Base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Switches between a content view and a progress or empty panel that is added into
 * R.id.content_frame when the layout has none.
 */
public abstract class BaseProgressActivty extends BaseActivity {
	private TextView mLoadingMessageView;
	private TextView mEmptyView;
	private View ContentView;
	private View mProgressView;
	private View root;
	/**
	 * Control whether the content is being displayed.  You can make it not
	 * displayed if you are waiting for the initial data to show in it.  During
	 * this time an indeterminant progress indicator will be shown instead.
	 *
	 */
	protected boolean mContentShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Also done in BaseActivity.onCreate, so the check runs twice on API 26.
		if(Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()){
			fixOrientation();
		}

		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int contentViewId = onSetContentView();
		// Subclasses supply the layout id; it must contain the container returned by
		// getLoadingView and R.id.content_frame.
		setContentView(contentViewId);
		this.root = getWindow().getDecorView();
		int mContentContainerId = getLoadingView();
		ContentView = root.findViewById(mContentContainerId);
		// Content starts hidden; a subclass must call setContentShown(true) to reveal it.
		ContentView.setVisibility(View.GONE);
		int rootId = R.id.content_frame;
		FrameLayout root = (FrameLayout) this.root.findViewById(rootId);
		if (root == null) {
			// The message names R.id.content, but the id checked is R.id.content_frame.
			throw new RuntimeException(
					"must contain R.id.content");
		}
		// A progress view already in the layout with id R.id.container is reused instead of
		// inflating the default one.
		mProgressView = this.root.findViewById(R.id.container);
		if(mProgressView==null){
			mProgressView = inflater.inflate(
					R.layout.task_view_content_progress, root, false);
			root.addView(mProgressView);
		}
		mLoadingMessageView = ((TextView)mProgressView.findViewById(R.id.progress_text));
		// The progress layout must supply R.id.progress_text and android.R.id.empty, or the
		// setters below throw.
		mEmptyView = ((TextView)mProgressView.findViewById(android.R.id.empty));
	}

	private boolean isTranslucentOrFloating(){
		boolean isTranslucentOrFloating = false;
		try {
			int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
					.getField("Window")
					.get(null);
			final TypedArray ta = obtainStyledAttributes(styleableRes);
			Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
			m.setAccessible(true);
			isTranslucentOrFloating = (boolean)m.invoke(null, ta);
			m.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTranslucentOrFloating;
	}

	private boolean fixOrientation(){
		try {
			Field field = Activity.class.getDeclaredField("mActivityInfo");
			field.setAccessible(true);
			ActivityInfo o = (ActivityInfo)field.get(this);
			o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
			field.setAccessible(false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public abstract int getLoadingView();
	public abstract int onSetContentView();

	/**
	 * Control whether the content is being displayed.  You can make it not
	 * displayed if you are waiting for the initial data to show in it.  During
	 * this time an indeterminant progress indicator will be shown instead.
	 *
	 */
	public boolean isContentShown() {
		return mContentShown;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}
	public void setContentShown(boolean shown) {
		setContentShown(shown, true);
	}

	/**
	 * Control whether the content is being displayed.  You can make it not
	 * displayed if you are waiting for the initial data to show in it.  During
	 * this time an indeterminant progress indicator will be shown instead.
	 *
	 *
	 * @param shown
	 * @param animate If true, an animation will be used to transition to the
	 * new state.
	 */
	public void setContentShown(boolean shown, boolean animate) {

		// The fade out comes before GONE so the animation still plays on the view being hidden.
		mContentShown = shown;
		if (shown) {
			if (animate) {
				mProgressView.startAnimation(AnimationUtils.loadAnimation(
						this, android.R.anim.fade_out));
				ContentView.startAnimation(AnimationUtils.loadAnimation(
						this, android.R.anim.fade_in));
			} else {
				mProgressView.clearAnimation();
				ContentView.clearAnimation();
			}
			mProgressView.setVisibility(View.GONE);
			ContentView.setVisibility(View.VISIBLE);
		} else {
			if (animate) {
				mProgressView.startAnimation(AnimationUtils.loadAnimation(
						this, android.R.anim.fade_in));
				ContentView.startAnimation(AnimationUtils.loadAnimation(
						this, android.R.anim.fade_out));
			} else {
				ContentView.clearAnimation();
				mProgressView.clearAnimation();
			}

			mProgressView.setVisibility(View.VISIBLE);
			ContentView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the empty panel instead of the spinner; tapping the empty text calls the listener,
	 * which may be used to retry.
	 */
	public void setEmpty(View.OnClickListener listener) {
		mContentShown = false;
		ContentView.setVisibility(View.GONE);
		mProgressView.setVisibility(View.VISIBLE);
		mProgressView.findViewById(R.id.content_container).setVisibility(View.VISIBLE);
		mProgressView.findViewById(R.id.progress_container).setVisibility(View.GONE);
		mEmptyView.setOnClickListener(listener);
	}
	public void setEmptyMessage(int textSource) {
		mEmptyView.setText(textSource);
	}
	public void setEmptyMessage(String textSource) {
		mEmptyView.setText(textSource);
	}
	/**
	 * Reverses setEmpty: the spinner is shown and the empty panel is hidden inside the same
	 * progress view.
	 */
	public void setLoading() {
		mContentShown = false;
		ContentView.setVisibility(View.GONE);
		mProgressView.setVisibility(View.VISIBLE);
		mProgressView.findViewById(R.id.content_container).setVisibility(View.GONE);
		mProgressView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
	}
	public void setLoadingMessage(int textSource) {

		mLoadingMessageView.setText(textSource);
	}
	public void setLoadingMessage(String textSource) {
		mLoadingMessageView.setText(textSource);
	}
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
			return;
		}
		super.setRequestedOrientation(requestedOrientation);
	}
}
