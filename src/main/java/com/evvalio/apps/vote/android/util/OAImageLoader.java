/*
 * Wraps the Universal Image Loader singleton. Each display and load method first calls init, which
 * configures the library once, then hands the URI and view to the library with one of four static
 * completion listeners or a caller's own. The tagging helpers store the URI as the view's tag
 * first. The first three listeners paint only while that tag still equals the finished URI, so a
 * recycled view that has asked for another URI keeps its newer image. The fourth skips the check
 * and sets the view's height from the bitmap's aspect ratio.
 */
package com.evvalio.apps.vote.android.util;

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

    private static OAImageLoader instance = null;

    public static OAImageLoader getInstance() {
        if (instance == null) {
            instance = new OAImageLoader();
        }
        return instance;
    }

    /**
     * Paints the bitmap unchanged, but only when the view's tag equals the loaded URI; a view with
     * no tag, or with a later URI, is left alone.
     */
    private static final ImageLoadingListener LISTENER = new SimpleImageLoadingListener() {
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (view != null && view.getTag() != null && imageUri.equals(view.getTag())) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(loadedImage);
                }
            }
        }
    };
    /**
     * Same tag check as LISTENER, then paints a copy with its corners rounded at a radius of 90
     * pixels.
     */
    private static final ImageLoadingListener LISTENER2 = new SimpleImageLoadingListener() {
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            if (view != null && view.getTag() != null && imageUri.equals(view.getTag())) {


                if (view instanceof ImageView) {
                    int screenWidth = 0;
                    int screenHeight = 0;
                    int w = loadedImage.getWidth();
                    int h = loadedImage.getHeight();
                    if (w > h) {
                        screenHeight = h;
                        screenWidth = h;
                    } else {
                        screenHeight = w;
                        screenWidth = w;
                    }
                    ImageViewAware imageViewAware = new ImageViewAware((ImageView) view);
                    ((ImageView) view).setImageBitmap(RoundedBitmapDisplayer.roundCorners(loadedImage, imageViewAware, 90));
                }
            }
        }
    };
    /**
     * Identical to LISTENER2 except for the 10 pixel radius.
     */
    private static final ImageLoadingListener LISTENER3 = new SimpleImageLoadingListener() {
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            if (view != null && view.getTag() != null && imageUri.equals(view.getTag())) {


                if (view instanceof ImageView) {
                    int screenWidth = 0;
                    int screenHeight = 0;
                    int w = loadedImage.getWidth();
                    int h = loadedImage.getHeight();
                    if (w > h) {
                        screenHeight = h;
                        screenWidth = h;
                    } else {
                        screenHeight = w;
                        screenWidth = w;
                    }
                    ImageViewAware imageViewAware = new ImageViewAware((ImageView) view);
                    ((ImageView) view).setImageBitmap(RoundedBitmapDisplayer.roundCorners(loadedImage, imageViewAware, 10));
                }
            }
        }
    };
    /**
     * Unlike the other listeners it checks no tag, so any URI that completes for this view is
     * painted and sized.
     */
    private static final ImageLoadingListener LISTENER4 = new SimpleImageLoadingListener() {
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (view != null) {
                if (view instanceof ImageView) {
                    int w = loadedImage.getWidth();
                    int h = loadedImage.getHeight();
                    int screenWidth = view.getWidth();
                    // Integer math. Divides by zero if the bitmap width is 0. A view not laid out
                    // yet (width 0) waits for its next layout.
                    if (screenWidth == 0) {
                        final String pendingUri = imageUri;
                        final Bitmap pendingImage = loadedImage;
                        // The listener removes itself before replaying this method with the saved
                        // URI and bitmap, so it fires once per wait; if the width is still 0 it
                        // registers again.
                        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                v.removeOnLayoutChangeListener(this);
                                onLoadingComplete(pendingUri, v, pendingImage);
                            }
                        });
                        return;
                    }
                    // Keeps the bitmap's aspect ratio at the view's width: a 400-pixel-wide view
                    // showing an 800 by 600 bitmap gets 400 * 600 / 800 = 300 pixels of height.
                    int screenHeight = screenWidth * h / w;
                    // Only the height is replaced and the width stays as the layout set it;
                    // setLayoutParams requests a new layout so the height takes effect.
                    ViewGroup.LayoutParams linearParams = view.getLayoutParams();
                    linearParams.height = screenHeight;
                    view.setLayoutParams(linearParams);
                    ((ImageView) view).setImageBitmap(loadedImage);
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
     * Tags the view like the other helpers but uses the caller's listener, so handling of stale
     * results depends on that listener.
     */
    public void displayImageHeight1(Context context, String uri, ImageView imageView, ImageLoadingListener listener) {
        init(context);
        imageView.setTag(uri);
        loadImage(context, uri, imageView, listener);
    }

    public void displayImageHeight(Context context, String uri, ImageView imageView) {
        init(context);
        imageView.setTag(uri);
        loadImage(context, uri, imageView, LISTENER4);
    }

    /**
     * Sets no tag and passes no listener, leaving the result entirely to the library's default
     * display.
     */
    public void displayImage(Context context, String uri, ImageView imageView) {
        init(context);
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    /**
     * Does exactly what loadImageWithRound does: sets the tag, then rounds at 90 pixels through
     * LISTENER2.
     */
    public void displayRoundImage(Context context, String uri, ImageView imageView) {
        init(context);
        imageView.setTag(uri);
        loadImage(context, uri, imageView, LISTENER2);
    }

    /**
     * Only the first call, made while the library is uninitialised, configures it, so that call's
     * Context is the one used and later calls return at once. Images are cached in memory and on
     * disc and scaled with EXACTLY, and the disc cache is capped at 150 * 1024 * 1024 =
     * 157,286,400 bytes.
     */
    public void init(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                    .cacheOnDisc(true).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .discCacheFileNameGenerator(new FileNameGenerator() {

                        // Names cache files after the URI with the sid value deleted, so one image
                        // fetched under different sid values shares a file. For example,
                        // ?id=7&sid=abc becomes ?id=7&sid= and the name is that string's hashCode
                        // in decimal, possibly negative.
                        public String generate(String imageUri) {
                            String stripped;
                            try {
                                String sid = Uri.parse(imageUri).getQueryParameter("sid");
                                if (sid != null) {
                                    // replaceAll treats the value as a regular expression and
                                    // removes every match anywhere in the URI, not only in the
                                    // parameter; a pattern it cannot compile throws into the
                                    // catch.
                                    stripped = imageUri.replaceAll(sid, "");
                                } else {
                                    stripped = imageUri;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                stripped = "";
                            }
                            // Any failure leaves stripped empty, and the raw URI then becomes the
                            // file name.
                            if (stripped.equals("")) {
                                return imageUri;
                            }
                            return String.valueOf(stripped.hashCode());
                        }
                    }).discCacheSize(150 * 1024 * 1024)
                    .defaultDisplayImageOptions(defaultOptions).build();
            ImageLoader.getInstance().init(config);
        }
    }

    /**
     * Loads with no view at all, so the bitmap reaches only the listener.
     */
    public void loadImage(Context context, String uri, ImageLoadingListener listener) {
        init(context);
        ImageLoader.getInstance().loadImage(uri, listener);
    }

    public void loadImage(Context context, String uri, ImageView imageView) {
        init(context);
        imageView.setTag(uri);
        loadImage(context, uri, imageView, LISTENER);
    }

    public void loadImageWithRound(Context context, String uri, ImageView imageView) {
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
     * Every tagging helper ends here; the repeated init call costs only the isInited check once
     * the library is set up.
     */
    public void loadImage(Context context, String uri, ImageView imageView, ImageLoadingListener listener) {
        init(context);
        ImageLoader.getInstance().displayImage(uri, imageView, listener);
    }

    /**
     * 内存很低时调用
     */
    public void onLowMemory() {
        // Guarded because the library's caches exist only after init; files already in the disc
        // cache are kept.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

}
