// Stand-in for the RongCloud IM kit's portrait view (not served by any registry): a plain ImageView.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {
    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
