// Stands in for Umeng social's UMSsoHandler: a platform's sign-in handler; the stand-in needs no setup.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
