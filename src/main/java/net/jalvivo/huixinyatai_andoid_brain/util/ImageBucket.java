/*
 * Public fields group a name, an image list and a separate count.
 */
package net.jalvivo.huixinyatai_andoid_brain.util;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
