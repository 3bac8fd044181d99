/*
 * Lets the user check photos in a grid, capped at MaxCount from the launching intent, and returns
 * the checked paths under TAG_RESULT. The selection is held in two structures kept in step:
 * mSelectedPhotos keeps the order and is what gets returned, while hashMap maps each path to its
 * thumbnail in the bottom strip. addImage fills the strip and the map after a caller has added the
 * path to the list, and removePath clears all three; both refresh the confirm label. Folders load
 * on a background thread at creation and are picked from a popup. The preview screen, started with
 * request code 1, returns a list that replaces the whole selection.
 */
package com.lib.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import de.greenrobot.event.EventBus;
import ui.widget.popup.FolderPopupWindow;

/**
 * 图片选择<br/>
 * 默认最大选择8张图片
 */
public class MultiActivity extends Activity implements PhotoGridAdapter.OnItemClickListener, View.OnClickListener {

    // 类型
    public final static String TAG_MODE = "MODE";
    // 允许选择图片最大数
    public final static String TAG_MAX_COUNT = "maxCount";
    // 返回数据
    public final static String TAG_RESULT = "result";
    // 已经选择的数据
    public final static String TAG_SELECT_DATA = "selectData";
    // 单选
    public final static int MODE_SINGLE = 1;
    // 多选
    public final static int MODE_MULTIPLE = 2;

    // 文件夹列表
    ArrayList<AlbumInfo> foldeList;
    // 文件夹选择菜单
    FolderPopupWindow menu;
    // 图片显表格控件
    GridView gridView;
    // 图片展示适配器
    PhotoGridAdapter gridViewAdapter;
    // 底部栏文件夹名
    TextView folderTitle;
    // 底部栏右侧已选择的图片列表
    LinearLayout selectedImageLayout;
    // 底部栏右侧已选择图片的滚动容器
    HorizontalScrollView scroll_view;
    // 确定按钮
    private Button okButton;
    // 预览按钮
    private Button previewBtn;
    // 已选择的图片路径列表
    final ArrayList<String> mSelectedPhotos = new ArrayList<String>();
    // 已选图片路径与底部缩略图视图的对应关系
    private HashMap<String, View> hashMap = new HashMap<String, View>();
    // 允许选择图片的数量
    private int MaxCount;
    // 总数据列表
    ArrayList<String> mPhotos = new ArrayList<String>();
    // 事件总线
    private EventBus eventBus;

    // 当前选择图片文件夹的位置
    int curSelectFolderPosition = -1;

    /**
     * addImage does not add to mSelectedPhotos, so callers add the path there first; otherwise the
     * confirm label would show a count one lower than the strip. A repeated path returns at once,
     * so calling this for every selected path is harmless.
     */
    private void addImage(String path) {
        // 已包含，无需重新添加
        if (hashMap.containsKey(path)) {
            return;
        }
        // 底部已选图片列表显示
        View convertView = LayoutInflater.from(this).inflate(GalleryLayoutIds.choose_imageview, selectedImageLayout,
                false);

        // 缩得图控件
        ImageView img = (ImageView) convertView.findViewById(ViewResources.img);

        // The scroll is posted to run 100 ms later on the UI thread rather than now, so it runs
        // after this child is added and this method has returned.
        selectedImageLayout.addView(convertView);
        // 延迟执行滚动
        img.postDelayed(new ScrollToSelectedRunnable(this), 100);

        hashMap.put(path, convertView);

        String uri = "file://" + path;
        // The tag is set before uri may be swapped for the cache path, so it always holds the
        // original file uri.
        img.setTag(uri);

        if (CacheUtils.isCached(this, uri)) {
            uri = "file://" + CacheUtils.getCachePath(this, uri);
        }
        // 加载图片
        Bitmap bitmap = ImageLoaderHolder.getInitializedLoader(this).getMemoryCache().get(uri);
        // A memory-cache hit sets the bitmap at once; on a miss, displayImage loads it
        // asynchronously with the cache listener.
        if (bitmap != null) {
            img.setImageBitmap(bitmap);
        } else {
            // 缓存中没有，重新加载
            ImageLoaderHolder.getInitializedLoader(this).displayImage(uri, img, ImageLoaderHolder.defaultOptions,
                    new CacheUtils.CacheImageLoadingListener());
        }
        img.setOnClickListener(new RemovePathClickListener(this, path));
        // 更新确定按钮显示
        okButton.setText(getResources().getString(GalleryStringIds.default_num, mSelectedPhotos.size(), MaxCount));
    }

    /**
     * 已选图片数大于0时启用预览，否则禁用
     */
    private void checkSelectCount() {
        if (mSelectedPhotos.size() > 0) {
            findViewById(ViewResources.gallery_preview).setEnabled(true);
        } else {
            findViewById(ViewResources.gallery_preview).setEnabled(false);
        }
    }

    /**
     * Removes only the first entry equal to path and then stops, so a list holding the path twice
     * keeps the second copy; a path not in the list leaves it unchanged.
     */
    private void removeOneData(ArrayList<String> list, String path) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(path)) {
                list.remove(i);
                return;
            }
        }
    }

    /**
     * 删除一个文件，适用于已经选择的项目,true表示删除成功
     */
    final boolean removePath(String path) {
        // hashMap decides whether a path counts as selected: a path with no thumbnail returns
        // false and leaves mSelectedPhotos untouched.
        if (hashMap.containsKey(path)) {
            selectedImageLayout.removeView(hashMap.get(path));
            selectedImageLayout.invalidate();
            hashMap.remove(path);
            this.removeOneData(mSelectedPhotos, path);
            // 更新选择按钮显示
            okButton.setText(getResources().getString(GalleryStringIds.default_num, mSelectedPhotos.size(), MaxCount));
            // The folder counts are updated only once a folder is selected; they are counted
            // again, as the removed path may belong to a folder other than the one shown.
            if (foldeList != null && curSelectFolderPosition >= 0) {
                new CountSelectedRunnable(this).run();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当没有数据的时候，显示空
     */
    final void setEmpty() {
        findViewById(android.R.id.progress).setVisibility(View.GONE);
        findViewById(ViewResources.empty_text).setVisibility(View.VISIBLE);
        findViewById(ViewResources.grid_view).setVisibility(View.GONE);
    }

    /**
     * 显示文件夹列表
     */
    private void showSelectFolderDialog() {
        // Albums are listed here, on the UI thread, only while foldeList is still null; an empty
        // list shows no popup at all.
        if (foldeList == null) {
            foldeList = ImageFinder.listAlbums(getApplicationContext());
        }
        if (foldeList.size() > 0) {
            // The popup is built once, so its height and folder list are fixed at that first call;
            // a body 900 px tall, for example, gives a 600 px popup. Later calls only show the
            // popup again below the header.
            if (menu == null) {
                menu = new FolderPopupWindow(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                menu.setSelection(0);
                // 高度为主体区域的三分之二
                menu.setHeight((findViewById(ViewResources.body).getHeight() * 2) / 3);
                // 设置文件夹列表数据
                menu.setFolders(foldeList);
                // 设置监听
                menu.setOnFolderClickListener(new FolderItemClickListener(this));
                menu.setChoiceMode(0);
                // 显示菜单
                menu.showAsDropDown(findViewById(ViewResources.header), 0, 0);
            } else {
                // 显示菜单
                menu.showAsDropDown(findViewById(ViewResources.header), 0, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the preview launch in onClick; a canceled result or a null intent
        // leaves the selection as it was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                // 将选中图片更新
                mSelectedPhotos.clear();
                // The map is cleared before the thumbnails are re-added, because addImage skips
                // any path still in the map and would otherwise add nothing.
                hashMap.clear();
                mSelectedPhotos.addAll(data.getStringArrayListExtra("PIC"));
                if (gridViewAdapter != null) {
                    gridViewAdapter.notifyDataSetChanged();
                }
                // 更新预览按钮状态
                this.checkSelectCount();
                selectedImageLayout.removeAllViews();
                // 添加图片
                for (int i = 0; i < mSelectedPhotos.size(); i++) {
                    addImage(mSelectedPhotos.get(i));
                }
                // Counted on the UI thread, so grid taps can't race the count
                new CountSelectedRunnable(this).run();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 返回
        if (id == ViewResources.back) {
            setResult(RESULT_CANCELED);
            finish();
        }
        // 预览图标
        else if (id == ViewResources.gallery_preview) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), PhotoPreviewActivity.class);
            intent.putStringArrayListExtra("PIC", mSelectedPhotos);
            startActivityForResult(intent, 1);
        }
        // 文件夹选择
        else if (id == ViewResources.gallerty_titile_container) {
            this.showSelectFolderDialog();
        }
        // 确定按钮
        else if (id == okButton.getId()) {
            // The result goes on the same intent that started this activity and is sent back with
            // RESULT_OK.
            Intent data = getIntent();
            data.putStringArrayListExtra(TAG_RESULT, mSelectedPhotos);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GalleryLayoutIds.activity_gallery_main);
        // 设置允许的最大数目
        MaxCount = getIntent().getIntExtra(TAG_MAX_COUNT, 8);
        // The preset paths join mSelectedPhotos before any view is looked up, but get thumbnails
        // only in the loop below, which needs okButton and selectedImageLayout already found.
        ArrayList<String> data = getIntent().getStringArrayListExtra(TAG_SELECT_DATA);
        if (data != null && data.size() > 0) {
            mSelectedPhotos.addAll(data);
        }
        // checkSelectCount looks up the preview button, so it must come after setContentView.
        this.checkSelectCount();
        // 注册事件
        eventBus = EventBus.getDefault();
        // register needs this class to have an onEvent method, which the empty onEvent at the end
        // supplies. The default bus keeps a reference to this activity until onDestroy unregisters
        // it.
        eventBus.register(this);

        // 查找数据框
        gridView = (GridView) findViewById(ViewResources.grid_view);
        // 返回按钮
        findViewById(ViewResources.back).setOnClickListener(this);
        // 文件夹名
        folderTitle = (TextView) findViewById(ViewResources.title);
        // 文件夹选择按钮
        findViewById(ViewResources.gallerty_titile_container).setOnClickListener(this);

        // 底部栏中的，已选择图片列表父容器
        selectedImageLayout = (LinearLayout) findViewById(ViewResources.selected_image_layout);
        // 底部栏，父类视图
        scroll_view = (HorizontalScrollView) findViewById(ViewResources.scrollview);
        // 确定按钮
        okButton = (Button) findViewById(ViewResources.ok_button);
        okButton.setText(getResources().getString(GalleryStringIds.default_num, mSelectedPhotos.size(), MaxCount));
        okButton.setOnClickListener(this);
        // 预览按钮
        previewBtn = (Button) findViewById(ViewResources.gallery_preview);
        previewBtn.setOnClickListener(this);
        // 显示已经选择的图片
        for (int i = 0; i < mSelectedPhotos.size(); i++) {
            addImage(mSelectedPhotos.get(i));
        }
        // 后台线程加载数据
        new Thread(new LoadFoldersRunnable(this)).start();
    }

    // 图片勾选状态变化
    @Override
    public void onItemClick(CompoundButton button, int position, String path, boolean isChecked) {
        // Checking a new photo at the limit, such as a ninth with MaxCount 8 and eight selected,
        // unchecks it and shows a toast naming the limit. A path that is already selected passes
        // this test, so it can still be unchecked.
        if (mSelectedPhotos.size() >= MaxCount && !mSelectedPhotos.contains(path)) {
            button.setChecked(false);
            // 删除一个
            if (this.removePath(path)) {
                return;
            }
            Toast.makeText(this, "只能选择" + MaxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }

        if (isChecked) {
            // hashMap stops a second add when a checked state is reported for a path already
            // selected. Raising the current folder's count needs foldeList loaded and
            // curSelectFolderPosition at a real folder, since get(-1) would throw.
            if (!hashMap.containsKey(path)) {
                AlbumInfo folder = foldeList.get(curSelectFolderPosition);
                folder.setImageCount(folder.getImageCount() + 1);
                mSelectedPhotos.add(path);
                addImage(path);
            }
        } else {
            // Unchecking goes through removePath, which drops the thumbnail and recounts the
            // folders.
            removePath(path);
        }
        this.checkSelectCount();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    // 事件
    public void onEvent(BusEvent event) {}
}
