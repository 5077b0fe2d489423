// Stands in for xUtils 2's BitmapUtils: display shows the loading image, loads the picture through
// universal-image-loader and shows it, or the failed image; a view that is not an ImageView gets it as background.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {
	/** A loader of its own, so that the app's own ImageLoader.getInstance().init(...) still takes effect. */
	private static ImageLoader loader;
	private static Context loaderContext;
	private int loadingImage;
	private int failedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private boolean memoryCache = true;
	private boolean diskCache = true;

	public BitmapUtils(Context context) {
		synchronized (BitmapUtils.class) {
			if (loaderContext != context.getApplicationContext()) {
				if (loader != null) {
					loader.destroy();
				}
				loaderContext = context.getApplicationContext();
				loader = new ImageLoader() {
				};
				loader.init(ImageLoaderConfiguration.createDefault(loaderContext));
			}
		}
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
	}

	public void configMemoryCacheEnabled(boolean enabled) {
		memoryCache = enabled;
	}

	public void configDiskCacheEnabled(boolean enabled) {
		diskCache = enabled;
	}

	public void display(final View view, String url) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingImage)
				.showImageForEmptyUri(failedImage).showImageOnFail(failedImage).bitmapConfig(bitmapConfig)
				.cacheInMemory(memoryCache).cacheOnDisk(diskCache).build();
		if (view instanceof ImageView) {
			loader.displayImage(url, (ImageView) view, options);
			return;
		}
		view.setBackgroundResource(loadingImage);
		loader.loadImage(url, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View v, Bitmap bitmap) {
				if (bitmap == null) {
					view.setBackgroundResource(failedImage);
				} else {
					view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
				}
			}

			@Override
			public void onLoadingFailed(String uri, View v, FailReason reason) {
				view.setBackgroundResource(failedImage);
			}
		});
	}
}
