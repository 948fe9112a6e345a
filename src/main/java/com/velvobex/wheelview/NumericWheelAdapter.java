/*
 * Supplies a wheel picker with an arithmetic run of integers, from minValue up in steps of
 * addValue, each optionally passed through a format string.
 */
package com.velvobex.wheelview;

public class NumericWheelAdapter implements WheelAdapter {

	public static final int DEFAULT_MAX_VALUE = 9;

	private static final int DEFAULT_MIN_VALUE = 0;
	private int minValue;

	private int maxValue;

	private int addValue;
	
	private String format;

	public NumericWheelAdapter() {
		this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE, 1);
	}

	public NumericWheelAdapter(int minValue, int maxValue, int addValue) {
		this(minValue, maxValue, addValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, int addValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.addValue = addValue;
		this.format = format;
	}

	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// Example: with minValue 0 and addValue 5, index 3 gives 15.
			int value = minValue+ addValue * index;
			// A format such as "%02d" turns 5 into "05"; with no format, the plain decimal string
			// is used.
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	public int getItemsCount() {
		// Integer division drops a partial last step: with min 0, max 10 and step 3, this gives
		// 10/3+1 = 4 items (0, 3, 6, 9), so 10 is never shown. An addValue of 0 throws
		// ArithmeticException.
		return (maxValue - minValue)/addValue + 1;
	}

	public int getMaximumLength() {
		// Example: with min -12 and max 5, the larger magnitude is 12, giving length 2, and the
		// minus sign below brings it to 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) {
			maxLen++;
		}
		return maxLen;
	}
	
}
