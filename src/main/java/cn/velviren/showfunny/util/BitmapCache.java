/*
 * Process-wide LRU bitmap cache for Volley, keyed by URL and created lazily on first access.
 */
package cn.velviren.showfunny.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley ImageLoader的图片缓存，整个进程共用一个，最多占可用内存的1/8
 */
public class BitmapCache implements ImageCache {
	private static BitmapCache bitmapCache;
	private LruCache<String, Bitmap> cache;

	private BitmapCache() {
		// The limit and the entry sizes are both in KB. With a 64 MB max heap the limit is 8192
		// KB, and a 1080x1920 ARGB_8888 bitmap (4320 row bytes) counts as 8100 KB.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	public static synchronized BitmapCache getBitmapCache() {
		if (bitmapCache == null) {
			bitmapCache = new BitmapCache();
		}
		return bitmapCache;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
