package com.evvalio.apps.calendar.android.ui.adapter;

/**
 * Numeric Wheel adapter.
 * Each item steps the value by 5.
 */
public class NumericWheelAdapterOther implements WheelAdapter {
	
	/** The default max value */
	public static final int DEFAULT_MAX_VALUE = 9;

	/** The default min value */
	private static final int DEFAULT_MIN_VALUE = 0;

	// Values
	private int minValue;
	private int maxValue;

	// format
	private String format;

	/**
	 * Default constructor
	 */
	public NumericWheelAdapterOther() {
		this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	/**
	 * Constructor
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public NumericWheelAdapterOther(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	/**
	 * Constructor
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 * @param format the format string
	 */
	public NumericWheelAdapterOther(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		// Item index i shows minValue + 5*i; with the defaults 0..9 the items are "0" and "5".
		int offset = index * 5;
		if (offset >= 0 && index < getItemsCount()) {
			int value = minValue + offset;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Integer division drops a partial last step, so a range of 0..9 yields two items and
		// never reaches 9.
		return ((maxValue - minValue) / 5) + 1;
	}

	@Override
	public int getMaximumLength() {
		// The widest text comes from the larger magnitude of either bound; one character is added
		// for the minus sign when the range goes below zero.
		int max = Math.max(Math.abs(maxValue),  Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) {
			maxLen++;
		}
		return maxLen;
	}
}
