/*
 * Base for fragments that swap one content view with a shared panel, which shows either a progress
 * spinner with a message or an empty-state image and text. The final onCreateView takes the root
 * from the subclass's onSetContantView and hides the view whose id getLoadingView returns. It then
 * finds or inflates the panel inside R.id.content. After that, setLoading, setEmpty and
 * setContentShown toggle the same two views and keep mContentShown in step, so they depend on
 * onCreateView having run.
 */
package com.evvalio.byod.portal.modelkit.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;

public abstract class BaseProgressFragment extends BaseFragment {
    private View root;
    private View ContentView;
    /**
     * True only while the content view is visible; onCreateView, setLoading, setEmpty and
     * setContentShown each rewrite it when they change visibility.
     */
    protected boolean mContentShown;
    private View mProgressView;
    private TextView mLoadingMessageView;
    private TextView mEmptyView;

    public boolean isContentShown() {
        return mContentShown;
    }

    public abstract View onSetContantView(LayoutInflater inflater,
                                          @Nullable ViewGroup container);
    public abstract int getLoadingView();


    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {

        root = onSetContantView(inflater,container);
        // The id from getLoadingView names the content view itself; it starts hidden, and
        // mContentShown stays false until setContentShown(true).
        ContentView = root.findViewById(getLoadingView());
        ContentView.setVisibility(View.GONE);
        mContentShown = false;
        FrameLayout contentLayout = (FrameLayout) root.findViewById(R.id.content);
        if (contentLayout == null) {
            throw new RuntimeException("must contain R.id.content");
        }
        // A layout may supply its own panel under R.id.container; only when none exists is
        // fragment_progress inflated unattached and then added once to contentLayout.
        mProgressView = root.findViewById(R.id.container);
        if (mProgressView == null) {
            mProgressView = inflater.inflate(R.layout.fragment_progress, contentLayout,
                    false);
            contentLayout.addView(mProgressView);
        }
        // Both message views are looked up inside the panel, so a custom R.id.container needs
        // progress_text and android.R.id.empty for the message setters to have a target.
        mLoadingMessageView = (TextView) mProgressView.findViewById(R.id.progress_text);
        mEmptyView = (TextView) mProgressView.findViewById(android.R.id.empty);
        return root;
    }

    @Override
    public void onDestroyView() {
        root = null;
        super.onDestroyView();
    }

    public void setContentShown(boolean shown) {
        // Defaults to the animated fade.
        setContentShown(shown, true);
    }

    /**
     * @param root 设置内容布局
     */
    public void setContentView(View root) {
        // Replaces only the root reference; the content and panel views used by the state methods
        // remain those found in onCreateView.
        this.root = root;
    }

    /**
     * 设置无数据时的默认布局
     */
    public void setEmpty(final View.OnClickListener onClickListener) {
        mContentShown = false;
        ContentView.setVisibility(View.GONE);
        // The empty state reuses the loading panel with the inner containers flipped:
        // content_container with the image shows and progress_container hides, the inverse of
        // setLoading.
        mProgressView.setVisibility(View.VISIBLE);
        ((ImageView) mProgressView.findViewById(R.id.empty_img))
                .setVisibility(View.VISIBLE);
        mProgressView.findViewById(R.id.content_container).setVisibility(
                View.VISIBLE);
        mProgressView.findViewById(R.id.progress_container).setVisibility(
                View.GONE);
        // The listener covers the whole content_container, so a tap anywhere on the empty area
        // reaches the caller.
        mProgressView.findViewById(R.id.content_container).setOnClickListener(
                onClickListener);
    }

    /**
     * 设置无数据的默认图片
     */
    public void setEmptyDrawable(Drawable drawable) {
        ((ImageView) mProgressView.findViewById(R.id.empty_img))
                .setImageDrawable(drawable);
    }

    /**
     * 设置无数据提示
     */
    public void setEmptyMessage(int messageID) {
        mEmptyView.setText(messageID);
    }

    /**
     * 设置无数据提示
     */
    public void setEmptyMessage(String message) {
        mEmptyView.setText(message);
    }

    /**
     * 设置加载布局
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

    /**
     * 设置加载提示
     */
    public void setLoadingMessage(int messageID) {
        mLoadingMessageView.setText(messageID);
    }

    /**
     * 设置加载提示
     */
    public void setLoadingMessage(String message) {
        mLoadingMessageView.setText(message);
    }
    /**
     * @param shown 控制内容页面显示隐藏
     * @param animate 是否使用淡入淡出动画
     */
    public void setContentShown(boolean shown, boolean animate) {
        // With no view, before onCreateView or after it is destroyed, the call returns without
        // touching mContentShown.
        if (getView() == null) {
            return;
        }
        mContentShown = shown;
        if (shown) {
            // Each view gets the opposite fade so the swap cross-fades; visibility is still set
            // right after in both branches.
            if (animate) {
                mProgressView
                        .startAnimation(AnimationUtils.loadAnimation(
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
}
