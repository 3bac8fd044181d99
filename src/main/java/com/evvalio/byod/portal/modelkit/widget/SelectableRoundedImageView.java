/*
 * Clips an ImageView to a rounded rectangle. The outline provider reads the view's current width
 * and height each time the outline is asked for, so a resized view keeps its rounding without any
 * extra call.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * Avatar picture with rounded corners (clipped to a rounded outline).
 */
public class SelectableRoundedImageView extends ImageView {

    public SelectableRoundedImageView(Context context) {
        this(context, null);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The corner radius is 6 dp turned into pixels once, when the view is built. For example,
        // density 3 gives an 18 px radius.
        final float radius = 6 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
