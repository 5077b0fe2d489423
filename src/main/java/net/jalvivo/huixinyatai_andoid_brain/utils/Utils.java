/*
 * The static fields are flags read across screens, while yuyue is per-object text with a plain
 * setter and getter.
 */
package net.jalvivo.huixinyatai_andoid_brain.utils;

/**
 * Flags shared between screens, and the token text a request builds before hashing it.
 */
public class Utils {
	/** Nonzero makes Search_Activity open on its results fragment. */
	public static int Search_Activity = 0;
	/** 1 makes MainActivity open on the "my" tab. */
	public static int professional_judgement = 0;
	/** The last city name from init. */
	public static String cityname;

	/**
	 * Belongs to each object, unlike the static flags above, and is null until setYuyue is called.
	 */
	private String yuyue;

	public void setYuyue(String yuyue) {
		this.yuyue = yuyue;
	}

	/** Hands back exactly what setYuyue was given. */
	public String getYuyue() {
		return yuyue;
	}
}
