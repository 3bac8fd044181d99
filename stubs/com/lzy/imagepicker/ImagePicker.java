// Stand-in for ImagePicker (com.lzy.imagepicker, not served by any registry): the picker's settings and
// the current selection, shared by the picker screens and the app.
package com.lzy.imagepicker;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;

public class ImagePicker {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final ImagePicker INSTANCE = new ImagePicker();
    private ImageLoader imageLoader;
    /**
     * These flags, like the sizes and style below, are only stored. The stub's screens never read
     * them, so there is no camera tile, crop step or single-pick mode as in the library.
     */
    private boolean multiMode = true, showCamera = true, crop = true, saveRectangle, timeMarker;
    private int selectLimit = 9, focusWidth = 280, focusHeight = 280, outPutX = 800, outPutY = 800;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public void setMultiMode(boolean multi) {
        multiMode = multi;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setShowCamera(boolean show) {
        showCamera = show;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setSelectLimit(int limit) {
        selectLimit = limit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int width) {
        focusWidth = width;
    }

    public void setFocusHeight(int height) {
        focusHeight = height;
    }

    public void setOutPutX(int x) {
        outPutX = x;
    }

    public void setOutPutY(int y) {
        outPutY = y;
    }

    /** This variant can stamp the capture time on pictures taken with its camera. */
    public void setTimeMarker(boolean timeMarker) {
        this.timeMarker = timeMarker;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    /**
     * No selection listeners are notified here, unlike the library.
     */
    public void addSelectedImageItem(ImageItem item, boolean selected) {
        if (selected) {
            if (!selectedImages.contains(item)) selectedImages.add(item);
        } else {
            selectedImages.remove(item);
        }
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }

    /** Forgets the selection, as when a picking session ends. */
    public void clear() {
        selectedImages.clear();
    }
}
