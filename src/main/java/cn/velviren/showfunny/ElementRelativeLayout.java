/*
 * A RelativeLayout that stores a scale factor, starting at 1, and a rotation, starting at 0, for
 * the element it holds. The setters only store the numbers and do not change layout or drawing.
 */
package cn.velviren.showfunny;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ElementRelativeLayout extends RelativeLayout {
	private float mScale = 1f;

	public ElementRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ElementRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ElementRelativeLayout(Context context) {
		super(context);
	}

	public float getmScale() {
		return mScale;
	}

	public void setmScale(float mScale) {
		this.mScale = mScale;
	}

	public float getmRotate() {
		return mRotate;
	}

	public void setmRotate(float mRotate) {
		this.mRotate = mRotate;
	}

	private float mRotate = 0f;

}
