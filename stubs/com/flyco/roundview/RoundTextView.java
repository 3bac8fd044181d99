// Stand-in for FlycoRoundView (com.flyco.roundview, not served by any registry): a TextView on a
// rounded solid background (rv_backgroundColor, rv_cornerRadius, rv_isRadiusHalfHeight,
// rv_strokeWidth, rv_strokeColor).
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evvalio.byod.portal.R;

public class RoundTextView extends TextView {

    private final GradientDrawable background = new GradientDrawable();
    private boolean radiusHalfHeight;
    private float cornerRadius;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only fill colour, corner radius, half-height radius and stroke are read here;
        // FlycoRoundView also takes pressed-state colours and per-corner radii, which this stub
        // ignores.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        background.setColor(a.getColor(R.styleable.RoundTextView_rv_backgroundColor, 0));
        cornerRadius = a.getDimension(R.styleable.RoundTextView_rv_cornerRadius, 0);
        radiusHalfHeight = a.getBoolean(R.styleable.RoundTextView_rv_isRadiusHalfHeight, false);
        int strokeWidth = a.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeWidth, 0);
        if (strokeWidth > 0) {
            background.setStroke(strokeWidth, a.getColor(R.styleable.RoundTextView_rv_strokeColor, 0));
        }
        a.recycle();
        background.setCornerRadius(cornerRadius);
        setBackground(background);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (radiusHalfHeight) {
            background.setCornerRadius(h / 2f);
        }
    }
}
