/*
 * Bitmap helpers for resizing, JPEG encoding and decoding from a file path. The Base64 output
 * reuses the JPEG bytes, so it always carries quality-100 JPEG.
 */
package cn.velviren.showfunny.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

	/**
	 * 缩放到指定的宽高
	 */
	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		Matrix matrix = new Matrix();
		// Each axis scales separately: 400x200 to 200x100 uses 0.5 on both axes, while 400x200 to
		// 200x200 stretches the height.
		matrix.postScale((float) newWidth / bm.getWidth(), (float) newHeight / bm.getHeight());
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	/**
	 * JPEG字节
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		// DEFAULT inserts line breaks into the output.
		return Base64.encodeToString(Bitmap2Bytes(bitmap), Base64.DEFAULT);
	}

	/**
	 * 按屏幕宽度等比缩放
	 */
	public static Bitmap setScaleImage(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// Keeps the aspect ratio: a 500x250 bitmap on a 1080 px wide screen becomes 1080x540.
		int height = bitmap.getHeight() * width / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 读不出来返回null
	 */
	public static Bitmap path2Bitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
