/*
 * Feeds a ViewPager from a list of ready-made views. instantiateItem attaches the view for a
 * position and returns that same view as the page key, and destroyItem detaches it again.
 */
package net.jalvivo.huixinyatai_andoid_brain.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The welcome pages, one given view per page.
 */
public class WelcomeAdapter extends PagerAdapter {
	private ArrayList<View> list;

	public WelcomeAdapter(ArrayList<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Returning the view itself as the key is what lets this identity test match page to view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
