/*
 * An ImageView that, when inflated from XML, starts the rotate_loading animation at once and
 * quantizes its progress into discrete steps, so it moves in jumps like frames instead of turning
 * smoothly. The code-only constructor starts nothing, so callers using it must call
 * setAnimation(frameCount, duration) themselves.
 */
package com.evvalio.apps.notepad.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.evvalio.apps.notepad.android.R;

public class CProgressView extends ImageView {
	
	public CProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAnimation(attrs);
	}

	public CProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAnimation(attrs);
	}

	public CProgressView(Context context) {
		super(context);
	}
	
	/**
	 * The attributes are ignored; fixed values of 180 steps over 4000 ms are always applied.
	 */
	private void setAnimation(AttributeSet attrs){
		// 动画帧数为180，旋转一圈用时4000毫秒
		setAnimation(180, 4000);
	}
	
	public void setAnimation(final int frameCount, int duration) {
		Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_loading);
		// 动画的时间，可根据自己的效果改变。 整个动画旋转一圈所需的时间 相关于 每帧时间
		rotateAnim.setDuration(duration);
		rotateAnim.setInterpolator(new Interpolator() {
			@Override
			public float getInterpolation(float input) {
				// Snaps progress down to the nearest 1/frameCount. With 180 frames, input 0.5028
				// gives floor(90.5) = 90, so 90/180 = 0.5, and each step lasts about 4000/180 ≈ 22
				// ms. frameCount must be positive, since 0 divides zero by zero and yields NaN.
				return (float) Math.floor(input * frameCount) / frameCount;
			}
		});
		startAnimation(rotateAnim);
	}

}
