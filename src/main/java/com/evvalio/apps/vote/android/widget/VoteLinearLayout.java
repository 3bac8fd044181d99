/*
 * Root view whose size callback, not a keyboard API, drives the InputListener. It holds only one
 * listener, and setting another replaces it.
 */
package com.evvalio.apps.vote.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout of the vote screen: reports whether the soft keyboard is hidden, judged by the
 * height change when the window is resized (a shrink of more than a quarter means it is shown).
 */
public class VoteLinearLayout extends LinearLayout {

	public interface InputListener {
		void OnInputListener(boolean isInputShow);
	}

	private InputListener listener;

	public VoteLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(InputListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh is 0 on the first layout, when there is no earlier height to compare, so nothing is
		// reported. After that, with oldh 1600, a new height of 1000 (shrink 600, not under 400)
		// reports false, and 1500 (shrink 100) reports true.
		if (listener != null && oldh != 0) {
			// VoteActivity stores the value as "softHidden": true when the keyboard went away.
			listener.OnInputListener(h >= oldh || oldh - h < oldh / 4);
		}
	}
}
