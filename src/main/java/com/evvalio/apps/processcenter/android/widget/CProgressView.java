/*
 * Image view that starts spinning as soon as it is constructed. It uses the rotate_loading
 * animation with a ProgressInterpolator built from this view and a factor.
 */
package com.evvalio.apps.processcenter.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evvalio.apps.processcenter.android.AnimResIds;

public class CProgressView extends ImageView {

	public CProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAnimation(attrs);
	}

	public CProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAnimation(attrs);
	}

	private void setAnimation(AttributeSet attrs) {
		// The attribute set is ignored; every instance starts with factor 180 and a 4000 ms cycle.
		startRotation(180, 4000);
	}

	public void startRotation(int interpolatorFactor, int duration) {
		Animation animation = AnimationUtils.loadAnimation(getContext(), AnimResIds.rotate_loading);
		animation.setDuration(duration);
		ProgressInterpolator interpolator = new ProgressInterpolator(this, interpolatorFactor);
		animation.setInterpolator(interpolator);
		// Starting a new animation replaces the current one, so calling this again restarts the
		// spin with the new values.
		startAnimation(animation);
	}

}
