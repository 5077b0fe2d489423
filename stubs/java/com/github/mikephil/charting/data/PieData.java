// Stands in for MPAndroidChart 2.x's PieData: the data set a PieChart draws. The x labels are not drawn.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData {
	private final PieDataSet dataSet;

	public PieData(List<String> xVals, PieDataSet dataSet) {
		// xVals is dropped here, while MPAndroidChart's PieData keeps the x labels and returns
		// them from getXVals.
		this.dataSet = dataSet;
	}

	public PieDataSet getDataSet() {
		return dataSet;
	}
}
