/*
 * Shows one image in a PhotoView inside a ProgressFragment, loading it only once the page is
 * visible to the user. onCreateView builds the PhotoView and restores imagePath from saved state,
 * and onActivityCreated installs it as content and loads if visibility was already reported.
 * setUserVisibleHint loads on becoming visible unless the view's tag is TRUE, which
 * PreviewLoadingListener sets after a successful load.
 */
package com.lib.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class PhotoPreviewFragment extends com.devspark.progressfragment.ProgressFragment {

    String imagePath;
    PhotoView photoView;
    private boolean visible = false;


    public void onActivityCreated(Bundle savedInstanceState) {
        setContentView(photoView);
        setEmptyText("\u9354\u72ba\u6d47\u6fb6\u8fab\u89e6");

        // Visibility can be reported before the view exists; the stored flag lets the load start
        // here instead.
        if (this.visible)   {
            loadImage(photoView, imagePath);
        }
        System.out.println(   this + ":onActivityCreated");

        super.onActivityCreated(savedInstanceState);
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        System.out.println(   this + ":onCreateView");

        // The saved path is used only when none was set through setImagePath.
        if (imagePath == null && savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
        }

        photoView = new PhotoView(getActivity());
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        photoView.setLayoutParams(params);
        photoView.setScaleType(ImageView.ScaleType.CENTER);

        // Lets the pager take over swipes once the image is panned to its edge.
        photoView.setAllowParentInterceptOnEdge(true);
        photoView.setOnViewTapListener(new PreviewTapListener(this));// 设置单击监听事件

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            this.visible = true;
            // Before the view exists, the load is left to onActivityCreated.
            if (getView() != null) {
                if (imagePath != null && (photoView.getTag() == null || !(Boolean) photoView.getTag())) {//没显示
                    loadImage(photoView, imagePath);
                } else {
                    System.out.println();
                }
            }
        } else {
            this.visible = false;
        }
        System.out.println(  this+ ":setUserVisibleHint_" + isVisibleToUser);
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onCreateView reads back.
        outState.putString("imagePath", imagePath);
    }

    final void loadImage(ImageView view, String url) {
        // The view argument is not handed to the loader. The bitmap reaches photoView through
        // PreviewLoadingListener, which also drives the progress state.
        ImageLoaderHolder.getInitializedLoader(getActivity()).loadImage(url, new DisplayImageOptions.Builder().showImageOnFail(DrawableResources.ic_error).cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build(), new PreviewLoadingListener(this));
    }
}
