// Stands in for CycleViewPager (cn.androiddevelop.cycleviewpager.lib): an android.app.Fragment, its views built in
// code, holding a ViewPager over the given ImageViews with a row of indicator dots. In cycle mode the list carries a
// copy of the last image in front and of the first at the end, and the pager turns from a copy to the page it copies.
// While wheeling it turns a page every setTime ms; a tap calls ImageCycleViewListener.onImageClick.
package cn.androiddevelop.cycleviewpager.lib;

import android.app.Fragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.jalvivo.huixinyatai_andoid_brain.utils.ADInfo;

public class CycleViewPager extends Fragment {

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private ViewPager viewPager;
	private LinearLayout indicator;
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private ImageCycleViewListener listener;
	private boolean cycle;
	private boolean wheel;
	private int time = 5000;
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;

	private final Runnable turn = new Runnable() {
		public void run() {
			if (!wheel || viewPager == null || views.isEmpty()) {
				return;
			}
			if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
				wrap();
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
			}
			handler.postDelayed(this, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		viewPager = new ViewPager(getActivity());
		root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(getActivity());
		int pad = dp(8);
		indicator.setPadding(pad, pad, pad, pad);
		root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			public void onPageSelected(int position) {
				showIndicator();
			}

			public void onPageScrollStateChanged(int state) {
				scrollState = state;
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					handler.post(new Runnable() {
						public void run() {
							wrap();
						}
					});
				}
			}
		});
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(turn);
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public boolean isCycle() {
		return cycle;
	}

	public void setData(List<ImageView> views, List<ADInfo> infos, ImageCycleViewListener listener) {
		this.views = views;
		this.infos = infos;
		this.listener = listener;
		for (final ImageView v : views) {
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					int index = infoIndex();
					if (CycleViewPager.this.listener != null) {
						CycleViewPager.this.listener.onImageClick(CycleViewPager.this.infos.get(index),
								cycle ? index + 1 : index, view);
					}
				}
			});
		}
		indicator.removeAllViews();
		for (int i = 0; i < infos.size(); i++) {
			View dot = new View(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
			lp.leftMargin = dp(4);
			indicator.addView(dot, lp);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return CycleViewPager.this.views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = CycleViewPager.this.views.get(position);
				if (v.getParent() != null) {
					((ViewGroup) v.getParent()).removeView(v);
				}
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setCurrentItem(cycle && views.size() > 1 ? 1 : 0, false);
		showIndicator();
	}

	public void setWheel(boolean wheel) {
		this.wheel = wheel;
		handler.removeCallbacks(turn);
		if (wheel) {
			handler.postDelayed(turn, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
		setWheel(wheel);
	}

	public void setIndicatorCenter() {
		((FrameLayout.LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		indicator.requestLayout();
	}

	/** The index into infos of the page shown. */
	private int infoIndex() {
		int n = infos.size(), position = viewPager.getCurrentItem();
		return cycle ? (position - 1 + n) % n : position;
	}

	/** In cycle mode, goes from a copy at either end to the page it copies, without animation. */
	private void wrap() {
		int last = views.size() - 1, position = viewPager.getCurrentItem();
		if (cycle && last > 1 && (position == 0 || position == last)) {
			viewPager.setCurrentItem(position == 0 ? last - 1 : 1, false);
		}
	}

	private void showIndicator() {
		int current = infos.isEmpty() ? -1 : infoIndex();
		for (int i = 0; i < indicator.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == current ? 0xffffffff : 0x80808080);
			indicator.getChildAt(i).setBackground(dot);
		}
	}

	private int dp(int dp) {
		return Math.round(dp * getActivity().getResources().getDisplayMetrics().density);
	}
}
