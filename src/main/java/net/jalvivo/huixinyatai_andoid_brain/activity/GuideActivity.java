/*
 * Shows the welcome layout and binds its ViewPager.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

import net.jalvivo.huixinyatai_andoid_brain.R;

/**
 * 功 能:欢迎页面的展示
 */
public class GuideActivity extends Activity {

	private ViewPager vp_welcome;
	/**
	 * Reports a count of zero, so a pager using this adapter never asks getItem for a page and
	 * shows no pages.
	 */
	class MyVPAdapter extends FragmentPagerAdapter {
		public MyVPAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return 0;
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		
		initView();
	}
	private void initView() {
		vp_welcome = (ViewPager) findViewById(R.id.vp_welcome);
		
	}
}
