// Stand-in for AndroidSwipeLayout (com.daimajia.swipe, not served by any registry): a FrameLayout whose
// last child is the surface and whose first child is the bottom (action) view; a horizontal drag
// to the left opens it to the bottom view's width, a drag back closes it. Double taps are reported. It keeps
// the touch; a tap on the closed surface is the enclosing AdapterView's item click, a tap on the open
// surface closes it, and only an open row's bottom view gets its own taps.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    private final List<SimpleSwipeListener> listeners = new ArrayList<>();
    private DoubleClickListener doubleClickListener;
    private boolean open;
    private final GestureDetector gestures;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0 && !open) open();
                    else if (dx < 0 && open) close();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (open) close();
                else if (getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) getParent();
                    int position = list.getPositionForView(SwipeLayout.this);
                    list.performItemClick(SwipeLayout.this, position, list.getItemIdAtPosition(position));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Always passes true for surface in this stub, unlike AndroidSwipeLayout, which
                // reports whether the double tap landed on the surface or on the bottom view.
                if (doubleClickListener != null) doubleClickListener.onDoubleClick(SwipeLayout.this, true);
                return true;
            }
        });
    }

    private View surface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View bottom() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    public void addSwipeListener(SimpleSwipeListener listener) {
        listeners.add(listener);
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
    }

    /**
     * Moves the surface in one step with no animation, unlike AndroidSwipeLayout, whose open()
     * slides it smoothly; close() below jumps back the same way.
     */
    public void open() {
        View s = surface(), b = bottom();
        if (s == null || b == null) return;
        for (SimpleSwipeListener l : listeners) l.onStartOpen(this);
        s.setTranslationX(-b.getWidth());
        open = true;
        for (SimpleSwipeListener l : listeners) l.onOpen(this);
    }

    public void close() {
        View s = surface();
        if (s == null) return;
        for (SimpleSwipeListener l : listeners) l.onStartClose(this);
        s.setTranslationX(0);
        open = false;
        for (SimpleSwipeListener l : listeners) l.onClose(this);
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !open || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        return true;
    }
}
