// Stand-in for BGABanner (cn.bingoogolapple.bgabanner, not served by any registry): a ViewPager of
// ImageViews, one per model, filled by the Adapter, clicks reported to the Delegate, and the pages
// advanced every few seconds when auto-play is on.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 3000;
    /**
     * The library's banner also shows an indicator of the current page under the pictures; this
     * stub adds only the ViewPager, so no indicator is drawn.
     */
    private final ViewPager viewPager;
    private final List<Object> models = new ArrayList<>();
    private Adapter adapter;
    private Delegate delegate;
    private boolean autoPlayAble = true;
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (autoPlayAble && models.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % models.size());
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView item = new ImageView(container.getContext());
                if (adapter != null) {
                    adapter.fillBannerItem(BGABanner.this, item, models.get(position), position);
                }
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            delegate.onBannerItemClick(BGABanner.this, item, models.get(position), position);
                        }
                    }
                });
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Shows one page per model; the tips (captions) are not drawn by this stand-in. */
    public void setData(List<?> models, List<String> tips) {
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        refresh();
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        removeCallbacks(autoPlay);
        if (autoPlayAble && isAttachedToWindow()) {
            postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    private void refresh() {
        viewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoPlayAble(autoPlayAble);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
