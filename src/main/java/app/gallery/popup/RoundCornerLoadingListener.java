/*
 * Receives finished image loads for folder previews and draws each bitmap with rounded corners of
 * radius 10. The tag check skips loads whose target view has since been bound to another uri, and
 * a null bitmap leaves the view unchanged.
 */
package app.gallery.popup;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

class RoundCornerLoadingListener extends SimpleImageLoadingListener {
    final FolderPopupMenu.FolderAdapter adapter;

    RoundCornerLoadingListener(FolderPopupMenu.FolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingComplete(final String uri, final View va, final Bitmap bitmap) {
        if (va != null && va.getTag().equals(uri) && bitmap != null) {
            ImageView view = (ImageView) va;
            view.setImageBitmap(RoundedBitmapDisplayer.roundCorners(bitmap, new ImageViewAware(view), 10));
        }
    }
}
