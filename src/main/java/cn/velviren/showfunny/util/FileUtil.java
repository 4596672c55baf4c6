/*
 * File helpers rooted at a ShowFunny folder on external storage, whose path is resolved once when
 * the class loads: JPEG saving, the pose history file and asset listing.
 */
package cn.velviren.showfunny.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
	private static final String BASE_PATH = Environment.getExternalStorageDirectory()
			+ "/ShowFunny";
	/**
	 * 头像拍照和裁剪的目录
	 */
	public static final String IMAGE_FILE_PATH = BASE_PATH + "/image";

	public static boolean isSdcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
		// The parent folder must already exist, or this throws; the stream is closed even when
		// compress fails.
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * 姿势历史记录文件，没有就创建；sd卡不能用时返回null
	 */
	public static String getHistoryPath() {
		if (!isSdcardMounted()) {
			return null;
		}
		File file = new File(BASE_PATH, "pose_history.xml");
		try {
			file.getParentFile().mkdirs();
			// createNewFile leaves an existing file untouched, so earlier history survives; if
			// mkdirs failed, the failure shows up here as an IOException.
			file.createNewFile();
		} catch (IOException e) {
			return null;
		}
		return file.getPath();
	}

	/**
	 * assets下一个目录里的文件名
	 */
	public static String[] getListFileFromAssets(Context context, String dir) throws IOException {
		return context.getAssets().list(dir);
	}
}
