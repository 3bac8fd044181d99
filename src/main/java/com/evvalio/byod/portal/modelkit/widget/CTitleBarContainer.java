/*
 * Declares the one hook that a screen uses to build its title bar from a Context.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.content.Context;

/**
 * A screen with a title bar: it sets the bar up when it is created.
 */
public interface CTitleBarContainer {
    void initializeTitleBar(Context context);
}
