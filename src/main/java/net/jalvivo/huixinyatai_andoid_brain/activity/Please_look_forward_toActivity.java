package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import net.jalvivo.huixinyatai_andoid_brain.R;

/**
 * 敬请期待: the page of the Home tiles whose screens are not there yet.
 */
public class Please_look_forward_toActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_please_look_forward_to);
	}

	public void fanhui(View view) {
		finish();
	}
}
