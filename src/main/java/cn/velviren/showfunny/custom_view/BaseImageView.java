/*
 * ImageView that resets its alpha from the enabled and pressed states each time its drawable state
 * changes.
 */
package cn.velviren.showfunny.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片按钮: 按下时变暗, 不可用时变淡
 */
public class BaseImageView extends ImageView {

	public BaseImageView(Context context) {
		super(context);
		// Being clickable lets the view take the pressed state even with no click listener.
		setClickable(true);
	}

	public BaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Disabled is checked first, so a disabled view stays at 0.3 even while pressed.
		if (!isEnabled()) {
			setAlpha(0.3f);
		} else if (isPressed()) {
			setAlpha(0.6f);
		} else {
			setAlpha(1f);
		}
	}
}
