// Stands in for MPAndroidChart 2.x's ViewPortHandler: handed to ValueFormatter; the app's formatter reads nothing from it.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
