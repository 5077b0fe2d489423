/*
 * Plain banner record. url is read back through getUrl, while content has only a setter.
 */
package net.jalvivo.huixinyatai_andoid_brain.utils;

/**
 * One banner of the home carousel: its image URL and a caption.
 */
public class ADInfo {
	private String url;
	private String content;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
