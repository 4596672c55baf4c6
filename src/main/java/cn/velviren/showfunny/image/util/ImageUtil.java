/*
 * Bitmap helpers: decode a file down-sampled so its longer side is at most 1280px, make a
 * screen-width square thumbnail from a file or content uri, rotate, mirror, scale by 0.8, and save
 * as JPEG in the public DCIM folder. Transforms go through Bitmap.createBitmap with a Matrix.
 */
package cn.velviren.showfunny.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具: 缩略图, 旋转, 翻转, 缩小, 保存
 */
public class ImageUtil {

	/** 缩略图最长边 */
	private static final int MAX_SIDE = 1280;

	/**
	 * 按文件生成不超过MAX_SIDE的图片, 文件不能解码时返回null
	 */
	public static Bitmap createImageThumbnail(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the size; a missing or undecodable file leaves it at zero or
		// below and returns null.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, MAX_SIDE);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	private static int sampleSize(int width, int height, int maxSide) {
		int sample = 1;
		// Doubles until the longer side fits; e.g. 4000x3000: 4000/2 = 2000, 4000/4 = 1000, so 4,
		// while 2560 stops at 2 since 1280 is not above the limit.
		while (Math.max(width, height) / sample > maxSide) {
			sample *= 2;
		}
		return sample;
	}

	public static Bitmap createCropImageThumbnail(Context context, String path, String uri) {
		return createCropImageThumbnail(context, 0, path, uri);
	}

	/**
	 * 方形缩略图 (屏幕宽度, 取图片中间的正方形, 转过degree度). 先读文件, 读不到时读uri.
	 */
	public static Bitmap createCropImageThumbnail(Context context, int degree, String path,
			String uri) {
		Bitmap bitmap = createImageThumbnail(path);
		// The content uri is tried only when the path gives no bitmap, and that decode is not
		// down-sampled.
		if (bitmap == null && uri != null) {
			InputStream in = null;
			try {
				in = context.getContentResolver().openInputStream(Uri.parse(uri));
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (in != null)
						in.close();
				} catch (IOException e) {
				}
			}
		}
		if (bitmap == null) {
			return null;
		}
		// The centred square of the shorter side is scaled to screen width; e.g. 1280x960 on a
		// 1080px screen takes a 960px square from x = 160 and scales by 1.125.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int size = context.getResources().getDisplayMetrics().widthPixels;
		Matrix matrix = new Matrix();
		matrix.postScale((float) size / side, (float) size / side);
		// Rotation is applied after scaling.
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side, matrix, true);
	}

	/** 旋转, 负数向左 */
	public static Bitmap postRotateBitamp(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
				true);
	}

	/** 翻转: 0 左右, 1 上下 */
	public static Bitmap reverseBitmap(Bitmap bitmap, int flag) {
		Matrix matrix = new Matrix();
		if (flag == 0) {
			// A negative scale mirrors; createBitmap shifts the result back into positive bounds.
			matrix.postScale(-1, 1);
		} else {
			matrix.postScale(1, -1);
		}
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
				true);
	}

	/** 缩小到0.8倍 (放大为1.25倍的反向) */
	public static Bitmap zoomSmallBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(0.8f, 0.8f);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
				true);
	}

	/**
	 * 以JPEG保存到公共的DCIM目录, fileName为null时以当前时间命名
	 */
	public static void SaveBitmap(Bitmap bitmap, String fileName) {
		if (fileName == null) {
			fileName = System.currentTimeMillis() + ".jpg";
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// The mkdirs result is not checked; a missing folder shows up as the IOException caught
		// below.
		dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			// Written as JPEG at quality 90 whatever extension the name has.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}
}
