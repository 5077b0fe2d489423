// Stands in for Umeng analytics' MobclickAgent: the calls the app makes, recording nothing.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.social.UMPlatformData;

import java.util.Map;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	public static void onKillProcess(Context context) {
	}

	public static void onProfileSignIn(String userId) {
	}

	public static void onProfileSignIn(String provider, String userId) {
	}

	public static void onSocialEvent(Context context, UMPlatformData data) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void setCatchUncaughtExceptions(boolean enabled) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void setSessionContinueMillis(long millis) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
