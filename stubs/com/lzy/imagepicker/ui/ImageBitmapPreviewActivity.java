// Stand-in for ImagePicker's preview screen (com.lzy.imagepicker, not served by any registry): pages
// through the picker's selected images (camera shots as bitmaps, others through the image loader).
// Back returns RESULT_OK (take more); "OK" returns 1005 (use the selection).
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

public class ImageBitmapPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImagePicker picker = ImagePicker.getInstance();
        final List<ImageItem> items = picker.getSelectedImages();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(ImagePicker.RESULT_CODE_BACK);
                finish();
            }
        });
        root.addView(ok);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(container.getContext());
                ImageItem item = items.get(position);
                if (item.bitmap != null) {
                    iv.setImageBitmap(item.bitmap);
                } else if (picker.getImageLoader() != null && item.path != null) {
                    picker.getImageLoader().displayImage(ImageBitmapPreviewActivity.this, item.path, iv, 0, 0);
                }
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("selected_image_position", 0), false);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
