/*
 * For every visible child, draws a bottom stripe and a right stripe inside the child's own bounds.
 * Adjacent tiles therefore form a grid of lines without any item offsets.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin grey lines under and to the right of each tile of the work page's app grid.
 */
public class DividerAppItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int width;

    public DividerAppItemDecoration(Context context) {
        // The line width is 0.7 dp cut to whole pixels, but never under 1. At density 1 this gives
        // 0.7, raised to 1; at density 3 it gives 2.1, cut to 2.
        width = Math.max(1, (int) (0.7f * context.getResources().getDisplayMetrics().density));
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom() - width, child.getRight(), child.getBottom(), paint);
            c.drawRect(child.getRight() - width, child.getTop(), child.getRight(), child.getBottom(), paint);
        }
    }
}
