// Stands in for Umeng social's SinaSsoHandler: the Sina Weibo sign-in handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
