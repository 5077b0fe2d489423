/*
 * Keeps the picked images in one static list, so every screen sees and changes the same items.
 */
package net.jalvivo.huixinyatai_andoid_brain.util;

import java.util.ArrayList;

/**
 * The pictures picked for the question being written; cleared before the ask screen opens.
 */
public class Bimp {
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
