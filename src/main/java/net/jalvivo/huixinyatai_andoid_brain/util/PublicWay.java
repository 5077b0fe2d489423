/*
 * A static list shared by every screen. Activities added here stay referenced by it until they are
 * removed.
 */
package net.jalvivo.huixinyatai_andoid_brain.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens that register here are all finished when MainActivity exits.
 */
public class PublicWay {
	public static List<Activity> activityLists = new ArrayList<Activity>();
}
