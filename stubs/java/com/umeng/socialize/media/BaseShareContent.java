// Stands in for the common part of Umeng social's share contents (text, title, link, image).
package com.umeng.socialize.media;

public class BaseShareContent {

	public void setShareContent(String text) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String url) {
	}

	public void setShareImage(UMImage image) {
	}
}
