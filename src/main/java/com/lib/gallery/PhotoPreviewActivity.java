/*
 * Pages through the image paths passed under TAG_DATA, one PhotoPreviewFragment per page, with a
 * row of dot indicators and a "current/total" caption. PreviewPageChangeListener keeps the dots
 * and caption in step with the page. A delete button and the navigation close are wired to
 * separate listener classes. finish is overridden so every call to it, including from the back
 * key, returns RESULT_OK with the current list under the same key.
 */
package com.lib.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class PhotoPreviewActivity extends AppCompatActivity {

    PreviewPagerAdapter mAdapter;
    ChildViewPager mViewPager;
    ArrayList<String> pic_path;
    public static final String TAG_POSITION = "position";
    /**
     * Same string as the literal key used in finish, so results can be read back with this
     * constant.
     */
    public static final String TAG_DATA = "PIC";
    private TextView mTextView;
    private SpannableString pageIndicatorText = null;
    /**
     * Zero-based index of the selected page, updated by onPageSelected.
     */
    private int currentIndex = 0;
    /**
     * One dot per path, in path order, created in onCreate.
     */
    private ImageView[] imageViews;
    private ImageView imageView;

    /**
     * Builds "n/total" with the digits of total at 15sp and the rest at 19sp (unit 2 is sp).
     * Example: page 3 of 12 gives "3/12" and showLength 2, so "3/" spans 0..2 at 19sp and "12"
     * spans 2..4 at 15sp. n is capped at total, e.g. after the list shrinks.
     */
    final void refushText() {
        int showLength = (pic_path.size() + "").length();
        pageIndicatorText = new SpannableString((currentIndex + 1 > pic_path.size() ? pic_path.size()
                : currentIndex + 1) + "/" + pic_path.size());
        pageIndicatorText.setSpan(new AbsoluteSizeSpan(
                        (int) TypedValue.applyDimension(2,
                                19, getResources().getDisplayMetrics())), 0,
                pageIndicatorText.length() - showLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        pageIndicatorText.setSpan(new AbsoluteSizeSpan(
                        (int) TypedValue.applyDimension(2,
                                15, getResources().getDisplayMetrics())),
                pageIndicatorText.length() - showLength,
                pageIndicatorText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(pageIndicatorText);
    }

    /**
     * Every finish call, including the one for missing data in onCreate, sets RESULT_OK and puts
     * pic_path back under "PIC", whatever it holds then.
     */
    @Override
    public void finish() {
        Intent intent = getIntent();
        intent.putStringArrayListExtra("PIC",pic_path);
        setResult(RESULT_OK,intent );
        super.finish();
    }

    /**
     * Binds the toolbar's delete button to PreviewDeleteClickListener.
     */
    public void initializeTitleBar( Context context, Toolbar toolbar){
        Button deleteB = (Button)toolbar.findViewById(ViewResources.delete);
        deleteB.setOnClickListener(new PreviewDeleteClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pic_path = getIntent().getStringArrayListExtra(TAG_DATA);
        // Without data there is nothing to page through, so the activity ends before any view is
        // set up.
        if (pic_path == null) {
            finish();
            return;
        } else {
            setContentView(GalleryLayoutIds.activity_gallery_photo);
            mViewPager = (ChildViewPager) findViewById(ViewResources.pic_viewpager);
            mTextView = (TextView) findViewById(ViewResources.tip_text);
            FragmentManager fm = getSupportFragmentManager();
            mAdapter = new PreviewPagerAdapter(fm);
            mViewPager.setAdapter(mAdapter);
            ViewGroup group = (ViewGroup) findViewById(ViewResources.viewGroup);
            // The dot array is sized once here, from the starting list.
            imageViews = new ImageView[pic_path.size()];
            for (int i = 0; i < pic_path.size(); i++) {
                View view = getLayoutInflater().inflate(GalleryLayoutIds.gallery_viewpage_icon, group, false);
                imageView = ((ImageView) view.findViewById(ViewResources.viewpager_icon));
                imageViews[i] = imageView;
                if (i == 0) {
                    //默认选中第一张图片
                    imageViews[i]
                            .setBackgroundResource(DrawableResources.viewpager_pageicon_select);
                } else {
                    imageViews[i]
                            .setBackgroundResource(DrawableResources.viewpager_pageicon_normal);
                }
                group.addView(view);
            }
            // The listener is attached before setCurrentItem, so a page change made by that call
            // reaches it.
            mViewPager.setOnPageChangeListener(new PreviewPageChangeListener());
            // Keeps up to three pages on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setCurrentItem(getIntent().getIntExtra(TAG_POSITION, 0));
            refushText();
            setBlueUpToolBar();
        }
    }

    public class PreviewPagerAdapter extends FragmentStatePagerAdapter {

        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pic_path.size();
        }

        @Override
        public Fragment getItem(int position) {
            PhotoPreviewFragment fragment = (PhotoPreviewFragment) getSupportFragmentManager().findFragmentByTag(position + "");
            String pp = "file://" + pic_path.get(position);
            if (fragment == null || (fragment.getImagePath() != null && !fragment.getImagePath().equals(pp))) {
                fragment = new PhotoPreviewFragment();
                fragment.setImagePath(pp);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }


        /**
         * POSITION_NONE treats every page as changed, so notifyDataSetChanged rebuilds all pages
         * from the current pic_path.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 监听viewpager滑动事件
     */
    class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Marks the selected dot and resets every other one, then refreshes the caption;
         * imageViews must have an entry at position.
         */
        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position]
                        .setBackgroundResource(DrawableResources.viewpager_pageicon_select);
                if (position != i) {
                    imageViews[i]
                            .setBackgroundResource(DrawableResources.viewpager_pageicon_normal);
                }
            }
            refushText();
        }

    }

    /**
     * Back goes through finish so the list is returned; returning true stops the default back
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Returns null, leaving the delete and close buttons unbound, when the toolbar or action bar
     * is missing.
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
        initializeTitleBar(getApplicationContext(), toolbar);
        toolbar.setNavigationOnClickListener(new PreviewCloseClickListener(this));
        return actionBar;
    }
}
