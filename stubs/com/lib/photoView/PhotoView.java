// Stand-in for the in-house com.lib.photoView copy of PhotoView (not in the tree): the served
// uk.co.senab.photoview.PhotoView under the package the gallery imports.
package com.lib.photoView;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
