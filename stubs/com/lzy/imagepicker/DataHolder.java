// Stand-in for ImagePicker (com.lzy.imagepicker, not served by any registry): hands large lists from
// one screen to the next without putting them into an Intent.
package com.lzy.imagepicker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataHolder {

    public static final String DH_CURRENT_IMAGE_FOLDER_ITEMS = "dh_current_image_folder_items";
    private static final DataHolder INSTANCE = new DataHolder();
    private final Map<String, List<?>> data = new HashMap<>();

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public void save(String id, List<?> list) {
        data.put(id, list);
    }

    /** Returns the list saved under the id once, then forgets it. */
    public Object retrieve(String id) {
        return data.remove(id);
    }
}
