/*
 * Maps wheel indexes 0..max-min to consecutive integers and reports the widest text, which the
 * wheel uses for its width.
 */
package com.elvalia.deng.module.releasetask.wheelview;

/**
 * Wheel items for the whole numbers min..max, written with an optional String.format pattern.
 */
public class NumericWheelAdapter implements WheelAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		// Indexes outside 0..count-1 return null.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// With min 1, index 0 gives 1, written "01" under the pattern "%02d".
		int value = minValue + index;
		return format == null ? Integer.toString(value) : String.format(format, value);
	}

	@Override
	public int getItemsCount() {
		// Both ends are included: 1..12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Counts the digits of the larger magnitude, plus one for a minus sign when min is
		// negative; -5..12 gives 2 + 1 = 3. The format pattern is not counted.
		int length = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
		return minValue < 0 ? length + 1 : length;
	}
}
