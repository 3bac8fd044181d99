/*
 * Callback receiving a WheelView together with its previous and new values.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.listener;

import com.evvalio.apps.taskmgt.android.ui.widget.WheelView;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel,int oldValue,int newValue);
}
