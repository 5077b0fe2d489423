/*
 * Receives scroll changes with new and old x and y from MyHorizontalScrollView or MyScrollView,
 * through overloaded methods.
 */
package net.jalvivo.huixinyatai_andoid_brain.view;

public interface ScrollViewListener {
	void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);

	void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
