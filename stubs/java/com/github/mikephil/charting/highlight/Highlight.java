// Stands in for MPAndroidChart 2.x's Highlight: which entry a touch selected.
package com.github.mikephil.charting.highlight;

public class Highlight {
	private final int xIndex;

	public Highlight(int xIndex) {
		this.xIndex = xIndex;
	}

	public int getXIndex() {
		return xIndex;
	}
}
