/*
 * Creates a directory path, with any missing parents, when it does not exist yet.
 */
package cn.velviren.showfunny.debugutil;

import java.io.File;

public class Utils {

	/**
	 * 目录不存在就创建
	 */
	public static void MakeDir(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
