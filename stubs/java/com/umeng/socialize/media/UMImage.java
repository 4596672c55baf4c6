// Stands in for the Umeng social SDK's share image (not served): a picture by URL, path or bitmap,
// with the link a share points to.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	private final Object image;
	private String targetUrl;
	private String title;

	public UMImage(Context context, String urlOrPath) {
		image = urlOrPath;
	}

	public UMImage(Context context, Bitmap bitmap) {
		image = bitmap;
	}

	public Object getImage() {
		return image;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
