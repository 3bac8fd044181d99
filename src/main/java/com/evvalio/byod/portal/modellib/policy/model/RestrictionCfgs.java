/*
 * Wraps one camera flag and offers a static helper that returns the largest value in an integer
 * list.
 */
package com.evvalio.byod.portal.modellib.policy.model;

import java.util.Arrays;
import java.util.List;

public class RestrictionCfgs {
	private boolean allowCameras;

	/**
	 * For [3, 10, 7] the sorted array is [3, 7, 10], so the result is 10. An empty list makes the
	 * index -1, which throws ArrayIndexOutOfBoundsException.
	 */
	public static int getMax(List<Integer> list) {
		Object[] values = list.toArray();
		// sorted ascending, so the last element is the largest
		Arrays.sort(values);
		return Integer.valueOf(String.valueOf(values[values.length - 1]));
	}

	public boolean isAllowCameras() {
		return this.allowCameras;
	}

	public void setAllowCameras(boolean allowCameras) {
		this.allowCameras = allowCameras;
	}
}
