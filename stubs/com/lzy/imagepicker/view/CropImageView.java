// Stand-in for ImagePicker (com.lzy.imagepicker, not served by any registry): the shapes of the crop
// frame, as chosen in the picker's settings.
package com.lzy.imagepicker.view;

/**
 * Only the Style enum exists here, not the library's cropping ImageView.
 */
public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
