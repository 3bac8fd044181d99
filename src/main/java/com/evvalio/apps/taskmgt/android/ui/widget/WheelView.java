package com.evvalio.apps.taskmgt.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel picker the wheel listeners report on (OnWheelChangedListener, OnWheelScrollListener).
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
