// Stands in for Umeng social's CircleShareContent: what a share to WeChat Moments would carry.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
