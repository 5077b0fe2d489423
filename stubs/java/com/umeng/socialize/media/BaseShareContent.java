// Stands in for the common part of Umeng social's share contents (text, title, link, image).
package com.umeng.socialize.media;

public class BaseShareContent {
	private String text, title, url;

	public void setShareContent(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String url) {
		this.url = url;
	}

	public void setShareImage(UMImage image) {
	}

	/** What a share of this content carries, as the stand-in's share log writes it. */
	public String toString() {
		return title + " | " + text + " | " + url;
	}
}
