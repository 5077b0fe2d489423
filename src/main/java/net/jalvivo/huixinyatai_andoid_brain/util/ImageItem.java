/*
 * Holds only the file path of one picked picture. The field is public and is set directly.
 */
package net.jalvivo.huixinyatai_andoid_brain.util;

/**
 * One picked picture: the ask and post screens keep them in Bimp.tempSelectBitmap (also held in
 * ImageBucket lists), each a copy in the cache folder at imagePath, sent as a file part.
 */
public class ImageItem {
	public String imagePath;
}
