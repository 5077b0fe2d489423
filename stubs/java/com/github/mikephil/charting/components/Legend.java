// Stands in for MPAndroidChart 2.x's Legend. The app switches the legend off, so the stand-in chart draws
// none and these settings are not kept.
package com.github.mikephil.charting.components;

public class Legend {

	public enum LegendPosition {
		RIGHT_OF_CHART
	}

	public enum LegendForm {
		LINE
	}

	public void setPosition(LegendPosition position) {
	}

	public void setForm(LegendForm form) {
	}

	public void setXEntrySpace(float space) {
	}

	public void setYEntrySpace(float space) {
	}

	public void setEnabled(boolean enabled) {
	}
}
