/*
 * Callback pair reporting when a WheelView starts scrolling and when its scrolling finishes.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.listener;

import com.evvalio.apps.taskmgt.android.ui.widget.WheelView;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
