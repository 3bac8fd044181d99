/*
 * Abstract fragment that switches one screen between a content view, a loading indicator and an
 * empty message. onCreateView asks the subclass for its root layout and hides the view whose id
 * getLoadingView returns, which is the content. It then puts the default progress layout into the
 * R.id.content frame, unless the root already has an R.id.container view. The show and hide
 * methods toggle the content and the progress layout's two inner containers, and mContentShown
 * records which side is visible. These methods use views found in onCreateView, so they must be
 * called after it.
 */
package com.evvalio.apps.notepad.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public  abstract class  BaseProgressFragment extends Fragment {
    /**
     * True while the content view is showing; reset to false each time the view is created, since
     * the content starts hidden.
     */
    protected boolean mContentShown;
    private View ContentView;
    private TextView mEmptyView;
    private View mProgressView;
    private TextView mLoadingMessageView;
    public abstract int getLoadingView();

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The subclass layout must contain both the id returned by getLoadingView and
        // R.id.content, or the lookups below fail.
        root=onSetContantView(inflater, container);
        ContentView = root.findViewById(getLoadingView());
        ContentView.setVisibility(View.GONE);
        FrameLayout contentSpace = (FrameLayout) root.findViewById(R.id.content);
        // A layout without the content frame stops view creation with a RuntimeException.
        if (contentSpace == null) {
            throw new RuntimeException(
                    "must contain R.id.content");

        }
        // An R.id.container view in the subclass layout replaces the default progress layout. It
        // must still hold the progress_text, empty, content_container and progress_container
        // children that later lookups expect.
        mProgressView = root.findViewById(R.id.container);
        if (mProgressView == null) {
            mProgressView = inflater.inflate(R.layout.notepad_fragment_progress,contentSpace,false);
            contentSpace.addView(mProgressView);

        }
        mLoadingMessageView=(TextView) mProgressView.findViewById(R.id.progress_text);
        mEmptyView=(TextView)mProgressView.findViewById(android.R.id.empty);
        if (mContentShown) {
            mContentShown=false;

        }


        return root;
    }

    private   View root;

    public boolean isContentShown() {
        return mContentShown;
    }
    @Override
    public void onDestroyView() {
        root=null;
        super.onDestroyView();
    }
    public void setContentShown(boolean shown) {
        setContentShown(shown, true);
    }

    /**
     * Only replaces the stored root reference; the cached content and progress views stay as they
     * were.
     */
    public void setContentView(View view) {
        this.root=view;
    }

    /**
     * Shows the progress layout with its message container in place of the spinner container, and
     * attaches the listener to the empty text view.
     */
    public void setEmpty(View.OnClickListener onClickListener){
        mContentShown=false;
        ContentView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.findViewById(R.id.content_container).setVisibility(View.VISIBLE);
        mProgressView.findViewById(R.id.progress_container).setVisibility(View.GONE);
        mEmptyView.setOnClickListener(onClickListener);
    }

    public void setEmptyMessage(int message) {
        mEmptyView.setText(message);
    }
    public void setEmptyMessage(String message) {
        mEmptyView.setText(message);
    }
    /**
     * The reverse of setEmpty: the spinner container becomes visible and the message container is
     * hidden.
     */
    public void setLoading() {
        mContentShown=false;
        ContentView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.findViewById(R.id.content_container).setVisibility(View.GONE);
        mProgressView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);

    }
    public void setLoadingMessage(int message){
        mLoadingMessageView.setText(message);
    }
    public void setLoadingMessage(String message){
        mLoadingMessageView.setText(message);
    }


    /**
     * Returns without effect while there is no view, before onCreateView or after onDestroyView.
     * With animate, the outgoing view fades out and the incoming one fades in. Without it, any
     * running animation is cleared before the visibility flips. Showing content hides the whole
     * progress view and leaves its inner containers as they were.
     */
    public void setContentShown(boolean shown,boolean animate){
        if (getView() == null) {
            return;
        }
        mContentShown=shown;
        if (shown){
            if (animate) {
                mProgressView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_out));
                ContentView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in));
            } else {
                mProgressView.clearAnimation();
                ContentView.clearAnimation();
            }
            mProgressView.setVisibility(View.GONE);
            ContentView.setVisibility(View.VISIBLE);
        }
        else {
            if (animate) {
                mProgressView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in));
                ContentView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_out));
            } else {
                ContentView.clearAnimation();
                mProgressView.clearAnimation();
            }
            mProgressView.setVisibility(View.VISIBLE);
            ContentView.setVisibility(View.GONE);
		}
    }

    public  abstract View onSetContantView(LayoutInflater inflater, ViewGroup container);
}
