/*
 * Lets a page swipe proceed without crashing on certain touch errors. It catches two exception
 * types that the base pager can throw while deciding whether to intercept a touch, and treats them
 * as "do not intercept".
 */
package com.lib.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChildViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false leaves the event with the child views. The same thing happens when the
		// base pager throws either of the caught exceptions, so a bad touch stream is dropped
		// instead of ending the app.
		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException ex) {
			result = false;
		} catch (ArrayIndexOutOfBoundsException ex) {
			result = false;
		}
		return result;
	}

}
