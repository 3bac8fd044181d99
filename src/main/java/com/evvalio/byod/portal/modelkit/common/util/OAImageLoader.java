/*
 * Wraps the process-wide Universal Image Loader so callers can show a remote image in an ImageView
 * as it is, with rounded corners, or with the view's height fitted to the image. Each public
 * method first calls init, which configures the shared ImageLoader only if nothing has configured
 * it yet. So whichever caller in the process runs first, this class or any other, fixes the disk
 * cache and the default options. Most view methods store the URI as the view's tag and then load
 * through one of the static listeners, which touch the view only once loading completes.
 */
package com.evvalio.byod.portal.modelkit.common.util;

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

    private static OAImageLoader instance;

    /**
     * Sets the loaded bitmap unchanged, but only if the view's tag still equals this URI; a view
     * that was handed a newer URI in the meantime, as a reused list row would be, keeps the newer
     * image. Any error while setting the bitmap is swallowed.
     */
    private static final ImageLoadingListener LISTENER = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (view != null && view.getTag() != null && imageUri.equals(view.getTag()) && view instanceof ImageView) {
                if (loadedImage != null) {
                    try {
                        ((ImageView) view).setImageBitmap(loadedImage);
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * Same tag check as LISTENER, but the bitmap's corners are rounded with a 90-pixel radius
     * before it is set.
     */
    private static final ImageLoadingListener LISTENER2 = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (view != null && view.getTag() != null && imageUri.equals(view.getTag()) && view instanceof ImageView) {
                if (loadedImage != null) {
                    try {
                        ((ImageView) view).setImageBitmap(RoundedBitmapDisplayer.roundCorners(loadedImage, new ImageViewAware((ImageView) view), 90));
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * Same as LISTENER2 with a 10-pixel corner radius, giving a lightly rounded frame.
     */
    private static final ImageLoadingListener LISTENER3 = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (view != null && view.getTag() != null && imageUri.equals(view.getTag()) && view instanceof ImageView) {
                if (loadedImage != null) {
                    try {
                        ((ImageView) view).setImageBitmap(RoundedBitmapDisplayer.roundCorners(loadedImage, new ImageViewAware((ImageView) view), 10));
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * Fits the view's height to the bitmap's proportions at the view's current width, then sets
     * the bitmap; displayImageHeight loads through this listener.
     */
    private static final ImageLoadingListener LISTENER4 = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (view != null && view instanceof ImageView) {
                if (loadedImage != null) {
                    try {
                        int nwidth = loadedImage.getWidth();
                        int nheight = loadedImage.getHeight();
                        // Keeps the bitmap's aspect ratio at the view's current width, for example
                        // a 400x200 bitmap in a 300-wide view gives height 150. A view not laid
                        // out yet (zero width) waits for its next layout; a zero bitmap width
                        // throws, which the catch below swallows.
                        if (view.getWidth() == 0) {
                            final String pendingUri = imageUri;
                            final Bitmap pendingImage = loadedImage;
                            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                @Override
                                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                    v.removeOnLayoutChangeListener(this);
                                    // Re-runs this same handler once a layout has given the view a
                                    // width; the listener removes itself first so it fires only
                                    // once.
                                    onLoadingComplete(pendingUri, v, pendingImage);
                                }
                            });
                            return;
                        }
                        int vheight = view.getWidth() * nheight / nwidth;
                        ViewGroup.LayoutParams linearParams = view.getLayoutParams();
                        // If the view has no layout params yet this throws, and the catch leaves
                        // the view unchanged.
                        linearParams.height = vheight;
                        view.setLayoutParams(linearParams);
                        ((ImageView) view).setImageBitmap(loadedImage);
                        // Redraws the view's grandparent so the surrounding layout picks up the
                        // new height; a view with fewer than two ancestors makes this throw, which
                        // the catch swallows after the bitmap is already set.
                        View pview = (View) view.getParent().getParent();
                        pview.postInvalidate();
                    } catch (Exception e) {
                    }
                }
            }
        }

    };

    /**
     * Private so that getInstance is the only way to get the object; it holds no instance fields,
     * so every method works only through the static listeners and the shared ImageLoader.
     */
    private OAImageLoader() {

    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static OAImageLoader getInstance() {
        if (instance == null) {
            instance = new OAImageLoader();
        }
        return instance;
    }

    /**
     * Shows the image through the library's own display with per-call options (memory and disk
     * cache, exact scaling); no tag is set and no listener is attached.
     */
    public void displayImage(Context context, String imageUri,
                             ImageView imageView) {
        init(context);
        ImageLoader.getInstance().displayImage(imageUri, imageView, new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisc(true).build());
    }

    /**
     * Sets the tag, then loads with LISTENER4 so the view's height is fitted to the image.
     */
    public void displayImageHeight(Context context, String imageUri,
                                   ImageView imageView) {
        init(context);
        imageView.setTag(imageUri);
        loadImage(context, imageUri, imageView, LISTENER4);
    }

    /**
     * Same as displayImageHeight, but the caller's listener decides what happens on completion.
     */
    public void displayImageHeight1(Context context, String imageUri,
                                    ImageView imageView, ImageLoadingListener listener) {
        init(context);
        imageView.setTag(imageUri);
        loadImage(context, imageUri, imageView, listener);
    }

    /**
     * Sets the tag and loads with LISTENER2, the 90-pixel corner radius; loadImageWithRound does
     * exactly the same.
     */
    public void displayRoundImage(Context context, String imageUri,
                                  ImageView imageView) {
        init(context);
        imageView.setTag(imageUri);
        loadImage(context, imageUri, imageView, LISTENER2);
    }

    public void init(Context context) {
        // isInited makes the configuration run at most once per process; later calls, including
        // ones from other classes that share ImageLoader.getInstance(), return without changing
        // anything.
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .cacheOnDisc(true).build();

            // Caps the disk cache at 150 MB, 157,286,400 bytes, and makes the options above the
            // default for calls that pass none.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    context)
                    .discCacheFileNameGenerator(new FileNameGenerator() {
                        @Override
                        public String generate(String imageUri) {
                            String sid = "";
                            try {
                                Uri uri = Uri.parse(imageUri);
                                sid = uri.getQueryParameter("sid");
                                if (sid != null) {
                                    sid = imageUri.replaceAll(sid, "");
                                } else {
                                    sid = imageUri;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                sid = "";
                            }

                            if (sid.equals("")) {
                                return imageUri;
                            } else {
                                return String.valueOf(sid.hashCode());
                            }
                        }
                    })
                    .discCacheSize(150 * 1024 * 1024)
                    .defaultDisplayImageOptions(
                            options).build();
            ImageLoader.getInstance().init(config);
        }

    }

    /**
     * Loads without any view; the decoded bitmap reaches only the given listener.
     */
    public void loadImage(Context context, String imageUri,
                          ImageLoadingListener imageLoadingListener) {
        init(context);
        ImageLoader.getInstance().loadImage(imageUri, imageLoadingListener);
    }

    public void loadImageWithRound(Context context, String imageUri,
                                   ImageView imageView) {
        init(context);
        imageView.setTag(imageUri);
        loadImage(context, imageUri, imageView, LISTENER2);
    }

    /**
     * Sets the tag and loads with LISTENER3, the 10-pixel corner radius.
     */
    public void loadImageWithRoundFrame(Context context, String imageUri,
                                        ImageView imageView) {
        init(context);
        imageView.setTag(imageUri);
        loadImage(context, imageUri, imageView, LISTENER3);
    }

    /**
     * Frees only the in-memory bitmap cache and keeps the disk cache; does nothing if the loader
     * was never configured.
     */
    public void onLowMemory() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    /**
     * Core of the view methods: the library shows the image in the view with the configured
     * defaults, then calls the listener, which may replace the bitmap.
     */
    public void loadImage(Context context, String imageUri,
                          ImageView imageView, ImageLoadingListener imageLoadingListener) {
        init(context);
        ImageLoader.getInstance().displayImage(imageUri, imageView, imageLoadingListener);
    }

    /**
     * Plain display, guarded by the tag check in LISTENER.
     */
    public void loadImage(Context context, String imageUri, ImageView imageView) {
        init(context);
        imageView.setTag(imageUri);
        loadImage(context, imageUri, imageView, LISTENER);
    }
}
