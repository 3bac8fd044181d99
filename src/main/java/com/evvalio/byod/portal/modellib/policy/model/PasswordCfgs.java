/*
 * Holds one list of Integer values per passcode setting plus two boolean flags, and offers getMax
 * to reduce any such list to its largest value. Lists are stored and returned by reference with no
 * checks.
 */
package com.evvalio.byod.portal.modellib.policy.model;

import java.util.Arrays;
import java.util.List;

public class PasswordCfgs {

	/**
	 * Finds the largest value by copying the list to an Object array, sorting it in natural
	 * Integer order and taking the last element. For example, [4, 12, 6] sorts to [4, 6, 12] and
	 * yields 12, a numeric rather than text comparison. An empty list throws
	 * ArrayIndexOutOfBoundsException, a null list throws NullPointerException, and a null element
	 * makes the call throw.
	 */
	public static int getMax(List<Integer> values) {
		Object[] vs = values.toArray();
		Arrays.sort(vs);
		// Converts the top element through its String form back to an Integer, which is then
		// unboxed to the int return value.
		return Integer.valueOf(String.valueOf(vs[vs.length - 1]));
	}

	private List<Integer> maxFailedAttempts;

	private List<Integer> maxGracePeriods;

	private List<Integer> maxInactivitys;

	private List<Integer> maxPINAgeInDays;

	private List<Integer> minComplexChars;

	private List<Integer> minLengths;

	private List<Integer> pinHistorys;

	private boolean allowSimples;
	private boolean requireAlphanumerics;

	public List<Integer> getMaxFailedAttempts() {
		return maxFailedAttempts;
	}

	public List<Integer> getMaxGracePeriods() {
		return maxGracePeriods;
	}

	public List<Integer> getMaxInactivitys() {
		return maxInactivitys;
	}

	public List<Integer> getMaxPINAgeInDays() {
		return maxPINAgeInDays;
	}

	public List<Integer> getMinComplexChars() {
		return minComplexChars;
	}

	public List<Integer> getMinLengths() {
		return minLengths;
	}

	public List<Integer> getPinHistorys() {
		return pinHistorys;
	}

	public boolean isAllowSimples() {
		return allowSimples;
	}

	public boolean isRequireAlphanumerics() {
		return requireAlphanumerics;
	}

	public void setAllowSimples(boolean allowSimples) {
		this.allowSimples = allowSimples;
	}

	public void setMaxFailedAttempts(List<Integer> maxFailedAttempts) {
		this.maxFailedAttempts = maxFailedAttempts;
	}

	public void setMaxGracePeriods(List<Integer> maxGracePeriods) {
		this.maxGracePeriods = maxGracePeriods;
	}

	public void setMaxInactivitys(List<Integer> maxInactivitys) {
		this.maxInactivitys = maxInactivitys;
	}

	public void setMaxPINAgeInDays(List<Integer> maxPINAgeInDays) {
		this.maxPINAgeInDays = maxPINAgeInDays;
	}

	public void setMinComplexChars(List<Integer> minComplexChars) {
		this.minComplexChars = minComplexChars;
	}

	public void setMinLengths(List<Integer> minLengths) {
		this.minLengths = minLengths;
	}

	public void setPinHistorys(List<Integer> pinHistorys) {
		this.pinHistorys = pinHistorys;
	}

	public void setRequireAlphanumerics(boolean requireAlphanumerics) {
		this.requireAlphanumerics = requireAlphanumerics;
	}
}
