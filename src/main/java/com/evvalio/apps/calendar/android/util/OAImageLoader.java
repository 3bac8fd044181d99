/*
 * Wraps the library's global ImageLoader so every caller shares one lazily configured loader. Each
 * display and load method calls init first, which sets up memory and disk caching once. Methods
 * that take an ImageView tag it with the URI, then hand the library one of four listeners. Three
 * listeners set the bitmap only while the view's tag still equals that URI: one plain, one with
 * corner radius 90 and one with radius 10. The fourth resizes the view's height to match the
 * bitmap.
 */
package com.evvalio.apps.calendar.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class OAImageLoader {

    /**
     * Default listener for loadImage(Context, String, ImageView). A view reused for another URI
     * before this load finished fails the tag check and keeps its newer image, and a null bitmap
     * leaves the view as it was.
     */
    private static final ImageLoadingListener LISTENER = new SimpleImageLoadingListener() {


        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (view != null && view.getTag() != null && imageUri.equals(view.getTag()) && view instanceof ImageView) {
                if (loadedImage != null) {
                    ((ImageView) view).setImageBitmap(loadedImage);
                }
            }
        }
    };

    private static OAImageLoader instance;

    /**
     * Used by displayRoundImage and loadImageWithRound. It makes the same tag check, then passes
     * 90 as the corner radius to roundCorners, measured against the view through ImageViewAware,
     * before setting the bitmap.
     */
    private static final ImageLoadingListener LISTENER2 = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap bitmap) {
            if (view != null && view.getTag() != null && imageUri.equals(view.getTag()) && view instanceof ImageView) {
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int mWidth = width > height ? height : width;
                    bitmap = RoundedBitmapDisplayer.roundCorners(bitmap, new ImageViewAware((ImageView) view), 90);
                    ((ImageView) view).setImageBitmap(bitmap);
                }
            }
        }
    };

    /**
     * Used by loadImageWithRoundFrame. It works like LISTENER2 but passes 10 as the radius and
     * folds the null-bitmap test into the single condition.
     */
    private static final ImageLoadingListener LISTENER3 = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap bitmap) {
            if (view != null && view.getTag() != null && imageUri.equals(view.getTag()) && bitmap != null && view instanceof ImageView) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int mWidth = width > height ? height : width;

                bitmap = RoundedBitmapDisplayer.roundCorners(bitmap, new ImageViewAware((ImageView) view), 10);
                ((ImageView) view).setImageBitmap(bitmap);
            }
        }
    };

    /**
     * Used by displayImageHeight. Unlike the other three, it does not compare the view's tag with
     * the URI, so any ImageView gets the bitmap.
     */
    private static final ImageLoadingListener LISTENER4 = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap bitmap) {
            if (view != null && view instanceof ImageView) {
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Keeps the aspect ratio at the view's current width: a 400x300 bitmap in a
                    // 200px-wide view gives 300*200/400 = 150px. A view not yet laid out (width 0)
                    // waits for its next layout.
                    if (view.getWidth() == 0) {
                        final String pendingUri = imageUri;
                        final Bitmap pendingImage = bitmap;
                        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                // The listener removes itself before re-running onLoadingComplete,
                                // so it fires once. If that layout still leaves width 0, the call
                                // registers a fresh listener and waits again.
                                v.removeOnLayoutChangeListener(this);
                                onLoadingComplete(pendingUri, v, pendingImage);
                            }
                        });
                        return;
                    }
                    // Integer arithmetic truncates, so a 333x100 bitmap in a 200px view gives
                    // 100*200/333 = 60px.
                    int mHeight = height * view.getWidth() / width;
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = mHeight;
                    view.setLayoutParams(layoutParams);
                    ((ImageView) view).setImageBitmap(bitmap);
                    // A detached view, or one whose parent is the window's root, has no
                    // grandparent view to redraw.
                    if (view.getParent() != null && view.getParent().getParent() instanceof View) {
                        ((View) view.getParent().getParent()).postInvalidate();
                    }
                }
            }
        }
    };

    private OAImageLoader() {
    }

    /**
     * Lazy singleton with no fields of its own; all loader state lives in ImageLoader's singleton.
     */
    public static OAImageLoader getInstance() {
        if (instance == null) {
            instance = new OAImageLoader();
        }
        return instance;
    }

    /**
     * Plain display with no tag and no listener, so only the library's default display happens.
     */
    public void displayImage(Context context, String uri, ImageView imageView) {
        init(context);
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    public void displayImageHeight(Context context, String uri,
                                   ImageView imageView) {
        init(context);
        imageView.setTag(uri);
        loadImage(context, uri, imageView, LISTENER4);
    }

    /**
     * Tags the view like displayImageHeight, but the caller supplies the listener, which can
     * compare view.getTag() with the URI as the built-in ones do.
     */
    public void displayImageHeight1(Context context, String uri,
                                    ImageView imageView, ImageLoadingListener listener) {
        init(context);
        imageView.setTag(uri);
        loadImage(context, uri, imageView, listener);
    }

    public void displayRoundImage(Context context, String uri,
                                  ImageView imageView) {
        init(context);
        imageView.setTag(uri);
        loadImage(context, uri, imageView, LISTENER2);
    }

    /**
     * Initializes ImageLoader
     *
     * @param context
     */
    public void init(Context context) {
        // Configuration runs only while the loader is uninitialised, and later calls return at
        // once. The context and options from the first call therefore stay in effect.
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .cacheOnDisc(true)
                    .build();

            // Disk file names ignore the sid query value, so URIs differing only in it share one
            // cache file. For example, a.png?sid=abc becomes a.png?sid=, which is then replaced by
            // the decimal, possibly negative, hashCode of that string.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).discCacheFileNameGenerator(new FileNameGenerator() {
                @Override
                public String generate(String imageUri) {
                    String key = "";
                    try {
                        Uri uri = Uri.parse(imageUri);
                        String sid = uri.getQueryParameter("sid");
                        if (sid != null) {//有sid
                            key = imageUri.replaceAll(sid, "");
                        } else {
                            key = imageUri;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty key, as left when parsing throws, falls back to the raw URI as the
                    // file name.
                    if (key.equals("")) {
                        key = imageUri;
                    } else {
                        key = String.valueOf(key.hashCode());
                    }
                    return key;
                }
            })
                    .discCacheSize(150 * 1024 * 1024).defaultDisplayImageOptions(options).build();
            ImageLoader.getInstance().init(config);
        }
    }

    /**
     * Loads without a view and sets no tag, so only the caller's listener sees the bitmap.
     */
    public void loadImage(Context context, String uri,
                          ImageLoadingListener listener) {
        init(context);
        ImageLoader.getInstance().loadImage(uri, listener);
    }

    public void loadImageWithRound(Context context, String uri,
                                   ImageView imageView) {
        init(context);
        imageView.setTag(uri);
        loadImage(context, uri, imageView, LISTENER2);
    }

    public void loadImageWithRoundFrame(Context context, String uri, ImageView imageView) {
        init(context);
        imageView.setTag(uri);
        loadImage(context, uri, imageView, LISTENER3);
    }

    /**
     * Frees only the memory cache; disk-cached files stay. The isInited check keeps this from
     * touching an unconfigured loader.
     */
    public void onLowMemory() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    /**
     * Common path for the tagged variants. It does not set the tag itself, so a caller whose
     * listener checks the tag must set it first.
     */
    public void loadImage(Context context, String uri, ImageView imageView,
                          ImageLoadingListener listener) {
        init(context);
        ImageLoader.getInstance().displayImage(uri, imageView, listener);
    }

    public void loadImage(Context context, String uri, ImageView imageView) {
        init(context);
        imageView.setTag(uri);
        loadImage(context, uri, imageView, LISTENER);
    }
}
