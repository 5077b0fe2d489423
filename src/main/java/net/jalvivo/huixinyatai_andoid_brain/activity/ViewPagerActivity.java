/*
 * Shows a list of picture URLs as full-screen pages, starting at a chosen index; tapping any page
 * closes the screen. getImages fills list and position before the adapter is attached, and
 * subclasses override it to read other extras. ImagePagerAdapter makes a new ImageView for each
 * page and loads it through one BitmapUtils with memory and disk caches enabled.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import net.jalvivo.huixinyatai_andoid_brain.R;

/**
 * Full-screen pager over a question's pictures: "mapImg" holds the list of URLs as its first
 * element, and "id" the picture to open at. A tap closes it.
 */
public class ViewPagerActivity extends Activity {
	/**
	 * Starts empty, so a missing or empty "mapImg" gives a pager with zero pages.
	 */
	protected List<String> list = new ArrayList<String>();
	protected int position;
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.item_vierpager);
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.da);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
		getImages();
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setCurrentItem(position);
	}

	@SuppressWarnings("unchecked")
	protected void getImages() {
		List<ArrayList<String>> mapImg = (List<ArrayList<String>>) getIntent().getSerializableExtra("mapImg");
		if (mapImg != null && mapImg.size() > 0) {
			// Only the first inner list is used; any further lists in the extra are ignored.
			list = mapImg.get(0);
		}
		// Defaults to 0, the first picture, when the extra is absent.
		position = getIntent().getIntExtra("id", 0);
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so a page matches a
			// view only when they are the same object.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(ViewPagerActivity.this);
			// Loading is handed to BitmapUtils, which fills the view later and shows R.drawable.da
			// until then or on failure.
			bitmapUtils.display(iv, list.get(position));
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added, so the container holds only the
			// pages the pager still keeps.
			container.removeView((View) object);
		}
	}
}
