// Stand-in for rey5137's Material RadioButton (com.rey.material.widget, not served by any registry):
// the framework RadioButton, with the library's check-without-animation setter.
package com.rey.material.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RadioButton extends android.widget.RadioButton {

    public RadioButton(Context context) {
        super(context);
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only calls plain setChecked; the library's version changes the state without playing its
     * check animation.
     */
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
    }
}
