/*
 * Reuses ViewPagerActivity's pager, caches and tap-to-close, changing only where getImages reads
 * the URLs and the starting index.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import java.util.List;

/**
 * The same pager for a circle post's pictures: "img_list" holds the URLs, "position" the picture
 * to open at.
 */
public class ViewPagerActivity2 extends ViewPagerActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void getImages() {
		list = (List<String>) getIntent().getSerializableExtra("img_list");
		position = getIntent().getIntExtra("position", 0);
	}
}
