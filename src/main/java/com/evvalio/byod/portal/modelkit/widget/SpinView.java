/*
 * An always indeterminate ProgressBar: the constructor turns off progress values, so it only spins
 * and callers never update it.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The turning wheel of the loading dialog (LoadingDialog).
 */
public class SpinView extends ProgressBar {

    public SpinView(Context context) {
        this(context, null);
    }

    public SpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
