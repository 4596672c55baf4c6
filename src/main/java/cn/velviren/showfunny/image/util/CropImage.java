/*
 * Drives a CropImageView's crop frame and cuts the framed area out of a screenshot of the whole
 * window, moving the frame from view coordinates to window coordinates.
 */
package cn.velviren.showfunny.image.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

import cn.velviren.showfunny.image.view.CropImageView;

/**
 * 屏幕区域裁剪: 在图片上显示裁剪框, 从整个窗口的截图里取出框内的部分.
 */
public class CropImage {

	private CropImageView mImageView;

	public CropImage(CropImageView imageView) {
		this.mImageView = imageView;
	}

	/** 进入裁剪: 显示裁剪框 */
	public void crop(Bitmap screen) {
		mImageView.setShowCrop(true);
	}

	/** 取消裁剪 */
	public void cropCancel() {
		mImageView.setShowCrop(false);
	}

	/**
	 * 从窗口截图中裁出裁剪框内的图片 (不含框线), 并关闭裁剪框. 没有截图时返回null.
	 */
	public Bitmap cropAndSaveScreen(Bitmap screen) {
		if (screen == null || !mImageView.isShowCrop()) {
			return null;
		}
		// E.g. frame (100,100,400,400), stroke 4 and view at (0,200) in the window: inset gives
		// (104,104,396,396), offset gives (104,304,396,596).
		int[] location = new int[2];
		mImageView.getLocationInWindow(location);
		int stroke = mImageView.getStrokeWidth();
		Rect rect = new Rect(mImageView.getCropRect());
		rect.inset(stroke, stroke);
		rect.offset(location[0], location[1]);
		// Clamps to the screenshot; a frame lying wholly outside returns null and leaves the frame
		// shown.
		if (!rect.intersect(0, 0, screen.getWidth(), screen.getHeight())) {
			return null;
		}
		mImageView.setShowCrop(false);
		return Bitmap.createBitmap(screen, rect.left, rect.top, rect.width(), rect.height());
	}
}
