// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): the base of a popup; show() puts it
// on top of its activity's content and a tap outside its content dismisses it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x66000000);
        int layoutId = getImplLayoutId();
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
        }
    }

    /** The layout of the popup's content; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    private Activity activity() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    public BasePopupView show() {
        Activity activity = activity();
        // Nothing is shown when no Activity lies behind the context, and no show or dismiss
        // animation runs, unlike the library.
        if (activity != null && getParent() == null) {
            ViewGroup root = activity.findViewById(android.R.id.content);
            root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            onCreate();
        }
        return this;
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch-up that reaches this view dismisses it, including taps on parts of the content
        // that don't consume touches.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }
}
