/*
 * ImageView that plays the rotate_loading animation once it is inflated from XML, with the
 * animation's progress snapped to discrete steps.
 */
package com.evvalio.apps.vote.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.evvalio.apps.vote.android.R;

public class CProgressView extends ImageView {
	/**
	 * Created in code, it animates only after setAnimation(int, int) is called.
	 */
	public CProgressView(Context context) {
		super(context);
	}

	public CProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAnimation(attrs);
	}

	public CProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAnimation(attrs);
	}

	private void setAnimation(AttributeSet attrs) {
		// 180 steps over 4000 ms; the attributes are not read.
		setAnimation(180, 4000);
	}

	public void setAnimation(final int frameCount, int duration) {
		Animation animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.rotate_loading);
		animation.setDuration(duration);
		animation.setInterpolator(new Interpolator() {
			@Override
			public float getInterpolation(float input) {
				// With 180 frames, input 0.4999 gives floor(89.98) = 89 and 89 / 180 ≈ 0.494, so
				// the output changes only at multiples of 1/180.
				return (float) Math.floor(input * frameCount) / frameCount;
			}
		});
		startAnimation(animation);
	}
}
