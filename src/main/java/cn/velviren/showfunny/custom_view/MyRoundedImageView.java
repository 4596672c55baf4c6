/*
 * Rounded image whose corner radius is fixed at 8dp, set by init from both constructors.
 */
package cn.velviren.showfunny.custom_view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 相册封面: 小圆角的图片
 */
public class MyRoundedImageView extends RoundedImageView {

	public MyRoundedImageView(Context context) {
		super(context);
		init();
	}

	public MyRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Density turns 8dp into pixels; e.g. density 2 gives a 16px radius.
		setCornerRadius(8 * getResources().getDisplayMetrics().density);
	}
}
