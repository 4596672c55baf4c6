/*
 * Image view that can overlay a white crop frame. While the frame is shown it consumes every
 * touch: a press within 24dp of the bottom-right corner resizes it, any other press moves it, and
 * both keep it inside the view. CropImage reads the frame through getCropRect and getStrokeWidth.
 */
package cn.velviren.showfunny.image.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可显示裁剪框的图片: 裁剪框打开时拖动框内移动, 拖动右下角改变大小.
 */
public class CropImageView extends ImageView {

	private final Paint mPaint = new Paint();
	/**
	 * The same Rect object is returned by getCropRect, so holders see later changes.
	 */
	private final Rect mCropRect = new Rect();
	private boolean mShowCrop;
	/**
	 * Decided afresh on each down from where the press lands.
	 */
	private boolean mResizing;
	private float mLastX, mLastY;
	/**
	 * 24dp in pixels: the grab distance around the corner and the smallest frame width and height.
	 */
	private final int mCorner;

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(getStrokeWidth());
		mCorner = (int) (24 * getResources().getDisplayMetrics().density);
	}

	public int getStrokeWidth() {
		// 2dp in pixels; CropImage also uses it to cut inside the border.
		return (int) (2 * getResources().getDisplayMetrics().density);
	}

	/** 打开裁剪框 (居中, 宽高为视图的2/3) 或关闭 */
	public void setShowCrop(boolean show) {
		mShowCrop = show;
		if (show) {
			int w = getWidth(), h = getHeight();
			// E.g. a 600x900 view gets frame (100,150,500,750); before layout the size is 0 and
			// the frame is empty.
			mCropRect.set(w / 6, h / 6, w - w / 6, h - h / 6);
		}
		invalidate();
	}

	public boolean isShowCrop() {
		return mShowCrop;
	}

	/** 裁剪框, 视图坐标 */
	public Rect getCropRect() {
		return mCropRect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mShowCrop) {
			canvas.drawRect(mCropRect, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mShowCrop) {
			return super.onTouchEvent(event);
		}
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Both axes must be near the corner; e.g. with 24dp = 72px, a press 50px left of and
			// 30px above it resizes.
			mResizing = Math.abs(x - mCropRect.right) < mCorner
					&& Math.abs(y - mCropRect.bottom) < mCorner;
			break;
		case MotionEvent.ACTION_MOVE:
			// mLastX and mLastY are updated after every event, including down, so the first move
			// is measured from the press.
			int dx = (int) (x - mLastX), dy = (int) (y - mLastY);
			if (mResizing) {
				// Right and bottom stay between the opposite edge plus mCorner and the view edge,
				// so the frame never gets smaller than the corner size.
				mCropRect.right = Math.max(mCropRect.left + mCorner,
						Math.min(getWidth(), mCropRect.right + dx));
				mCropRect.bottom = Math.max(mCropRect.top + mCorner,
						Math.min(getHeight(), mCropRect.bottom + dy));
			} else {
				// 移动时不超出视图
				dx = Math.max(-mCropRect.left, Math.min(getWidth() - mCropRect.right, dx));
				dy = Math.max(-mCropRect.top, Math.min(getHeight() - mCropRect.bottom, dy));
				// E.g. left 10 with dx -30 clamps dx to -10, stopping at the left edge.
				mCropRect.offset(dx, dy);
			}
			invalidate();
			break;
		}
		mLastX = x;
		mLastY = y;
		return true;
	}
}
