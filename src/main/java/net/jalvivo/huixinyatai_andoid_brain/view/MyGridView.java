/*
 * Gets GridView's full content height by measuring against AT_MOST of a size too large to cap it.
 * The shift by 2 keeps that size clear of MeasureSpec's mode bits.
 */
package net.jalvivo.huixinyatai_andoid_brain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView inside a scrolling parent: it takes the height of all its rows.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
