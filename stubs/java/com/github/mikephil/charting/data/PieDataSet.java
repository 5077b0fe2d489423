// Stands in for MPAndroidChart 2.x's PieDataSet: the slices' values, colours and value text style.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class PieDataSet {
	private final List<Entry> entries;
	private List<Integer> colors;
	private float valueTextSize = 17f;
	private int valueTextColor = 0xff000000;
	private float sliceSpace;
	private float selectionShift = 18f;
	private ValueFormatter valueFormatter;

	public PieDataSet(List<Entry> entries, String label) {
		// The label is dropped here, unlike MPAndroidChart, which keeps it as the data set's
		// label.
		this.entries = entries;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	/** Colours repeat when there are more slices than colours. */
	public int getColor(int index) {
		return colors == null || colors.isEmpty() ? 0xff8ceaff : colors.get(index % colors.size());
	}

	/** In dp. */
	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	/** In degrees. */
	public void setSliceSpace(float degrees) {
		sliceSpace = degrees;
	}

	public float getSliceSpace() {
		return sliceSpace;
	}

	/** In px: how far a selected slice reaches out. */
	public void setSelectionShift(float shift) {
		selectionShift = shift;
	}

	public float getSelectionShift() {
		return selectionShift;
	}

	public void setValueFormatter(ValueFormatter formatter) {
		valueFormatter = formatter;
	}

	public ValueFormatter getValueFormatter() {
		return valueFormatter;
	}
}
