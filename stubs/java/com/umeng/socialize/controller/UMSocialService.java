// Stands in for Umeng social's UMSocialService. openShare shows no panel: it shares the content set for the first
// configured platform by writing it to the log (tag "UMSocialService"), and reports the share done. Sign-in
// (doOauthVerify, then getPlatformInfo) completes with a stand-in account of that platform, its icon a small picture
// written to the app's cache, so the app's own login to its server runs.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();

	public SocializeConfig getConfig() {
		return config;
	}

	/** The content set for each platform. */
	private final Map<SHARE_MEDIA, BaseShareContent> media = new HashMap<SHARE_MEDIA, BaseShareContent>();

	public void setShareMedia(BaseShareContent content) {
		media.put(content instanceof CircleShareContent ? SHARE_MEDIA.WEIXIN_CIRCLE
				: content instanceof WeiXinShareContent ? SHARE_MEDIA.WEIXIN
				: content instanceof QQShareContent ? SHARE_MEDIA.QQ : SHARE_MEDIA.SINA, content);
	}

	public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
		final SHARE_MEDIA platform = config.platforms.length > 0 ? config.platforms[0] : null;
		android.util.Log.i("UMSocialService", "share to " + platform + ": " + media.get(platform));
		Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			public void run() {
				listener.onStart();
			}
		});
		main.post(new Runnable() {
			public void run() {
				listener.onComplete(platform, 200, new SocializeEntity());
			}
		});
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		final Bundle value = new Bundle();
		value.putString("uid", "standin-" + platform.name().toLowerCase());
		Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			public void run() {
				listener.onStart(platform);
			}
		});
		main.post(new Runnable() {
			public void run() {
				listener.onComplete(value, platform);
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		File icon = new File(context.getCacheDir(), "umeng-" + platform.name().toLowerCase() + ".png");
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(platform == SHARE_MEDIA.WEIXIN ? Color.rgb(26, 173, 25)
				: platform == SHARE_MEDIA.SINA ? Color.rgb(230, 22, 45) : Color.rgb(18, 183, 245));
		final Map<String, Object> info = new HashMap<String, Object>();
		try {
			FileOutputStream out = new FileOutputStream(icon);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String name = platform == SHARE_MEDIA.WEIXIN ? "微信用户" : platform == SHARE_MEDIA.SINA ? "微博用户" : "QQ用户";
		// WeChat names the fields differently from QQ and Sina.
		info.put(platform == SHARE_MEDIA.WEIXIN ? "nickname" : "screen_name", name);
		info.put(platform == SHARE_MEDIA.WEIXIN ? "headimgurl" : "profile_image_url", icon.toURI().toString());
		Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			public void run() {
				listener.onStart();
			}
		});
		main.post(new Runnable() {
			public void run() {
				listener.onComplete(200, info);
			}
		});
	}
}
