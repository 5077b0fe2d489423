// Stands in for Umeng social's WeiXinShareContent: what a share to a WeChat chat would carry.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class WeiXinShareContent extends BaseShareContent {

	public void setShareMedia(UMImage image) {
	}
}
