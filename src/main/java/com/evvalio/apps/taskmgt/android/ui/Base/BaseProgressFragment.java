package com.evvalio.apps.taskmgt.android.ui.Base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;

/**
 * Fragment counterpart of BaseProgressActivty: the view from onSetContentView holds the content
 * view (getLoadingView()) and R.id.content_frame, into which the progress/empty panel
 * (task_view_content_progress) is added. The content starts hidden behind the spinner.
 */
public abstract class BaseProgressFragment extends Fragment {

	protected boolean mContentShown;
	private View contentView;
	private View mProgressView;
	private TextView mEmptyView;

	public abstract View onSetContentView(LayoutInflater inflater, ViewGroup container);

	public abstract int getLoadingView();

	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = onSetContentView(inflater, container);
		contentView = root.findViewById(getLoadingView());
		contentView.setVisibility(View.GONE);
		ViewGroup contentSpace = (ViewGroup) root.findViewById(R.id.content_frame);
		if (contentSpace == null) {
			throw new RuntimeException("must contain R.id.content_frame");
		}
		mProgressView = root.findViewById(R.id.container);
		if (mProgressView == null) {
			mProgressView = inflater.inflate(R.layout.task_view_content_progress, contentSpace, false);
			contentSpace.addView(mProgressView);
		}
		mEmptyView = (TextView) mProgressView.findViewById(android.R.id.empty);
		mContentShown = false;
		return root;
	}

	/** A view of this fragment's layout. */
	public View findViewById(int id) {
		return getView().findViewById(id);
	}

	public void setContentShown(boolean shown) {
		setContentShown(shown, true);
	}

	public void setContentShown(boolean shown, boolean animate) {
		if (getView() == null) {
			return;
		}
		mContentShown = shown;
		if (animate) {
			mProgressView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
					shown ? android.R.anim.fade_out : android.R.anim.fade_in));
			contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
					shown ? android.R.anim.fade_in : android.R.anim.fade_out));
		} else {
			mProgressView.clearAnimation();
			contentView.clearAnimation();
		}
		mProgressView.setVisibility(shown ? View.GONE : View.VISIBLE);
		contentView.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows the empty message in place of the spinner; a tap on it goes to the listener.
	 */
	public void setEmpty(View.OnClickListener listener) {
		mContentShown = false;
		contentView.setVisibility(View.GONE);
		mProgressView.setVisibility(View.VISIBLE);
		mProgressView.findViewById(R.id.content_container).setVisibility(View.VISIBLE);
		mProgressView.findViewById(R.id.progress_container).setVisibility(View.GONE);
		mEmptyView.setOnClickListener(listener);
	}

	public void setEmptyMessage(String message) {
		mEmptyView.setText(message);
	}

	public void setLoading() {
		mContentShown = false;
		contentView.setVisibility(View.GONE);
		mProgressView.setVisibility(View.VISIBLE);
		mProgressView.findViewById(R.id.content_container).setVisibility(View.GONE);
		mProgressView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
	}

}
