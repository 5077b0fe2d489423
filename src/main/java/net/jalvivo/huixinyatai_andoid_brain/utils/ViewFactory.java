/*
 * Inflates view_banner as an ImageView and asks the shared ImageLoader to load url into it. The
 * view is returned at once and the image fills in when loading completes.
 */
package net.jalvivo.huixinyatai_andoid_brain.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.jalvivo.huixinyatai_andoid_brain.R;

/**
 * Builds the banner pages. The shared ImageLoader must be configured first
 * (CarouselFragment.configImageLoader).
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
				R.layout.view_banner, null);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
