/*
 * Holds one media-store image's content URI and file path.
 */
package cn.velviren.showfunny.util;

import android.net.Uri;

/**
 * 媒体库里的一张图片
 */
public class Media {
	public Uri uri;
	public String path;

	public Media(Uri uri, String path) {
		this.uri = uri;
		this.path = path;
	}
}
