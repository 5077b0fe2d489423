// Stands in for Umeng analytics' UMPlatformData: the social account data the app hands to MobclickAgent.onSocialEvent.
package com.umeng.analytics.social;

public class UMPlatformData {

	public enum UMedia {
		SINA_WEIBO
	}

	public enum GENDER {
		MALE
	}

	public UMPlatformData(UMedia media, String userId) {
	}

	public void setGender(GENDER gender) {
	}

	public void setWeiboId(String weiboId) {
	}
}
