// Stand-in for ImagePicker (com.lzy.imagepicker, not served by any registry): one picked image; this
// variant also carries a camera shot's bitmap (not serialized) and whether the image came from the
// camera and has been uploaded.
package com.lzy.imagepicker.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
    public transient Bitmap bitmap;
    public boolean isCamera;
    public boolean isUpload;

    /** Two items are the same image when their paths match. */
    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equalsIgnoreCase(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
