/*
 * Builds a spinner dialog from the progress_dialog layout and style, starting the rotation before
 * the dialog is shown.
 */
package net.jalvivo.huixinyatai_andoid_brain.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import net.jalvivo.huixinyatai_andoid_brain.R;

/**
 * Loading dialog. Building it shows it at once; callers only dismiss it.
 */
public class ProgersssDialog extends Dialog {
	private TextView loadingTv;

	public ProgersssDialog(Context context) {
		super(context, R.style.progress_dialog);
		setContentView(R.layout.progress_dialog);
		loadingTv = (TextView) findViewById(R.id.loadingTv);
		ImageView loadingIv = (ImageView) findViewById(R.id.loadingIv);
		// The pivot is at 0.5 of the image's own width and height, so it turns about its centre
		// once a second. LinearInterpolator keeps the speed even, and INFINITE repeats the turn
		// without end.
		RotateAnimation rotate = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		loadingIv.startAnimation(rotate);
		show();
	}

	/** The title is the text under the spinner. */
	@Override
	public void setTitle(CharSequence title) {
		// Replaces Dialog's window title, so the text appears in the layout's own line under the
		// spinner and not in a title bar.
		loadingTv.setText(title);
	}
}
