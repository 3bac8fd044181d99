/*
 * Shows a swipeable pager of images, opening at a given position, and lets the user save the image
 * on screen to external storage. The images come either from an intent extra or from the shared
 * DataHolder cache, and a dot indicator appears only when there is more than one image. Subclasses
 * implement onImageSingleTap, which runs whenever a photo in the pager is tapped. Saving checks
 * storage permissions, loads the image through ImageLoader, copies the cached file or writes the
 * decoded bitmap into a folder from getSavePath, then starts a media scan and shows a toast with
 * the path.
 */
package com.evvalio.byod.portal.modelkit.other;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.AwsImagePageAdapter;
import com.evvalio.byod.portal.modelkit.common.viewpagerindicator.CirclePageIndicator1;
import com.lzy.imagepicker.DataHolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.ViewPagerFixed;

import io.rong.common.FileUtils;
import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.listener.ImageLoadingListener;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imkit.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;

public abstract class ImagePreviewBaseActivity extends AwsImageBaseActivity {

    protected ArrayList<ImageItem> mImageItems;  //预览的图片集合
    protected AwsImagePageAdapter mAdapter;
    protected ViewPagerFixed mViewPager;

    protected View content, bottomBar;
    protected ImageButton bottomDownlod;

    protected ImagePicker imagePicker;
    protected ArrayList<ImageItem> selectedImages;   //选中的图片集合

    /**
     * Read once from "selected_image_position" (default 0) to pick the pager's opening page;
     * saving reads the pager's current item instead.
     */
    protected int mCurrentPosition = 0;

    /**
     * When true, the images come from the "extra_image_items" intent extra; otherwise from the
     * DataHolder folder cache.
     */
    protected boolean isFromItems = false;


    CirclePageIndicator1 mIndicator;

    /**
     * Called by the adapter's photo tap listener; the tap coordinates are not passed on.
     */
    public abstract void onImageSingleTap();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aws_activity_image_preview);
        mCurrentPosition = getIntent().getIntExtra("selected_image_position", 0);
        isFromItems = getIntent().getBooleanExtra("extra_from_items", false);
        if (isFromItems) {
            // Unchecked cast: the extra must hold a serialized ArrayList of ImageItem.
            mImageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        } else {
            //直接从缓存中加载
            mImageItems = (ArrayList<ImageItem>) DataHolder.getInstance().retrieve(DataHolder.DH_CURRENT_IMAGE_FOLDER_ITEMS);
        }

        imagePicker = ImagePicker.getInstance();
        selectedImages = imagePicker.getSelectedImages();

        content = findViewById(R.id.content);
        bottomBar = findViewById(R.id.toolbar_bottom);
        bottomBar.setVisibility(View.VISIBLE);

        bottomDownlod = (ImageButton) findViewById(R.id.bottom_save);
        mViewPager = (ViewPagerFixed) findViewById(R.id.viewpager);

        mAdapter = new AwsImagePageAdapter(this, mImageItems);
        mAdapter.setPhotoViewClickListener(new AwsImagePageAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener(View view, float v, float v1) {
                onImageSingleTap();
            }
        });
        mViewPager.setAdapter(mAdapter);
        // Passing false jumps straight to the opening page without a scroll animation.
        mViewPager.setCurrentItem(mCurrentPosition, false);

        bottomDownlod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the page showing at click time, so the image saved follows the user's
                // swipes rather than the opening position.
                downloadImage(mImageItems.get(mViewPager.getCurrentItem()).path);
            }
        });
        mIndicator = (CirclePageIndicator1) findViewById(R.id.pageIndicator);
        mIndicator.setViewPager(mViewPager);

        // With zero or one image the indicator is removed from the layout, since there is nothing
        // to page through.
        if (mImageItems.size() > 1) {
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mIndicator.setVisibility(View.GONE);
        }
    }


    //保存照片到本地
    private void downloadImage(String path) {
        // If the check reports the storage permissions are not yet held, nothing is saved on this
        // tap.
        if (!PermissionCheckUtil.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            return;
        }

        // The target folder is resolved and created before loading, so both the copy and the
        // bitmap paths below write into an existing directory.
        final File dir = getSavePath();
        // The same string serves as the ImageLoader request key and the disk cache lookup key, so
        // the cache lookup below matches the load.
        final Uri larageUri = Uri.parse(path);

        ProgressBar progressBar = new ProgressBar(ImagePreviewBaseActivity.this);
        progressBar.setBackgroundColor(Color.TRANSPARENT);
        // The progress dialog opens when loading starts and is dismissed on failure or completion;
        // touching outside it does not close it.
        final Dialog dialog = new Dialog(ImagePreviewBaseActivity.this, R.style.RcDialog);
        dialog.setContentView(progressBar);
        dialog.setCanceledOnTouchOutside(false);

        ImageLoader.getInstance().loadImage(larageUri.toString(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                dialog.show();
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                dialog.dismiss();
                Toast.makeText(ImagePreviewBaseActivity.this, getString(R.string.rc_src_file_not_found), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // A cached file is copied as it is, keeping the downloaded bytes; only when no
                // cached file exists is the decoded bitmap written out again as a file.
                File file = ImageLoader.getInstance().getDiskCache().get(larageUri.toString());
                // The file name is the current time in milliseconds plus ".jpg".
                String name = System.currentTimeMillis() + ".jpg";
                File saveFile;
                if (file != null) {
                    saveFile = FileUtils.copyFile(file, dir.getPath() + File.separator, name);
                } else {
                    saveFile = FileUtils.convertBitmap2File(bitmap, dir.getPath() + File.separator, name);
                }

                // The media scan makes the new file visible to gallery apps; it runs only when a
                // file was actually written.
                if (saveFile != null && saveFile.exists()) {
                    MediaScannerConnection.scanFile(ImagePreviewBaseActivity.this
                            , new String[]{dir.getPath() + File.separator + name}, null, null);
                }
                String path = dir.getPath();
                // The success toast shows the absolute path of the saved file; with no saved file
                // the dialog simply closes.
                if (saveFile != null) {
                    path = saveFile.getAbsolutePath();
                    Toast.makeText(ImagePreviewBaseActivity.this,getString(R.string.aws_save_picture_at)+ path, Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Builds external storage /evvalio/Image/, adding the app name as a subfolder when it is
     * known, and creates the folders if they are missing.
     */
    private File getSavePath() {
        File file = Environment.getExternalStorageDirectory();
        StringBuilder stringBuilder = new StringBuilder("/evvalio/Image/");

        String appName = SystemUtils.getAppName(this);
        if (appName != null) {
            stringBuilder.append(appName);
            stringBuilder.append(File.separator);
        }

        String path = stringBuilder.toString();
        // A child path starting with a separator still resolves under the storage root, so an app
        // name of "Portal" gives root/evvalio/Image/Portal.
        File dest = new File(file, path);
        if (!dest.exists()) {
            dest.mkdirs();
        }
        return dest;
    }

}
