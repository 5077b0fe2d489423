/*
 * Passes each horizontal scroll change to the single ScrollViewListener given to setListener,
 * after the base class has applied it. With no listener set it acts as a plain
 * HorizontalScrollView.
 */
package net.jalvivo.huixinyatai_andoid_brain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports its scrolling to a ScrollViewListener.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	private ScrollViewListener listener;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(ScrollViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (listener != null) {
			listener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
