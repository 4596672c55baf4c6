// Stands in for xUtils 2's BitmapUtils (not served): shows a file path, an "assets/..." path or an
// http URL in a view, decoded on a worker thread (sampled to the view) and set on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows an image in a view: a hit in the memory cache, keyed by uri, the rotation setting and a
 * file's date and size, is shown at once; otherwise a pool of three daemon threads reads the
 * asset, URL or file, decodes it sampled down by powers of two while both sides stay at least the
 * view's size, turns it upright if asked, and posts it to the main thread, where it is shown only
 * if the view still waits for that uri. Unlike xUtils, it keeps no disk cache.
 */
public class BitmapUtils {

	/** Shared by all instances, as callers make one per list row. */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "BitmapUtils");
			thread.setDaemon(true);
			return thread;
		}
	});
	/** The uri each view waits for; a late result for an older uri is dropped. */
	private static final Map<View, String> pending = new WeakHashMap<View, String>();

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean autoRotation;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** Turns photos upright by their EXIF orientation. */
	public BitmapUtils configDefaultAutoRotation(boolean autoRotation) {
		this.autoRotation = autoRotation;
		return this;
	}

	/** An ImageView gets the image as its content, any other view as its background. */
	public <T extends View> void display(final T container, final String uri) {
		if (container == null || TextUtils.isEmpty(uri)) {
			return;
		}
		final String key = cacheKey(uri);
		Bitmap cached = memoryCache.get(key);
		if (cached != null) {
			pending.remove(container);
			show(container, cached);
			return;
		}
		pending.put(container, uri);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		final int width = container.getWidth() > 0 ? container.getWidth() : metrics.widthPixels;
		final int height = container.getHeight() > 0 ? container.getHeight() : metrics.heightPixels;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(uri, width, height);
				if (bitmap != null) {
					memoryCache.put(key, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (uri.equals(pending.get(container))) {
							pending.remove(container);
							if (bitmap != null) {
								show(container, bitmap);
							}
						}
					}
				});
			}
		});
	}

	private String cacheKey(String uri) {
		File file = new File(uri);
		return uri + "|" + autoRotation + (file.isFile() ? "|" + file.lastModified() + "|" + file.length() : "");
	}

	private static void show(View container, Bitmap bitmap) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
		}
	}

	private Bitmap decode(String uri, int width, int height) {
		try {
			InputStream in;
			if (uri.startsWith("assets/")) {
				in = context.getAssets().open(uri.substring("assets/".length()));
			} else if (uri.startsWith("http://") || uri.startsWith("https://")) {
				in = new URL(uri).openStream();
			} else {
				in = new FileInputStream(uri);
			}
			byte[] data;
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				data = out.toByteArray();
			} finally {
				in.close();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = 1;
			while (options.outWidth / (options.inSampleSize * 2) >= width
					&& options.outHeight / (options.inSampleSize * 2) >= height) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			if (bitmap == null || !autoRotation) {
				return bitmap;
			}
			int degrees;
			switch (new ExifInterface(new ByteArrayInputStream(data)).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			default:
				return bitmap;
			}
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (Exception e) {
			return null;
		}
	}
}
