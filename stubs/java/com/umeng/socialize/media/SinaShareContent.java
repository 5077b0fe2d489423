// Stands in for Umeng social's SinaShareContent: what a share to Sina Weibo would carry.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {

	public SinaShareContent(UMImage image) {
	}
}
