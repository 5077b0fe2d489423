// Stands in for Umeng social's UMImage: the picture of a share, by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, String url) {
	}
}
