/*
 * Application subclass that declares only public static mutable fields shared across the process;
 * map stays null until some code assigns it.
 */
package net.jalvivo.huixinyatai_andoid_brain.utils;

import android.app.Application;

import java.util.Map;

public class MyApplication extends Application {
	public static CharSequence telephoneNumber = "";
	public static int back = 1;
	public static int RESULT_TAG = 2;
	public static String dianzanshu = "";
	

	public static Map<String, Long> map;
	public static String circle_id= "";	
}
