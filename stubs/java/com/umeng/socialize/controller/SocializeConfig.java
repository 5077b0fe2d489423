// Stands in for the configuration Umeng social's UMSocialService.getConfig() returns: the platforms of the share panel.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	SHARE_MEDIA[] platforms = {};

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}

	public void setSsoHandler(UMSsoHandler handler) {
	}

	/** The stand-in starts no sign-in activity, so no activity result belongs to a handler. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
