/*
 * Base for activities that switch their main content with a loading or empty state. The subclass
 * supplies its layout and the id of the content view. onCreate hides that view and finds or adds a
 * progress layout inside R.id.content_frame. setLoading, setEmpty and setContentShown then toggle
 * between the two, and mContentShown records which one is up.
 */
package com.evvalio.apps.calendar.android.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvalio.apps.calendar.android.R;

public abstract class BaseProgressActivty extends BaseActivity {
    private TextView mLoadingMessageView;
    private TextView mEmptyView;
    private View mProgressView;
    private View root;

    protected boolean mContentShown;
    /**
     * View whose id comes from getLoadingView(). It is hidden while loading or empty and shown by
     * setContentShown(true).
     */
    private View ContentView;

    public abstract int onSetContentView();

    public abstract int getLoadingView();

    public boolean isContentShown() {
        return mContentShown;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // setContentView has to run before the lookups below, which search the decor view for ids
        // from the subclass layout.
        setContentView(onSetContentView());
        root = getWindow().getDecorView();
        ContentView = root.findViewById(getLoadingView());
        ContentView.setVisibility(View.GONE);
        FrameLayout oriContent = (FrameLayout) root.findViewById(R.id.content_frame);
        if (oriContent == null) {
            throw new RuntimeException("must contain R.id.content");
        }
        // A layout may bring its own progress view under R.id.container. Otherwise
        // view_content_progress is inflated with content_frame as parent, so it gets that frame's
        // layout params, and then added to it.
        mProgressView = root.findViewById(R.id.container);
        if (mProgressView == null) {
            mProgressView = inflater.inflate(R.layout.view_content_progress, oriContent, false);
            oriContent.addView(mProgressView);
        }
        mLoadingMessageView = (TextView) mProgressView.findViewById(R.id.progress_text);
        mEmptyView = (TextView) mProgressView.findViewById(android.R.id.empty);
    }

    public void setContentShown(boolean shown) {
        setContentShown(shown, true);
    }

    /**
     * Empty state: inside the progress view the content container is shown and the spinner is
     * hidden. The listener is attached to the empty text.
     */
    public void setEmpty(View.OnClickListener listener) {
        mContentShown = false;
        ContentView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.findViewById(R.id.content_container).setVisibility(View.VISIBLE);
        mProgressView.findViewById(R.id.progress_container).setVisibility(View.GONE);
        mEmptyView.setOnClickListener(listener);
    }

    public void setEmptyMessage(int resId) {
        mEmptyView.setText(resId);
    }

    /**
     * Loading state: the reverse of setEmpty inside the progress view, with the spinner shown and
     * the empty container hidden.
     */
    public void setLoading() {
        mContentShown = false;
        ContentView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.findViewById(R.id.content_container).setVisibility(View.GONE);
        mProgressView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
    }

    public void setLoadingMessage(int resId) {
        mLoadingMessageView.setText(resId);
    }

    /**
     * Switches between content and progress. With animate, the outgoing view fades out and the
     * incoming one fades in. Without it, clearAnimation stops any fade still running so it does
     * not play over the new visibility.
     */
    public void setContentShown(boolean shown, boolean animate) {
        mContentShown = shown;
        if (shown) {
            if (animate) {
                mProgressView.startAnimation(AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_out));
                ContentView.startAnimation(AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_in));
            } else {
                mProgressView.clearAnimation();
                ContentView.clearAnimation();
            }
            mProgressView.setVisibility(View.GONE);
            ContentView.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                mProgressView.startAnimation(AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_in));
                ContentView.startAnimation(AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_out));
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
