// Stands in for Umeng analytics' AnalyticsConfig: enableEncrypt, recording nothing.
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean enable) {
	}
}
