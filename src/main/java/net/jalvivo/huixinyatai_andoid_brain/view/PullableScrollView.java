/*
 * Tells a pull-to-refresh container, through the Pullable checks, whether this scroll view sits at
 * its top or its bottom edge.
 */
package net.jalvivo.huixinyatai_andoid_brain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The content of a PullToRefreshLayout: pulls down at its top and up at its bottom.
 */
public class PullableScrollView extends ScrollView implements Pullable {

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() <= 0;
	}

	@Override
	public boolean canPullUp() {
		// With no child there is nothing to scroll, so an up pull is allowed; otherwise the bottom
		// is reached once scrollY covers the child height minus the view height, e.g. child 1500,
		// view 600: from 900 on.
		return getChildCount() == 0
				|| getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
	}
}
