/*
 * Holds a shared flag value marking image-editing mode.
 */
package cn.velviren.showfunny.image.util;

public class Constant {
	/**
	 * 用于是否编辑图片的标志,1表示编辑
	 */
	public static final int FLAG_EDITIMAGE = 1;
}
