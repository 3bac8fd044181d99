/*
 * A plain Switch with the two usual view constructors, so it works from both layouts and code with
 * unchanged behaviour.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off switch of the chat settings (pin, do not disturb).
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
