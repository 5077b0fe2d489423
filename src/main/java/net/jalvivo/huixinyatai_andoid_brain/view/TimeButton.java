/*
 * Disables the button after each click and counts down, keeping the end time in a static field so
 * every TimeButton, on any screen, sees the same countdown. A tick runnable reschedules itself on
 * the view's handler until the end time passes, then restores the label saved when counting began.
 */
package net.jalvivo.huixinyatai_andoid_brain.view;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get code" button: a click runs its listener and then disables the button for a countdown
 * of 60 seconds, showing the seconds left, before a code can be asked again. The countdown is
 * kept across screens: a screen that starts while one runs (onCreate) shows and goes on with it.
 */
public class TimeButton extends Button {
	private static final long LENGTH = 60 * 1000;
	/** true while a countdown runs */
	public static boolean runing_flag = false;
	/** elapsedRealtime at which the running countdown ends */
	private static long endTime;
	private CharSequence text;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long left = endTime - SystemClock.elapsedRealtime();
			if (left <= 0) {
				runing_flag = false;
				setText(text);
				setEnabled(true);
			} else {
				// Rounds the milliseconds left up to whole seconds: 1500 ms shows 2.
				setText((left + 999) / 1000 + "秒后重新获取");
				// Waits until the shown number next changes: 1500 ms left gives 500 ms, then
				// exactly 1000 ms per step.
				postDelayed(this, (left - 1) % 1000 + 1);
			}
		}
	};

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
		// The end time is static, so a new screen's button resumes a countdown started elsewhere.
		runing_flag = endTime > SystemClock.elapsedRealtime();
		if (runing_flag) {
			count();
		}
	}

	public void onDestroy() {
		removeCallbacks(tick);
	}

	/** Stops the countdown; the caller sets the text and state back. */
	public void clearTimer() {
		removeCallbacks(tick);
		runing_flag = false;
		endTime = 0;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		endTime = SystemClock.elapsedRealtime() + LENGTH;
		runing_flag = true;
		count();
		return handled;
	}

	private void count() {
		removeCallbacks(tick);
		// Saved so the tick can put the label back when the countdown ends.
		text = getText();
		setEnabled(false);
		tick.run();
	}
}
