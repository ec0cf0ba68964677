/*
 * Supplies a wheel with the integers from min to max, formatted with Locale.US so the digits do
 * not change with the device language.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.widget;

import java.util.Locale;

/**
 * The numbers from min to max, each written with the format.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int min;
    private final int max;
    private final String format;

    public NumericWheelAdapter(int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Inclusive at both ends; e.g. 0 to 59 gives 60 items.
        return max - min + 1;
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes give null, which WheelView treats as a blank row.
        return index >= 0 && index < getItemsCount() ? String.format(Locale.US, format, min + index) : null;
    }

    @Override
    public int getMaximumLength() {
        // Only the first and last items are measured; e.g. "%02d" over 0 to 59 gives 2.
        return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
    }
}
