/*
 * Lets the user pick up to a maximum number of images (an intent extra, default 8), starting from
 * any paths passed in, and returns the chosen paths. The selection is held twice and kept in step:
 * mSelectedPhotos keeps the order, and hashMap maps each path to its thumbnail in a horizontal
 * strip. Grid check changes arrive in onItemClick and strip taps go through removePath. The
 * preview screen may replace the whole selection in onActivityResult, after which checkSelectCount
 * refreshes the bottom bar and counter. A thread running MultiTaskLoadFoldersRunnable is started
 * at the end of onCreate.
 */
package com.lib.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.gallery.popup.SimplePopupMenu;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiTaskMgtActivity extends AppCompatActivity implements PhotoGridAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * Intent keys: maxCount and selectData are read in onCreate, and result carries the selection
     * back when the ok button is pressed.
     */
    public static final String TAG_RESULT = "result";
    public static final String TAG_MAX_COUNT = "maxCount";
    public static final String TAG_SELECT_DATA = "selectData";
    public static final String TAG_MODE = "MODE";
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTIPLE = 2;
    TextView titleSpinner;
    HorizontalScrollView scroll_view;
    LinearLayout selectedImageLayout;
    private RelativeLayout titleLay;
    private Button okButton;
    /**
     * Album list, null until set. showTitlePopMenu loads it itself if it is still null, and
     * onItemClick indexes it with curSelectFolderPosition.
     */
    ArrayList<AlbumInfo> foldeList;
    private TextView popPosTextview;
    private SimplePopupMenu titlePopMenu;
    PhotoGridAdapter gridViewAdapter;
    GridView gridView;
    ArrayList<String> mPhotos = new ArrayList<String>();
    final ArrayList<String> mSelectedPhotos = new ArrayList<String>();
    private TextView fileCountTextView;
    private TextView fileSizeTextView;
    private EventBus eventBus;
    /**
     * -1 means no album index yet. removePath range-checks it before recounting, but onItemClick
     * indexes foldeList with it directly.
     */
    int curSelectFolderPosition = -1;
    private RelativeLayout bottomRel;
    private int MaxCount;
    private Button previewBtn;

    /**
     * Maps each path to its thumbnail in the strip. addImage and onItemClick use it to reject
     * duplicates, and removePath uses it to find the view to remove.
     */
    private HashMap<String, View> hashMap = new HashMap<>();

    /**
     * Does nothing for a path already in hashMap, so repeated calls still leave one thumbnail per
     * path.
     */
    private void addImage(String pic) {
        if (!hashMap.containsKey(pic)) {
            final View scrollItem;
            final ImageView imageView;
            LayoutInflater inflater = LayoutInflater.from(this);
            scrollItem = inflater.inflate(GalleryLayoutIds.choose_imageview,
                    selectedImageLayout, false);
            imageView = (ImageView) scrollItem
                    .findViewById(ViewResources.img);
            selectedImageLayout.addView(scrollItem);
            // The scroll runs 100 ms later, after this method has added the child.
            imageView.postDelayed(new MultiTaskScrollToSelectedRunnable(this), 100);
            hashMap.put(pic, scrollItem);
            String url = ("file://" + pic);
            // The tag keeps the original file URL even when the cached copy is loaded below. The
            // listener compares the tag with the loaded URI, so for a cached copy it returns
            // before fading or saving again.
            imageView.setTag(url);
            if (CacheUtils.isCached(this, url)) {
                url = "file://" + CacheUtils.getCachePath(this, url);
            }
            // A bitmap already in the loader's memory cache under the final URL is set at once;
            // otherwise it is loaded asynchronously.
            Bitmap mp = ImageLoaderHolder.getInitializedLoader(this)
                    .getMemoryCache().get(url);
            if (mp != null) {
                imageView.setImageBitmap(mp);
            } else {
                ImageLoaderHolder.getInitializedLoader(this).displayImage(url, imageView,
                        ImageLoaderHolder.defaultOptions,
                        new CacheUtils.CacheImageLoadingListener());
            }

            imageView.setOnClickListener(new MultiTaskRemovePathClickListener(this, pic));

            okButton.setText(getResources().getString(GalleryStringIds.default_over));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example with MaxCount 8 and three selected: the bar is visible, the count shows "3", the
     * size shows the three files' total, and preview is enabled and labelled "3/8". With none
     * selected, the bar is hidden and the label reads "0/8".
     */
    private void checkSelectCount() {
        if (mSelectedPhotos.size() > 0) {
            bottomRel.setVisibility(View.VISIBLE);
            fileCountTextView.setText(mSelectedPhotos.size() + "");
            fileSizeTextView.setText(CacheUtils.getTotalSizeText(mSelectedPhotos) + "");
            previewBtn.setEnabled(true);
        } else {
            bottomRel.setVisibility(View.GONE);
            fileCountTextView.setText("0");
            fileSizeTextView.setText("0M");
            previewBtn.setEnabled(false);
        }
        previewBtn.setText(mSelectedPhotos.size() + "/" + this.MaxCount);
    }

    final void setEmpty() {
        findViewById(android.R.id.progress).setVisibility(View.GONE);
        findViewById(ViewResources.empty_text).setVisibility(View.VISIBLE);
        findViewById(ViewResources.grid_view).setVisibility(View.GONE);
    }

    /**
     * Subscriber method for BusEvent on the bus registered in onCreate; the event is ignored.
     */
    public void onEvent(BusEvent event) {

    }

    /**
     * Removes only the first entry equal to key; a missing key leaves the list unchanged.
     */
    private void removeOneData(ArrayList<String> list, String key) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(key)) {
                list.remove(i);
                break;
            }
        }
    }

    /**
     * Returns false and changes nothing if the path has no thumbnail, so the result also tells
     * callers whether the path was selected. Otherwise it removes the view, the map entry and the
     * list entry together.
     */
    final boolean removePath(final String path) {
        if (hashMap.containsKey(path)) {
            selectedImageLayout.removeView(hashMap.get(path));
            selectedImageLayout.invalidate();
            hashMap.remove(path);
            removeOneData(mSelectedPhotos, path);
            okButton.setText(getResources().getString(GalleryStringIds.default_over));

            // When foldeList is loaded and curSelectFolderPosition indexes into it, the folder
            // counts are counted again, as the removed path may belong to a folder other than
            // the one shown.
            if (foldeList != null && curSelectFolderPosition >= 0
                    && curSelectFolderPosition < foldeList.size()) {
                new FolderCountTask(this).run();
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the album popup once and afterwards only toggles it. With no albums it returns before
     * creating the menu, so the next call tries again.
     */
    final void showTitlePopMenu() {
        if (foldeList == null) {
            // Falls back to loading albums here, on the calling thread, when foldeList is still
            // null.
            foldeList = ImageFinder.listAlbums(getApplicationContext());
        }

        if (titlePopMenu == null) {
            if (foldeList == null || foldeList.size() <= 0) {
                return;
            }
            titlePopMenu = new SimplePopupMenu(MultiTaskMgtActivity.this,
                    (int) getResources().getDimension(DimenResources.popMenuWidth),
                    WindowManager.LayoutParams.WRAP_CONTENT);
            titlePopMenu.setMenuData(foldeList);
            titlePopMenu.setListBackground(DrawableResources.drawable_bg_gary_corn);
            titlePopMenu.setContentPadding(0);
            titlePopMenu.setOnSelectListener(new FolderSelectListener(this));
        }
        titlePopMenu.toggle(popPosTextview, -30, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GalleryLayoutIds.activity_gallery_main1);

        this.MaxCount = getIntent().getIntExtra(TAG_MAX_COUNT, 8);
        // Must run before checkSelectCount: previewBtn is taken from the toolbar here, and
        // checkSelectCount sets its text.
        setBlueUpToolBar();

        // Preselected paths go into mSelectedPhotos first; the loop below then builds one
        // thumbnail per path.
        ArrayList<String> sDatas = getIntent().getStringArrayListExtra(TAG_SELECT_DATA);
        if (sDatas != null && sDatas.size() > 0) {
            mSelectedPhotos.addAll(sDatas);
        }

        eventBus = EventBus.getDefault();
        eventBus.register(this);

        fileCountTextView = ((TextView) findViewById(ViewResources.file_count));
        fileSizeTextView = ((TextView) findViewById(ViewResources.file_size));
        bottomRel = (RelativeLayout) findViewById(ViewResources.bottom);
        gridView = (GridView) findViewById(ViewResources.grid_view);
        selectedImageLayout = (LinearLayout) findViewById(ViewResources.selected_image_layout);
        scroll_view = (HorizontalScrollView) findViewById(ViewResources.scrollview);

        okButton = (Button) findViewById(ViewResources.ok_button);
        okButton.setText(getResources().getString(GalleryStringIds.default_over));
        okButton.setOnClickListener(this);

        checkSelectCount();
        for (int i = 0; i < mSelectedPhotos.size(); i++) {
            addImage(mSelectedPhotos.get(i));
        }

        new Thread(new MultiTaskLoadFoldersRunnable(this)).start();
    }

    @Override
    protected void onDestroy() {
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * At the limit, a path not yet selected has no thumbnail, so removePath returns false and the
     * limit toast shows. Example: with MaxCount 8 and 8 selected, a ninth tap is unchecked and
     * rejected. Otherwise a check adds the path unless it is present, and an uncheck removes it.
     */
    @Override
    public void onItemClick(CompoundButton view, int position, String imageCheckedPath, boolean isChecked) {
        if (mSelectedPhotos.size() >= this.MaxCount && !mSelectedPhotos.contains(imageCheckedPath)) {
            view.setChecked(false);
            if (!removePath(imageCheckedPath)) {
                Toast.makeText(this, "只能选择" + this.MaxCount + "张图片", Toast.LENGTH_SHORT).show();
            }
            return;
        } else {
            if (isChecked) {
                if (!hashMap.containsKey(imageCheckedPath)) {
                    // Needs foldeList loaded and curSelectFolderPosition valid; the shown album's
                    // count rises by one for the new selection.
                    AlbumInfo folder = foldeList.get(curSelectFolderPosition);
                    folder.setImageCount(folder.getImageCount() + 1);
                    mSelectedPhotos.add(imageCheckedPath);
                    addImage(imageCheckedPath);
                }
            } else {
                removePath(imageCheckedPath);
            }
        }
        checkSelectCount();
    }

    /**
     * back cancels, gallery_preview opens the preview with request code 1, the title container
     * does nothing, and the ok button returns the selection as RESULT_OK.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewResources.back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == ViewResources.gallery_preview) {
            Intent previerIntent = new Intent();
            previerIntent.setClass(getApplicationContext(), PhotoPreviewActivity.class);
            previerIntent.putStringArrayListExtra(PhotoPreviewActivity.TAG_DATA, mSelectedPhotos);
            startActivityForResult(previerIntent, 1);
        } else if (id == ViewResources.gallerty_titile_container) {

        } else if (id == okButton.getId()) {
            // Reuses the launching intent, so its original extras travel back with the result.
            Intent intent = getIntent();
            intent.putStringArrayListExtra(TAG_RESULT, mSelectedPhotos);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Request code 1 is the preview, and its returned list replaces the selection. hashMap is
     * cleared with it and the strip emptied; otherwise addImage would skip still-mapped paths and
     * old thumbnails would stay. Album counts are then recomputed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            mSelectedPhotos.clear();
            hashMap.clear();
            mSelectedPhotos.addAll(data.getStringArrayListExtra(PhotoPreviewActivity.TAG_DATA));
            if (gridViewAdapter != null) {
                gridViewAdapter.notifyDataSetChanged();
            }
            checkSelectCount();
            selectedImageLayout.removeAllViews();
            for (int i = 0; i < mSelectedPhotos.size(); i++) {
                addImage(mSelectedPhotos.get(i));
            }
            new FolderCountTask(this).run();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Sets the toolbar as the action bar with an up arrow and binds its close, preview and title
     * controls. It returns null, binding nothing, when the toolbar or action bar is missing.
     */
    protected ActionBar setBlueUpToolBar() {
        Toolbar toolbar = (Toolbar) this.findViewById(ViewResources.toolbar);
        if (toolbar == null) {
            return null;
        }

        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar == null) {
            return null;
        }
        actionBar.setElevation(0);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);

        toolbar.setNavigationOnClickListener(new GalleryCloseClickListener(this));

        titleLay = (RelativeLayout) toolbar.findViewById(ViewResources.name_rel);
        titleSpinner = (TextView) toolbar.findViewById(ViewResources.toolbar_spinner);
        titleSpinner.setVisibility(View.VISIBLE);

        previewBtn = (Button) toolbar.findViewById(ViewResources.gallery_preview);
        previewBtn.setOnClickListener(this);

        popPosTextview = (TextView) toolbar.findViewById(ViewResources.pop_pos);
        titleLay.setOnClickListener(new TitlePopMenuClickListener(this));
        return actionBar;
    }
}
