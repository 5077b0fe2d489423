package net.jalvivo.huixinyatai_andoid_brain.util;

/**
 * One picked picture. Callers only hold these in lists (Bimp.tempSelectBitmap, ImageBucket).
 */
public class ImageItem {
}
