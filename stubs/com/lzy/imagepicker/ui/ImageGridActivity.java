// Stand-in for ImagePicker's grid screen (com.lzy.imagepicker, not served by any registry): lists the
// device's images (MediaStore) in a grid; taps select up to the picker's limit, and "OK" returns
// them as "extra_result_items" with result code 1004. Extra "IMAGES" preselects items.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {

    private final List<ImageItem> images = new ArrayList<>();
    private ImagePicker picker;
    private Button ok;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        Object preset = getIntent().getSerializableExtra("IMAGES");
        if (preset instanceof List) {
            picker.clearSelectedImages();
            for (Object o : (List<Object>) preset) {
                if (o instanceof ImageItem) picker.addSelectedImageItem((ImageItem) o, true);
            }
        }
        loadImages();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ok = new Button(this);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(picker.getSelectedImages()));
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            }
        });
        root.addView(ok);
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
                int size = parent.getWidth() / 3;
                iv.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(size, 1)));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageItem item = images.get(position);
                if (picker.getImageLoader() != null) {
                    picker.getImageLoader().displayImage(ImageGridActivity.this, item.path, iv, size, size);
                }
                // Selection shows as half opacity here rather than the library's check box.
                iv.setAlpha(picker.getSelectedImages().contains(item) ? 0.5f : 1f);
                return iv;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ImageItem item = images.get(position);
            boolean selected = picker.getSelectedImages().contains(item);
            // At the limit, further taps are silently ignored; the library shows a message
            // instead.
            if (!selected && picker.getSelectedImages().size() >= picker.getSelectLimit()) {
                return;
            }
            picker.addSelectedImageItem(item, !selected);
            adapter.notifyDataSetChanged();
            updateOk();
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        updateOk();
    }

    private void updateOk() {
        ok.setText(getString(android.R.string.ok) + " (" + picker.getSelectedImages().size() + "/" + picker.getSelectLimit() + ")");
    }

    private void loadImages() {
        String[] cols = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
        // All device images are listed newest first, with no folder split or camera tile, unlike
        // the library's grid.
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                ImageItem item = new ImageItem();
                item.name = c.getString(0);
                item.path = c.getString(1);
                // Width and height are never filled here; the library reads them from the media
                // store.
                item.size = c.getLong(2);
                item.mimeType = c.getString(3);
                item.addTime = c.getLong(4);
                images.add(item);
            }
        } catch (RuntimeException ignored) {
            // no media store (or no permission): the grid stays empty
        }
    }
}
