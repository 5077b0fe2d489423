/*
 * An eager singleton: the instance is built when the class loads and getAppManager always returns
 * it. addActivity pushes onto a static Stack that all callers share.
 */
package net.jalvivo.huixinyatai_andoid_brain.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * One app-wide stack of the screens that register themselves.
 */
public class AppManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance = new AppManager();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}
}
