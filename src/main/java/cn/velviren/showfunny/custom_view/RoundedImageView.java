/*
 * Image view that clips its drawing to a rounded rectangle inside its padding. A negative radius,
 * the default, or one above half the shorter side is clamped to that half, which gives a circle in
 * a square view.
 */
package cn.velviren.showfunny.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片 (头像): 没有设置圆角半径时裁成圆形
 */
public class RoundedImageView extends ImageView {

	/** 小于0表示圆形 */
	private float mCornerRadius = -1;
	/**
	 * Path and rect are reused by each draw rather than allocated in onDraw.
	 */
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCornerRadius(float radius) {
		mCornerRadius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		float radius = mCornerRadius;
		// 半径不超过短边的一半, 超过即为圆形
		float max = Math.min(mRect.width(), mRect.height()) / 2;
		// E.g. a 100x60 content area gives max 30: radius 8 stays 8, while -1 or 50 becomes 30.
		if (radius < 0 || radius > max) {
			radius = max;
		}
		mPath.reset();
		mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
		// Restoring to the saved count after the image draws keeps the clip from affecting
		// anything drawn afterwards on the same canvas.
		int save = canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
