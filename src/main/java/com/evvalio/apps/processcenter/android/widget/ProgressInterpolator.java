/*
 * Quantizes an animation's progress so a rotating view advances in whole steps.
 */
package com.evvalio.apps.processcenter.android.widget;

import android.view.animation.Interpolator;

/** Steps the spinner's rotation into frameCount discrete frames instead of turning smoothly. */
class ProgressInterpolator implements Interpolator {
	final CProgressView view;
	final int frameCount;

	ProgressInterpolator(CProgressView view, int frameCount) {
		this.view = view;
		this.frameCount = frameCount;
	}

	@Override
	public float getInterpolation(float input) {
		// Rounds the input down to a multiple of 1/frameCount: with 12 frames, 0.55 gives
		// floor(6.6)/12 = 0.5. frameCount must be above zero.
		return (float) Math.floor(input * frameCount) / frameCount;
	}
}
