/*
 * Fragment version of the progress layout. onCreateView is final: it asks the subclass for its
 * layout, hides the view named by getLoadingView, and finds or inflates a progress panel inside
 * the R.id.content frame. The public methods then switch between content, spinner and empty
 * message by visibility, recording whether the content is shown in mContentShown.
 */
package com.evvalio.apps.vote.android;

import android.os.Bundle;
import com.evvalio.byod.portal.modelkit.fragment.BaseFragment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseProgressFragment extends BaseFragment {

	/**
	 * 显示内容视图
	 */
	public abstract View onSetContantView(LayoutInflater inflater,
										  @Nullable ViewGroup container);

	protected boolean mContentShown;
	private View root;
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
	 * 显示ContentView
	 */
	public abstract int getLoadingView();

	@Override
	public final View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// 把需要显示内容添加到布局
		root = onSetContantView(inflater, container);
		// The layout from onSetContantView must contain this id, and that view is treated as the
		// content.
		ContentView = root.findViewById(getLoadingView());
		ContentView.setVisibility(View.GONE);
		FrameLayout frame = (FrameLayout) root.findViewById(R.id.content);
		if (frame == null) {
			throw new RuntimeException(
					"must contain R.id.content");
		}

		// A layout-provided panel with id R.id.container is reused; otherwise fragment_progress is
		// inflated into the frame, and its progress_text and android.R.id.empty views are cached
		// below.
		mProgressView = root.findViewById(R.id.container);
		if (mProgressView == null) {
			mProgressView = inflater.inflate(R.layout.fragment_progress, frame, false);
			frame.addView(mProgressView);
		}
		mLoadingMessageView = (TextView) mProgressView
				.findViewById(R.id.progress_text);
		mEmptyView = (TextView) mProgressView.findViewById(android.R.id.empty);
		return root;
	}

	@Override
	public void onDestroyView() {
		// Only the root reference is dropped; the cached content and panel views stay referenced
		// until the next onCreateView replaces them.
		root = null;
		super.onDestroyView();
	}

	public void setContentShown(boolean shown) {
		setContentShown(shown, true);
	}

	/**
	 * Only replaces the root reference; the cached content and panel views are unchanged, and the
	 * other methods here do not read root.
	 */
	public void setContentView(View view) {
		root = view;
	}

	/**
	 * Shows the panel's empty-message container instead of the spinner container and hands the
	 * listener to the empty text view.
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

	public void setContentShown(boolean shown, boolean animate) {
		// getView is null before onCreateView returns and after the view is destroyed, so calls
		// made then are ignored; this is the only method here that checks.
		if (getView() == null) {
			return;
		}
		mContentShown = shown;
		if (shown) {
			if (animate) {
				// The fades use the host activity as their context.
				mProgressView.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), android.R.anim.fade_out));
				ContentView.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), android.R.anim.fade_in));
			} else {
				mProgressView.clearAnimation();
				ContentView.clearAnimation();
			}
			mProgressView.setVisibility(View.GONE);
			ContentView.setVisibility(View.VISIBLE);
		} else {
			if (animate) {
				mProgressView.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), android.R.anim.fade_in));
				ContentView.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), android.R.anim.fade_out));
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
